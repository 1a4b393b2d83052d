/*
 * Exercises the user's own word list and the vocabulary quiz, each opened from the launcher's
 * drawer. The word-list tests drive options-menu actions, the add and edit dialog fragments found
 * by tag, row buttons and confirmation AlertDialogs, then read every row back through the adapter.
 * The quiz test works out each question's right answer from the database, answers some right and
 * some wrong, and checks the score and the colour of each answer. Helpers idle the main looper
 * because dialogs and database results arrive through it.
 */
package com.belbelio.edu.american.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbelio.edu.american.conversation.adapter.QuizAdapter;
import com.belbelio.edu.american.conversation.database.DatabaseIO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Your vocabulary and the vocabulary quiz, both opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Clicks the drawer row with a null view and builds the activity from the intent that click
     * started; in these tests row 2 gives the vocabulary list and row 1 the quiz.
     */
    private static <T extends Activity> T open(Class<T> cls, int drawerRow) {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        ((ListView) tab.findViewById(R.id.drawer_list)).performItemClick(null, drawerRow, drawerRow);
        return Robolectric.buildActivity(cls, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    private static ItemActivity vocabulary() throws Exception {
        ItemActivity a = open(ItemActivity.class, 2);
        // Waits for both the fab listener and at least one row, since the list loads
        // asynchronously; a list with no rows waits the full 5000 ms.
        TestSupport.idleUntil(() -> a.findViewById(R.id.fab).hasOnClickListeners() && !rows(a).isEmpty(), 5000);
        return a;
    }

    private static View row(ItemActivity a, int i) {
        ListView list = a.findViewById(android.R.id.list);
        return list.getAdapter().getView(i, null, list);
    }

    /** What each row shows: "title | subtitle". */
    private static List<String> rows(ItemActivity a) {
        List<String> shown = new ArrayList<>();
        // The count comes from the adapter, not the ListView, so rows reflect current data even
        // though the list is never laid out.
        for (int i = 0; i < ((ListView) a.findViewById(android.R.id.list)).getAdapter().getCount(); i++) {
            shown.add(text(row(a, i), R.id.title) + " | " + text(row(a, i), R.id.subtitle));
        }
        return shown;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View dialog(ItemActivity a, String tag) {
        // The transaction that shows the dialog fragment runs on the main looper, so it is idled
        // before the lookup; an unknown tag makes requireView fail on a null fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static void save(View dialog, String word, String meaning) {
        ((TextView) dialog.findViewById(R.id.word_text)).setText(word);
        ((TextView) dialog.findViewById(R.id.meaning_text)).setText(meaning);
        dialog.findViewById(R.id.save_button).performClick();
    }

    /**
     * Presses the positive button of the most recent AlertDialog, which in these tests is the
     * delete confirmation.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addEditAndDeleteOwnWords() throws Exception {
        ItemActivity a = vocabulary();
        assertEquals("Your Vocabulary", a.getTitle().toString());
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.menu_add, 0);
        save(dialog(a, "store"), "harbor", "a place for ships");
        // Two words exist before this one is added, so a third row means the save went through,
        // and the new word is appended last.
        TestSupport.idleUntil(() -> rows(a).size() == 3, 5000);
        assertEquals("harbor | Definition: a place for ships", rows(a).get(2));

        // The edit dialog uses the tag "show" and opens filled with the row's current word and
        // meaning.
        row(a, 0).findViewById(R.id.item_update).performClick();
        View edit = dialog(a, "show");
        assertEquals("schedule", text(edit, R.id.word_text));
        assertEquals("a plan of times for events", text(edit, R.id.meaning_text));
        save(edit, "schedule", "a timetable");
        TestSupport.idleUntil(() -> rows(a).get(0).endsWith("timetable"), 5000);
        assertEquals("schedule | Definition: a timetable", rows(a).get(0));

        // Deleting the middle row needs the confirm dialog; the remaining rows keep their order.
        row(a, 1).findViewById(R.id.item_delete).performClick();
        confirm();
        TestSupport.idleUntil(() -> rows(a).size() == 2, 5000);
        assertEquals("[schedule | Definition: a timetable, harbor | Definition: a place for ships]", rows(a).toString());
    }

    @Test
    public void emptyWordIsRefusedAndEditDeletesOnlyCheckedRows() throws Exception {
        // A third word is stored before the screen opens, so the list starts with three rows.
        DatabaseIO.database(RuntimeEnvironment.getApplication()).storeOwnWord(-1, "harbor", "a place for ships");
        ItemActivity a = vocabulary();
        Menu menu = shadowOf(a).getOptionsMenu();
        menu.performIdentifierAction(R.id.menu_add, 0);
        // A word made only of spaces is refused with a toast and nothing is stored, so the count
        // stays at 3.
        save(dialog(a, "store"), "  ", "no word");
        assertEquals(a.getString(R.string.empty_word_message), ShadowToast.getTextOfLatestToast());
        assertEquals(3, DatabaseIO.database(a).getItems(99, "", false).size());

        // The first menu_edit shows the checkboxes; the second, after rows 0 and 2 are ticked,
        // asks to delete the ticked rows, and confirming leaves only the middle word.
        menu.performIdentifierAction(R.id.menu_edit, 0);
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.checkbox).getVisibility());
        row(a, 0).findViewById(R.id.checkbox).performClick();
        row(a, 2).findViewById(R.id.checkbox).performClick();
        menu.performIdentifierAction(R.id.menu_edit, 0);
        confirm();
        TestSupport.idleUntil(() -> rows(a).size() == 1, 5000);
        assertEquals("[improve | Definition: to make better]", rows(a).toString());
        // Leaving selection mode hides the checkboxes again.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.checkbox).getVisibility());

        row(a, 0).findViewById(R.id.item_delete).performClick();
        confirm();
        assertTrue(TestSupport.idleUntil(() -> rows(a).isEmpty(), 5000));
    }

    @Test
    public void quizMarksAnswersAndScoresOnlyRightOnes() throws Exception {
        QuizActivity a = open(QuizActivity.class, 1);
        ExpandableListView list = a.findViewById(R.id.quiz_list);
        QuizAdapter quiz = (QuizAdapter) list.getExpandableListAdapter();
        DatabaseIO db = DatabaseIO.database(a);
        Map<String, String> definitions = new HashMap<>();
        // Maps each word title to its stored definition, so the right child of each question can
        // be found without relying on the order of the answers.
        for (JSONObject w : db.getLessons(45, false)) {
            definitions.put(w.getString("title"), db.getContentWithId(w.getInt("id"), 45));
        }
        assertEquals(10, quiz.getGroupCount());
        int[] right = new int[10];
        for (int g = 0; g < 10; g++) {
            assertEquals(4, quiz.getChildrenCount(g));
            String question = (String) quiz.getGroup(g);
            // The text before the first space is dropped, so a group reading "3. choose" would
            // look up "choose".
            String definition = definitions.get(question.substring(question.indexOf(' ') + 1));
            for (int c = 0; c < 4; c++) {
                // If no child matches the definition, right[g] stays 0.
                if (text(quiz.getChildView(g, c, false, null, list), R.id.quiz_item_text).equals(definition)) right[g] = c;
            }
        }
        // (right + 1) % 4 picks another of the four children, wrapping 3 to 0, so it is always a
        // wrong answer.
        int wrong = (right[2] + 1) % 4;
        quiz.getChildView(0, right[0], false, null, list).performClick();
        quiz.getChildView(1, right[1], false, null, list).performClick();
        // Changing the answer of question 3 from right to wrong leaves only the wrong one chosen.
        quiz.getChildView(2, right[2], false, null, list).performClick();
        quiz.getChildView(2, wrong, false, null, list).performClick();
        a.findViewById(R.id.check_button).performClick();

        // Only questions 1 and 2 end with a right choice, so the score is 2 out of 10.
        assertEquals("Score: 2/10", ((TextView) a.findViewById(R.id.score_text)).getText().toString());
        int rightColor = ContextCompat.getColor(a, R.color.textColorCompare);
        // After checking, question 3's right answer still shows textColorCompare even though it
        // was replaced, its chosen wrong answer shows holo_red_dark, and an untouched wrong answer
        // of question 4 keeps textColorSecond.
        assertEquals(rightColor, color(quiz, list, 0, right[0]));
        assertEquals(rightColor, color(quiz, list, 2, right[2]));
        assertEquals(ContextCompat.getColor(a, android.R.color.holo_red_dark), color(quiz, list, 2, wrong));
        assertEquals(ContextCompat.getColor(a, R.color.textColorSecond), color(quiz, list, 3, (right[3] + 1) % 4));
    }

    private static int color(QuizAdapter quiz, ExpandableListView list, int g, int c) {
        return ((TextView) quiz.getChildView(g, c, false, null, list).findViewById(R.id.quiz_item_text)).getCurrentTextColor();
    }
}
