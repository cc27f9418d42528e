/*
 * Static menu helpers for the base activity: the theme it sets before super.onCreate, and handling
 * of the home item.
 */
package com.mivorio.dev741887.app857792;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Options shared by every screen: the theme and the action bar's Up arrow.
 */
public final class OptionsMenuHandler {
    private OptionsMenuHandler() {
    }

    /**
     * The application's theme as the manifest gives it.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }

    /**
     * Up goes back by finishing the screen; any other item is left to the caller.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing leaves the back stack as it was, so the user returns to whatever screen
            // opened this one.
            activity.finish();
            return true;
        }
        return false;
    }
}
