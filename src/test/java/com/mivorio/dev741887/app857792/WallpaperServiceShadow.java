/*
 * Robolectric shadow of WallpaperManager that reports wallpapers as supported and settable. It
 * turns setStream into a read of the whole stream into the static wallpaper field, or into an
 * IOException while failing is set. The static fields are shared with WallpaperTest, which sets
 * failing and reads wallpaper, and reset clears both.
 */
package com.mivorio.dev741887.app857792;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test stand-in for the device's wallpaper service, set for every test in robolectric.properties:
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of SDK 36 and can't load on SDK 35.
 * It keeps the bytes of the last wallpaper set, and fails with an IOException while {@link #failing}.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceShadow {
    static byte[] wallpaper;
    static boolean failing;

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        // The check comes before the read, so a failing set leaves wallpaper as it was.
        if (failing) {
            throw new IOException("wallpaper service failed");
        }
        wallpaper = data.readAllBytes();
        return 1;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
        failing = false;
    }
}
