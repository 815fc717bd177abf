/*
 * Shows one coupon from a CouponSensorModel and reports which of its two buttons was tapped.
 * newInstance stores the model in the fragment arguments. bindViews finds the views, makes the
 * dialog non-cancelable and wires the clicks, and setupViews then fills the text from the model.
 * setupViews writes to the view fields, so bindViews must have run first.
 */
package com.evnolia.biz_sensor.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import sensor.SensorResources;

import com.evnolia.basic.model.giftbag.CouponSensorModel;
import com.evnolia.basic.widget.BaseCustomDialog;

import j3.CouponActionListener;

import holder.DialogHolder;

public class SensorCouponDialog extends BaseCustomDialog {
    
    public CouponSensorModel couponModel;
    public TextView nameText;
    public TextView priceText;
    public TextView typeText;
    public TextView confirmButton;
    public TextView useLimitTimeText;
    public TextView useLimitScopeText;
    public TextView descText;
    public ImageView closeImage;
    
    /**
     * May stay null; taps on either button then do nothing.
     */
    public CouponActionListener listener;
    
    @Override
    public void setupViews() {
        // Reads the key written by newInstance, so the dialog must be created through it. A null
        // model leaves every text at its layout default.
        couponModel = getArguments().getParcelable("jump_data_sensor_coupon");
        if (null == couponModel) return;
        nameText.setText(TextUtils.isEmpty(couponModel.title) ? getString(SensorResources.Strings.coupon) : couponModel.title);
        descText.setText(TextUtils.isEmpty(couponModel.remarks) ? "" : couponModel.remarks);
        // Expiry and type come from the nested coupon; when that coupon is null they are skipped,
        // not cleared.
        if (null != couponModel.coupon) {
            useLimitTimeText.setText(TextUtils.isEmpty(couponModel.coupon.expireDateStr) ? "" : couponModel.coupon.expireDateStr);
            typeText.setText(TextUtils.isEmpty(couponModel.coupon.couponTypeStr) ? getString(SensorResources.Strings.buy_coupon) : couponModel.coupon.couponTypeStr);
        }
        if (null != couponModel.coupon && null != couponModel.coupon.coupon) {
            // The amount is shown exactly as String.valueOf renders it, with no unit or formatting
            // added.
            priceText.setText(String.valueOf(couponModel.coupon.coupon.cashAmount));
            useLimitScopeText.setText(TextUtils.isEmpty(couponModel.coupon.coupon.description) ? "" : couponModel.coupon.coupon.description);
        }
    }
    
    @Override
    public int getLayoutRes() {
        return SensorResources.Layouts.dialog_coupon_sensor;
    }
    
    public static SensorCouponDialog newInstance(CouponSensorModel model) {
        SensorCouponDialog fragment = new SensorCouponDialog();
        Bundle args = new Bundle();
        args.putParcelable("jump_data_sensor_coupon", model);
        fragment.setArguments(args);
        return fragment;
    }
    
    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        // Blocks dismissal by the back key and by touches outside the dialog, so it closes only
        // through code.
        setCancelable(false);
        setCancelableFlag(false);
        nameText = holder.findView(SensorResources.Ids.tv_sensor_coupon_name);
        priceText = holder.findView(SensorResources.Ids.tv_sensor_coupon_price);
        typeText = holder.findView(SensorResources.Ids.tv_sensor_coupon_type);
        confirmButton = holder.findView(SensorResources.Ids.tv_sensor_coupon_btn);
        useLimitTimeText = holder.findView(SensorResources.Ids.tv_sensor_coupon_use_limit_time_desc);
        useLimitScopeText = holder.findView(SensorResources.Ids.tv_sensor_coupon_use_limit_scope_desc);
        descText = holder.findView(SensorResources.Ids.tv_sensor_coupon_desc);
        closeImage = holder.findView(SensorResources.Ids.iv_sensor_close);
    
        confirmButton.setOnClickListener(v -> {
            onConfirmClicked();
        });
    
        closeImage.setOnClickListener(v -> {
            onCloseClicked();
        });
    }
    
    /**
     * Passes the button's view id so one listener can tell confirm from close. Neither handler
     * dismisses the dialog itself.
     */
    private void onConfirmClicked() {
        if (null != listener) {
            listener.onActionClick(confirmButton.getId());
        }
    }
    
    private void onCloseClicked() {
        if (null != listener) {
            listener.onActionClick(closeImage.getId());
        }
    }
}
