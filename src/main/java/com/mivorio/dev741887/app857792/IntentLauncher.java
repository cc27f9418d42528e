/*
 * Starts an activity from the given one, passing the intent unchanged.
 */
package com.mivorio.dev741887.app857792;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
