/*
 * Course-not-finished variant of the playback dialog. Unlike the finished variant it supplies a
 * content text, so the base setup shows the content view, while the subtitle stays at the base
 * default of null and is hidden.
 */
package com.evnolia.biz_play.widgets.dialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import t4.ResourceIds.DrawableIds;
import t4.ResourceIds.StringIds;

/**
 * 回课未结束的弹窗信息
 */
public class VideoPlayCourseNotFinishDialog extends BaseVideoPlayCourseDialog {

    @Override
    public @NonNull String getNegativeText() {
        return getResources().getString(StringIds.video_play_dialog_not_finish_negative_btn_text);
    }

    @Override
    public @NonNull String getPositiveText() {
        return getResources().getString(StringIds.video_play_dialog_not_finish_positive_btn_text);
    }

    /**
     * Overridden to return a non-null string, so the base setup fills the content view instead of
     * making it INVISIBLE.
     */
    @Override
    public @NonNull String getContentText() {
        return getResources().getString(StringIds.video_play_dialog_not_finish_content);
    }

    @Override
    public @NonNull String getTitleText() {
        return getResources().getString(StringIds.video_play_dialog_not_finish_title);
    }

    @Override
    public @NonNull
    Drawable getIconDrawable() {
        return getResources().getDrawable(DrawableIds.icon);
    }
}
