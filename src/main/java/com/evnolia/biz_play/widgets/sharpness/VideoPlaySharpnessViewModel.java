/*
 * Holds the quality picker's state between the view and the player: it forwards switch requests to
 * the PlayerHost and keeps the last normalized quality. A one-shot dismiss signal lives in a
 * LiveData the view observes to hide the panel.
 */
package com.evnolia.biz_play.widgets.sharpness;

import playstate.SharpnessState;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evnolia.biz_play.mvvm.SubViewModel;

import t4.PlayerContract;

public class VideoPlaySharpnessViewModel extends SubViewModel<SharpnessState> {
    public final PlayerContract.PlayerHost sharpnessSwitcher;
    public MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();
    /**
     * Starts at normal (3) while the view starts at auto (4); afterwards the view writes only
     * normalized values 1 to 3 here.
     */
    public int currentSharpness = VideoPlaySharpnessView.SHARPNESS_NORMAL;

    public VideoPlaySharpnessViewModel(@NonNull final PlayerContract.PlayerHost sharpnessSwitcher) {
        this.sharpnessSwitcher = sharpnessSwitcher;
    }

    @Override
    public void bind(@NonNull SharpnessState sharpnessState) {

    }

    /**
     * 请求切换清晰度
     */
    public void switchSharpness(int fromSharpness, int toSharpness) {
        sharpnessSwitcher.onPlayMessage(fromSharpness, toSharpness);
    }

    /**
     * 获取当前清晰度
     */
    public int getCurrentSharpness() {
        return currentSharpness;
    }

    /**
     * 请求关闭弹窗
     */
    public void requestDismiss() {
        // postValue delivers on the main thread later, so it can be called from any thread;
        // several posts before delivery collapse into one.
        dismissEvent.postValue(true);
    }

    public void setCurrentSharpness(int sharpness) {
        this.currentSharpness = sharpness;
    }

    public MutableLiveData<Boolean> getDismissEvent() {
        return dismissEvent;
    }
}
