package com.evnolia.basic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.biz_pay.PaySuccessActivity;
import com.evnolia.biz_sensor.SensorCouponActivity;
import com.evnolia.cycle.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import basic.R;

public class BaseActivityTest extends AppTestBase {

    @Test
    public void plainScreenStartsWithLayoutAndToolbar() {
        PaySuccessActivity activity = Robolectric.setupActivity(PaySuccessActivity.class);
        assertNotNull(activity.findViewById(R.id.tv_pay_success_jump));
        assertEquals(activity.getToolbarLayout(), activity.findViewById(R.id.rl_toolbar));
        assertEquals("支付成功", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void routerExtraReachesAutowiredField() {
        ARouter.getInstance().build("/sensor/act/sensor_coupon_exchange_success")
                .withInt("vip_sku_id", 7)
                .withString("vip_validSkuType", "MONTH")
                .navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SensorCouponActivity.class.getName(), started.getComponent().getClassName());

        SensorCouponActivity activity = Robolectric.buildActivity(SensorCouponActivity.class, started).setup().get();
        assertEquals(7, activity.skuId);
        assertEquals(-1, activity.userCouponId);
        assertEquals("MONTH", activity.validSkuType);
    }
}
