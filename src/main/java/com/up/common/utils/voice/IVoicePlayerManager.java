/*
 * Contract for an audio player that plays a file path, reports duration and position, and forwards
 * prepare and completion callbacks.
 */
package com.up.common.utils.voice;

import android.media.MediaPlayer;

public interface IVoicePlayerManager {
    boolean start();
    boolean stop();
    void setPath(String pathName);
    void release();
    void setOnComplateListener(MediaPlayer.OnCompletionListener callback);
    int getDuration();
    int getCurPosition();
    void setOnPrepareListener(MediaPlayer.OnPreparedListener listener);
    void playVoiceEnd();
}
