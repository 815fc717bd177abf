package com.evnolia.basic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.widget.TipTriangleView;
import com.evnolia.basic.widget.dialog.LoadingDialog;
import com.evnolia.biz_pay.PaySuccessActivity;
import com.evnolia.biz_sensor.SensorCouponActivity;
import com.evnolia.cycle.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;

import basic.R;

public class BaseActivityTest extends AppTestBase {

    @Test
    public void plainScreenStartsWithLayoutAndToolbar() {
        PaySuccessActivity activity = Robolectric.setupActivity(PaySuccessActivity.class);
        assertNotNull(activity.findViewById(R.id.tv_pay_success_jump));
        assertEquals(activity.getToolbarLayout(), activity.findViewById(R.id.rl_toolbar));
        assertEquals("支付成功", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    /** A screen that counts the back presses that reach it. */
    public static class BackCountingScreen extends PaySuccessActivity {
        int backs;

        @Override
        public void onBackPressed() {
            backs++;
        }
    }

    @Test
    public void oneBackOnTheLoadingDialogGoesBackOnce() {
        BackCountingScreen screen = Robolectric.setupActivity(BackCountingScreen.class);
        screen.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ((LoadingDialog) screen.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG)).getDialog();
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, screen.backs);
    }

    @Test
    public void sidewaysTipTrianglesPointFromTheMiddleOfTheirBase() {
        for (int direction : new int[]{TipTriangleView.DIRECTION_LEFT, TipTriangleView.DIRECTION_RIGHT}) {
            TipTriangleView tip = new TipTriangleView(RuntimeEnvironment.getApplication(),
                    Robolectric.buildAttributeSet().addAttribute(res.R.attr.triangle_direction, String.valueOf(direction)).build());
            // Rotated: the base runs along y, the height along x.
            float tipX = direction == TipTriangleView.DIRECTION_LEFT ? 0 : tip.height;
            boolean found = false;
            for (ShadowPath.Point point : ((ShadowLegacyPath) Shadow.extract(tip.path)).getPoints()) {
                found |= point.getX() == tipX && Math.abs(point.getY() - tip.width / 2) < 0.01f;
            }
            assertTrue(found);
        }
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
