/*
 * Plays audio files by path, plus one bundled asset chime, through a single MediaPlayer that is
 * reset and prepared synchronously for each source. The constructor wires internal prepare and
 * completion callbacks that cache the duration and forward to listeners the caller may set at any
 * time. The player must not be used after release, since the field is then null.
 */
package com.up.common.utils.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.logger.Logger;

import java.io.FileDescriptor;
import java.io.IOException;

public class VoicePlayer implements IVoicePlayerManager {

    private final String TAG = VoicePlayer.class.getName();
    private MediaPlayer mPlayer;
    private String path = "";
    private MediaPlayer.OnCompletionListener completionListener;
    private int duration = 0;
    private MediaPlayer.OnPreparedListener prepareListener;
    private int curPos = 0;
    
    private AudioManager mAudioManager = null;
    public VoicePlayer(String pathName) {
        path = pathName;
        mPlayer = new MediaPlayer();
        // Needs the application-wide context in MiniApp to be set before any player is built.
        mAudioManager = (AudioManager) MiniApp.mContext.getSystemService(Context.AUDIO_SERVICE);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Cached so getDuration answers without querying the player; it stays 0 until a
                // source has been prepared.
                duration = mp.getDuration();
                if (prepareListener != null)
                    prepareListener.onPrepared(mp);
            }

        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if(completionListener != null)
                    completionListener.onCompletion(mp);
            }

        });
    }

    @Override
    public boolean start() {
        // 配置音频文件
        try {
            // reset returns the player to its idle state so a new data source can be set even
            // after an earlier playback or failure.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.setVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mPlayer.prepare();
         
            mPlayer.start();
        } catch (Exception e) {
            Logger.e(TAG, "prepare() failed");
        }
        // The result is false on every path, including a successful start; errors only reach the
        // log.
        return false;
    }

    @Override
    public boolean stop() {
        mPlayer.stop();
        return false;
    }

    @Override
    public void setPath(String pathName) {
        path = pathName;
    }

    @Override
    public void release() {
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public void setOnComplateListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public int getDuration() {
        return duration;
    }
    
    
    @Override
    public void setOnPrepareListener(MediaPlayer.OnPreparedListener listener) {
        prepareListener = listener;        
    }

    @Override
    public int getCurPosition() {
        
        return mPlayer.getCurrentPosition();
    }
    
    public void playVoiceEnd() {
        openFile("voice_end.mp3");
    }
    private AssetFileDescriptor openFd(String key) throws IOException {
        // 配置音频文件
        AssetFileDescriptor fd = null;
        try {  
            fd = MiniApp.mContext.getAssets().openFd(key);  
        }   
        catch (Resources.NotFoundException e1) {
        }
        return fd;
    }
    private void openFile(String key) {
        try {
            AssetFileDescriptor fdd = openFd(key);
            FileDescriptor fd = fdd.getFileDescriptor();
            mPlayer.reset();
            // The offset and length select the asset's bytes inside the packaged file; the
            // descriptor can be closed right after this call.
            mPlayer.setDataSource(fd, fdd.getStartOffset(), fdd.getLength());
            fdd.close();
            // Clears the caller's completion listener so it does not fire for the chime; it stays
            // cleared until setOnComplateListener is called again.
            completionListener = null;
            mPlayer.setVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mPlayer.prepare();
         
            mPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
