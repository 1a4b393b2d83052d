/*
 * Drives the launcher's list tabs under Robolectric and checks what the phrase, category, idiom,
 * word, grammar and vocabulary screens show and do when a row is tapped. Tests chain static
 * helpers. tabList builds the launcher and finds the selected tab's list. press or click taps a
 * row and captures the started intent, tap launches that intent's activity, and rows waits until
 * the new screen's list has loaded. Every wait goes through TestSupport.idleUntil, which pumps the
 * main looper, and tearDown clears shared static state after each test. PronTest reuses these
 * package-level helpers.
 */
package com.belbelio.edu.american.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Tab 2's phrase, word, idiom, grammar and vocabulary lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Runs after every test so the next test does not start with static state left over from this
     * one.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** The launcher with the given tab selected; returns that tab's list. */
    static ListView tabList(int tab) throws Exception {
        // setup() takes the launcher through create, start and resume, so its tab fragments can be
        // added once the looper is idled.
        FragmentActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found list back.
        ListView[] list = new ListView[1];
        // Fragments for the selected tab appear asynchronously, so the fragment manager is polled;
        // a fragment counts only when its section_number argument equals the tab and its view is
        // inflated, and if none does within 5000 ms null is returned.
        TestSupport.idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getArguments().getInt("section_number") == tab && f.getView() != null)
                    list[0] = f.getView().findViewById(android.R.id.list);
            return list[0] != null;
        }, 5000);
        return list[0];
    }

    /** Taps a row once the list has it and its click listener. */
    static void press(ListView list, int position) throws Exception {
        // Waits for both the listener and enough rows, because the adapter fills in the
        // background; pressing position 3 needs at least 4 rows.
        TestSupport.idleUntil(() -> list.getOnItemClickListener() != null && list.getCount() > position, 5000);
        // The row view is built fresh from the adapter rather than taken from the screen, and the
        // position doubles as the row id.
        list.performItemClick(row(list, position), position, position);
    }

    /** Taps a row; returns the intent it started, checked to open cls. */
    static Intent click(ListView list, int position, Class<?> cls) throws Exception {
        press(list, position);
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded one from the application, so a later call sees the one after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps a row, then builds the activity it asked for from the captured intent, extras included,
     * and runs setup so the new screen is resumed.
     */
    static <T extends Activity> T tap(ListView list, int position, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, click(list, position, cls)).setup().get();
    }

    /** The screen's list once its rows are loaded. */
    static ListView rows(Activity a) throws Exception {
        ListView list = a.findViewById(android.R.id.list);
        // Rows load in the background; a list still empty after 5000 ms is returned as is, and the
        // caller's assertions then fail on it.
        TestSupport.idleUntil(() -> list.getCount() > 0, 5000);
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Passing null as convertView makes the adapter inflate a new row each time, so the row
     * reflects current data even though the list is never laid out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Joins every row's title with a trailing '|', so rows A and B give "A|B|" and an empty list
     * gives an empty string.
     */
    static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) s.append(text(row(list, i), R.id.title)).append('|');
        return s.toString();
    }

    /**
     * In tab 2, row 1 opens every phrase and row 2 the phrase categories; the second category,
     * Shopping, holds only the last two phrases of the full list.
     */
    @Test
    public void phrasesAllAndByCategory() throws Exception {
        ListView more = tabList(2);
        ListView all = rows(tap(more, 1, ItemActivity.class));
        assertEquals("How are you doing?|Nice to meet you.|How much is this?|Can I pay by card?|", titles(all));
        assertEquals("Definition: A friendly way to ask how someone is.", text(row(all, 0), R.id.subtitle));

        ListView categories = rows(tap(more, 2, MainActivity.class));
        assertEquals("Greetings|Shopping|", titles(categories));
        ListView shopping = rows(tap(categories, 1, ItemActivity.class));
        assertEquals("How much is this?|Can I pay by card?|", titles(shopping));
    }

    /**
     * Stores the preference that hides definitions first, then opens ItemActivity directly with a
     * table index instead of going through the tabs.
     */
    @Test
    public void hiddenDefinitionAndFavouritesFilter() throws Exception {
        StorageUtil.storeBool(RuntimeEnvironment.getApplication(), "HIDE_DEFINITION", true);
        ItemActivity words = Robolectric.buildActivity(ItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class).putExtra("TABLE_INDEX", 29)).setup().get();
        ListView list = rows(words);
        assertEquals(4, list.getCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.subtitle).getVisibility());

        // Marking the third row as a favourite and then pressing the fab should leave only that
        // row in the list.
        row(list, 2).findViewById(R.id.favoriteButton).performClick();
        View fab = words.findViewById(R.id.fab);
        // The fab gets its listener only once loading finishes, so clicking it earlier would do
        // nothing.
        TestSupport.idleUntil(fab::hasOnClickListeners, 5000);
        fab.performClick();
        TestSupport.idleUntil(() -> list.getCount() == 1, 5000);
        assertEquals("receipt|", titles(list));
    }

    @Test
    public void idiomsAndExpressionsByTopic() throws Exception {
        ListView more = tabList(2);
        ListView topics = rows(tap(more, 7, MainActivity.class));
        assertEquals("Money|Work|", titles(topics));
        assertEquals("call it a day|learn the ropes|", titles(rows(tap(topics, 1, ItemActivity.class))));

        ListView places = rows(tap(more, 8, MainActivity.class));
        assertEquals("At the Airport|At a Restaurant|", titles(places));
        assertEquals("Could I see the menu, please?|Can we have the check, please?|",
                titles(rows(tap(places, 1, ItemActivity.class))));
    }

    /**
     * A word row shows its forms in the subtitle, and tapping it speaks the title through
     * text-to-speech instead of opening a screen.
     */
    @Test
    public void wordListTapSpeaksTitle() throws Exception {
        ListView list = rows(tap(tabList(2), 9, MainActivity.class));
        assertEquals("went - gone", text(row(list, 0), R.id.subtitle));
        press(list, 1);
        assertEquals("take", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void grammarRowOpensItsContent() throws Exception {
        ListView tenses = rows(tap(tabList(2), 16, MainActivity.class));
        ContentActivity content = tap(tenses, 1, ContentActivity.class);
        View root = content.getWindow().getDecorView();
        assertEquals("Past Simple", text(root, R.id.content_title));
        assertEquals("Use the past simple for finished actions in the past. Example: We visited Boston last year.",
                text(root, R.id.content_text));
    }

    /**
     * A vocabulary row opens an AlertDialog with the word's definition rather than starting an
     * activity, so the latest shadow dialog is read.
     */
    @Test
    public void vocabularyTapShowsDefinition() throws Exception {
        ListView words = rows(tap(tabList(2), 19, MainActivity.class));
        press(words, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("to make a choice", shadowOf(dialog).getMessage().toString());
    }
}
