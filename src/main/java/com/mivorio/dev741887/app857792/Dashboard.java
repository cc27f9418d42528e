/*
 * The launcher screen keeps its action bar, turns on the content ad, and takes its title from the
 * app name.
 */
package com.mivorio.dev741887.app857792;

/**
 * The launcher screen: the list of the app's screens.
 */
public class Dashboard extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
