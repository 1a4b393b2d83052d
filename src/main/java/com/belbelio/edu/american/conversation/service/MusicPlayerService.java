/*
 * Android service that owns at most one OtherPlayer at a time and exposes itself through a static
 * instance, set in onCreate and cleared in onDestroy. play() loads the stored "recent" list as the
 * playlist and marks the lesson opened in it. It then stops any current player and starts a new
 * one on the lesson's audio URL. pauseMedia, seekTo and isPlaying pass through to that player and
 * do nothing while there is none. Nothing binds to the service, and START_NOT_STICKY means the
 * system does not restart it after killing it.
 */
package com.belbelio.edu.american.conversation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.player.OtherPlayer;
import com.belbelio.edu.american.conversation.util.StorageUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the lesson player while the app runs. Screens reach it through getInstance(), which is
 * null until the service is created.
 */
public class MusicPlayerService extends Service {
    /**
     * Android keeps one object of this service at a time, so a static reference works. Callers
     * must expect null before onCreate and after onDestroy.
     */
    private static MusicPlayerService instance;
    private OtherPlayer player;
    private ArrayList<JSONObject> playlist;

    public static MusicPlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * Plays the lesson's audio. The "recent" list the caller stored becomes the playlist, with the
     * lesson marked opened, so a list screen can show the new mark on return.
     */
    public void play(JSONObject lesson, CallbackListener.PlayerViewListener listener) {
        try {
            // Replaces the previous playlist. When nothing is stored under "recent" this is null,
            // the marking loop is skipped and getPlaylist returns null.
            playlist = StorageUtil.loadAudio(this, "recent");
            if (playlist != null) {
                for (JSONObject row : playlist) {
                    // Every row whose id matches gets the mark, so duplicates are all marked. The
                    // change is made on the loaded objects only.
                    if (row.optString("id").equals(lesson.optString("id"))) {
                        row.put("opened", "1");
                    }
                }
            }
            // Stopping first keeps two players from sounding at once; the old player is then
            // dropped.
            if (player != null) {
                player.stop();
            }
            player = new OtherPlayer(this, listener);
            // A lesson without "audio" throws JSONException here, after the new player already
            // exists; the error is only printed.
            player.play(lesson.getString("audio"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<JSONObject> getPlaylist() {
        return playlist;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pauseMedia(boolean pause) {
        if (player == null) return;
        if (pause) {
            player.pauseAudio();
        } else {
            player.continueAudio();
        }
    }

    public void seekTo(int time) {
        if (player != null) {
            player.seekTo(time);
        }
    }
}
