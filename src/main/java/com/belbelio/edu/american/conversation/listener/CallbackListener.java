/*
 * Gathers the callback interfaces that dialogs, adapters, downloads and the player use to report
 * back to their owner; they hold only method signatures.
 */
package com.belbelio.edu.american.conversation.listener;

import org.json.JSONObject;

public class CallbackListener {

    public interface DialogListener {
        void onCallback(String actionCommand);
    }

    public interface ItemClickCallback {
        /**
         * buttonId is the tapped view's id, so one callback can serve several buttons of a row;
         * ItemAdapter sends edit and delete this way.
         */
        void onCallback(int buttonId, int position);
    }

    public interface ActivityListener {
        void onCallback(boolean success);
    }

    public interface AdapterCallback {
        void showAds();

        void onCallback(JSONObject jsonObject);
    }

    public interface PlayerViewListener {
        void onCompletedAudio();

        void onPlaying();

        void onPreparedAudio(int duration);

        void onPreparing(boolean preparing);

        void onCache();

        void onPaused();

        void onTimeChanged(int time);

        void onDuration(int duration);
    }
}
