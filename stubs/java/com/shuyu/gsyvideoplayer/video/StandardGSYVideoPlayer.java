/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not
 * served). The player is a renderer, so this one hands the URL to Android's own MediaPlayer, which
 * keeps the clock (position, pause, seek), and reports prepared, completion and error through the
 * states and the VideoAllCallBack that the app listens to. Only the members that the app calls.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Plays the set URL with a MediaPlayer that has no display surface, so unlike the library no video
 * frames or controls are drawn; states and callbacks follow its prepare, completion and error
 * events.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private MediaPlayer mediaPlayer;
    private VideoAllCallBack callBack;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
    }

    /**
     * Returns 0, so nothing is inflated; the library returns its standard player layout.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void touchDoubleUp() {
    }

    /**
     * Chooses by drag direction only and never sets mBrightness; the library uses a move threshold
     * and gives brightness to the left half of the screen.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        mChangePosition = absDeltaX >= absDeltaY;
        mChangeVolume = !mChangePosition;
    }

    /**
     * Empty, like cancelProgressTimer and resetProgressAndTime, where the library drives its seek
     * bar and time text.
     */
    protected void startProgressTimer() {
    }

    protected void cancelProgressTimer() {
    }

    protected void resetProgressAndTime() {
    }

    protected void setStateAndUi(int state) {
        currentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else {
            cancelProgressTimer();
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Ignores cacheWithPlay and title; the library can cache while playing and shows the title.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    /** Opens the URL and starts playing once it is prepared; with no URL yet it stays idle. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        releasePlayer();
        resetProgressAndTime();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            if (callBack != null) {
                callBack.onAutoComplete(url);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onPlayError();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            onPlayError();
            return;
        }
        if (callBack != null) {
            callBack.onStartPrepared(url);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mediaPlayer.prepareAsync();
    }

    private void onPlayError() {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (callBack != null) {
            callBack.onPlayError(url);
        }
    }

    protected void onPrepared() {
        mediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (callBack != null) {
            callBack.onPrepared(url);
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume(boolean seek) {
        if (mediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public int getDuration() {
        return mediaPlayer == null || currentState < CURRENT_STATE_PLAYING ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        return mediaPlayer == null || currentState < CURRENT_STATE_PLAYING ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void release() {
        releasePlayer();
        currentState = CURRENT_STATE_NORMAL;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
