/*
 * Robolectric tests of the gallery grid on a 1000x1600 mdpi screen. Thumbnail loads wait on a
 * paused executor so each test decides when they run, and the app-wide cache is emptied first.
 * They check the 4 columns and that every tile ends up showing its cached drawable with a cleared
 * tag. They also check that a cached photo shows at once and survives an older load, and that a
 * tap opens the detail pager at that index.
 */
package com.mivorio.dev741887.app857792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * The gallery grid, its thumbnails and the tap that opens the detail pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp-mdpi")
public class GalleryTest {
    /**
     * Holds every AsyncTask submitted through ShadowPausedAsyncTask until runAll, so grids can be
     * checked before any thumbnail decodes.
     */
    private final PausedExecutorService loads = new PausedExecutorService();

    static String asset(String file) {
        // Builds the cache key for a photo: its asset path under the gallery's folder.
        return "Gallery174231/gallery_857792_741887_174231/" + file;
    }

    /** The cache is app-wide: each test starts with an empty one. */
    static void clearCaptionStore() throws Exception {
        Field instance = CaptionStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field set to null, the next getInstance builds a new, empty cache.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        clearCaptionStore();
        ShadowPausedAsyncTask.overrideExecutor(loads);
    }

    @After
    public void tearDown() {
        // shutdownNow drops any queued loads so none runs after the test.
        loads.shutdownNow();
    }

    private void finishLoads() {
        loads.runAll();
        // runAll performs the doInBackground work, then idling the main looper delivers each
        // onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryPhotoInTheComputedColumnsOnceLoaded() {
        Gallery174231 gallery = Robolectric.buildActivity(Gallery174231.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        String[] files = gallery.getResources().getStringArray(R.array.Gallery174231_photo_index_files);

        assertEquals(files.length, recycler.getAdapter().getItemCount());
        // 1000x1600: three columns of 333 don't fill the width, so 4 columns of 250.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The cache started empty and nothing has run yet, so tiles have no drawable.
        assertNull(thumbnail(recycler, 0).getDrawable());

        finishLoads();
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = thumbnail(recycler, i);
            // The width comes from layout params, which ThumbnailLoadTask reads as its target
            // size.
            assertEquals(250, thumbnail.getLayoutParams().width);
            assertNotNull(thumbnail.getDrawable());
            // It is the same object as the cache entry, which shows the task displayed exactly
            // what it stored.
            assertSame(CaptionStore.getInstance(gallery).getBitmap(asset(files[i]), null), thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void cachedThumbnailShowsAtOnceAndOutlastsAnOlderLoad() {
        Gallery174231 gallery = Robolectric.buildActivity(Gallery174231.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        String[] files = gallery.getResources().getStringArray(R.array.Gallery174231_photo_index_files);
        BitmapDrawable cached = new BitmapDrawable(gallery.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Only the second photo is cached beforehand. The first tile's own load is still queued
        // from setup.
        CaptionStore.getInstance(gallery).putBitmap(asset(files[1]), cached);

        // The first tile is bound to the second photo while its own load is still pending.
        recycler.getAdapter().onBindViewHolder(recycler.findViewHolderForAdapterPosition(0), 1);
        // The bind finds a cache hit, so the drawable is set at once without waiting for the
        // executor.
        assertSame(cached, thumbnail(recycler, 0).getDrawable());

        finishLoads();
        // The older task for the first photo finishes now. The tile's tag no longer names that
        // path, so onPostExecute leaves the view alone.
        assertSame(cached, thumbnail(recycler, 0).getDrawable());
    }

    @Test
    public void tapOpensTheDetailPagerAtThatPhoto() {
        Gallery174231 gallery = Robolectric.buildActivity(Gallery174231.class).setup().get();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery174231_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // CLEAR_TOP brings an already open detail screen to the top and closes screens above it,
        // instead of opening a second copy.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Gallery174231_Content content = Robolectric.buildActivity(Gallery174231_Content.class, started).setup().get();
        assertEquals(2, content.pager.getCurrentItem());

        // Without the extra, the pager opens at the first photo.
        Gallery174231_Content plain = Robolectric.buildActivity(Gallery174231_Content.class).setup().get();
        assertEquals(0, plain.pager.getCurrentItem());
    }
}
