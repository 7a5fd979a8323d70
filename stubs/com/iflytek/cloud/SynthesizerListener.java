// Stand-in for the iflytek speech SDK (com.iflytek.cloud.SynthesizerListener): progress of one
// SpeechSynthesizer.startSpeaking; onCompleted(null) means the text was spoken.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
