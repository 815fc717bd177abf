/*
 * Course-finished variant of the playback dialog, with the title, both button labels and the icon
 * taken from resources.
 */
package com.evnolia.biz_play.widgets.dialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import t4.ResourceIds.DrawableIds;
import t4.ResourceIds.StringIds;

/**
 * 回课结束的弹窗信息
 */
public class VideoPlayCourseFinishDialog extends BaseVideoPlayCourseDialog {

    @Override
    public @NonNull String getNegativeText() {
        return getResources().getString(StringIds.video_play_dialog_finish_negative_btn_text);
    }

    @Override
    public @NonNull String getPositiveText() {
        return getResources().getString(StringIds.video_play_dialog_finish_positive_btn_text);
    }

    /**
     * Returning null makes the base setup hide the content view with INVISIBLE. The subtitle keeps
     * the base default of null and is hidden with GONE.
     */
    @Override
    public @Nullable String getContentText() {
        return null;
    }

    @Override
    public @NonNull String getTitleText() {
        return getResources().getString(StringIds.video_play_dialog_finish_title);
    }

    @Override
    public @NonNull
    Drawable getIconDrawable() {
        return getResources().getDrawable(DrawableIds.icon);
    }
}
