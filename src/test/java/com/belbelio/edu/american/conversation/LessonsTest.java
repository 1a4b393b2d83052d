/*
 * Exercises the main lesson flows against the app's real database and a local lesson server. It
 * covers the start screen, the home list's row buttons, search, paging and downloads, the start
 * and refresh syncs, opening and playing a lesson, and the category lists. Helpers start
 * TabActivity online or offline, find a tab's list through its fragment's section_number, and read
 * titles from the JSON rows the adapters hold. Lessons go either straight into the database or,
 * for the sync tests, onto the server, which tearDown clears again.
 */
package com.belbelio.edu.american.conversation;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbelio.edu.american.conversation.common.Config;
import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.service.MusicPlayerService;
import com.belbelio.edu.american.conversation.util.FileUtils;
import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Start, home list, sync, open a lesson, lesson category. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
    /**
     * Local audio URL. The play test registers a 5 s media info for it, so playing needs no
     * server.
     */
    static final String AUDIO = "http://127.0.0.1:1337/a.mp3";
    /**
     * The lessons a fresh database already holds, in the home list's newest-first order; several
     * tests compare the whole list against this.
     */
    static final List<String> SEEDED = asList("Walking for Better Health", "How Batteries Store Energy", "Why Sleep Matters",
            "Learning a Language at Any Age", "Scientists Study Quiet Cities", "Small Towns Welcome Remote Workers");

    /**
     * Set by the first publish, so tearDown clears the server only when this test wrote to it.
     */
    private boolean published;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
        // Restores the JVM default zone after the test that switches to Europe/Berlin.
        TimeZone.setDefault(null);
        if (published) TestSupport.clearLessons();
    }

    /** Publishes a VOA lesson on the local Parse Server, which holds only this test's lessons. */
    void publish(String title, String category, String releasedIso) throws Exception {
        // The first publish of a test clears the server first, so leftovers from an earlier run
        // cannot change the counts.
        if (!published) TestSupport.clearLessons();
        published = true;
        TestSupport.publishLesson(title, category, releasedIso, AUDIO);
    }

    static DatabaseIO db() {
        return DatabaseIO.database(RuntimeEnvironment.getApplication());
    }

    /** Starts the app; offline, the start sync stops at once and the list holds only the database. */
    static TabActivity start(boolean online) throws Exception {
        online(online);
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Waits until tab 1's list exists and tab 0's list has a click listener and rows. Offline,
        // those rows come from the database alone.
        assertTrue(TestSupport.idleUntil(() -> list(a, 1) != null && list(a, 0).getOnItemClickListener() != null
                && list(a, 0).getCount() > 0, 5000));
        return a;
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On makes the mobile entry active. Off makes the Wi-Fi entry active, and the offline
        // tests rely on that entry not being connected.
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(on ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI));
    }

    static ListView list(TabActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // getView() is null until the fragment's view exists, so a tab whose view is not yet
            // created yields null.
            if (f.getArguments().getInt("section_number") == tab && f.getView() != null) return f.getView().findViewById(android.R.id.list);
        }
        return null;
    }

    static List<String> titles(ListView l) {
        List<String> t = new ArrayList<>();
        // Rows are JSONObjects; optString keeps a row with no title from throwing.
        for (int i = 0; i < l.getCount(); i++) t.add(((JSONObject) l.getItemAtPosition(i)).optString("title"));
        return t;
    }

    @Test
    public void startShowsTabsDrawerAndStartsPlayerService() throws Exception {
        TabActivity a = start(false);
        TabLayout tabs = a.findViewById(R.id.tabs);
        // After an offline start: three tabs, the drawer filled from Config.drawers, a start
        // request for the player service, and one tab 1 row per Config.items entry.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(1).getText());
        ListView drawer = a.findViewById(R.id.drawer_list);
        assertEquals(Config.drawers.size(), drawer.getCount());
        assertEquals(MusicPlayerService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals(Config.items.size(), list(a, 1).getCount());
    }

    @Test
    public void homeRowButtonsPersistSearchNarrowsFabShowsFavouritesAvatarSpeaks() throws Exception {
        TabActivity a = start(false);
        ListView l = list(a, 0);
        assertEquals(SEEDED, titles(l));
        View row = l.getChildAt(0);
        // Both buttons write through to the database, which is read back here as the top home row.
        row.findViewById(R.id.favoriteButton).performClick();
        row.findViewById(R.id.readMarkButton).performClick();
        JSONObject top = db().getHOME(0, false).get(0);
        assertEquals("1", top.getString("favorite"));
        assertEquals("1", top.getString("opened"));
        // The avatar speaks the row's title through the shared TextToSpeech.
        row.findViewById(R.id.avatar).performClick();
        assertEquals(SEEDED.get(0), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        SearchView search = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // Matching ignores case: "SLEEP" keeps only "Why Sleep Matters", and the empty query
        // brings every row back.
        search.setQuery("SLEEP", false);
        assertEquals(asList("Why Sleep Matters"), titles(l));
        search.setQuery("", false);
        assertEquals(SEEDED, titles(l));

        ((View) l.getParent().getParent()).findViewById(R.id.fab).performClick();
        // The fab switches the list to favourites, which after the star above is only the first
        // seeded lesson.
        assertTrue(TestSupport.idleUntil(() -> titles(l).equals(SEEDED.subList(0, 1)), 5000));
    }

    @Test
    public void homeRowDownloadsItsAudioOnlyOnWifiWhenSetAndDeletesIt() throws Exception {
        // Port 0 lets the system pick a free port, and every request gets the three bytes "mp3".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, 3);
            x.getResponseBody().write("mp3".getBytes());
            x.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/lesson.mp3";
        try {
            // The 2099 date makes this lesson the newest, so it is row 0.
            db().insertLesson("Audio Lesson", "t", "As It Is", url, "2099-01-01");
            TabActivity a = start(false);
            ListView l = list(a, 0);
            // With WIFI_ONLY set and no Wi-Fi connection, the download is refused with a toast and
            // no file is written.
            StorageUtil.storeBool(a, "WIFI_ONLY", true);
            l.getChildAt(0).findViewById(R.id.downloadButton).performClick();
            assertEquals(a.getString(R.string.wifi_only_message), ShadowToast.getTextOfLatestToast());
            assertFalse(FileUtils.fileExists(a, url));
            StorageUtil.storeBool(a, "WIFI_ONLY", false);
            l.getChildAt(0).findViewById(R.id.downloadButton).performClick();
            // The download runs in the background, so the test waits up to 5 s for the file named
            // after the URL's last segment.
            assertTrue(TestSupport.idleUntil(() -> FileUtils.fileExists(a, url), 5000));

            ((BaseAdapter) l.getAdapter()).notifyDataSetChanged();
            // Rebinding the row lets its download button reflect the saved file, so the next tap
            // offers to delete it.
            shadowOf(Looper.getMainLooper()).idle();
            l.getChildAt(0).findViewById(R.id.downloadButton).performClick();
            // The positive button confirms the delete dialog, and the file is removed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(FileUtils.fileExists(a, url));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound to its
            // port.
            server.stop(0);
        }
    }

    @Test
    public void homePageHoldsTwentyNewestAndScrollingToTheEndLoadsTheNext() throws Exception {
        // Adds New 10 to New 24, dated 2022-01-10 to 2022-01-24. These 15 plus the 6 seeded make
        // 21 lessons.
        for (int i = 10; i < 25; i++) db().insertLesson("New " + i, "t", "US News", null, "2022-01-" + i);
        assertEquals("New 24", db().getHOME(0, false).get(0).getString("title"));
        // Page 0 holds the 20 newest, New 24 first; page 1 holds the one left over, the oldest
        // seeded lesson.
        assertEquals(20, db().getHOME(0, false).size());
        assertEquals(SEEDED.get(5), db().getHOME(1, false).get(0).getString("title"));
        TabActivity a = start(false);
        ListView l = list(a, 0);
        assertEquals(20, l.getCount());
        // Selecting row 19, the last one loaded, counts as reaching the end and loads page 1,
        // giving 21 rows.
        l.setSelection(19);
        assertTrue(TestSupport.idleUntil(() -> l.getCount() == 21, 5000));
        assertEquals(SEEDED.get(5), titles(l).get(20));
    }

    @Test
    public void startSyncInsertsPublishedLessonsAndTheListShowsThem() throws Exception {
        // Release dates are ISO instants in UTC.
        publish("Sync Older", "As It Is", "2021-04-02T12:00:00.000Z");
        publish("Sync Newer", "US News", "2021-04-05T12:00:00.000Z");
        TabActivity a = start(true);
        ListView l = list(a, 0);
        // The 6 seeded plus the 2 synced make 8 rows, and the synced lessons, being newest, lead
        // the list.
        assertTrue(TestSupport.idleUntil(() -> titles(l).size() == 8, 20000));
        assertEquals(asList("Sync Newer", "Sync Older", SEEDED.get(0)), titles(l).subList(0, 3));
        // The toast counts the added lessons and names their categories.
        assertEquals("2 lessons added to As It Is, US News.", ShadowToast.getTextOfLatestToast());
        // DATE_SYNC is stored as a string that new Date(String) can parse, and it equals the
        // newest synced release instant.
        assertEquals(Instant.parse("2021-04-05T12:00:00Z").toEpochMilli(), new Date(StorageUtil.loadString(a, "DATE_SYNC", null)).getTime());
    }

    @Test
    public void syncSkipsAHeldLessonAndRefreshFetchesNothingUpToTheStoredDate() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // a device outside UTC and US zones
        // insertLesson returns true when it adds a row and false for the same lesson again, so
        // "Held" is in the database exactly once before the sync.
        assertTrue(db().insertLesson("Held", "t", "As It Is", AUDIO, "2021-04-03"));
        assertFalse(db().insertLesson("Held", "t", "As It Is", AUDIO, "2021-04-03"));
        // 12:00 UTC is 14:00 on the same date in Berlin. The sync must still match this to the
        // held 2021-04-03 lesson, whatever the device's zone.
        publish("Held", "As It Is", "2021-04-03T12:00:00.000Z");
        publish("Fresh", "US News", "2021-04-04T12:00:00.000Z");
        TabActivity a = start(true);
        ListView l = list(a, 0);
        assertTrue(TestSupport.idleUntil(() -> titles(l).contains("Fresh"), 20000));
        // Only "Fresh" is counted, and "Held" still appears once.
        assertEquals("1 lessons added to US News.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Collections.frequency(titles(l), "Held"));

        SwipeRefreshLayout refresh = ((View) l.getParent()).findViewById(R.id.swiperefresh);
        // The refresh listener has no public getter, so it is read from the private mListener
        // field and called directly, as a swipe would call it.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        // The second sync fetches nothing up to the stored DATE_SYNC, and both published lessons
        // lie at or before it, so it reports none.
        assertTrue(TestSupport.idleUntil(() -> "No new lessons.".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void tappedLessonOpensPlaysReturnsOkAndTheListShowsThePlaylist() throws Exception {
        db().insertLesson("Audio Lesson", "Spoken text.", "As It Is", AUDIO, "2099-01-01");
        // MediaInfo(5000, 0) gives the shadow player a 5000 ms duration and no preparation delay,
        // so the audio plays without a server.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(5000, 0));
        TabActivity a = start(false);
        // The test creates the service itself from the recorded start request; create() sets the
        // instance the lesson screen uses.
        ServiceController<MusicPlayerService> service =
                Robolectric.buildService(MusicPlayerService.class, shadowOf(a).getNextStartedService()).create();
        // Going online only after start means the start sync already ended offline, while the
        // lesson screen opened below sees a network.
        online(true);
        ListView l = list(a, 0);
        assertEquals("0", ((JSONObject) l.getItemAtPosition(0)).getString("opened"));
        // Tapping the row starts the lesson screen for a result and stores the "recent" list the
        // service plays from.
        l.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        assertTrue(TestSupport.idleUntil(() -> StorageUtil.loadAudio(a, "recent") != null, 5000));
        // Built from the recorded intent, since nothing is really launched.
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, opened.intent).setup().get();
        assertEquals("Audio Lesson", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("1", db().getHOME(0, false).get(0).getString("opened"));
        assertTrue(TestSupport.idleUntil(() -> MusicPlayerService.getInstance().isPlaying(), 5000));
        // Idling 6 s passes the 5 s duration, so playback ends and isPlaying turns false; the play
        // button then starts it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(MusicPlayerService.getInstance().isPlaying());
        d.findViewById(R.id.playButton).performClick();
        assertTrue(MusicPlayerService.getInstance().isPlaying());
        d.finish();
        // Finishing the lesson screen sets RESULT_OK, which the test then hands back to the tab
        // screen itself.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // After the result, the home row shows the opened mark.
        assertEquals("1", ((JSONObject) l.getItemAtPosition(0)).getString("opened"));

        // Tab 1 row 28 opens the recent screen, with a lesson passed as a JSON object string in
        // EXTRAS, here the lesson just played.
        list(a, 1).performItemClick(null, 28, 0);
        Intent recent = shadowOf(a).getNextStartedActivity();
        assertEquals("Audio Lesson", new JSONObject(recent.getStringExtra("EXTRAS")).getString("title"));
        // Destroying the service stops the player and clears the static instance for later tests.
        service.destroy();
    }

    /** Tab 1's row at the position opens MainActivity on the category table position + 1, with its lessons. */
    static ListView category(int position, String title) throws Exception {
        // Starts the app offline and taps the tab 1 row through ListsTest.tap, which hands back
        // the opened MainActivity.
        MainActivity m = ListsTest.tap(list(start(false), 1), position, MainActivity.class);
        // Row positions count from 0 while table indexes sit one higher, so row 18 opens table 19.
        assertEquals(position + 1, m.getIntent().getIntExtra("TABLE_INDEX", 0));
        assertEquals(title, m.getTitle().toString());
        return ListsTest.rows(m);
    }

    @Test
    public void categoryListsOnlyItsLessonsAndTheSortChoiceReordersThem() throws Exception {
        db().insertLesson("Old Parks", "t", "This Is America", null, "2021-01-01");
        db().insertLesson("New Parks", "t", "This Is America", AUDIO, "2021-02-01");
        // The default order is newest first.
        ListView l = category(18, "This Is America");
        assertEquals(asList("New Parks", "Old Parks"), titles(l));
        MainActivity m = (MainActivity) l.getContext();
        shadowOf(m).clickMenuItem(R.id.menu_sort);
        // Sort choice 3 puts the oldest first here.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(TestSupport.idleUntil(() -> titles(l).equals(asList("Old Parks", "New Parks")), 5000));
        // The row without audio now shows in the view that held the row with audio.
        assertTrue(TestSupport.idleUntil(() -> ListsTest.text(l.getChildAt(0), R.id.title).equals("Old Parks"), 5000));
        // The reused view must hide the download button, since this row has no audio.
        assertEquals(View.GONE, l.getChildAt(0).findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void generalLessonStarMarksTheLessonAndThePhraseListStarItsPhrase() throws Exception {
        db().insertLesson("General Talk", "t", "General", null, "2021-01-01");
        // Row 26 opens table 27, and starring the lesson makes it the first favourite that
        // getLessons(27, true) returns.
        ListsTest.row(category(26, "General"), 0).findViewById(R.id.favoriteButton).performClick();
        assertEquals("General Talk", db().getLessons(27, true).get(0).getString("title"));

        // The phrase list for the same table 27 opens straight from an intent carrying
        // TABLE_INDEX.
        ListView phrases = ListsTest.rows(Robolectric.buildActivity(ItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class).putExtra("TABLE_INDEX", 27)).setup().get());
        ListsTest.row(phrases, 0).findViewById(R.id.favoriteButton).performClick();
        // Starring the first phrase leaves exactly one favourite phrase in that table.
        assertEquals(1, db().getItems(27, null, true).size());
    }
}
