/*
 * Runs in-app payment through the Alipay and WeChat SDKs and reports each outcome to one
 * registered PayCallback. init must run first, because the WeChat API is created lazily from the
 * stored application context on the first WeChat request. An Alipay payment runs on a new thread
 * and returns as a message to resultHandler, which maps the status string to callback calls.
 * WeChat results arrive separately through onWxPayResult. The singleton's wxApi, activityRef and
 * payCallback are shared by all callers, so a later setCallback or payment replaces what an
 * earlier one stored.
 */
package app.pay.contract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evnolia.basic.model.pay.PayResult;
import com.evnolia.basic.model.pay.WxPayModel;
import com.evnolia.basic.util.EvnoLiaLog;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.crypto.ClickUtil;
import app.crypto.ToastUtil;

public class PayManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PayManager instance;
    public static Context appContext;

    public IWXAPI wxApi;
    /**
     * Replaced by every requestEntrust and payByAlipay call; the weak reference lets the Activity
     * be collected while a payment is still running.
     */
    public WeakReference<Activity> activityRef = null;
    public PayCallback payCallback;

    public static final String PROMPT_TEXT_ONE = "请先安装微信";
    public static final String PROMPT_TEXT_TWO = "支付参数错误";

    /**
     * The what value the Alipay thread posts with; resultHandler ignores messages with any other
     * what.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the instance, and results are handled there rather than on the pay thread. For example,
     * status 6001 calls onCancel then onFinish, 8000 only shows a toast then onFinish, and any
     * other non-9000 status calls onFail then onFinish.
     */
    @SuppressLint("HandlerLeak")
    public Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // With no callback registered the whole result is dropped, including the 8000 toast.
            if (payCallback == null) return false;

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success returns early, so onFinish is reached only on the non-success
                        // branches.
                        payCallback.onSuccess();
                        return false;
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show("支付结果确认中");
                        } else if(TextUtils.equals(resultStatus, "6001")){
                            payCallback.onCancel();
                        } else {
                            payCallback.onFail();
                        }
                    }
                    payCallback.onFinish();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Keeps the application context instead of the one passed in, so the static field does not
     * hold on to an Activity.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * wxApi must already exist; the only caller creates it just before this check.
     */
    private boolean isWxPayAvailable() {
        // 微信已安装且其 SDK 版本支持支付
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345;
    }


    /**
     * Sends a WeChat business web view request that carries entrustId under the pre_entrustweb_id
     * key, creating the API from appContext on first use. Unlike payByWeChat, it does not check
     * whether WeChat is installed or supported.
     */
    public void requestEntrust(String entrustId, Activity activity) {
        if(wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID",false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (wxApi != null) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        activityRef = new WeakReference<>(activity);
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        HashMap<String, String> queryInfo = new HashMap<>();
        queryInfo.put("pre_entrustweb_id",entrustId);
        req.queryInfo = queryInfo;
        wxApi.sendReq(req);
    }

    public void unregisterWxApp(){
        if(wxApi != null){
            wxApi.unregisterApp();
        }
    }

    /**
     * Copies the server-issued fields of wePay into a PayReq with a fixed package value and sends
     * it. If WeChat is missing or its API level is too low, it only shows PROMPT_TEXT_ONE and
     * returns, so no PayCallback method is called.
     */
    public void payByWeChat(WxPayModel wePay) {
        if(wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(appContext,"YOUR_WECHAT_APP_ID",false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (wxApi != null) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }


        if (!isWxPayAvailable()) {
            ToastUtil.show(PROMPT_TEXT_ONE);
            return;
        }
        PayReq payReq = new PayReq();
        payReq.appId = wePay.getAppId();
        payReq.partnerId = wePay.getPartnerId();
        payReq.prepayId = wePay.getPrepayId();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wePay.getNonceStr();
        payReq.timeStamp = wePay.timestamp;
        payReq.sign = wePay.getPaySign();

        wxApi.sendReq(payReq);
    }

    public WeakReference<Activity> getActivityRef(){
        return activityRef;
    }

    /**
     * The runnable reads the activityRef field when it runs, so a payByAlipay or requestEntrust
     * call made before then swaps the Activity it uses. If that reference has been cleared, it
     * returns without posting a message and no callback fires.
     */
    public void payByAlipay(final String payInfo, Activity activity) {
        activityRef = new WeakReference<>(activity);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() == null) return;
                PayTask alipay = new PayTask(activityRef.get());
                Map<String, String> result = alipay.payV2(payInfo, true);
                EvnoLiaLog.debug("pay_dev","pay result:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Maps a WeChat pay result code to the callback; unlike the Alipay path, onFinish is never
     * called here.
     */
    public void onWxPayResult(int errCode) {
        if (payCallback == null) return;
        // 0  支付成功
        // -2 用户取消
        // 其他 支付失败
        switch (errCode) {
            case 0:
                // A success is dropped without any callback when ClickUtil.isFastClick() returns
                // true.
                if(ClickUtil.isFastClick()){
                    return;
                }
                payCallback.onSuccess();
                break;
            case -2:
                if (payCallback != null) {
                    payCallback.onCancel();
                }
                break;
            default:
                payCallback.onFail();
                break;
        }
    }

    /**
     * Only one callback is held at a time: setting a new one replaces the old, and after
     * clearCallback both result paths return without effect.
     */
    public void setCallback(PayCallback callback) {
        payCallback = callback;
    }

    public void clearCallback() {
        payCallback = null;
    }

    public interface PayCallback {
        //支付成功
        void onSuccess();
        //支付取消
        void onCancel();
        //支付失败
        void onFail();
        //支付宝支付未成功时最后调用
        void onFinish();
    }

}
