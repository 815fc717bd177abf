/*
 * Runs GSYVideoPlayer's standard player with its own layout and fewer touch gestures. Double-tap
 * does nothing, and during full-screen drags the base handling runs first; the position, volume
 * and brightness flags are then cleared, so a drag changes none of them.
 */
package com.evnolia.biz_play.widgets.play.views;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import t4.ResourceIds;

public class EmptyControlVideoPlay extends StandardGSYVideoPlayer {
    public EmptyControlVideoPlay(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideoPlay(Context context) {
        super(context);
    }

    public EmptyControlVideoPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.item_video_play_empty_control_video;
    }

    /**
     * The empty body replaces the base class's double-tap action.
     */
    @Override
    public void touchDoubleUp() {

    }

    /**
     * 新增移动动作，移动到后不可以调节音量和亮度
     */
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }
}
