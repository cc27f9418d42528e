/*
 * Drives the set-as-wallpaper action on the grid and on the detail pager and checks each route.
 * With the write permission, the photo is copied into a Pictures subfolder, its media store row is
 * found or inserted, and a Set as chooser starts on that row. Without it, the permission is
 * requested, after a rationale dialog when one is due, and a grant resumes the action. When
 * nothing resolves the chooser, the wallpaper is set directly or the system picker starts. Every
 * test loops over screens(), so per-screen state is cleared inside the loop; setUp swaps in
 * LegacyMediaStore.
 */
package com.mivorio.dev741887.app857792;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Set as wallpaper, from the grid's long-press menu and from the detail's options and long-press
 * menus: the copy, the media store row, the chooser, the permission request and the fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Adapter position of the photo every test acts on; photoBytes(PHOTO) and ShareTest's URI
     * refer to the same item.
     */
    static final int PHOTO = 1;
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private File folder;
    /**
     * A new instance for each test, so its paths start empty per test but carry over between
     * screens unless cleared.
     */
    private final LegacyMediaStore mediaStore = new LegacyMediaStore();

    /**
     * Test stand-in for the media store of the devices the app was written for, which took a file's
     * path on insert; Robolectric's own models the later one, which refuses it.
     */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * A path's index plus one is its row id: insert returns that id and query reports it.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Only the first selection argument is matched, as a path. With paths [a, b] and
            // argument b, the cursor holds one row with _ID 2; an unknown path gives an empty
            // cursor.
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the list size after the add, so the first insert returns .../1, which
            // matches what query later reports for that path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder the app is expected to copy into; deleteCopies empties it but leaves the
        // folder in place.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blackpink Wallpaper");
        // Routes this application's resolver calls for MediaStore.AUTHORITY to mediaStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /** The grid, and the detail pager opened at the same photo. */
    static Activity[] screens() {
        return new Activity[]{
                Robolectric.buildActivity(Gallery174231.class).setup().get(),
                DetailTest.startAt(PHOTO).get()};
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so work posted by a click or a broadcast has
        // finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the photo and picks the menu's entry: 0 sets it as wallpaper, 1 shares it. */
    static void longPress(Activity screen, int entry) {
        // On the grid, the photo's view holder must already be laid out, or the lookup gives null;
        // on the detail, the page for PHOTO is found through DetailTest.
        View photo = screen instanceof Gallery174231
                ? ((RecyclerView) screen.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(PHOTO).itemView
                : DetailTest.page((Gallery174231_Content) screen, PHOTO).findViewById(R.id.photo);
        assertTrue(photo.performLongClick());
        // The menu is a platform AlertDialog with a list, unlike the support-library rationale
        // dialog; entry is the index of the row clicked.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(entries).performItemClick(entry);
        idle();
    }

    /** The grid's long-press entry, or the detail's options item. */
    private static void setAsWallpaper(Activity screen) {
        if (screen instanceof Gallery174231) {
            longPress(screen, 0);
        } else {
            assertTrue(shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper));
        }
    }

    static byte[] photoBytes(int position) throws IOException {
        // Reads whole the asset named at that position of the photo array, giving the bytes that a
        // copy, a share or the wallpaper must equal.
        String file = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery174231_photo_files)[position];
        try (InputStream input = RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.asset(file))) {
            return input.readAllBytes();
        }
    }

    /** The intent of the chooser the screen started. */
    static Intent chosen(Activity screen) {
        // Consumes a started intent, so a later call sees a different one; with none left this is
        // null and the next line throws.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The data of the "Set as" chooser the screen started. */
    private static Uri attachedUri(Activity screen) {
        Intent attach = chosen(screen);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Masking checks that both grants are set while allowing other flags; a missing write
        // grant leaves only the read bit and fails.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        return attach.getData();
    }

    private void deleteCopies() {
        File[] copies = folder.listFiles();
        // listFiles gives null before the folder exists, which skips the loop.
        for (int i = 0; copies != null && i < copies.length; i++) {
            assertTrue(copies[i].delete());
        }
    }

    @Test
    public void grantedCopiesThePhotoAndOffersItToTheSetAsChooser() throws IOException {
        shadowOf(app).grantPermissions(PERMISSION);
        for (Activity screen : screens()) {
            // Clearing both makes the first copy wallpaper.jpg and inserts it as row 1.
            deleteCopies();
            mediaStore.paths.clear();
            setAsWallpaper(screen);

            File copy = new File(folder, "wallpaper.jpg");
            assertArrayEquals(photoBytes(PHOTO), Files.readAllBytes(copy.toPath()));
            assertEquals(Arrays.asList(copy.getAbsolutePath()), mediaStore.paths);
            // The chooser's data is the row URI that insert returned, not a file URI.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attachedUri(screen));

            // A second copy is numbered; this time the media store already has its row.
            File second = new File(folder, "wallpaper1.jpg");
            // The path at index 1 makes query answer _ID 2; the size staying 2 shows the app used
            // that row rather than inserting again.
            mediaStore.paths.add(second.getAbsolutePath());
            longPress(screen, 0);
            assertArrayEquals(photoBytes(PHOTO), Files.readAllBytes(second.toPath()));
            assertEquals(2, mediaStore.paths.size());
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), attachedUri(screen));
        }
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheGrantResumesWithTheSamePhoto() throws IOException {
        for (Activity screen : screens()) {
            deleteCopies();
            setAsWallpaper(screen);
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // The app requests the one permission with code 2, and the results below are delivered
            // under that code.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);

            // Reading the permission request's own start leaves the queue empty for the null check
            // after the refusals.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

            screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
            assertNull(shadowOf(screen).getNextStartedActivity());

            // Only a grant resumes the action, and with the same photo, since the copy's bytes
            // equal PHOTO's.
            screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            attachedUri(screen);
            assertArrayEquals(photoBytes(PHOTO), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        }
    }

    @Test
    public void rationaleDialogComesFirstAndOnlyItsPositiveButtonRequests() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        for (Activity screen : screens()) {
            setAsWallpaper(screen);
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertNull(shadowOf(screen).getLastRequestedPermission());

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertNull(shadowOf(screen).getLastRequestedPermission());

            // The action is repeated because the first dialog is gone; this time the positive
            // button must lead to a request with code 2.
            setAsWallpaper(screen);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws IOException {
        shadowOf(app).grantPermissions(PERMISSION);
        // With activity checks on and nothing registered for the Set as intent, starting it cannot
        // succeed, so the app takes its no-chooser path.
        shadowOf(app).checkActivities(true);
        for (Activity screen : screens()) {
            ShadowToast.reset();
            WallpaperServiceShadow.reset();
            setAsWallpaper(screen);
            assertArrayEquals(photoBytes(PHOTO), WallpaperServiceShadow.wallpaper);
            // The confirmation waits for the wallpaper-changed broadcast rather than following the
            // set itself.
            assertEquals(0, ShadowToast.shownToastCount());

            // Two broadcasts still give one toast, so the success message is shown once per set.
            for (int i = 0; i < 2; i++) {
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                idle();
            }
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withNoChooserAFailedSetIsReportedAndALaterChangeIsNot() {
        shadowOf(app).grantPermissions(PERMISSION);
        shadowOf(app).checkActivities(true);
        // Every setStream now throws.
        WallpaperServiceShadow.failing = true;
        for (Activity screen : screens()) {
            ShadowToast.reset();
            setAsWallpaper(screen);
            assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());

            // A later change broadcast must add no success toast, so the count stays at the one
            // failure toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void withNoChooserTheSystemPickerIsTheFallback() {
        shadowOf(app).grantPermissions(PERMISSION);
        shadowOf(app).checkActivities(true);
        // Registering a resolver for ACTION_SET_WALLPAPER makes the app start that picker rather
        // than write the wallpaper itself.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        for (Activity screen : screens()) {
            setAsWallpaper(screen);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
            assertNull(WallpaperServiceShadow.wallpaper);
        }
    }
}
