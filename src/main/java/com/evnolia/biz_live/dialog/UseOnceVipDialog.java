/*
 * Dialog that shows how many one-time VIP cards remain and passes cancel and open taps to an
 * optional VipDialogListener. newInstance stores the count in the arguments bundle under
 * KEY_POINTS, and setupViews reads it back into the points label. setupViews writes into
 * pointsView, so it depends on bindViews having looked the views up first. updatePoints only
 * rewrites the bundle, so the label shows the new count the next time setupViews runs.
 */
package com.evnolia.biz_live.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.evnolia.basic.widget.BaseCustomDialog;

import livemodule.AppResources;

import holder.DialogHolder;

public class UseOnceVipDialog extends BaseCustomDialog {
    public static final String KEY_POINTS = "points";

    public TextView tipView;
    public TextView pointsView;
    public TextView cancelView;
    public TextView openView;

    public int points;
    public VipDialogListener listener;

    public static UseOnceVipDialog newInstance(int points) {
        UseOnceVipDialog fragment = new UseOnceVipDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_POINTS, points);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        // A missing key gives 0, so a dialog built without newInstance shows a count of zero.
        points = getArguments().getInt(KEY_POINTS, 0);
        pointsView.setText("剩余次卡数量：" + points);
    }

    @Override
    public int getLayoutRes() {
        return AppResources.layout.dialog_use_once_vip;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        tipView = (TextView) holder.getView(AppResources.id.tv_use_once_vip_tip);
        pointsView = (TextView) holder.getView(AppResources.id.tv_use_once_vip_points);
        cancelView = (TextView) holder.getView(AppResources.id.tv_use_once_vip_cancel);
        openView = (TextView) holder.getView(AppResources.id.tv_use_once_vip_open);

        // With no listener set, both buttons do nothing, and the dialog does not dismiss itself
        // here.
        cancelView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onCancel();
            }
        });
        openView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onOpen();
            }
        });
    }

    /**
     * The visible label is not refreshed here, only the stored argument; for example,
     * updatePoints(3) changes the text to 3 only on a later setupViews.
     */
    public void updatePoints(int points) {
        // getArguments is only non-null when the dialog was created through newInstance.
        Bundle bundle = getArguments();
        bundle.putInt(KEY_POINTS, points);
        setArguments(bundle);
    }

    public void setListener(VipDialogListener listener) {
        this.listener = listener;
    }

    public interface VipDialogListener {
        void onOpen();

        void onCancel();
    }
}
