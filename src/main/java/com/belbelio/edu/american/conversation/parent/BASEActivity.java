/*
 * Sets up the action bar for activities that also get the ad helpers, and hides or shows the bar
 * when an observed scroll view ends a gesture. Any screen other than TabActivity gets an Up button
 * that finishes it. An upward gesture hides the bar and a downward one shows it.
 */
package com.belbelio.edu.american.conversation.parent;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.belbelio.edu.american.conversation.TabActivity;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class BASEActivity extends ADSActivity implements ObservableScrollViewCallbacks {

    /**
     * Assumes the theme provides a support action bar; a null one throws here.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        if (!(this instanceof TabActivity)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs the setup each time the options menu is created, before the default menu handling.
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only closes a non-tab screen; the item still goes to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            if (!(this instanceof TabActivity)) {
                this.finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Only UP and DOWN change the bar, and each checks isShowing first so repeated gestures do
     * nothing; other states leave it as is.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar ab = getSupportActionBar();
        if (scrollState == ScrollState.UP) {
            if (ab.isShowing()) {
                ab.hide();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!ab.isShowing()) {
                ab.show();
            }
        }
    }

}
