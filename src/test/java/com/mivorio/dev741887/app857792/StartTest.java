/*
 * Starts the app the way the launcher would: it asks the package manager for the package's launch
 * intent, loads the activity class that intent names and builds it through Robolectric's full
 * setup. It then collects the text1 label of each row the RecyclerView has laid out and prints the
 * title and those labels. Only after printing does it assert the title and the single Gallery
 * entry, so the printout appears even when an assertion fails.
 */
package com.mivorio.dev741887.app857792;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start: the activity the launcher intent resolves to opens and lists the screens.
 * The README's start command runs this test; it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensDashboardListingTheScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        List<String> entries = new ArrayList<>();
        // getChildCount counts only rows that have been laid out, not every adapter item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            entries.add(((TextView) recycler.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        System.out.println("Screen: " + activity.getTitle());
        for (String entry : entries) {
            System.out.println("  entry: " + entry);
        }

        assertEquals("Photo Wallpapers", activity.getTitle().toString());
        assertEquals(Arrays.asList("Gallery"), entries);
    }
}
