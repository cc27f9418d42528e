/*
 * Checks that the share action on both the grid and the detail pager starts a chooser wrapping an
 * ACTION_SEND of image/jpeg whose stream is the provider URI for the photo at position 1. It also
 * checks that the app's asset provider then serves that URI. The screens come from
 * WallpaperTest.screens and are driven through its longPress and chosen helpers, and each chooser
 * check consumes the started intent it reads. The provider tests go through the application's
 * ContentResolver, compare against the raw asset bytes from WallpaperTest.photoBytes, and cover a
 * name that has no backing asset.
 */
package com.mivorio.dev741887.app857792;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sharing a photo from both screens, and the provider that serves it to the receiving app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The content URI the provider is expected to hand out for the photo at WallpaperTest.PHOTO,
     * whose asset file is photo_2.jpg; the provider tests below open this same URI.
     */
    private static final Uri SHARED = Uri.parse("content://com.mivorio.dev741887.app857792.provider.FileAssetProvider/"
            + GalleryTest.asset("photo_2.jpg"));

    /**
     * Reads the intent wrapped in a chooser the screen started; since reading consumes it, each
     * call checks one share.
     */
    private static void assertSharesPhoto(Activity screen) {
        Intent send = WallpaperTest.chosen(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(SHARED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsThePressedOrCurrentPhotoThroughTheProvider() {
        Activity[] screens = WallpaperTest.screens();
        for (Activity screen : screens) {
            // Entry 1 of the long-press menu is share, on the grid and on the detail alike.
            WallpaperTest.longPress(screen, 1);
            assertSharesPhoto(screen);
        }
        Activity detail = screens[1];
        // The detail's options menu is a second route to the same share intent.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.share));
        assertSharesPhoto(detail);

        // A tile pressed while its position is unknown is left to the superclass.
        RoboMenuItem unknown = new RoboMenuItem(-1);
        unknown.setGroupId(3);
        assertFalse(screens[0].onContextItemSelected(unknown));
        assertNull(shadowOf(screens[0]).getNextStartedActivity());
    }

    @Test
    public void providerServesThePhotoItsNameSizeAndType() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        byte[] photo = WallpaperTest.photoBytes(1);

        try (InputStream input = resolver.openInputStream(SHARED)) {
            assertArrayEquals(photo, input.readAllBytes());
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(SHARED, "image/*", null)) {
            assertEquals(photo.length, typed.getLength());
        }
        // Even with a null projection, the query must return a row carrying both the display name
        // and the size columns.
        try (Cursor row = resolver.query(SHARED, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(SHARED));
    }

    @Test
    public void providerReportsAMissingAsset() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.mivorio.dev741887.app857792.provider.FileAssetProvider/Gallery174231/missing.jpg");

        try {
            resolver.openInputStream(missing);
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        // For a missing asset the query still gives a row naming the file, but with no SIZE column
        // at all, as the -1 index shows.
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
