/*
 * Success screen after a coupon exchange, with a toolbar titled by coupon_exchange. Its one link
 * forwards the received SKU id, user coupon id and SKU type to the VIP opening route under the
 * same extra keys.
 */
package com.evnolia.biz_sensor;

import android.widget.TextView;

import b5.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/sensor/act/sensor_coupon_exchange_success")
public class SensorCouponActivity extends BaseActivity {

    /**
     * Stays -1 when the extra is absent, and is then forwarded as -1.
     */
    @Autowired(name = "vip_sku_id")
    public int skuId = -1;

    @Autowired(name = "vip_user_coupon_id")
    public int userCouponId = -1;

    @Autowired(name = "vip_validSkuType")
    public String validSkuType;

    public TextView useCouponText;

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.coupon_exchange);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_sensor_coupon;
    }

    @Override
    public void initViews() {
        useCouponText = findViewById(R.id.tv_sensor_coupon_to_use);
        // The extra keys match the ones this screen receives, so the pay screen reads the same
        // names, and a null validSkuType is passed on unchanged.
        useCouponText.setOnClickListener(v -> {
            ARouter.getInstance().build("/pay/act/vip_open")
                    .withInt("vip_sku_id", skuId)
                    .withInt("vip_user_coupon_id", userCouponId)
                    .withString("vip_validSkuType", validSkuType)
                    .navigation();
        });
    }

}
