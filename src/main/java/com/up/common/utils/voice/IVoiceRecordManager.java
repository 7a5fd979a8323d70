/*
 * Contract for recording audio to a file path and reading input amplitude.
 */
package com.up.common.utils.voice;

public interface IVoiceRecordManager {
    boolean start();
    boolean stop();
    void setPath(String pathName);
    void release();
    double getMaxAmplitude();
}
