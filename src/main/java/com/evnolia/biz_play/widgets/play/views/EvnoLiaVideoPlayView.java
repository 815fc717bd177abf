/*
 * Extends the gesture-limited player with a small playback API: state checks by state code,
 * resume-or-restart, and a seek that waits for preparation. A seek asked for while the player is
 * not paused is kept in pendingSeekPosition, with -1 meaning none, and is applied and cleared in
 * onPrepared. State changes and preparation are reported to the optional PlayStateListener. Empty
 * overrides keep the base class from starting or cancelling its progress timer through these
 * methods.
 */
package com.evnolia.biz_play.widgets.play.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

public class EvnoLiaVideoPlayView extends EmptyControlVideoPlay {

    public PlayStateListener listener;
    public long pendingSeekPosition = -1;

    public EvnoLiaVideoPlayView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EvnoLiaVideoPlayView(Context context) {
        super(context);
    }

    public EvnoLiaVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The seek is stored and applied in onPrepared, because seeking before the player is prepared
     * is not kept; a paused player is prepared, so it seeks at once.
     */
    public void seekWhenReady(long timeMs) {
        if (isPaused()) {
            seekTo(timeMs);
        } else {
            pendingSeekPosition = timeMs;
        }
        // Starting or resuming afterwards leads to preparation when needed, which is where a
        // pending seek is applied.
        resumeOrStart();
    }

    public boolean isCompleted() {
        // The numbers are player state codes; 0, 6, 5 and 2 are read here as normal, completed,
        // paused and playing.
        return getCurrentState() == 6;
    }

    public boolean isPaused() {
        return getCurrentState() == 5;
    }

    public boolean isPlaying() {
        return getCurrentState() == 2;
    }

    public boolean hasPendingSeek() {
        return pendingSeekPosition != -1;
    }

    public void pausePlayback() {
        onVideoPause();
    }

    public void resetToNormal() {
        setStateAndUi(0);
    }

    public void resumeOrStart() {
        if (isPaused()) {
            onVideoResume(false);
        } else if (isCompleted()) {
            onVideoReset();
            startPlayLogic();
        } else {
            startPlayLogic();
        }
    }

    // 进度计时器不启用
    @Override
    public void cancelProgressTimer() {
    }

    @Override
    public void startProgressTimer() {
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        if (pendingSeekPosition != -1) {
            seekTo(pendingSeekPosition);
            // Clearing after use means the stored seek applies to this preparation only.
            pendingSeekPosition = -1;
        }

        if (listener != null) {
            listener.onPrepare();
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
    }

    public void setPlayStateChangedListener(PlayStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The listener hears the state after the base class has applied it and updated its UI.
        if (listener != null) {
            listener.onPlayStateChanged(this, state);
        }
    }

    public void setUrl(String url) {
        // Null or empty URLs are ignored, leaving the current source in place.
        if (TextUtils.isEmpty(url)) return;
        this.setUp(url, true, "");
    }

    public interface PlayStateListener {
        void onPlayStateChanged(EvnoLiaVideoPlayView linkedVideoPlay, int state);

        void onPrepare();
    }

    /**
     * Works like resumeOrStart, except that isSeek is passed to onVideoResume when the player is
     * paused.
     */
    public void resumeWithSeek(boolean isSeek){
        Log.d("soulnq","isSeek"+isSeek);
        if (isPaused()) {
            onVideoResume(isSeek);
        } else if (isCompleted()) {
            onVideoReset();
            startPlayLogic();
        } else {
            startPlayLogic();
        }
    }
}
