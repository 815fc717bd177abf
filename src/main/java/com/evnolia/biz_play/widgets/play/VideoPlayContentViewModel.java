/*
 * Connects a video player to its host screen: player callbacks are forwarded to the PlayerHost
 * controller, and playback progress and caption text are exposed as LiveData for the view. bind
 * must run first, because it stores the PlayData that the message methods and the membership
 * countdown read. When onStatusChanged receives status 2 and the membership type is neither VIDEO
 * nor ALL, a countdown starts. When it finishes, it adds a VideoPlayErrorDialog to the host
 * activity and asks the host to go fullscreen; dismissErrorDialog and cancelCountdown undo those
 * pieces.
 */
package com.evnolia.biz_play.widgets.play;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.evnolia.biz_play.widgets.dialog.VideoPlayErrorDialog;
import com.evnolia.biz_play.widgets.error.VideoPlayErrorViewData;

import t4.PlayerContract;

import z4.PlayData;

public class VideoPlayContentViewModel extends BaseVideoPlayContentViewModel<PlayData> {

    public final PlayerContract.PlayerHost controller;
    /**
     * Both are updated with postValue, so player callbacks may set them from any thread; observers
     * receive the latest value on the main thread.
     */
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    public MutableLiveData<Float> progressLiveData = new MutableLiveData<>();
    public VideoPlayErrorDialog errorDialog;
    public CountDownTimer countDownTimer;
    public PlayData playData;

    public VideoPlayContentViewModel(@NonNull PlayerContract.PlayerHost controller) {
        this.controller = controller;
    }

    public void updateProgress(long currentPosition, long duration) {
        controller.onProgress(currentPosition, duration);
        // Ratio of position to duration in 0..1, e.g. 30000 of 120000 ms gives 0.25. A zero
        // duration, before the media is prepared, yields 0.
        float progress = duration != 0L ? (float) currentPosition / duration : 0.0F;
        progressLiveData.postValue(progress);
    }

    public MutableLiveData<Float> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<Boolean> getStateLiveData() {
        // The mute state belongs to the host's view model rather than this one; onAutoComplete
        // sets it to true.
        return controller.getViewModel().muted;
    }

    public void dismissErrorDialog() {
        Fragment dialog = errorDialog;
        // isAdded skips a dialog that was never shown or is already removed; allowing state loss
        // lets the dismissal go through even after the host has saved its state.
        if (dialog != null && dialog.isAdded()) {
            errorDialog.dismissAllowingStateLoss();
        }
    }


    @Override
    public void onPlayError(String playerID, Object... args) {
        controller.onPlayerStatus(1);
    }

    @Override
    public void onComplete(String playerID, Object... args) {
        controller.onStop();
    }

    @Override
    public void onAutoComplete(String playerID, Object... args) {
        // On natural end of playback the host is told, and the shared mute flag is switched on.
        controller.onEnd();
        controller.getViewModel().muted.postValue(true);
    }

    public void postPlayTitle() {
        postMessage(playData.getTitle());
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field lets a later call see that no timer is running.
            countDownTimer = null;
        }
    }


    public void postMessageByType(int code, int type) {
        //播放回调
        if (type == 2) {
            postMessage(playData.getTitle());
        } else if (type == 3) {
            postMessage(playData.getDefaultText());
        } else if (type == 1) {
            postMessage(playData.getSecondaryText());
        } else {
            postMessage(playData.getDefaultText());
        }
    }

    private void postMessage(String message) {
        // Null or empty text is dropped, so the view keeps showing the previous message.
        if (TextUtils.isEmpty(message)) return;
        messageLiveData.postValue(message);
    }

    @Override
    public void bind(@NonNull PlayData data) {
        playData = data;
        postMessage(data.getTitle());
    }

    public void onStatusChanged(Integer status) {
        if (status == 2) {
            startVipCountdown();
        }
    }

    public void replay(int error) {
        controller.onPlayerStatus(1);
    }

    private void startVipCountdown() {
        // Any running timer is cancelled first, so repeated status changes restart the countdown
        // rather than stacking timers.
        cancelCountdown();
        // Members of type VIDEO or ALL get no countdown at all.
        if (!("VIDEO".equals(playData.playInfo.memberType) || "ALL".equals(playData.playInfo.memberType))) {
            // expirationTime is counted in seconds: above 120 the countdown lasts that long (300
            // gives 300000 ms); otherwise a fixed 120 s countdown shows the not-member error
            // instead of the limit error.
            if (playData.playInfo.expirationTime > 120) {
                countDownTimer = new CountDownTimer(playData.playInfo.expirationTime * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        errorDialog = VideoPlayErrorDialog.newInstance(new VideoPlayErrorViewData(playData.playInfo.getCourse().getName(), VideoPlayErrorViewData.TYP_ERROR_VIP_LIMIT));
                        // commitNowAllowingStateLoss adds the dialog at once, so errorDialog is
                        // attached by the time dismissErrorDialog next checks isAdded.
                        controller.getHostActivity().getSupportFragmentManager().beginTransaction().add(errorDialog, "TYP_ERROR_VIP_LIMIT").commitNowAllowingStateLoss();
                        controller.getViewModel().fullscreen.postValue(true);
                    }
                }.start();
            } else {
                countDownTimer = new CountDownTimer(120 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        errorDialog = VideoPlayErrorDialog.newInstance(new VideoPlayErrorViewData(playData.playInfo.getCourse().getName(), VideoPlayErrorViewData.TYP_ERROR_NOT_VIP));
                        controller.getHostActivity().getSupportFragmentManager().beginTransaction().add(errorDialog, "TYP_ERROR_NOT_VIP").commitNowAllowingStateLoss();
                        controller.getViewModel().fullscreen.postValue(true);
                    }
                }.start();
            }
        }
    }
}
