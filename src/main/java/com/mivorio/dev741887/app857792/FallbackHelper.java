/*
 * Static helpers around the system's ACTION_SET_WALLPAPER screen: one checks whether any activity
 * answers it, the other starts it.
 */
package com.mivorio.dev741887.app857792;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, used when no app takes the "Set as" chooser.
 */
public final class FallbackHelper {
    private FallbackHelper() {
    }

    /**
     * The chooser is needed from API 9 only, so older systems are never made to use it.
     */
    public static boolean forceChooser() {
        return false;
    }

    public static boolean hasFallback() {
        // Resolving first lets a caller offer the fallback only when a handler exists.
        // startActivity with no handler throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
