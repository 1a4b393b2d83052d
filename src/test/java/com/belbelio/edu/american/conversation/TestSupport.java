/*
 * Helpers shared by the Robolectric suites: clearing static state between tests, pumping the main
 * looper until a condition holds, and seeding a local Parse Server over its REST API. reset is
 * called from each test class's @After, and idleUntil is the only way the suites wait for
 * background work. server sends each request with the application id and master-key headers, and
 * clearLessons and publishLesson build on it for the VOA class.
 */
package com.belbelio.edu.american.conversation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.belbelio.edu.american.conversation.database.DatabaseIO;
import com.belbelio.edu.american.conversation.database.SyncHelper;
import com.belbelio.edu.american.conversation.util.SpeechUtil;
import com.parse.ParseReset;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared by the tests: static state between tests, waiting for background work, and the local Parse Server. */
public class TestSupport {
    /**
     * Base REST URL; every path given to server is appended to it.
     */
    static final String SERVER = "http://127.0.0.1:1337/parse/";

    /** The app keeps singletons on the first context it sees; each Robolectric test has a new one. */
    public static void reset() throws Exception {
        // Only static fields whose type is the class itself are nulled, so singleton holders are
        // cleared while other static fields keep their values.
        for (Class<?> c : new Class<?>[]{SyncHelper.class, DatabaseIO.class, SpeechUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // setAccessible lets non-public fields be written through reflection.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The previous test's screens stay registered with AppCompat; a night-mode change would recreate them.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        ParseReset.reset();
    }

    /** Runs the main looper until the condition holds (AsyncTasks and Parse call back through it). */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is wall-clock time because background threads finish in real time, while
        // the looper only advances here.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling before the check means even a condition that already holds gets one pass of
            // queued main-thread work first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            // The 20 ms sleep gives background threads time to post results between passes; false
            // means the condition never held before the deadline.
            Thread.sleep(20);
        }
        return false;
    }

    /** A master-key call to the local Parse Server, as the lesson publisher would make it. */
    public static JSONObject server(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "american-conversation");
        c.setRequestProperty("X-Parse-Master-Key", "american-conversation-master");
        c.setRequestProperty("Content-Type", "application/json");
        // Without a body no output stream is opened, so GET and DELETE go out with no content.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter makes Scanner return the whole stream as one token, and an empty
        // response becomes an empty object; an error status makes getInputStream throw instead.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.hasNext() ? s.next() : "{}");
        }
    }

    public static void clearLessons() throws Exception {
        // Fetches up to 1000 lessons in one query and deletes each by objectId, so rows beyond
        // that limit stay.
        JSONArray rows = server("GET", "classes/VOA?limit=1000", null).getJSONArray("results");
        for (int i = 0; i < rows.length(); i++) {
            server("DELETE", "classes/VOA/" + rows.getJSONObject(i).getString("objectId"), null);
        }
    }

    /**
     * The content is derived from the title (title "Hello" gives "Hello text."), and released is
     * sent as a Parse Date object holding the ISO string unchanged.
     */
    public static void publishLesson(String title, String category, String releasedIso, String audio) throws Exception {
        server("POST", "classes/VOA", new JSONObject().put("title", title).put("content", title + " text.")
                .put("category", category).put("audio", audio)
                .put("released", new JSONObject().put("__type", "Date").put("iso", releasedIso)));
    }
}
