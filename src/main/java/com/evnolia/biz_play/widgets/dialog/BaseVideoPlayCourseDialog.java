/*
 * Shared base for the playback confirmation dialogs. Subclasses supply the button, title, optional
 * content and subtitle texts and an icon through the getters, and this class inflates one layout
 * and wires the two buttons. bindViews looks up the views, sizes the dialog, turns off cancelling
 * and installs click handlers. setupViews then fills the views from the getters, so it relies on
 * bindViews having assigned the view fields first. Each button calls the listener set through its
 * setter, or dismisses the dialog when none is set.
 */
package com.evnolia.biz_play.widgets.dialog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnolia.basic.widget.BaseCustomDialog;

import holder.DialogHolder;

import t4.ResourceIds.LayoutIds;
import t4.ResourceIds.ViewIds;

/**
 * 回课界面弹窗
 */
public abstract class BaseVideoPlayCourseDialog extends BaseCustomDialog {

    public TextView negativeBtn;
    public TextView positiveBtn;
    public TextView titleView;
    public TextView contentView;
    public ImageView iconView;
    public TextView subTitleView;
    public View.OnClickListener positiveClickListener;
    public View.OnClickListener negativeClickListener;

    /**
     * Builds a new listener on every call; it closes the dialog through dismissAllowingStateLoss.
     */
    private View.OnClickListener defaultDismissListener() {
        return v -> dismissAllowingStateLoss();
    }

    @Override
    public void setupViews() {
        negativeBtn.setText(getNegativeText());
        positiveBtn.setText(getPositiveText());
        titleView.setText(getTitleText());
        if (TextUtils.isEmpty(getContentText())) {
            // A null or empty content text hides the view with INVISIBLE, so it still keeps its
            // space in the layout. The subtitle below uses GONE instead, which collapses it.
            contentView.setVisibility(View.INVISIBLE);
        }else {
            contentView.setText(getContentText());
        }
        if (TextUtils.isEmpty(getSubTitleText())) {
            subTitleView.setVisibility(View.GONE);
        }else {
            subTitleView.setText(getSubTitleText());
        }
        iconView.setImageDrawable(getIconDrawable());
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.item_video_play_dialog;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog self) {
        // The size values come from the overridable getDialogWidth and getDialogHeight, which give
        // 300 and 200 unless a subclass overrides them.
        setSize(getDialogWidth(), getDialogHeight());
        setCancelableFlag(false);
        negativeBtn = (TextView) holder.getView(ViewIds.video_play_negative_btn_click);
        positiveBtn = (TextView) holder.getView(ViewIds.video_play_positive_btn_click);
        iconView = (ImageView) holder.getView(ViewIds.video_play_dialog_icon);
        subTitleView = (TextView) holder.getView(ViewIds.video_play_dialog_sub_title);
        // The listener field is read when the button is clicked, not here, so the setter works
        // whether it is called before or after binding. A null field falls back to dismissing.
        negativeBtn.setOnClickListener(v -> {
            if (negativeClickListener == null) {
                defaultDismissListener().onClick(v);
            } else {
                negativeClickListener.onClick(v);
            }
        });
        positiveBtn.setOnClickListener(v -> {
            if (positiveClickListener == null) {
                defaultDismissListener().onClick(v);
            }else {
                positiveClickListener.onClick(v);
            }
        });
        titleView = (TextView) holder.getView(ViewIds.video_play_dialog_title);
        contentView = (TextView) holder.getView(ViewIds.video_play_dialog_content);
    }

    public void setPositiveClickListener(View.OnClickListener onClickListener) {
        this.positiveClickListener = onClickListener;
    }

    public void setNegativeClickListener(View.OnClickListener onClickListener) {
        this.negativeClickListener = onClickListener;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    public int getDialogWidth() {
        return 300;
    }

    public int getDialogHeight() {
        return 200;
    }

    public abstract @NonNull String getNegativeText();

    public abstract @NonNull String getPositiveText();

    public @Nullable String getContentText() {
        return null;
    }

    public @Nullable String getSubTitleText() {
        return null;
    }

    public abstract @NonNull
    String getTitleText();

    public abstract @NonNull Drawable getIconDrawable();
}
