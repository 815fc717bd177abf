/*
 * A payment failure dialog with a close control and a retry control. The caller registers a
 * RetryListener before showing it. Retry runs that callback and then dismisses, while close only
 * dismisses.
 */
package com.evnolia.biz_pay.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.basic.widget.BaseCustomDialog;

import pay.R;

import holder.DialogHolder;

public class PayErrorDialog extends BaseCustomDialog {
    public ImageView closeButton;
    public TextView retryButton;

    public RetryListener retryListener;

    @Override
    public int getLayoutRes() {
        // Besides returning the layout, this call also sets the dialog size and a 0.6 background
        // dim.
        setSize(288, 242);
        setDimAmount(.6F);
        return R.layout.dialog_pay_error;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        retryButton = holder.findView(R.id.tv_pay_error_again_btn);
        closeButton = holder.findView(R.id.iv_pay_error_close);
        closeButton.setOnClickListener(v-> dismissAllowingStateLoss());
        retryButton.setOnClickListener(v-> setupImmersiveMode());
    }

    @Override
    public void setupViews() {

    }

    /**
     * Runs the retry callback first, if one is set, and then dismisses. With no listener set, the
     * button just closes the dialog.
     */
    private void setupImmersiveMode() {
        if (retryListener != null) {
            retryListener.onRetry();
        }
        dismissAllowingStateLoss();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
