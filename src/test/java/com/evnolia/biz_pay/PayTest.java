/*
 * Walks the membership purchase screens end to end under Robolectric, with API calls answered by
 * the test server the base class sets up: the plan list, checkout pricing with and without
 * coupons, the WeChat and Alipay payment paths, order history and the video plan link. Each test
 * signs in a user, builds an activity and idles the main looper so that server answers delivered
 * there reach the views before anything is asserted. Screens started by a tap are read back with
 * nextStarted() and, where the flow goes on, built from that same intent, so one test can go from
 * checkout to the success page and on to the main screen. orders() reads what the server recorded
 * directly from the API, apart from the screens.
 */
package com.evnolia.biz_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.biz_pay.dialog.PayErrorDialog;
import com.evnolia.biz_webview.WebActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;
import com.evnolia.cycle.R;
import com.evnolia.cycle.wxapi.WXPayEntryActivity;
import com.evnolia.core.service.ApiService;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import network.ApiClient;
import richtext.TextClickSpan;
import share.MiniProgramTest;
import web.JsBridge;

public class PayTest extends ApiStubTestBase {

    /** Answers reach the screen through the main looper, after the tap that asked has finished. */
    @Before
    public void answerOnTheMainLooper() {
        // Removes any scheduler hook RxAndroid holds from earlier setup, so work sent to
        // AndroidSchedulers.mainThread() waits in the Robolectric main looper; this is why every
        // test idles that looper after a tap before reading views.
        RxAndroidPlugins.reset();
    }

    /**
     * Builds the checkout intent for a plan and a user coupon; tests pass -1 as the coupon id when
     * checkout starts without a coupon, and the plan ids must exist on the test server (plan 4 is
     * priced 899.0 in these tests).
     */
    private static Intent checkout(int skuId, int couponId) {
        return new Intent(RuntimeEnvironment.getApplication(), VipBuyActivity.class)
                .putExtra("vip_sku_id", skuId).putExtra("vip_user_coupon_id", couponId);
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id belongs to another kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the signed-in user's orders synchronously with blockingFirst, so a check made right
     * after a payment tap sees what the server holds at that moment.
     */
    private static List<OrderModel> orders() {
        return ApiClient.create(ApiService.class).getOrders().blockingFirst().data;
    }

    @Test
    public void planListShowsTheServersPlansAndAPlanOpensCheckout() {
        signIn("pay-user");
        VipListActivity list = Robolectric.setupActivity(VipListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plans = list.findViewById(R.id.rv_vip_list);
        // Measuring and laying out the list makes RecyclerView create and bind rows; without it
        // findViewHolderForAdapterPosition returns null. A height of 4000 leaves room for all four
        // plans.
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 4000);
        assertEquals(4, plans.getAdapter().getItemCount());
        assertEquals("年度会员", list.adapter.getItem(3).name);

        // The row at position 1 must open checkout for the plan with sku id 2.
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
        // The three labels must agree with each other: the 899.0 list price less the 150.0 coupon
        // leaves 749.0.
        assertEquals("¥899.0", text(buy, R.id.tv_vip_open_money));
        assertEquals("-¥150.0", text(buy, R.id.tv_vip_open_concessions));
        assertEquals("¥749.0", text(buy, R.id.tv_vip_open_final_money));
    }

    @Test
    public void autoRenewCheckoutHidesAlipayAndItsTermsSpanOpensTheTermsPage() {
        signIn("pay-user");
        // Plan 2 with no coupon is an auto-renew plan, so the Alipay option must be hidden and the
        // price shown as 49.5.
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(2, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, buy.alipayLayout.getVisibility());
        assertEquals("¥49.5", text(buy, R.id.tv_vip_open_final_money));

        Spanned notes = (Spanned) buy.richTextDesc.getText();
        // Only the first clickable span is checked: its covered text must be the terms title, and
        // clicking it must open the web page at the renewal-instructions route.
        TextClickSpan[] terms = notes.getSpans(0, notes.length(), TextClickSpan.class);
        assertEquals("《自动续费说明》", notes.subSequence(notes.getSpanStart(terms[0]), notes.getSpanEnd(terms[0])).toString());
        terms[0].onClick(buy.richTextDesc);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("/#/purchaseProcess/renewalInstructions"));
    }

    @Test
    public void couponPickedOnTheWebPageRepricesCheckout() throws IOException {
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥899.0", text(buy, R.id.tv_vip_open_final_money));
        buy.findViewById(R.id.tv_vip_open_concessions).performClick();
        // Tapping the concessions label starts the coupon picker for a result with request code
        // 10001; the same intent then builds the web page so its result can be routed back.
        ShadowActivity.IntentForResult picker = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(10001, picker.requestCode);

        WebActivity page = Robolectric.buildActivity(WebActivity.class, picker.intent).setup().get();
        // The page hands back the coupon as the stand-in's catalogue holds it: the year card's.
        new JsBridge(page).ToCouponUse(new JsonParser().parse(new FileReader("stubs/server/data.json"))
                .getAsJsonObject().getAsJsonArray("coupons").get(1).toString());
        // Handing a coupon back finishes the page. Its result code and intent are passed to
        // checkout by hand with receiveResult, and after idling the price falls from 899.0 to
        // 749.0, the same as coupon 32 gave in the earlier test.
        assertTrue(page.isFinishing());
        shadowOf(buy).receiveResult(picker.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥749.0", text(buy, R.id.tv_vip_open_final_money));
    }

    @Test
    public void wechatPayWithoutWechatLeavesTheOrderUnpaidAndTheAnswerOpensSuccess() {
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying creates the order before the app is checked; with no WeChat present the screen
        // shows the install toast, leaves that order ORDERED, allows paying again and starts no
        // other screen.
        buy.findViewById(R.id.tv_vip_open_do_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("ORDERED", orders().get(0).getOrder().getStatus());
        assertTrue(buy.canPay);
        assertNull(nextStarted());

        // WeChat's answer to the payment, as the app would get it from WeChat.
        PayResp resp = new PayResp();
        // errCode 0 is the SDK's success code; wechatAnswers wraps the response in an intent for
        // the entry activity, which on success must open the pay success page.
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswers(resp, WXPayEntryActivity.class)).setup();
        Intent success = nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // The jump button returns to the main screen on tab 0; the -1 default makes a missing
        // extra fail the check.
        done.findViewById(R.id.tv_pay_success_jump).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("main_tab_current", -1));
    }

    @Test
    public void wechatPaySendsTheSignedOrderToWechat() {
        // Makes WeChat appear installed before checkout is built, so paying starts WeChat instead
        // of showing the install toast.
        MiniProgramTest.installWechat();
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.tv_vip_open_do_pay).performClick();
        Intent toWechat = nextStarted();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // The prepay id is built from the id of the order just created, so this checks that the
        // request sent to WeChat belongs to that order; the signature only has to be non-empty.
        assertEquals("wx-prepay-" + orders().get(0).getOrder().getId(), toWechat.getStringExtra("_wxapi_payreq_prepayid"));
        assertFalse(toWechat.getStringExtra("_wxapi_payreq_sign").isEmpty());
    }

    @Test
    public void alipayCancelShowsNoSuccessAndRetryPaysAgain() throws InterruptedException {
        signIn("pay-user");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Selects Alipay as the payment method before tapping pay.
        buy.findViewById(R.id.rl_vip_alipay_layout).performClick();
        buy.findViewById(R.id.tv_vip_open_do_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Alipay's SDK answers on its own thread; with no Alipay here it is a cancel or failure.
        for (int i = 0; i < 50 && buy.getSupportFragmentManager().findFragmentByTag("PayErrorDialog") == null; i++) {
            // Polls at most 50 times with 100 ms sleeps, about five seconds of real time; each
            // round idles the main looper so an answer posted from the SDK's thread runs and the
            // dialog can appear.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A cancelled or failed payment shows the error dialog, opens no success page and leaves
        // the order unpaid.
        assertNotNull(buy.getSupportFragmentManager().findFragmentByTag("PayErrorDialog"));
        assertNull(nextStarted());
        assertEquals("ORDERED", orders().get(0).getOrder().getStatus());

        // Retry pays again: a new order.
        ((PayErrorDialog) buy.getSupportFragmentManager().findFragmentByTag("PayErrorDialog")).retryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry creates a fresh order rather than paying the first again, so the server now holds
        // two.
        assertEquals(2, orders().size());
    }

    @Test
    public void orderHistoryListsTheOrdersAndShowsEmptyForANewUser() {
        signIn("history-user");
        OpenHistoryActivity empty = Robolectric.setupActivity(OpenHistoryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // For a user with no orders the list is hidden.
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        // Tapping pay on a new checkout is enough to create one order for plan 4, whose item
        // snapshot carries the plan name asserted below.
        Robolectric.buildActivity(VipBuyActivity.class, checkout(4, -1)).setup().get()
                .findViewById(R.id.tv_vip_open_do_pay).performClick();
        OpenHistoryActivity history = Robolectric.setupActivity(OpenHistoryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("年度会员", history.adapter.getItem(0).getItems().get(0).getSkuSnapshot().getSku().name);
        // The order time must be formatted as year-month-day and hours:minutes:seconds; only the
        // shape is checked, since the time is set when the order is made.
        assertTrue(history.adapter.timeView.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // A row that showed a paid order shows no status for a cancelled one.
        history.recyclerView.measure(0, 0);
        history.recyclerView.layout(0, 0, 1080, 1920);
        BaseViewHolder row = (BaseViewHolder) history.recyclerView.findViewHolderForAdapterPosition(0);
        // The status is changed on the bound item and row 0 is bound again, so the second bind
        // must replace the label the first one set with empty text.
        history.adapter.getItem(0).getOrder().status = "PAID";
        history.adapter.onBindViewHolder(row, 0);
        assertEquals("支付成功", history.adapter.statusView.getText().toString());
        history.adapter.getItem(0).getOrder().status = "CANCELLED";
        history.adapter.onBindViewHolder(row, 0);
        assertEquals("", history.adapter.statusView.getText().toString());
    }

    @Test
    public void videoPayLinkOpensTheVideoPlansLoadedWhenTheScreenStarts() {
        signIn("pay-user");
        // The app link is parsed and dispatched through JumpManager like any in-app link and must
        // start the video plan screen.
        JumpManager.jump(RuntimeEnvironment.getApplication(), JumpManagerKt.parseJumpText("sampleapp://app/video_pay"));
        Intent link = nextStarted();
        assertEquals(VideoVipPayActivity.class.getName(), link.getComponent().getClassName());
        VideoVipPayActivity video = Robolectric.buildActivity(VideoVipPayActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The three plans must already be loaded once the screen has started and the looper is
        // idle.
        assertEquals(3, video.adapter.getItemCount());
        assertFalse(video.vipList.isEmpty());

        // A second failure while the first one's dialog shows replaces it; an empty plan list
        // shows no plan.
        video.onPayFailure();
        // The second call must end with a dialog added rather than failing on the one already
        // showing.
        video.onPayFailure();
        assertTrue(video.errorDialog.isAdded());
        video.showVipList(new ArrayList<>());
        // An empty list must clear the plans kept from the first load.
        assertTrue(video.vipList.isEmpty());
    }
}
