/*
 * Screen measurements for the grid's columns: whether the device is in landscape, and the
 * display's shorter side in pixels.
 */
package com.mivorio.dev741887.app857792;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * On a wide (landscape) screen the grid re-chooses its column count.
     */
    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The width the default columns share: the display's shorter side, in pixels.
     */
    public static int getBaseGridWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The minimum is the same in both orientations. For example, a 1440x1000 display gives
        // 1000 either way.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
