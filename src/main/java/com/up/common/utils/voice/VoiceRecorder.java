/*
 * Records microphone audio as AAC in an MPEG-4 file through one MediaRecorder that start rebuilds
 * after release and reconfigures on each call. The constructor replaces any existing file at the
 * path with an empty one; setPath does not.
 */
package com.up.common.utils.voice;

import android.media.MediaRecorder;

import com.up.common.utils.logger.Logger;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder implements IVoiceRecordManager {

    private final String TAG = VoiceRecorder.class.getName();
    private MediaRecorder mRecorder;
    private String path;

    public VoiceRecorder(String pathName) {
        path = pathName;
        File file = new File(pathName);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mRecorder = new MediaRecorder();
    }

    @Override
    public boolean start() {

        try {
            if(mRecorder == null)
                mRecorder = new MediaRecorder();
            // MediaRecorder requires this setter order: source, then format, then output file and
            // encoder, then prepare before start; reset makes the sequence repeatable.
            mRecorder.reset();
            // 设置麦克风
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 输出格式为MPEG_4
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setOutputFile(path);
            // 设置音频编码
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(8000);

            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Logger.e(TAG, "prepare() failed");
        } catch (RuntimeException e) {
            Logger.e(TAG, "start() failed");
        }
        // False on every path; failures are only logged.
        return false;
    }

    @Override
    public boolean stop() {
        try {
            // Exceptions from stopping, such as when recording never started, are swallowed.
            mRecorder.stop();
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void setPath(String pathName) {
        path = pathName;
    }

    @Override
    public void release() {
        try {
            mRecorder.release();
            mRecorder = null;

        } catch (Exception e) {
        }

    }

    @Override
    public double getMaxAmplitude() {
        // After release this reports silence; otherwise it gives the peak amplitude sampled since
        // the previous call.
        if (mRecorder == null)
            return 0;
        return mRecorder.getMaxAmplitude();
    }

}
