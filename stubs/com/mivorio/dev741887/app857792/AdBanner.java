/*
 * Stand-in for the ad network (see the README): no ad is requested or shown, and every ad
 * container is left empty and gone.
 */
package com.mivorio.dev741887.app857792;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout adContainer) {
        load(activity, adContainer, AdConfig.Placement.BANNER);
    }

    public static void load(Activity activity, LinearLayout adContainer, AdConfig.Placement placement) {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    public static void showContentAd(Activity activity, LinearLayout adContainer) {
        load(activity, adContainer, AdConfig.Placement.CONTENT);
    }

    public static void onActivityCreated() {
    }
}
