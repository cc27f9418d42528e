/*
 * Base screen for the app. onCreate applies the manifest theme and, if asked, fullscreen. It then
 * takes the layout and title from the subclass, shows Up unless the screen is the task root, and
 * calls the ad hook when both ad checks pass. Menu selections go first to OptionsMenuHandler,
 * which finishes the screen on Up. Subclasses must supply setContentLayout and getActivityTitle,
 * and may override the boolean hooks to change the defaults.
 */
package com.mivorio.dev741887.app857792;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether an ad may be shown at a placement; "none" names no placement.
     */
    public static class AdPolicy {
        /**
         * Any other placement, including null, counts as enabled, because equals is called on the
         * constant.
         */
        public boolean isEnabled(Context context, String placement) {
            return !"none".equals(placement);
        }
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    /**
     * The class names, relative to the package, of the screens the app lists.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isFullscreenEnabled() {
        return false;
    }

    protected boolean showsBanner() {
        return true;
    }

    protected boolean isAdAllowed() {
        return false;
    }

    /**
     * Hook for the screens that show a content ad; called from onCreate only when
     * showsBanner() and isAdAllowed() both hold.
     */
    public void loadContentAd() {
    }

    protected int getThemeId() {
        return OptionsMenuHandler.getThemeId(this);
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created by super.onCreate.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
        if (isFullscreenEnabled()) {
            // The flag value and its mask are the same, so only the fullscreen bit of the window
            // flags changes.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar ab = getSupportActionBar();
        // isTaskRoot is true for the first screen of the task, which has nothing below it to go
        // back to. Up is therefore shown only on screens opened from another.
        if (ab != null && !isTaskRoot()) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        if (showsBanner() && isAdAllowed()) {
            loadContentAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (OptionsMenuHandler.handleItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
