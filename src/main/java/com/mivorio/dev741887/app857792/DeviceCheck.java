/*
 * Static helpers for the screens' menus: one reports whether setting a wallpaper is barred, the
 * other builds a text share chooser.
 */
package com.mivorio.dev741887.app857792;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * From API 24 a device, or its policy, can forbid setting the wallpaper.
     */
    public static boolean isWallpaperUnsupported() {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        // Reaches the service through the application's static instance, which is set only once
        // the application's onCreate has run.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser sharing the app's name and its store link as text.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The running package name completes the store link, so the shared link follows the
        // package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
