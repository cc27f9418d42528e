/*
 * Abstract base activity whose two subclass hooks decide whether the action bar is hidden and
 * whether a content ad is shown in contentAdLayout. When the bar is visible, the activity finds
 * its own position among the names from getActivityClasses. It also adds a share item to the
 * options menu. Selections go to share first, then OptionsMenuHandler, then the superclass.
 */
package com.mivorio.dev741887.app857792;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Position of this activity in getActivityClasses(), or -1 when it is unset or not found.
     */
    int selectedIndex = -1;
    private ImageView logoImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } else {
            // The lookup runs only while the action bar is visible and no index has been set.
            if (selectedIndex == -1) {
                String[] menuList = getActivityClasses();
                String className = getClass().getName();
                String packageName = getPackageName() + ".";
                selectedIndex = -1;
                int i = 0;
                int length = menuList.length;
                while (i < length) {
                    // An entry X matches when the class name equals the app package name, a dot,
                    // then X; the first match wins.
                    if (className.equals(packageName + menuList[i])) {
                        selectedIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }

        if(shouldShowContentAd()) {
            // Expects the content view to contain a LinearLayout with id contentAdLayout.
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdBanner.showContentAd(this, contentAdLayout);
        }
        // Runs on every creation, whether or not a content ad is shown.
        AdBanner.onActivityCreated();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the logo's drawables so they are not held after the activity is destroyed.
        if (logoImage != null) {
            logoImage.setImageDrawable(null);
            logoImage.setBackgroundDrawable(null);
            logoImage = null;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        if (mi != null) {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code after the menu resource is inflated, not defined in that
        // resource.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if(item != null) {
            // Share always sits in the action bar.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Share is handled here before OptionsMenuHandler or the superclass see the item.
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        } else if (OptionsMenuHandler.handleItemSelected(this, item)) {
            return true;
        } else {
            if (super.onOptionsItemSelected(item)) {
                return true;
            }
            return false;
        }
    }
}
