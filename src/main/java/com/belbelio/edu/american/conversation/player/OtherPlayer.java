/*
 * Plays a single audio source through MediaPlayer and reports progress to an optional
 * PlayerViewListener. play() releases the old player, creates a new one, and hands it to an
 * AsyncTask that picks a stored local file or, when online, the given URL, and then calls
 * prepareAsync. Once prepared, playback starts, state becomes PLAYING, and a polling thread
 * reports position and duration until the state changes. The state field is shared by the main
 * thread, player callbacks and the polling thread. Pause, continue, seek and speed work on
 * whichever player is current.
 */
package com.belbelio.edu.american.conversation.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.belbelio.edu.american.conversation.R;
import com.belbelio.edu.american.conversation.listener.CallbackListener;
import com.belbelio.edu.american.conversation.service.MusicPlayerService;
import com.belbelio.edu.american.conversation.util.Connectivity;
import com.belbelio.edu.american.conversation.util.FileUtils;
import com.belbelio.edu.american.conversation.util.MUtil;
import com.belbelio.edu.american.conversation.util.StorageUtil;

public class OtherPlayer {
    /**
     * Current player; null before the first play, after stop(), or after an offline failure
     * cleared it.
     */
    private MediaPlayer mediaPlayer;
    private CallbackListener.PlayerViewListener playerViewListener;
    /**
     * Setting STOP on completion ends the polling loop and lets continueAudio start again.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            try {
                // Playback has ended: the update thread stops and continueAudio may start again.
                state = State.STOP;
                if (playerViewListener != null) {
                    playerViewListener.onCompletedAudio();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Volatile because the polling thread reads it while other threads write it; this class only
     * ever sets NO, PLAYING, PAUSE and STOP.
     */
    private volatile State state = State.NO;
    /** The only update thread that keeps polling; an older one ends at its next check. */
    private volatile Thread mThreadUpdate;
    /**
     * Used for the local-file lookup, the connectivity check, stored preferences and the offline
     * toast.
     */
    private Context context;
    /**
     * Pauses the music service first so two sources do not play together; onCache fires only when
     * the boolean stored under "CACHE_KEY" is true, which is the default.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            MusicPlayerService service = MusicPlayerService.getInstance();
            if (service != null && service.isPlaying()) {
                service.pauseMedia(true);
            }
            mediaPlayer.start();

            state = State.PLAYING;
            updateTimeAudio();
            if (playerViewListener != null) {
                playerViewListener.onPlaying();
                playerViewListener.onPreparedAudio(mediaPlayer.getDuration());
                playerViewListener.onPreparing(false);
                if (StorageUtil.loadBool(context, "CACHE_KEY", true)) {
                    playerViewListener.onCache();
                }
            }

        }
    };

    public OtherPlayer(Context context, CallbackListener.PlayerViewListener listener) {
        this.context = context;
        this.playerViewListener = listener;
    }

    /**
     * stop() releases the previous player before a new one is made; the task receives this player
     * so it can tell whether play() has since replaced it.
     */
    public void play(String path) {
        stop();
        mediaPlayer = new MediaPlayer();
        new PlayerAsyncTask(mediaPlayer).execute(path);
    }

    /**
     * Pause player
     */
    public void pauseAudio() {
        try {
            if (mediaPlayer != null) {
                // State changes before the pause so the polling thread ends at its next check.
                state = State.PAUSE;

                mediaPlayer.pause();
                if (playerViewListener != null) {
                    playerViewListener.onPaused();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continue play
     */
    public void continueAudio() {
        // Does nothing while PLAYING or with no player; it starts a new polling thread, and the
        // reassigned field makes any older thread exit.
        if (!isPlaying() && mediaPlayer != null) {

            mediaPlayer.start();
            state = State.PLAYING;

            updateTimeAudio();
            if (playerViewListener != null) {
                playerViewListener.onPlaying();
                playerViewListener.onPreparing(false);
            }

        }
    }

    /**
     * Stop
     */
    public void stop() {
        // With no player, nothing happens and the state is unchanged; otherwise the player is
        // always released and the state set to STOP.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                // stop() throws while the player is not prepared yet; it is released all the same.
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            state = State.STOP;
        }
    }

    /**
     * Seek to
     *
     * @param time position to seek to
     */
    public void seekTo(int time) {
        // Time is in milliseconds, as MediaPlayer.seekTo(int) expects; errors are printed, not
        // thrown.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies only on API 23 and up with a current player, e.g. 1.5f for one and a half times
     * speed; failures are discarded.
     */
    public void setSpeed(float value) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (mediaPlayer != null) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(value));
                }
            }
        } catch (Exception e) {

        }
    }


    private void updateTimeAudio() {
        // Reports position and duration to the listener while playing
        mThreadUpdate = new Thread() {
            @Override
            public void run() {
                // Polls every 200 ms and exits as soon as the state leaves PLAYING or a newer
                // thread replaces it. The position comes from the outer field, not from a copy.
                while (isPlaying() && mThreadUpdate == this) {
                    try {

                        if (playerViewListener != null) {
                            // stop() can null the field between the loop check and these calls;
                            // the caught exception is printed and the loop re-checks the state.
                            playerViewListener.onTimeChanged(mediaPlayer.getCurrentPosition());
                            playerViewListener.onDuration(mediaPlayer.getDuration());
                        }
                        // 200 ms gives about five updates per second.
                        Thread.sleep(200);
                    } catch (IllegalStateException | InterruptedException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThreadUpdate.start();
    }

    /**
     * Reflects this class's state field, not MediaPlayer.isPlaying().
     */
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public enum State {
        NO,
        PREPARE,
        PLAYING,
        PAUSE,
        LOSS_PAUSE,
        STOP,
        WAITING,
    }


    /**
     * One task per play() call, holding the player it was created with.
     */
    private class PlayerAsyncTask extends AsyncTask<String, Integer, Boolean> {

        private MediaPlayer mPlayer;

        PlayerAsyncTask(MediaPlayer player) {
            mPlayer = player;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                String url = urls[0];

                // A stored file takes priority; the network is only needed when no local copy
                // exists.
                if (!FileUtils.fileExists(context, url)) {

                    if (!Connectivity.isConnected(context)) {
                        // Releases this task's player and clears both references, unless a newer
                        // play() has replaced it, so that later pause, seek and continue calls become
                        // no-ops. The false result triggers the offline toast.
                        if (mediaPlayer == mPlayer) mediaPlayer = null;
                        mPlayer.release();
                        mPlayer = null;
                        return false;
                    }

                    // Runs on the background thread, so onPreparing(true) reaches the listener off
                    // the main thread.
                    mPlayer.setDataSource(url);
                    mPlayer.prepareAsync();
                    if (playerViewListener != null) {
                        playerViewListener.onPreparing(true);
                    }
                } else {
                    mPlayer.setDataSource(context, Uri.parse(FileUtils.filePath(context, url)));
                    mPlayer.prepareAsync();
                    if (playerViewListener != null) {
                        playerViewListener.onPreparing(false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A source that cannot be set plays nothing, and the false result shows the toast.
                return false;
            }

            // True means preparation started, not that playback began.
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs before doInBackground, so every listener is attached before
            // prepareAsync can finish.
            if (mPlayer != null) {
                mPlayer.setOnPreparedListener(onPreparedListener);
                mPlayer.setOnCompletionListener(onCompletionListener);
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        if (playerViewListener != null) {
                            playerViewListener.onPreparing(false);
                        }
                        // Returning false makes MediaPlayer call the completion listener, so an
                        // error also sets STOP and reports onCompletedAudio.
                        return false;
                    }
                });
            }

        }

        @Override
        protected void onPostExecute(Boolean started) {
            super.onPostExecute(started);
            // Any false result, whether offline or a failed data source, shows the no-connection
            // message.
            if (!started) {
                MUtil.toastMessage(context, context.getString(R.string.no_connection_message));
            }
        }
    }
}
