/*
 * Lazily builds a single TextToSpeech bound to the application context and speaks text through it.
 * The engine starts asynchronously, and the US locale is set only once onInit reports success.
 */
package com.belbelio.edu.american.conversation.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * One TextToSpeech for the whole app, speaking American English.
 */
public class SpeechUtil implements TextToSpeech.OnInitListener {

    private static SpeechUtil instance;
    private final TextToSpeech textToSpeech;

    private SpeechUtil(Context context) {
        // The application context keeps this long-lived engine from holding on to an activity.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized SpeechUtil getInstance(Context context) {
        if (instance == null) instance = new SpeechUtil(context);
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(Locale.US);
    }

    public void say(String text) {
        // QUEUE_FLUSH drops anything still being spoken. Text sent before onInit finishes may not
        // be spoken.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }
}
