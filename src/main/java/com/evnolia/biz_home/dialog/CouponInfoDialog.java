/*
 * Dialog announcing newly received coupons, with up to two coupon cards and a line giving the
 * total count. newInstance puts the list into the fragment arguments, and setupViews reads it
 * back. If that list is null, a list parsed from the bundled asset jsontest/usercouponlist.txt is
 * used instead. setupViews uses views that bindViews looks up, so bindViews has to run first. The
 * open button routes to the user-coupon web page and dismisses; the close button only dismisses.
 */
package com.evnolia.biz_home.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.widget.BaseCustomDialog;

import java.util.ArrayList;
import java.util.List;

import utils.AssetUtils;
import utils.JsonUtils;

import network.ApiClient;

import holder.DialogHolder;
import com.alibaba.android.arouter.launcher.ARouter;

import res.R;

public class CouponInfoDialog extends BaseCustomDialog {

    public TextView tipText, openButton;
    /**
     * Filled from the arguments in setupViews, or from the asset when the arguments hold none.
     */
    public ArrayList<CouponDtoBean> couponList;

    public RelativeLayout couponLayoutOne, couponLayoutTwo;
    public TextView priceOne, priceTwo;
    public TextView priceTitleOne, priceTitleTwo;
    public TextView timeOne, timeTwo;
    public TextView rangeOne, rangeTwo;
    public TextView countTipView;
    public ImageView closeButton;
    public String title;

    /**
     * Fills couponList from the bundled JSON asset only when the arguments supplied nothing, so a
     * passed list always wins.
     */
    private void setupImmersiveMode() {
        if (couponList == null) {
            String giftBagJson = AssetUtils.read(getActivity(), "jsontest/usercouponlist.txt");
            couponList = JsonUtils.parseList(giftBagJson, CouponDtoBean.class);
        }
    }

    /**
     * Opens the in-app web page for the user's coupons with from-code 2, then dismisses with state
     * loss allowed so the route call can leave the screen.
     */
    private void applyWindowParams() {
        ARouter.getInstance().build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/userCoupon")
                .withInt("web_from", 2)
                .withString("web_title", "优惠券").navigation();
        dismissAllowingStateLoss();
    }

    /**
     * Pass the list here rather than through a setter, because setupViews overwrites couponList
     * from these arguments.
     */
    public static CouponInfoDialog newInstance(ArrayList<CouponDtoBean> userCouponList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("user_coupon_list", userCouponList);
        CouponInfoDialog fragment = new CouponInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty list returns without touching the views, so both cards keep their layout
     * defaults.
     */
    private void showCoupons(List<CouponDtoBean> userCouponList) {
        if (userCouponList == null || userCouponList.size() <= 0) {
            return;
        }
        // Only the first two coupons get cards, but the count line reports the full size: with 5
        // coupons, two cards are shown and the text says 共5张.
        if (userCouponList.size() >= 2) {
            couponLayoutTwo.setVisibility(View.VISIBLE);
            countTipView.setVisibility(View.VISIBLE);
            bindCoupon(userCouponList.get(0), priceOne, priceTitleOne, timeOne, rangeOne);
            bindCoupon(userCouponList.get(1), priceTwo, priceTitleTwo, timeTwo, rangeTwo);
            countTipView.setText("*您到账的优惠券共"+userCouponList.size()+"张，详情可到我的优惠 券查看。");
        } else {
            // A single coupon hides the second card; countTipView is made visible here too, but
            // its text is not set in this branch.
            couponLayoutTwo.setVisibility(View.GONE);
            countTipView.setVisibility(View.VISIBLE);
            bindCoupon(userCouponList.get(0), priceOne, priceTitleOne, timeOne, rangeOne);
        }
    }

    @Override
    public void setupViews() {
        // The key must match the one newInstance uses.
        couponList = getArguments().getParcelableArrayList("user_coupon_list");
        tipText.setText("您有新的优惠券到账!");
        openButton.setOnClickListener(v -> applyWindowParams());
        // Runs after the arguments are read, so the asset fallback applies only when they held no
        // list.
        setupImmersiveMode();
        showCoupons(couponList);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_coupon_info;
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        tipText = holder.findView(R.id.tv_recharge_tip);
        openButton = holder.findView(R.id.giftbag_open_btn);
        closeButton = holder.findView(R.id.giftbag_but_close);
        /*
         * 优惠券内容
         */
        couponLayoutOne = holder.findView(R.id.rela_coupon_back_one);
        couponLayoutTwo = holder.findView(R.id.rela_coupon_back_two);
        priceOne = holder.findView(R.id.coupon_info_price_one);
        priceTwo = holder.findView(R.id.coupon_info_price_two);
        timeOne = holder.findView(R.id.coupon_info_time_one);
        timeTwo = holder.findView(R.id.coupon_info_time_two);
        rangeOne = holder.findView(R.id.coupon_info_fanwei_one);
        rangeTwo = holder.findView(R.id.coupon_info_fanwei_two);
        countTipView = holder.findView(R.id.coupon_info_duce);

        priceTitleOne = holder.findView(R.id.coupon_info_price_one_title);
        priceTitleTwo = holder.findView(R.id.coupon_info_price_two_title);

        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());
    }


    /**
     * Fills one card's price, title, validity and range views. It expects coupon.coupon to be
     * non-null, and userCoupon to be non-null for non-subscription coupons.
     */
    private void bindCoupon(CouponDtoBean coupon, TextView face, TextView title, TextView time, TextView range) {
        if (coupon == null) {
            return;
        }
        // The isEmpty check keeps equals from being called on a null sku type. Subscription
        // coupons show finalPrice and couponTypeStr and have no end date.
        if (!TextUtils.isEmpty(coupon.coupon.validSkuType) && coupon.coupon.validSkuType.equals("AUTO_SUBSCRIPTION")) {
            face.setText(String.valueOf(coupon.finalPrice));
            title.setText(coupon.couponTypeStr);
            time.setText("·使用期限: 永久有效");
        } else {
            // Whole amounts drop the decimal part: 20.0 casts to 20, compares equal and shows
            // "20", while 12.5 casts to 12, differs and shows "12.5".
            int discount = (int) coupon.coupon.cashAmount;
            if (coupon.coupon.cashAmount == discount) {
                face.setText(String.valueOf(discount));
            } else {
                face.setText(String.valueOf(coupon.coupon.cashAmount));
            }
            title.setText("优惠券");
            // Both dates are shown exactly as they arrive in the bean.
            time.setText("·使用期限: " + coupon.userCoupon.createTime + "至" + coupon.userCoupon.expirationDate);
        }
        // Set for both coupon kinds from coupon.description.
        range.setText("·使用范围: " + coupon.coupon.description);
    }
}
