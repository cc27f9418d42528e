/*
 * A full-screen pager shows photos that are stored as app assets and listed in string-array
 * resources, with menu actions to toggle captions, share a photo or set it as wallpaper. The pager
 * adapter builds one viewer fragment per index and keeps weak references to live fragments, so
 * caption changes can reach pages that already exist. Setting a wallpaper first checks storage
 * permission, then copies the asset into the public Pictures folder, finds or adds its media store
 * row and offers it to a "set as" chooser. If no chooser app exists, the asset is written through
 * WallpaperManager instead.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery174231_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one policy; ads are asked for with the key
     * "none".
     */
    private static AdPolicy adPolicy = new AdPolicy();
    /**
     * Set to 2 on each permission check so the request from the rationale dialog reaches the
     * matching case in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to true only just before a direct WallpaperManager write and cleared on IOException or
     * by the receiver, so only that path shows the success toast; the chooser path leaves it
     * false.
     */
    private boolean wallpaperPending = false;
    int selectedPosition = -1;
    /**
     * Decides whether the captions menu item is kept, and gives the caption state when there is no
     * saved state.
     */
    private boolean captionsEnabled = true;
    /**
     * The caption visibility applied to every page; the captions menu item flips it, and it is
     * saved under "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra.
     */
    private boolean restorePositionEnabled = true;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper menu entries and
     * every path inside setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    /**
     * Assigned in onCreate and passed to each fragment that getItem builds, so pages created
     * before onCreate finishes would receive null.
     */
    private CaptionStore captionStore = null;
    private boolean shareEnabled = true;

    @Override
    public void onPageSelected(int position) {
        // Applies the caption state to the page at position.
        this.setFragmentCaptions(position, this.captionState, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the next page is partly visible, so it gets the state too; past the last
        // page, position + 1 is dropped by the range check in setFragmentCaptions.
        this.setFragmentCaptions(position, this.captionState, false);
        this.setFragmentCaptions(position + 1, this.captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected boolean isFullscreenEnabled() {
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // The request code 2 matches the one sent in checkStoragePermission. The retry uses
                // the page that is current when the result arrives.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            // Any other request code is handled by the base activity.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return this.getString(R.string.Gallery174231_activity_title);
    }

    @Override
    protected boolean isAdAllowed() {
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    protected int getThemeId() {
        // Swaps the two unpinned detail themes for their pinned versions; any other theme id
        // passes through unchanged.
        int themeId = super.getThemeId();
        if(themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActivityTitle(R.string.Gallery174231_activity_title);
        // A saved value takes priority and defaults to true if the key is missing; on a fresh
        // start the state comes from captionsEnabled.
        this.captionState = savedInstanceState != null?savedInstanceState.getBoolean("CaptionState", true):this.captionsEnabled;
        this.captionStore = CaptionStore.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver hears every wallpaper
        // change while the activity exists.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Pages are separated by 16dp converted to pixels.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        // The adapter is attached before setCurrentItem below, so the jump to the requested page
        // has pages to move to.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if(this.restorePositionEnabled) {
            int pos = -1;
            Bundle extras = this.getIntent().getExtras();
            if(extras != null) {
                // A missing extra leaves -1, which skips the jump, and the pager stays on page 0.
                pos = extras.getInt("index_position", -1);
            }

            if(pos != -1) {
                // Passing false jumps without a scroll animation.
                this.pager.setCurrentItem(pos, false);
            }
        }

        AdBanner.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void loadContentAd() {
        super.loadContentAd();
        // After the base work, the content banner is reloaded into the same layout that onCreate
        // used.
        AdBanner.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Positions outside 0..count-1 are ignored. instantiateItem returns the existing fragment for
     * the position or builds one through getItem, and the adapter's override records it in the
     * weak map. The scrolled flag is forwarded to the fragment unchanged.
     */
    private void setFragmentCaptions(int position, boolean enabled, boolean scrolled) {
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if(fragment != null) {
                fragment.setCaptionVisible(enabled, scrolled);
            }
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                this.captionState = !this.captionState;
                int pos = this.pager.getCurrentItem();
                // Only the current page gets scrolled set to true; the loop below updates the
                // other live pages with false.
                this.setFragmentCaptions(pos, this.captionState, true);

                // The weak map is read instead of calling instantiateItem, so pages that do not
                // exist are not created. Null or collected references are skipped, and pages built
                // later get the new state from captionState in getItem.
                for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment found = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(i);
                    if(reference != null) {
                        found = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) found;
                    if(i != pos && fragment != null) {
                        fragment.setCaptionVisible(this.captionState, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                // When permission is already granted, this goes straight to setAsWallpaper for the
                // current page.
                this.checkStoragePermission();
                return true;
            case R.id.share:
                // The chooser wraps an ACTION_SEND intent for the current page's asset.
                Intent shareIntent = this.createShareIntent(this.pager.getCurrentItem());
                this.startActivity(shareIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code, not in the menu resource, under R.id.share so
        // onOptionsItemSelected handles it.
        if(this.shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(item != null) {
                // Share is always kept on the action bar.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every context item uses item id 0, so actions are told apart by group id: 1 for wallpaper
     * and 3 for share.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    public boolean onContextItemSelected(MenuItem item) {
        int pos = this.pager.getCurrentItem();
        if(pos == -1) {
            return super.onContextItemSelected(item);
        } else {
            // Groups are matched in the same numbering that onCreateContextMenu uses to add them.
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        this.checkStoragePermission();
                    }

                    return true;
                // This method adds no group 2 item; the selection is consumed without any action.
                case 2:
                    return true;
                case 3:
                    if(this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(pos);
                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }

                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Reads the same key that onSaveInstanceState writes, with true as the default.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            outState.putBoolean("CaptionState", this.captionState);
        }

    }

    /**
     * There are three outcomes: if permission is granted, the wallpaper is set at once; if a
     * rationale is needed, a dialog appears and its OK button sends the request; otherwise the
     * request is sent directly. Each request comes back to onRequestPermissionsResult with code 2.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            // Any other button leaves the permission unrequested.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery174231_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery174231_Content.this.permissionRequestCode);
                            default:
                        }
                    }
                };
                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    private void setAsWallpaper(int position) {
        if(this.wallpaperEnabled) {
            // API 9 and above, or a forced chooser, take the copy-and-chooser path; older builds
            // fall to the direct stream branch at the end.
            if(Build.VERSION.SDK_INT >= 9 || FallbackHelper.forceChooser()) {
                if(this.wallpaperEnabled) {
                    String url = this.getPhotoPath(position);
                    if(url != "") {
                        Uri fileUri = this.copyAssetToPictures(position, this.wallpaperEnabled);
                        Uri contentUri = null;
                        File file = new File(fileUri.getPath());
                        String path = file.getAbsolutePath();
                        // Looks for an existing media store row whose DATA column equals the
                        // copy's absolute path. If one exists, its _ID builds the content Uri;
                        // otherwise, if the file exists, a new row is inserted.
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                        if(cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if(file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whether or not a row was found.
                        if(cursor != null) {
                            cursor.close();
                        }

                        if(contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            // The chooser is started as a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException notFound) {
                                if(FallbackHelper.hasFallback()) {
                                    FallbackHelper.showFallback(this);
                                } else {
                                    // No app handles the chooser, so set the wallpaper directly
                                    try {
                                        if (url != "") {
                                            try {
                                                // The flag is raised before setStream so the
                                                // wallpaper-changed broadcast triggers the success
                                                // toast.
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(url);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (IOException ioError) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nullPointerException) {

                                    }


                                }
                            }
                        }
                    }
                }
            } else if(this.wallpaperEnabled) {
                // Here the asset stream goes straight into WallpaperManager with no file copy or
                // chooser.
                String url = this.getPhotoPath(position);
                if(url != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(url);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException ioError) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    private Uri copyAssetToPictures(int position, boolean setAsWallpaper) {
        String fileName = null;
        File destinationFolder = null;
        String url = this.getPhotoPath(position);
        if(url != "") {
            Uri destinationFile = null;
            Uri source = Uri.parse(url);
            if(source != null) {
                fileName = source.getLastPathSegment();
                String fileNameWithoutExt = fileName;
                // The extension keeps its leading dot, for example ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if(setAsWallpaper) {
                    if(fileName != null && !"".equals(fileName)) {
                        fileNameWithoutExt = "wallpaper";
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileNameWithoutExt = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileNameWithoutExt = "image";
                    fileExt = ".jpg";
                }

                // API 8 and above ask the platform for the public Pictures directory; older builds
                // put the same path together by hand.
                if(Build.VERSION.SDK_INT >= 8) {
                    destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blackpink Wallpaper");
                } else {
                    destinationFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blackpink Wallpaper");
                }

                if(!destinationFolder.exists()) {
                    destinationFolder.mkdirs();
                }

                String unique = destinationFolder.getAbsolutePath();
                if(unique != null) {
                    unique = uniqueFilePath(unique, fileNameWithoutExt, fileExt);
                }

                if(unique != null) {
                    destinationFile = Uri.parse(unique);
                    if(destinationFile != null) {
                        // From here on, destinationFolder holds the target file, not the folder.
                        destinationFolder = new File(destinationFile.getPath());
                    }
                }

                if(destinationFolder != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed; otherwise
                        // it throws, which takes the catch below.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(url);
                        copyStream(descriptor, destinationFolder);
                        // The media scan lets gallery apps and the media store query in
                        // setAsWallpaper see the new file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationFile);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partially written copy before reporting the failure.
                        destinationFolder.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                source = destinationFile;
            }

            return source;
        } else {
            return null;
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and a read
     * or write error is printed and rethrown. An error while closing is also rethrown and replaces
     * any earlier one.
     */
    private static void copyStream(AssetFileDescriptor sourcefile, File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(sourcefile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while(true) {
                int bytesRead = is.read(buffer);
                if(bytesRead == -1) {
                    break;
                }

                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(is != null) {
                    is.close();
                }

                if(os != null) {
                    os.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }

    }

    private static String uniqueFilePath(String sourcePath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(sourcePath, fileName);

        for(int idx = 0; file.exists(); file = new File(sourcePath, fileName)) {
            fileName = baseName + ++idx + extension;
        }

        return "file://" + sourcePath + File.separator + fileName;
    }

    /**
     * Builds an ACTION_SEND intent that points at the asset through the app's FileAssetProvider
     * content Uri, wrapped in a chooser. The type is always image/jpeg, whatever the extension.
     * Returns null when sharing is off or the position has no file.
     */
    private Intent createShareIntent(int position) {
        if(!this.shareEnabled) {
            return null;
        } else {
            Intent intent = null;
            if(this.shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String url = this.getPhotoPath(position);
                if(url != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev741887.app857792.provider.FileAssetProvider/" + url));
                } else {
                    intent = null;
                }
            }

            return intent != null?Intent.createChooser(intent, this.getString(R.string.share_using)):null;
        }
    }

    /**
     * Maps a page index to an asset path inside the gallery folder. For example, index 0 with
     * first entry "a.jpg" gives "Gallery174231/gallery_857792_741887_174231/a.jpg". Out-of-range
     * indexes return "".
     */
    private String getPhotoPath(int position) {
        String photoPath = null;
        String fileName = null;

        Resources res = this.getResources();
        String[] fileNames = res.getStringArray(R.array.Gallery174231_photo_files);
        if(position >= 0 && position < fileNames.length) {
            fileName = fileNames[position];
            if(fileName != "") {
                photoPath = "Gallery174231/gallery_857792_741887_174231/" + fileName;
            }
        }

        return photoPath != null?photoPath:"";
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Shows the toast only while a direct write is pending, then clears the flag so one
            // change produces one toast.
            if(Gallery174231_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery174231_Content.this.wallpaperPending = false;
            }

        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to a weak reference to the last fragment instantiated there, so the
         * map does not keep destroyed fragments alive. Entries are cleared, not removed, so keys
         * stay present.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the file, title and caption arrays at the same index, so the title and caption
         * arrays need at least as many entries as the file array, which sets getCount. Each
         * fragment is built with the current caption state and the shared CaptionStore.
         */
        public final Fragment getItem(int position) {
            Resources res = Gallery174231_Content.this.getResources();
            if(res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery174231_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery174231_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery174231_photo_captions);
                if(fileNames != null && titles != null && captions != null) {
                    String filename = fileNames[position];
                    String title = titles[position];
                    String caption = captions[position];
                    return PhotoViewerFragment.newInstance("Gallery174231/gallery_857792_741887_174231/" + filename, title, caption, Gallery174231_Content.this.captionState, Gallery174231_Content.this.captionStore);
                }
            }

            return null;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns an existing fragment or creates one through getItem; either
            // way the map is updated to point at it.
            Object object = super.instantiateItem(container, position);
            if(object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> oldFragment = this.fragments.get(position);
                if(oldFragment != null) {
                    oldFragment.clear();
                }

                this.fragments.put(position, new WeakReference<>(fragment));
            }

            return object;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference, so the options-menu loop skips this position until the page is
            // instantiated again.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wr = this.fragments.get(position);
            if(wr != null) {
                wr.clear();
            }

        }

        public final int getCount() {
            // The count is read from the file array every time, so it follows the resource and no
            // cached value is kept.
            Resources res = Gallery174231_Content.this.getResources();
            return res.getStringArray(R.array.Gallery174231_photo_files).length;
        }
    }


}
