/*
 * Lazily creates one shared TextToSpeech engine and lets callers stop whatever it is speaking.
 */
package com.alrevia.commonframe.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * 语音播报, 全局一个实例
 */
public class TTSUtil {

    private static TTSUtil instance;
    private TextToSpeech textToSpeech;

    private TTSUtil(Context context) {
        // Passing the application context keeps this static instance from holding on to the
        // caller's Activity.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
        });
    }

    public static synchronized TTSUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TTSUtil(context);
        }
        return instance;
    }

    /**
     * 停止播报
     */
    public void cancel() {
        textToSpeech.stop();
    }
}
