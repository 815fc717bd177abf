/*
 * Shows a playback error screen sized to its parent, with a title bar, a tip text and up to two
 * action buttons whose labels and actions depend on the error type. newInstance stores the error
 * data in the arguments, and setupViews reads it back and hands it to showError, which runs the
 * binder for that type. bindViews must have looked up the views first; it also makes the back
 * control dismiss the dialog and finish the host activity. A network error offers a single retry
 * button that reports to the registered RetryListener.
 */
package com.evnolia.biz_play.widgets.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.biz_play.widgets.error.VideoPlayErrorViewData;

import com.alibaba.android.arouter.launcher.ARouter;

import holder.DialogHolder;

import t4.ResourceIds.LayoutIds;
import t4.ResourceIds.StringIds;
import t4.ResourceIds.ViewIds;

/**
 * 回课播放界面，异常信息的显示
 */
public class VideoPlayErrorDialog extends BaseCustomDialog {

    public interface RetryListener{
        void onRetry();
    }
    public LinearLayout backView;
    public TextView titleView;
    public ConstraintLayout titleBarContainer;

    public TextView contentTipView;
    public TextView negativeView;
    public TextView positiveView;
    public ConstraintLayout containerView;
    public RetryListener retryListener;

    public static VideoPlayErrorDialog newInstance(VideoPlayErrorViewData viewData) {
        VideoPlayErrorDialog dialog = new VideoPlayErrorDialog();
        Bundle args = new Bundle();
        // This key must match the one read back in setupViews.
        args.putSerializable("video_error_data", viewData);
        dialog.setArguments(args);
        return dialog;
    }

    private void bindNetworkError(@NonNull VideoPlayErrorViewData viewData) {
        // Only the positive button stays visible here. It dismisses before calling onRetry, so
        // when no listener is registered a click just closes the dialog.
        negativeView.setVisibility(View.GONE);
        titleView.setText(viewData.getCourseTitle());
        contentTipView.setText(StringIds.video_play_error_network);
        positiveView.setText(StringIds.video_play_error_network_positive);
        positiveView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
    }

    private void bindNotVip(@NonNull VideoPlayErrorViewData viewData) {
        titleView.setText(viewData.getCourseTitle());
        // The negative button is made visible explicitly because the network binder hides it, and
        // showError can bind the same views again.
        negativeView.setVisibility(View.VISIBLE);
        contentTipView.setText(StringIds.video_play_error_not_vip_tip);
        negativeView.setText(StringIds.video_play_error_not_vip_negative_btn);
        negativeView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            getActivity().finish();
        });
        positiveView.setText(StringIds.video_play_error_not_vip_positive_btn);
        // This button opens the route without dismissing, so the dialog stays open after
        // navigation.
        positiveView.setOnClickListener(v -> {
            ARouter.getInstance().build("/pay/act/video_vip_open").navigation();
        });
    }

    @Override
    public void setupViews() {
        VideoPlayErrorViewData viewData = (VideoPlayErrorViewData) getArguments().getSerializable("video_error_data");
        showError(viewData);
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.item_video_play_error;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog self) {
        // Both dimensions match the parent, unlike the fixed sizes of the confirmation dialogs.
        setSize(SIZE_MATCH_PARENT, SIZE_MATCH_PARENT);
        backView = (LinearLayout) holder.getView(ViewIds.video_play_error_back);
        titleView = (TextView) holder.getView(ViewIds.video_play_error_bar_title);
        titleBarContainer = (ConstraintLayout) holder.getView(ViewIds.video_play_title_bar_container);
        contentTipView = (TextView) holder.getView(ViewIds.video_play_error_content_tip);
        negativeView = (TextView) holder.getView(ViewIds.video_play_error_negative);
        positiveView = (TextView) holder.getView(ViewIds.video_play_error_positive);
        containerView = (ConstraintLayout) holder.getView(ViewIds.video_play_error_container);
        backView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            getActivity().finish();
        });
    }

    private void bindVipLimit(@NonNull VideoPlayErrorViewData viewData) {
        titleView.setText(viewData.getCourseTitle());
        contentTipView.setText(StringIds.video_play_error_vip_limit);
        negativeView.setVisibility(View.VISIBLE);
        negativeView.setText(StringIds.video_play_error_vip_limit_negative_btn);
        negativeView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            getActivity().finish();
        });
        // The positive label and route are the same as in the not-VIP case; only the tip and the
        // negative label differ.
        positiveView.setText(StringIds.video_play_error_not_vip_positive_btn);
        positiveView.setOnClickListener(v -> {
            ARouter.getInstance().build("/pay/act/video_vip_open").navigation();
        });
    }


    // error types: 1 network error, 2 not vip, 3 vip limit
    public void showError(@NonNull VideoPlayErrorViewData viewData) {
        if (viewData == null) {
            return;
        }
        // These are independent checks. An error type that matches none of the three constants
        // leaves the views as inflated, and a null argument returns without changing anything.
        if (viewData.getErrorType() == VideoPlayErrorViewData.TYP_ERROR_NETWORK) {
            bindNetworkError(viewData);
        }

        if (viewData.getErrorType() == VideoPlayErrorViewData.TYP_ERROR_NOT_VIP) {
            bindNotVip(viewData);
        }

        if (viewData.getErrorType() == VideoPlayErrorViewData.TYP_ERROR_VIP_LIMIT) {
            bindVipLimit(viewData);
        }
    }

    /**
     * The listener is read only when the network-error retry button is clicked, so it may be set
     * any time before that.
     */
    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }
}
