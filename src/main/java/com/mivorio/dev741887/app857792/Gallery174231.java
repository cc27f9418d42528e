/*
 * Shows a grid of photo thumbnails read from packaged assets, and lets each photo be opened,
 * shared or set as wallpaper. onCreate sizes square columns from the display, builds
 * GalleryAdapter and registers a receiver for wallpaper changes. A tap on a thumbnail starts the
 * content activity at that index, while a long press builds a context menu whose item ids carry
 * the adapter position. Choosing wallpaper goes through a storage-permission check that keeps the
 * position in selectedPosition; setAsWallpaper then copies the asset into the public pictures
 * folder, finds or inserts its media store row and offers a "set as" chooser, falling back to
 * WallpaperManager, with wallpaperPending linking a direct set to the receiver's success toast.
 */
package com.mivorio.dev741887.app857792;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so each grid cell's holder can call back into onPhotoClicked with
 * its position.
 */
public class Gallery174231 extends MivorioActivity implements PhotoClickListener {
    /**
     * Looked up through OptionsMenuHandler in onCreate only while it still holds the -1 default.
     */
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * Raised just before WallpaperManager.setStream and lowered again on failure, so the
     * wallpaper-changed receiver shows the success toast only while it is set, then clears it.
     */
    private boolean wallpaperPending = false;
    // Whether saving to pictures and contextual menu are enabled
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired across
     * the activity's lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Static, like wallpaperEnabled, so the static nested view holder can read it when deciding
     * whether to attach a context menu and which items to add.
     */
    private static boolean shareEnabled = true;
    /**
     * A single policy instance shared by every instance of this activity; isAdAllowed queries it.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used by the rationale dialog's OK button; set to 2 before use, matching the
     * case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Pixel width of one grid cell, also used as the square thumbnail side; computed in onCreate.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; any other value gives a vertical
     * LinearLayoutManager.
     */
    private int layoutType = 1;

    /**
     * Photo position saved before a permission request, so onRequestPermissionsResult can resume
     * setAsWallpaper for the same photo.
     */
    private int selectedPosition;

    /**
     * The content activity class is resolved by name at run time, and if it cannot be loaded the
     * tap is silently ignored. CLEAR_TOP brings back an instance already in the task instead of
     * stacking another, and "index_position" passes the tapped adapter position.
     */
    @Override
    public void onPhotoClicked(int position) {
        try {
            Class<?> contentClass = Class.forName("com.mivorio.dev741887.app857792.Gallery174231_Content");
            Intent intent = new Intent(this,contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {
            return;
        }
    }

    /**
     * Binds one grid cell per entry of Gallery174231_photo_index_files; thumbnails come through
     * CaptionStore, which is handed a load task on each bind.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter  {
        /**
         * Shared instance from CaptionStore.getInstance, looked up once per adapter.
         */
        private CaptionStore imageCache = null;
        private final LayoutInflater inflater;
        // Gallery photo array index resource id
        int photoIndexArrayId = R.array.Gallery174231_photo_index_files;
        // Object resources.
        Resources resources;
        // The photos to show in the gallery
        String[] photoFiles;
        // The target for clicks on the image
        private PhotoClickListener listener;

        private int thumbnailSize;

        /**
         * Reads the file-name array once here, so getItemCount stays fixed for the adapter's life;
         * thumbnailSize is the pixel side used for every cell.
         */
        public GalleryAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = CaptionStore.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            listener = clickListener;
        }

        /**
         * Static, so it holds no reference to an adapter; it reads the outer class's static
         * wallpaperEnabled and shareEnabled flags.
         */
        public static final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;
            public GalleryViewHolder(View v, int thumbnailSize, PhotoClickListener clickListener) {
                super(v);
                this.listener = clickListener;
                v.setOnClickListener(this);
                // With neither action enabled the menu would hold only a header, so no
                // context-menu listener is attached then.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces each thumbnail into a square of thumbnailSize pixels, e.g. 360 by 360
                    // on a 1080-pixel-wide portrait display.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout update is
             * pending, and that value is passed on unchanged.
             */
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int index = getAdapterPosition();
                    listener.onPhotoClicked(index);
                }
            }

            /**
             * The adapter position becomes the menu item id, and group 1 or 3 marks wallpaper or
             * share; onContextItemSelected decodes the choice from these two values.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final int getItemCount() {
            // The count comes from the index array read in the constructor, not from the asset
            // array that getAssetPath reads.
            return photoFiles.length;
        }

        /**
         * The view's tag holds the asset path from before the cache lookup. If getBitmap returns a
         * drawable at once, it is shown and the tag cleared; otherwise the view keeps the tag and
         * the task built for this bind is left with the cache.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)  {
            GalleryAdapter.GalleryViewHolder holder = (GalleryAdapter.GalleryViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String fileName = "Gallery174231/gallery_857792_741887_174231/" + photoFiles[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, fileName);
                holder.thumbnail.setTag(fileName);
                BitmapDrawable thumbnailDrawable = imageCache.getBitmap(fileName, task);
                if (thumbnailDrawable != null) {
                    holder.thumbnail.setImageDrawable(thumbnailDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates from the parent's context rather than the stored inflater; each holder gets the
         * adapter's thumbnail size and click listener.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new GalleryViewHolder(itemView, thumbnailSize, this.listener);
        }

    }

    /**
     * Created in onCreate only when the layout contains R.id.recycler.
     */
    GalleryAdapter adapter;


    /**
     * Make location to copy image to and return it
     * @return Uri copied location
     */
    private Uri copyAssetToPictures(int position, boolean setWallpaper) {
        File wallpaperFile = null;
        // The asset file name
        String assetName = getAssetPath(position);
        if (assetName == "") return null;

        File pictures = null;
        // File name and extension
        String fileName = "image";
        String extension = ".jpg";
        Uri assetUri = Uri.parse(assetName);
        if(assetUri != null) {
            String assetFileName = assetUri.getLastPathSegment();
            // The extension runs from the last dot of the last path segment, e.g. ".png" for a
            // segment "beach.png".
            extension = assetFileName.substring(assetFileName.lastIndexOf("."));
            if (setWallpaper) {
                fileName = "wallpaper";
                if (assetFileName != null && !"".equals(assetFileName)) {
                    extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                } else {
                    extension = ".jpg";
                }
            } else {
                if (assetFileName != null && !"".equals(assetFileName)) {
                    fileName = assetFileName;
                }

            }
        } else {
            return null;
        }

        // Get directory we will store the copied asset in
        if(android.os.Build.VERSION.SDK_INT >= 8)
            pictures = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator+"Blackpink Wallpaper");
        else
            pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blackpink Wallpaper");
        // Ensure the directory exists
        if(!pictures.exists()) {
            // mkdirs creates any missing parent directories as well.
            pictures.mkdirs();
        }
        // Location we will copy to
        String pictureUri = pictures.getAbsolutePath();
        if(pictureUri != null) {
            pictureUri = uniqueFileUri(pictureUri, fileName, extension);
        }

        Uri fileUri = null;
        if (pictureUri != null) {
            fileUri = Uri.parse(pictureUri);
        }
        if (fileUri != null) {
            wallpaperFile = new File(fileUri.getPath());
        }
        if (wallpaperFile != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the package.
                // On an IOException the partial copy is deleted, the failure toasted and the file
                // uri still returned.
                copyStream(getResources().getAssets().openFd(assetName), wallpaperFile);

                // Create & send the media scanner intent to add the image to the media library
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                // The scan broadcast carries the file uri so the copy can be entered into the
                // media store, which setAsWallpaper then queries by path.
                sendBroadcast(mediaScanIntent);
            } catch(IOException ex) {
                ex.printStackTrace();
                wallpaperFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // Null comes back only for an empty asset path or an unparsable uri. Otherwise the uri is
        // returned even when the copy failed, and then names no file.
        return fileUri;
    }

    private static String uniqueFileUri(String basePath, String fileName, String fileExtension) {
        String newFileName = fileName+fileExtension;
        File newFile = new File(basePath, newFileName);
        int outputNumber = 0;
        // FIXME This introduces a race condition
        while(newFile.exists()) {
            outputNumber++;
            newFileName = fileName + outputNumber + fileExtension;
            newFile = new File(basePath, newFileName);
        }
        basePath = "file://"+basePath+ File.separator+newFileName;
        return basePath;
    }

    /**
     * Copy file represented by asset descriptor to specified location
     * @param assetFd descriptor to read asset from
     * @param output the location to copy to
     * @throws IOException if an error occurs
     */
    private static void copyStream(AssetFileDescriptor assetFd, File output) throws IOException {
        // Streams the asset through an 8 KB buffer until read returns -1, then closes both streams
        // in finally. An IOException during the copy or the close is printed and rethrown to the
        // caller, which deletes the partial file.
        InputStream input = null;
        OutputStream outputStream = null;
        try {
            byte[] buff = new byte[8192];
            input = new BufferedInputStream(assetFd.createInputStream());
            outputStream =new BufferedOutputStream(new FileOutputStream(output));
            int bytesRead = 0;
            while((bytesRead=input.read(buff)) != -1) {
                outputStream.write(buff, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if(input != null) {
                    input.close();
                }
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Get a photo asset path
     *
     * @param index The index (position 0 based) of the photo in the resource array
     * @return The photo asset path.
     */
    private String getAssetPath(int index) {
        // Target array is the list of photo assets
        int assetArrayId = R.array.Gallery174231_photo_files;
        // The index must lie within Gallery174231_photo_files. It receives adapter positions, so
        // this array is read with the same indices as the index array the adapter counts. A
        // non-empty entry gets the same asset folder prefixed that onBindViewHolder uses for
        // thumbnails.
        String[] assets = getResources().getStringArray(assetArrayId);
        String assetPath = assets[index];
        if (assetPath != "") {
            // Photo asset base path
            final String assetBasePath = "Gallery174231/gallery_857792_741887_174231/";
            assetPath = assetBasePath + assetPath;
            return assetPath;
        }
        return "";
    }

    /**
     * Does nothing unless wallpaperEnabled. On API 9 or higher, or when FallbackHelper forces it,
     * the photo goes through a copy and the system "set as" chooser; on older versions the asset
     * stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if(wallpaperEnabled) {
            String wallpaperFile = null;
            // Use the "Set as" chooser if target is high enough, otherwise set the wallpaper directly
            if (android.os.Build.VERSION.SDK_INT >= 9 || FallbackHelper.forceChooser()) {
                if(wallpaperEnabled) {
                    wallpaperFile = getAssetPath(position);
                    // Copy the asset to the pictures folder so we have a link
                    if (wallpaperFile != "") {
                        // wallpaperEnabled is true on this branch, so the copy is always named
                        // from "wallpaper".
                        Uri imageUri = copyAssetToPictures(position, wallpaperEnabled);
                        File file = new File(imageUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Look up the content id of the copied file
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        Uri contentUri = null;
                        // The lookup matches the DATA column against the copy's absolute path; a
                        // hit builds a content uri from its _ID, e.g. id 42 yields
                        // EXTERNAL_CONTENT_URI with "/42" appended.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // Not known to the media store yet: insert it
                            if (file.exists()) {
                                // If no row matches, one is inserted for the copied file when it
                                // exists, and insert returns the new content uri.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // We have a possibly valid content uri: attempt to start the resolution
                        if (contentUri != null) {
                            Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            // Set data to the image file to set as wallpaper
                            setWallpaperIntent.setDataAndType(contentUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            // The chooser target gets read and write grants on the content uri;
                            // NEW_TASK lets the chooser start in a task of its own.
                            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Start the "Set image as" chooser
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // With no activity for the chooser, FallbackHelper's fallback
                                // takes precedence; only without it is the asset set directly, as
                                // in the older-version branch.
                                if (FallbackHelper.hasFallback()) {
                                    FallbackHelper.showFallback(this);
                                    return;
                                }
                                // No chooser available: set the wallpaper directly
                                try {
                                    if (wallpaperFile != "") {
                                        try {
                                            // Raised before setStream so the wallpaper-changed
                                            // broadcast arriving afterwards finds it set; lowered
                                            // again on IOException.
                                            wallpaperPending = true;
                                            InputStream ims = getResources().getAssets().open(wallpaperFile);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(ims);
                                            } finally {
                                                ims.close();
                                            }
                                        } catch (IOException ioEx) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // A NullPointerException in this direct path ends the method
                                    // without any message.
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Older-version path: no copy and no media store step. The asset stream goes to
                // WallpaperManager and is closed in finally even when setStream throws.
                wallpaperFile = getAssetPath(position);
                if (wallpaperFile != "") {
                    try {
                        wallpaperPending = true;

                        // Get the wallpaper file
                        InputStream ims = getResources().getAssets().open(wallpaperFile);
                        // Set it as the wallpaper
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        // Pop up a toast informing the user that the wallpaper could not be set
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending. Any
     * wallpaper change while the flag is set produces the success toast, including a change made
     * by another app.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean showsBanner() {
        // Returns false for this screen; ads here are loaded through AdBanner.load in onCreate and
        // loadContentAd.
        return false;
    }

    /**
     * Gets the set of class names for Content activites
     * @return array of class names
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Gets the activity title
     * @return title
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery174231_activity_title);
    }

    @Override
    protected final boolean isAdAllowed() {
        // Whether ads may show is decided by the shared static adPolicy.
        return adPolicy.isEnabled(this, "none");
    }

    /**
     * Set the content layout for the given activity
     */
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadContentAd() {
        // Runs the base class's ad loading first, then fills contentAdLayout through AdBanner; a
        // layout without that view passes null.
        super.loadContentAd();
        LinearLayout adView = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu. At NO_POSITION no photo
        // is known and the item goes to the superclass.
        int index = item.getItemId();
        if(index != RecyclerView.NO_POSITION) {
            // Group 1 is set-as-wallpaper and group 3 is share. Group 2 is consumed with no
            // action, and any other group falls through to the superclass.
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {

                        // Position and request code are stored before any permission path, so the
                        // result callback can finish the job.
                        selectedPosition = index;
                        permissionRequestCode = 2;
                        // WRITE_EXTERNAL_STORAGE is needed because setAsWallpaper copies into the
                        // public pictures folder before opening the chooser.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // When the platform asks for a rationale, a dialog explains first.
                            // Only its OK button requests the permission; Cancel closes the dialog
                            // with nothing requested.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery174231.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                        }
                                    }
                                };
                                String message = getString(R.string.file_save_permission_request);
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();

                            } else {

                                // The literal 2 equals permissionRequestCode set above and the
                                // case handled in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(index);
                        }
                        }
                    // The wallpaper item counts as handled even when wallpaperEnabled is false or
                    // a permission request is still open.
                    return true;
                case 2:
                    return true;
                case 3:
                    if(shareEnabled) {
                        Intent shareIntent = null;
                        if(shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // Shares a content uri formed from the provider authority plus the
                            // asset path, so the receiving app reads the image through
                            // FileAssetProvider rather than from storage.
                            String wallpaperFile = getAssetPath(index);
                            if(wallpaperFile != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev741887.app857792.provider.FileAssetProvider/"+wallpaperFile));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if(shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    // Returns true even when no share intent could be built.
                    return true;
            }
        } else {
            return super.onContextItemSelected(item);
        }
        // Reached only for groups other than 1, 2 and 3.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 is handled here. The wallpaper flow resumes for selectedPosition
        // when the first result is granted, and a denial or an empty result array does nothing;
        // other codes go to the superclass.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the views are built, so a wallpaper change during this activity's life
        // reaches wallpaperPending; paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);
        if(themeId == -1) {
            themeId = OptionsMenuHandler.getThemeId(this);
        }
        setActivityTitle(R.string.Gallery174231_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The cell width starts at a third of the shorter screen side, and the column count
            // rounds up to fill the width. For example, 1080x1920 gives min(360, 640) = 360 and
            // exactly 3 columns, while 1920x1080 gives 360, and 1920/360 = 5 with a remainder, so
            // 6 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / columnWidth;
            double columnExtra = ((double) display.getWidth()) / columnWidth;
            if (columnCount < columnExtra)
                columnCount++;

            // The width is then shared evenly, e.g. 1920/6 = 320 pixels per column, so a cell
            // never exceeds the first estimate.
            columnWidth = display.getWidth() / columnCount;

            // Tells RecyclerView that changes to items never change its own size.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final column width as thumbnail size and this activity as click
            // listener.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutType == 1) {

                // The spacing decoration is added only for the grid layout, with 4f passed as its
                // spacing value.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adView = (LinearLayout)findViewById(R.id.contentAdLayout);
        // The ad banner is loaded even when no recycler view was found.
        AdBanner.load(this, adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; without it the receiver would stay registered
        // with the destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }
}
