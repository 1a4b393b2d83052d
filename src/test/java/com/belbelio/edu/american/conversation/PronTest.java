/*
 * Checks the pronunciation screen reached from tab 1 and the PredicateLayout that wraps its sound
 * chips. The first test registers a fake remote audio file with ShadowMediaPlayer, catches the
 * player the app creates through a create listener, taps a chip's speaker to start playback and
 * taps its title to open the detail screen. The second measures and lays out three fixed-size
 * children to check the wrapping arithmetic. Both depend on TestSupport.reset after each test.
 */
package com.belbelio.edu.american.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belbelio.edu.american.conversation.util.StorageUtil;
import com.belbelio.edu.american.conversation.views.PredicateLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Tab 1's pronunciation screen. */
@RunWith(RobolectricTestRunner.class)
public class PronTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void sectionsChipsSpeakerAndDetail() throws Exception {
        String ee = "https://example.com/pron/ee.mp3";
        // Registers a 5000 ms duration with no preparation delay, so the player can prepare and
        // start without a real download.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ee), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Holds the player the app creates; the create listener fills it because the test has no
        // other reference to that player.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        // No download of the played file to the cache.
        StorageUtil.storeBool(RuntimeEnvironment.getApplication(), "CACHE_KEY", false);

        // The controller is kept so the activity can be destroyed when the test ends.
        ActivityController<PronActivity> controller = Robolectric.buildActivity(PronActivity.class,
                ListsTest.click(ListsTest.tabList(1), 27, PronActivity.class)).setup();
        PronActivity pron = controller.get();
        ListView sections = pron.findViewById(android.R.id.list);
        assertEquals(2, sections.getCount());
        View vowels = ListsTest.row(sections, 0);
        assertEquals("Vowel Sounds", ListsTest.text(vowels, R.id.list_item_section_text));
        ViewGroup chips = vowels.findViewById(R.id.predicate_layout);
        assertEquals(2, chips.getChildCount());
        assertEquals("i /ɪ/", ListsTest.text(chips.getChildAt(1), R.id.title));
        // The second chip's speaker is hidden, so only the first chip is played.
        assertEquals(View.GONE, chips.getChildAt(1).findViewById(R.id.speak).getVisibility());

        View chip = chips.getChildAt(0);
        chip.findViewById(R.id.speak).performClick();
        // Playback starts after asynchronous preparation, so the looper is pumped until the
        // captured player reaches STARTED.
        TestSupport.idleUntil(() -> player[0] != null && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED, 5000);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        assertEquals(DataSource.toDataSource(ee), shadowOf(player[0]).getDataSource());

        chip.findViewById(R.id.title).performClick();
        // Unlike the speaker, a title tap starts the detail activity, whose intent is read from
        // the pronunciation activity's shadow.
        Intent intent = shadowOf(pron).getNextStartedActivity();
        PronDeActivity detail = Robolectric.buildActivity(PronDeActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("ee /i:/", ListsTest.text(root, R.id.content_title));
        assertEquals("A long sound, as in see, meet and eat.", ListsTest.text(root, R.id.content_text));
        controller.destroy();
    }

    @Test
    public void predicateLayoutWrapsFullRow() {
        PredicateLayout layout = new PredicateLayout(RuntimeEnvironment.getApplication());
        layout.setPadding(10, 10, 10, 10);
        // Each child reports 100 x 40 whatever it is offered while its layout params say 20 x 20,
        // so the expected positions only hold if the layout uses measured sizes.
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(RuntimeEnvironment.getApplication()) {
                @Override
                protected void onMeasure(int w, int h) {
                    setMeasuredDimension(100, 40);
                }
            }, new ViewGroup.LayoutParams(20, 20));
        }
        // An exact width of 250 leaves 230 between the paddings: the first two children sit at x
        // 10 and x 130 (10 + 100 + 20 gap), and a third would start at 250 and end past 240, so it
        // wraps to x 10, y 10 + 40 + 20 = 70.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Two lines of 40 + 20 gap, between the paddings.
        assertEquals(140, layout.getMeasuredHeight());
        // Laid out at the measured size so the children's positions can be read back.
        layout.layout(0, 0, 250, 140);
        assertEquals(130, layout.getChildAt(1).getLeft());
        assertEquals(10, layout.getChildAt(1).getTop());
        assertEquals(10, layout.getChildAt(2).getLeft());
        assertEquals(70, layout.getChildAt(2).getTop());
    }
}
