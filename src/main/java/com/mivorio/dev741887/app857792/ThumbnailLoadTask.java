/*
 * One task is created for each cache miss and started by CaptionStore.getBitmap. The constructor
 * captures the view weakly, along with its resources, the store and a target size. doInBackground
 * reads the asset's bounds, picks a power-of-two sample size, decodes, and caches the result.
 * onPostExecute then runs on the main thread and sets the drawable on the view.
 */
package com.mivorio.dev741887.app857792;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, sampled down to the view's size, and caches it. The
 * view gets it only while its tag still names this asset, so a view bound to another photo
 * meanwhile keeps that one.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending decode does not keep a destroyed view or its activity in memory.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final CaptionStore captionStore;
    private final int size;

    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.resources = view.getResources();
        this.captionStore = CaptionStore.getInstance(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A fixed layout width comes first because a view not yet laid out reports width 0. If
        // both are 0, the sampling loop is skipped and the full image is decoded.
        this.size = params != null && params.width > 0 ? params.width : view.getWidth();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // Halve while both sides stay at least the view's size.
            options.inSampleSize = 1;
            // For example, a 1000x800 asset for a 250 view: 500x400 passes, then 250x200 fails on
            // height. inSampleSize stays 2, and the decode is 500x400.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // decodeStream returns null for data it cannot decode. Nothing is cached then, and
            // onPostExecute leaves the view alone.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            captionStore.putBitmap(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream input = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // With the tag cleared, any other task for this path that finishes later no longer
            // matches and leaves the view as it is.
            view.setTag(null);
        }
    }
}
