/*
 * Sensor-disconnect variant of the playback dialog that fills the title, subtitle, both buttons
 * and the icon from string and drawable resources. It leaves getContentText at the base default of
 * null, then removes the content view after the base setup has run.
 */
package com.evnolia.biz_play.widgets.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnolia.basic.widget.BaseCustomDialog;

import holder.DialogHolder;

import t4.ResourceIds.DrawableIds;
import t4.ResourceIds.StringIds;

public class SensorDisconnectDialog extends BaseVideoPlayCourseDialog {
    @Override
    public void setupViews() {
        super.setupViews();
        // The base setup has already made the empty content INVISIBLE. Switching it to GONE also
        // releases the space it held in the layout.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public @NonNull String getNegativeText() {
        return getResources().getString(StringIds.video_play_dialog_disconnect_negative_btn_text);
    }

    @Override
    public @NonNull String getPositiveText() {
        return getResources().getString(StringIds.video_play_dialog_disconnect_positive_btn_text);
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog self) {
        super.bindViews(holder, self);
    }

    @Override
    public @Nullable String getSubTitleText() {
        return getResources().getString(StringIds.video_play_dialog_disconnect_sub_title);
    }

    @Override
    public @NonNull String getTitleText() {
        return getResources().getString(StringIds.video_play_dialog_disconnect_title);
    }

    @Override
    public @NonNull
    Drawable getIconDrawable() {
        return getResources().getDrawable(DrawableIds.icon);
    }
}
