package com.evnolia.biz_live.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.basic.widget.BaseCustomDialog;

import livemodule.AppResources;

import com.alibaba.android.arouter.launcher.ARouter;

import holder.DialogHolder;

public class VipRechargeDialog extends BaseCustomDialog {

    public ImageView closeView;
    public TextView tipView;
    public TextView openBtnView;
    public String openType;

    /**
     * The open_type value decides both the tip text and where the button leads once setupViews
     * runs.
     */
    public static VipRechargeDialog newInstance(String openType) {
        Bundle bundle = new Bundle();
        bundle.putString("open_type", openType);
        VipRechargeDialog dialog = new VipRechargeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupViews() {
        // openType must be non-null, because a switch on a null String throws
        // NullPointerException.
        openType = getArguments().getString("open_type");
        // Only "open_vip" and "open_video_vip" are handled; any other value keeps the layout's
        // default tip text and leaves the button without a click listener.
        switch (openType) {
            case "open_vip":
                tipView.setText(getResources().getString(AppResources.string.immediately_open_vip_tip));
                openBtnView.setOnClickListener(v -> openVipList());
                break;
            case "open_video_vip":
                tipView.setText(getResources().getString(AppResources.string.immediately_open_video_vip_tip));
                openBtnView.setOnClickListener(v -> openVideoVip());
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return AppResources.layout.dialog_recharge_tip;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        // The fixed size goes to the base dialog before the views are looked up.
        setSize(288, 242);
        tipView = (TextView) holder.getView(AppResources.id.tv_recharge_tip);
        openBtnView = (TextView) holder.getView(AppResources.id.tv_recharge_open_btn);
        closeView = (ImageView) holder.getView(AppResources.id.iv_recharge_close);

        closeView.setOnClickListener(v -> {
            // dismissAllowingStateLoss also dismisses when the host has already saved its state,
            // which would make a plain dismiss throw.
            dismissAllowingStateLoss();
        });
    }

    /**
     * Opens the video VIP purchase screen by ARouter path; the dialog stays open afterwards.
     */
    private void openVideoVip() {
        ARouter.getInstance()
                .build("/pay/act/video_vip_open")
                .navigation();
    }

    /**
     * Opens the VIP plan list by ARouter path, also without dismissing the dialog.
     */
    private void openVipList() {
        ARouter.getInstance()
                .build("/pay/act/vip_list")
                .navigation();
    }
}
