package com.evnolia.biz_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;
import com.evnolia.cycle.R;
import com.evnolia.cycle.wxapi.WXPayEntryActivity;
import com.evnolia.core.service.ApiService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import network.ApiClient;

public class PayTest extends ApiStubTestBase {

    /** Answers reach the screen through the main looper, after the tap that asked has finished. */
    @Before
    public void answerOnTheMainLooper() {
        RxAndroidPlugins.reset();
    }

    private static Intent checkout(int skuId, int couponId) {
        return new Intent(RuntimeEnvironment.getApplication(), VipBuyActivity.class)
                .putExtra("vip_sku_id", skuId).putExtra("vip_user_coupon_id", couponId);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<OrderModel> orders() {
        return ApiClient.create(ApiService.class).getOrders().blockingFirst().data;
    }

    @Test
    public void planListShowsTheServersPlansAndAPlanOpensCheckout() {
        signIn("pay-user");
        VipListActivity list = Robolectric.setupActivity(VipListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plans = list.findViewById(R.id.rv_vip_list);
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 4000);
        assertEquals(4, plans.getAdapter().getItemCount());
        assertEquals("年度会员", list.adapter.getItem(3).name);

        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(VipBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("vip_sku_id", 0));
    }

    @Test
    public void checkoutWithACouponShowsTheServersPrice() {
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, 32)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥899.0", text(buy, R.id.tv_vip_open_money));
        assertEquals("-¥150.0", text(buy, R.id.tv_vip_open_concessions));
        assertEquals("¥749.0", text(buy, R.id.tv_vip_open_final_money));
    }

    @Test
    public void wechatPayWithoutWechatLeavesTheOrderUnpaidAndTheAnswerOpensSuccess() {
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.tv_vip_open_do_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("ORDERED", orders().get(0).getOrder().getStatus());
        assertTrue(buy.canPay);
        assertNull(nextStarted());

        // WeChat's answer to the payment, as the app would get it from WeChat.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted()).setup();
        Intent success = nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_pay_success_jump).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("main_tab_current", -1));
    }

    @Test
    public void alipayCancelShowsNoSuccess() throws InterruptedException {
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.rl_vip_alipay_layout).performClick();
        buy.findViewById(R.id.tv_vip_open_do_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Alipay's SDK answers on its own thread; with no Alipay here it is a cancel or failure.
        for (int i = 0; i < 50 && buy.getSupportFragmentManager().findFragmentByTag("PayErrorDialog") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(buy.getSupportFragmentManager().findFragmentByTag("PayErrorDialog"));
        assertNull(nextStarted());
        assertEquals("ORDERED", orders().get(0).getOrder().getStatus());
    }

    @Test
    public void orderHistoryListsTheOrdersAndShowsEmptyForANewUser() {
        signIn("history-user");
        OpenHistoryActivity empty = Robolectric.setupActivity(OpenHistoryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get()
                .findViewById(R.id.tv_vip_open_do_pay).performClick();
        OpenHistoryActivity history = Robolectric.setupActivity(OpenHistoryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("年度会员", history.adapter.getItem(0).getItems().get(0).getSkuSnapshot().getSku().name);
    }

    @Test
    public void videoPlansLoadWhenTheScreenStarts() {
        signIn("pay-user");
        VideoVipPayActivity video = Robolectric.setupActivity(VideoVipPayActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, video.adapter.getItemCount());
        assertFalse(video.vipList.isEmpty());
    }
}
