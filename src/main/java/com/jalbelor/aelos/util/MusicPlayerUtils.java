/*
 * Plays a list of asset music files one after another through a shared player. setMusics sets the
 * list and rewinds, play starts the file at the current place, and each completion calls play
 * again for the next file until the list runs out. stop releases the player without moving the
 * place, and clear also empties the list, so play does nothing until setMusics is called again.
 */
package com.jalbelor.aelos.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the music of the actions started from the remote: the asset files named by setMusics,
 * one after the other.
 */
public class MusicPlayerUtils {

    /**
     * One shared instance, so starting music anywhere stops the music already playing.
     */
    private static MusicPlayerUtils sInstance;
    private List<String> mMusics = new ArrayList<>();
    private MediaPlayer mMediaPlayer;
    private int mIndex;

    public static synchronized MusicPlayerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MusicPlayerUtils();
        }
        return sInstance;
    }

    public void setMusics(List<String> musics) {
        // The list is copied, so clear never empties the caller's list.
        mMusics = new ArrayList<>(musics);
        mIndex = 0;
    }

    /**
     * Starts the list from its current place; an empty list plays nothing.
     */
    public void play() {
        // Any current player is released first, so only one plays at a time.
        stop();
        if (mIndex >= mMusics.size()) {
            return;
        }
        try {
            // The place moves on before the file is opened, so a file that fails to open is
            // skipped by the next play.
            AssetFileDescriptor fd = UIUtils.getContext().getAssets().openFd(mMusics.get(mIndex++));
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            // Each completion starts the next file; when the place passes the end, play only
            // stops.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play();
                }
            });
            // prepare is synchronous, so the file is ready when start runs.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            // A file that cannot be opened or prepared ends playback without trying the rest.
            stop();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Stops and forgets the list.
     */
    public void clear() {
        stop();
        mMusics.clear();
        mIndex = 0;
    }
}
