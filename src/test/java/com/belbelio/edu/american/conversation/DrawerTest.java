/*
 * Checks that drawer rows, and rows of tabs 1 and 2 of TabActivity, lead where they should. Each
 * row is clicked through its ListView, and the intent TabActivity records is read back and
 * compared as text; nothing is really launched. Screens started for a result are built by hand
 * from the recorded intent, and their result is delivered with receiveResult, so the test controls
 * each step of the round trip.
 */
package com.belbelio.edu.american.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The drawer rows and the tab rows that lead to settings, the store, billing and ads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Also serves as the preferences key whose true value means ads were removed, as the ads tests
     * show.
     */
    private static final String PKG = "com.belbelio.edu.american.conversation";

    private ActivityController<TabActivity> controller;
    private TabActivity tab;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume and its first layout.
        controller = Robolectric.buildActivity(TabActivity.class).setup();
        tab = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * performItemClick with a null view still calls the list's item click listener, with the row
     * as both position and id.
     */
    private void drawer(int row) {
        ((ListView) tab.findViewById(R.id.drawer_list)).performItemClick(null, row, row);
    }

    private void tabRow(int tabIndex, int row) throws Exception {
        ((ViewPager) tab.findViewById(R.id.view_pager)).setCurrentItem(tabIndex, false);
        // Lets the pager create and attach the fragment for the new page before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            // Fragments are told apart by their section_number argument, which equals the tab
            // index.
            if (f.requireArguments().getInt("section_number") == tabIndex) {
                View v = f.requireView();
                // Waits up to 5 s for the page's fab to get its click listener before clicking a
                // row of that page.
                TestSupport.idleUntil(() -> v.findViewById(R.id.fab).hasOnClickListeners(), 5000);
                ((ListView) v.findViewById(android.R.id.list)).performItemClick(null, row, row);
            }
        }
    }

    private String started() {
        // Consumes the next recorded activity intent. Null fields print as "null", so a plain VIEW
        // intent ends in " null null".
        Intent i = shadowOf(tab).getNextStartedActivity();
        return i.getAction() + " " + i.getData() + " " + i.getStringExtra(Intent.EXTRA_SUBJECT) + " " + i.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Returns the settings screen started for request 104, after checking where it came from. */
    private ShadowActivity.IntentForResult settings() {
        ShadowActivity.IntentForResult r = shadowOf(tab).getNextStartedActivityForResult();
        // TabActivity uses request code 104 for settings from both entry points used below.
        assertEquals(104, r.requestCode);
        assertEquals(SettingsActivity.class.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    @Test
    public void settingsNightModeRecreatesTabOnlyWhenChanged() throws Exception {
        // Tab 1 row 30 is one route to settings; drawer row 4 below is the other.
        tabRow(1, 30);
        ShadowActivity.IntentForResult r = settings();
        Robolectric.buildActivity(SettingsActivity.class, r.intent).setup();
        // The result is RESULT_CANCELED in both rounds. Recreation can therefore depend only on
        // whether NIGHT_MODE changed while settings was open, not on the result code.
        shadowOf(tab).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The same object means the tab screen was not recreated.
        assertSame(tab, controller.get());

        drawer(4);
        r = settings();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, r.intent).setup().get();
        // One click turns night mode on and stores NIGHT_MODE true at once.
        s.findViewById(R.id.switch_night_mode).performClick();
        assertTrue(StorageUtil.loadBool(s, "NIGHT_MODE", false));
        shadowOf(tab).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // controller.get() now returns the recreated activity, so a different object proves the
        // recreate happened; the default night mode has switched to on as well.
        assertNotSame(tab, controller.get());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void rateFeedbackShareAndStoreRowsStartTheirIntents() throws Exception {
        // Expected texts follow started(): action, data, subject and text. The store intents carry
        // no extras, so they end in two nulls.
        String rate = "android.intent.action.VIEW market://details?id=" + PKG + " null null";
        // The mail intent's data is the bare mailto: URI and its subject is the app name plus "
        // feedback".
        String mail = "android.intent.action.SENDTO mailto: " + tab.getString(R.string.app_name) + " feedback null";
        String publisher = "android.intent.action.VIEW market://search?q=Demo%20Apps null null";
        // Tab 2 rows 21 and 22 must give the same rate and mail intents that drawer rows 6 and 8
        // give.
        tabRow(2, 21);
        assertEquals(rate, started());
        tabRow(2, 22);
        assertEquals(mail, started());
        drawer(6);
        assertEquals(rate, started());
        drawer(7);
        // Drawer rows 7 and 9 both search the store for the same publisher name.
        assertEquals(publisher, started());
        drawer(8);
        assertEquals(mail, started());
        drawer(9);
        assertEquals(publisher, started());
        drawer(10);
        // The share intent has no data and carries the store page link as its text.
        assertEquals("android.intent.action.SEND null null https://play.google.com/store/apps/details?id=" + PKG, started());
        drawer(12);
        // Row 12 searches the store for another query, encoded the same way.
        assertEquals("android.intent.action.VIEW market://search?q=TOEFL%20Listening null null", started());
    }

    @Test
    public void removeAdsWithoutStoreSaysUnavailableAndKeepsAds() throws Exception {
        // Drawer row 5 starts the remove-ads purchase. No billing service is reachable in this
        // test, so it must end in the unavailable toast.
        drawer(5);
        String unavailable = tab.getString(R.string.billing_unavailable);
        TestSupport.idleUntil(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        // The ads-removed flag stays false after the failed purchase.
        assertFalse(StorageUtil.loadBool(tab, PKG, false));
    }

    private LinearLayout adsOfCategoryScreen() throws Exception {
        tabRow(1, 1);
        // Each call builds a new MainActivity from tab 1 row 1's recorded intent, so the ads
        // choice is made against the current preferences and network.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        return main.findViewById(R.id.adsView);
    }

    @Test
    public void bannerOnlyWhenOnlineAndAdsNotRemoved() throws Exception {
        LinearLayout ads = adsOfCategoryScreen();
        // In the default state, online with ads not removed, there is exactly one child and it is
        // an AdView.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // True under the package key means ads were removed, so no banner is added.
        StorageUtil.storeBool(tab, PKG, true);
        assertEquals(0, adsOfCategoryScreen().getChildCount());

        StorageUtil.storeBool(tab, PKG, false);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // An active Wi-Fi network in the DISCONNECTED state makes the app see itself as offline,
        // so no banner is added even though ads are allowed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, adsOfCategoryScreen().getChildCount());
    }
}
