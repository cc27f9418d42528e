/*
 * Grid layout manager that raises its column count to fit the width of the RecyclerView it is
 * attached to. Attaching stores a weak reference to the view and recomputes the span count at
 * once. If the view has no width yet, the default count is used, and a global layout listener
 * recomputes it after layout. Detaching clears the reference, so computeSpanCount falls back to
 * the count passed to the constructor.
 */
package com.mivorio.dev741887.app857792;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Caps the candidates tried at defaultSpanCount through defaultSpanCount + 8.
     */
    private static final int MAX_GRIDS = 9;

    /**
     * Weak, so the layout manager does not keep the view alive; it is empty until
     * onAttachedToWindow.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;
    private final int defaultSpanCount;

    public ColumnGridLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
        this.defaultSpanCount = columnCount;
    }

    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        // A width of 0 means no layout pass has run yet, so SpanCountListener retries once the
        // view has been measured.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return defaultSpanCount;
        }
        Context context = recyclerView.getContext();
        int screenWidth;
        if (ScreenUtils.usesAdaptiveColumns(context)) {
            screenWidth = recyclerView.getWidth();
            // Target column width is the base grid width split across the default count; for
            // example, base 1080 with default 3 gives 360.
            int thumbnailWidth = ScreenUtils.getBaseGridWidth(context) / defaultSpanCount;
            int bestSpanCount = defaultSpanCount;
            int minDiff = Integer.MAX_VALUE;
            int prevDiff = Integer.MAX_VALUE;
            // Pick the span count whose column width comes closest to the base column width,
            // stopping once the difference starts growing again.
            for(int i = 0; i < MAX_GRIDS; i++) {
                int newSpanCount = defaultSpanCount + i;
                // Example: width 1440 and target 360. 3 columns give 120, 4 give 0, and 5 give 72.
                // Since 72 is larger than the previous 0, the loop returns 4.
                int newDiff = Math.abs((screenWidth / newSpanCount) - thumbnailWidth);
                if (newDiff < minDiff) {
                    bestSpanCount = newSpanCount;
                    minDiff = newDiff;
                } else if (newDiff > prevDiff) {
                    return bestSpanCount;
                }
                prevDiff = newDiff;
            }
            return bestSpanCount;
        } else {
            screenWidth = recyclerView.getWidth();
            return defaultSpanCount;
        }
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself first so it runs once, then applies the recomputed count through the
         * view's current layout manager, cast to GridLayoutManager.
         */
        public final void onGlobalLayout() {
            RecyclerView recyclerView = this.recyclerView;
            // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
            // older method name.
            if (Build.VERSION.SDK_INT < 16) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager())
                    .setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.defaultSpanCount));
        }
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        // Now that a view is known, the count can be computed, or a listener is scheduled if the
        // view has no width yet.
        setSpanCount(computeSpanCount(defaultSpanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Mirrors the current count; recomputation always starts from defaultSpanCount.
        this.spanCount = spanCount;
    }
}
