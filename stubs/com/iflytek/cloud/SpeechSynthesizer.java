// Stand-in for the iflytek speech SDK (com.iflytek.cloud.SpeechSynthesizer). There is no speech
// engine or cloud on this host: the engine is ready at once (InitListener.onInit(SUCCESS)) and each
// text given to startSpeaking is reported as spoken, on the main thread, to its listener:
// onSpeakBegin, onBufferProgress(100..), onSpeakProgress(100..), onCompleted(null). A new text
// interrupts one not yet reported; stopSpeaking drops it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    /** The text whose report is still pending. */
    private Runnable pendingSpeech;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** Sets one engine parameter; key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int length = text == null ? 0 : text.length();
        pendingSpeech = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (pendingSpeech == this) {
                        pendingSpeech = null;
                    }
                }
                if (listener == null) {
                    return;
                }
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        };
        handler.post(pendingSpeech);
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopSpeaking() {
        if (pendingSpeech != null) {
            handler.removeCallbacks(pendingSpeech);
            pendingSpeech = null;
        }
    }

    /** Drops a pending text and a pending onInit. */
    public synchronized boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        pendingSpeech = null;
        return true;
    }
}
