/*
 * Dialog announcing the new-user gift bag: a heading, the bag's tips text, and a count of the
 * coupons it contains. newInstance puts the bag into the fragment arguments, and setupViews reads
 * it back. If it is null, a bag parsed from the bundled asset jsontest/usergiftpackage.txt is
 * used. The open button routes to the user-coupon web page and dismisses; the close button only
 * dismisses.
 */
package com.evnolia.biz_home.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.basic.model.giftbag.UserGiftBagEntity;
import com.evnolia.basic.widget.BaseCustomDialog;

import utils.AssetUtils;
import utils.JsonUtils;

import holder.DialogHolder;

import com.alibaba.android.arouter.launcher.ARouter;

import network.ApiClient;

import res.R;

public class NoviceGiftBagDialog extends BaseCustomDialog {

    public TextView tipText, couponNumText, infoText, openButton;
    public UserGiftBagEntity giftBag;
    public ImageView closeButton;
    public String name;

    /**
     * Parses the bundled asset only when the arguments carried no bag.
     */
    private void setupImmersiveMode() {
        if (giftBag == null) {
            String giftBagJson = AssetUtils.read(getActivity(), "jsontest/usergiftpackage.txt");
            giftBag = JsonUtils.parseObject(giftBagJson, UserGiftBagEntity.class);
        }
    }

    /**
     * Routes to the same coupon web page as the coupon dialog (from-code 2, title 优惠券), then
     * dismisses with state loss allowed.
     */
    private void applyWindowParams() {
        ARouter.getInstance().build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/userCoupon")
                .withInt("web_from", 2)
                .withString("web_title", "优惠券").navigation();
        dismissAllowingStateLoss();
    }

    /**
     * The key must match the one setupViews reads.
     */
    public static NoviceGiftBagDialog newInstance(UserGiftBagEntity giftEntity) {
        Bundle args = new Bundle();
        args.putParcelable("user_gift_bag", giftEntity);
        NoviceGiftBagDialog fragment = new NoviceGiftBagDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bag leaves every text view at its layout default.
     */
    private void showGiftBag(UserGiftBagEntity giftBag) {
        if (giftBag == null) {
            return;
        }
        String name = giftBag.couponPack != null ? giftBag.couponPack.name : null;
        infoText.setText(giftBag.tips);
        // The count line is written only when both the pack and its id list exist. For example, 3
        // ids give "·内含3张新手优惠券"; otherwise the layout text stays.
        if (giftBag.couponPack != null && giftBag.couponPack.couponIds != null) {
            couponNumText.setText("·内含" + giftBag.couponPack.couponIds.size() + "张新手优惠券");
        }
    }

    @Override
    public void setupViews() {
        // Overwrites any earlier value, so the gift bag must come in through newInstance.
        giftBag = getArguments().getParcelable("user_gift_bag");
        tipText.setText("新手礼包");
        openButton.setOnClickListener(v -> applyWindowParams());
        // Must come after the arguments are read, so the asset is used only as a fallback.
        setupImmersiveMode();
        showGiftBag(giftBag);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_gift_bag;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        setSize(300, 390);
        tipText = holder.findView(R.id.tv_recharge_tip);
        couponNumText = holder.findView(R.id.giftbag_coupon_num);
        infoText = holder.findView(R.id.giftbag_info);
        openButton = holder.findView(R.id.giftbag_open_btn);
        closeButton = holder.findView(R.id.giftbag_but_close);
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
