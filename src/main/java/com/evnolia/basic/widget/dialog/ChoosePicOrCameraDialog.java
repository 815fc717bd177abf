/*
 * Bottom sheet offering camera, gallery or cancel; each choice closes the sheet first and then
 * tells the optional OnChooseListener which one was picked.
 */
package com.evnolia.basic.widget.dialog;

import android.widget.TextView;

import basic.R;

import com.evnolia.basic.widget.BaseCustomDialog;

import choose.OnChooseListener;

import holder.DialogHolder;

/**
 * 选取图片或拍照
 *
 */
public class ChoosePicOrCameraDialog extends BaseCustomDialog {
    public static final String TAG = ChoosePicOrCameraDialog.class.getName();

    public TextView cameraView;
    public TextView picView;
    public TextView cancelView;

    /**
     * May stay null; the choice handlers check it, so without a listener a tap only closes the
     * sheet.
     */
    public OnChooseListener listener;

    public static ChoosePicOrCameraDialog newInstance() {
        return new ChoosePicOrCameraDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_choose_pic_or_camera;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        cameraView = (TextView) holder.getView(R.id.tv_choose_camera);
        picView = (TextView) holder.getView(R.id.tv_choose_pic);
        cancelView = (TextView) holder.getView(R.id.tv_choose_cancel);

        // Placement, size and slide-in animation are applied while the views are bound, before the
        // sheet is displayed.
        setGravity(GRAVITY_BOTTOM);
        setSize(1, 0);
        setAnimStyle(R.style.dialogBottomIn);

        // dismissAllowingStateLoss lets the sheet close even after the host has saved its instance
        // state, where a plain dismiss would throw.
        cancelView.setOnClickListener(view -> dismissAllowingStateLoss());
        picView.setOnClickListener(view -> {
            onPicClicked();
        });

        cameraView.setOnClickListener(view -> {
            onCameraClicked();
        });
    }

    @Override
    public void setupViews() {
    }

    /**
     * 设置监听器
     */
    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Dismissing before the callback means the listener runs with the sheet already gone, so it
     * can start a picker or camera screen without the sheet on top.
     */
    private void onPicClicked() {
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onChoosePic();
    }

    private void onCameraClicked() {
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onChooseCamera();
    }
}
