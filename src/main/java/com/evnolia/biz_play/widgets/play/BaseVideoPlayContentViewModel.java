/*
 * Gives a view model empty implementations of GSYVideoPlayer's VideoAllCallBack, so a subclass
 * overrides only the player events it handles. Every callback here does nothing except the two
 * preparation events, which write a debug log. The error and completion callbacks that
 * VideoPlayContentViewModel implements are not defined here and are left to subclasses. M is the
 * model type passed on to SubViewModel.
 */
package com.evnolia.biz_play.widgets.play;

import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.mvvm.SubViewModel;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class BaseVideoPlayContentViewModel<M> extends SubViewModel<M> implements VideoAllCallBack {
    @Override
    public void onClickStartIcon(String playerID, Object... args) {

    }

    @Override
    public void onClickStartError(String playerID, Object... args) {

    }

    @Override
    public void onClickStop(String playerID, Object... args) {

    }

    @Override
    public void onClickStopFullscreen(String playerID, Object... args) {

    }

    /**
     * Fires when preparation begins, before onPrepared; only logs.
     */
    @Override
    public void onStartPrepared(String playerID, Object... args) {
        EvnoLiaLog.debug("soulnq","onStartPrepared");
    }

    @Override
    public void onClickResume(String playerID, Object... args) {

    }

    @Override
    public void onClickResumeFullscreen(String playerID, Object... args) {

    }

    @Override
    public void onClickSeekbar(String playerID, Object... args) {

    }

    @Override
    public void onClickSeekbarFullscreen(String playerID, Object... args) {

    }

    @Override
    public void onPrepared(String playerID, Object... args) {
        EvnoLiaLog.debug("soulnq","onPrepared");
    }

    @Override
    public void onEnterFullscreen(String playerID, Object... args) {

    }

    @Override
    public void onQuitFullscreen(String playerID, Object... args) {

    }

    @Override
    public void onQuitSmallWidget(String playerID, Object... args) {

    }

    @Override
    public void onEnterSmallWidget(String playerID, Object... args) {

    }

    @Override
    public void onTouchScreenSeekVolume(String playerID, Object... args) {

    }

    @Override
    public void onTouchScreenSeekPosition(String playerID, Object... args) {

    }

    @Override
    public void onTouchScreenSeekLight(String playerID, Object... args) {

    }

    @Override
    public void onClickStartThumb(String playerID, Object... args) {

    }

    @Override
    public void onClickBlank(String playerID, Object... args) {

    }
}
