/*
 * Robolectric tests of the detail pager. Each test empties the thumbnail cache, starts the content
 * activity at an index through its index_position extra, and reaches pages through the pager
 * adapter's fragments. They check a page's text and that Glide delivers a full-colour photo. They
 * also check that the captions item toggles every live page and survives recreation, and that a
 * page reached by swiping takes the current state.
 */
package com.mivorio.dev741887.app857792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The detail pager: each page's photo, title and caption, and the captions toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Before
    public void setUp() throws Exception {
        // Otherwise a thumbnail cached by another test would become this page's placeholder.
        GalleryTest.clearCaptionStore();
    }

    static ActivityController<Gallery174231_Content> startAt(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery174231_Content.class, intent).setup();
    }

    static View page(Gallery174231_Content content, int position) {
        return content.pagerAdapter.fragments.get(position).get().getView();
    }

    private static int captionVisibility(Gallery174231_Content content, int position) {
        return page(content, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void pageShowsItsPhotoTitleAndCaption() throws InterruptedException {
        Gallery174231_Content content = startAt(1).get();
        View page = page(content, 1);

        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide decodes on its own threads and hands the photo to the main thread.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            // Idling the main looper runs the posted callback that sets the drawable.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());
        // GlideConfiguration, registered in the manifest, asks for full-colour decoding.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery174231_Content> controller = startAt(0);
        Gallery174231_Content content = controller.get();

        // Captions start visible, so the first click hides them on both live pages.
        assertTrue(shadowOf(content).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(content, 0));
        assertEquals(View.GONE, captionVisibility(content, 1));
        assertTrue(shadowOf(content).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(content, 0));
        assertEquals(View.VISIBLE, captionVisibility(content, 1));

        // A third click leaves them hidden. Recreation must restore that state from the arguments
        // instead of a default.
        shadowOf(content).clickMenuItem(R.id.captions);
        content = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(content, 0));
    }

    @Test
    public void swipedToPageFollowsTheCaptionState() {
        Gallery174231_Content content = startAt(0).get();
        shadowOf(content).clickMenuItem(R.id.captions);

        // Page 2 was not live when captions were hidden, so it reads the state when the swipe
        // creates it.
        content.pager.setCurrentItem(2);
        // Idling lets the pager finish creating and attaching the new page before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, content.pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(content, 2));
    }
}
