/*
 * Drives one app start the way a device would and reports it. It builds TabActivity, creates the
 * player service itself from the intent the activity asked to start, then waits through a fixed
 * settle time, the sync and a last pause. It then prints the action bar title, the tabs with the
 * shown one marked, and the title and subtitle of each row of the shown list. Finally it draws the
 * whole window into target/start.png.
 */
package com.belbelio.edu.american.conversation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbelio.edu.american.conversation.database.SyncHelper;
import com.belbelio.edu.american.conversation.service.MusicPlayerService;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app as a device would, lets the first load and sync finish, prints what
 * the screen shows and writes target/start.png. Not a test: Surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void start() throws Exception {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The host's part: create the service the activity asked to start.
        Intent service = shadowOf(activity).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would. create() sets
        // the static instance that the screens look up.
        Robolectric.buildService(MusicPlayerService.class, service).create().startCommand(0, 1);
        // The condition never holds, so only the 3000 ms limit ends this wait, giving the first
        // load time to run.
        TestSupport.idleUntil(() -> false, 3000);
        // newInstance is called on every check, so the syncing state is read anew until it clears
        // or 20 s pass.
        TestSupport.idleUntil(() -> !SyncHelper.newInstance(activity).isSyncing(), 20000);
        TestSupport.idleUntil(() -> false, 1000);

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? "  (shown)" : ""));
        }
        View root = activity.getWindow().getDecorView();
        // Null when no list is shown; the loop then prints no rows.
        ListView list = visibleList(root);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView subtitle = list.getChildAt(i).findViewById(R.id.subtitle);
            // A hidden or gone subtitle is left out, so a row prints as "Row: title" or as "Row:
            // title  |  subtitle".
            System.out.println("Row: " + (title == null ? "" : title.getText())
                    + (subtitle == null || subtitle.getVisibility() != View.VISIBLE ? "" : "  |  " + subtitle.getText()));
        }
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode above makes
        // draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static ListView visibleList(View view) {
        // Depth-first over the view tree in child order. Only a shown ListView with the platform
        // list id counts, so a list inside a view that is not shown is passed over.
        if (view instanceof ListView && view.isShown() && view.getId() == android.R.id.list) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = visibleList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
