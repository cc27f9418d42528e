/*
 * Robolectric tests of the launcher screen. They check that a grid click starts the gallery and
 * that share sends the app name with its store link. They also check that Up finishes both gallery
 * and detail screens, and that the grid has 3 columns in portrait and 4 on a 1440x1000 landscape
 * screen. The last test checks that a destroyed screen's recycler keeps no adapter.
 */
package com.mivorio.dev741887.app857792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The dashboard's list, its share item, the Up arrow and the grid that re-chooses its columns.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static Dashboard startDashboard() {
        // setup() drives the activity through create, start, resume and visible, so the grid has
        // been laid out and its children exist.
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void clickOnAnEntryOpensItsScreen() {
        Dashboard dashboard = startDashboard();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);

        // Child 0 is the first laid-out entry, so the first class name in the list must be the
        // gallery.
        recycler.getChildAt(0).performClick();

        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery174231.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareSendsTheAppsNameAndStoreLink() {
        Dashboard dashboard = startDashboard();

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));

        // The expected text below depends on the app_name string and on the package name.
        Intent send = WallpaperTest.chosen(dashboard);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Photo Wallpapers https://play.google.com/store/apps/details?id=com.mivorio.dev741887.app857792",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upFinishesTheGalleryAndTheDetailScreen() {
        Activity[] screens = {
                Robolectric.buildActivity(Gallery174231.class).setup().get(),
                Robolectric.buildActivity(Gallery174231_Content.class).setup().get()};
        for (Activity screen : screens) {
            // clickMenuItem reports whether the selection was consumed, which here is
            // OptionsMenuHandler's true for the home item.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * These qualifiers give a 1440x1000 dp landscape screen at mdpi, where one dp is one pixel.
     */
    @Test
    @Config(qualifiers = "w1440dp-h1000dp-land-mdpi")
    public void landscapeGridRechoosesItsColumnsOnceLaidOut() {
        Dashboard dashboard = startDashboard();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);

        // Base width 1000 with default 3 gives columns of 333; at width 1440, 4 columns come closest.
        assertEquals(1440, recycler.getWidth());
        // 1440/333 is about 4.3, and the nearest whole count is 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // Reattached, it starts again from the default 3, not from the 4 it chose.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        // Detaching and reattaching runs the layout manager's attach path again, so the span has
        // to be worked out once more.
        parent.removeView(recycler);
        parent.addView(recycler, 0);
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void portraitGridKeepsTheDefaultColumns() {
        Dashboard dashboard = startDashboard();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);

        // The default qualifiers are portrait, where ScreenUtils reports no adaptive columns.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void recyclerDropsItsAdapterWhenTheScreenIsDestroyed() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);

        // The recycler reference outlives the activity, so reading it after destroy shows whether
        // the adapter was detached.
        controller.pause().stop().destroy();

        assertNull(recycler.getAdapter());
    }
}
