/*
 * Scans QR codes through the capture base class and routes each decoded text by its prefix. Sensor
 * activity links are decrypted to get a mac address and open the sensor connect screen.
 * WEIXIN_QR_URL_PREFIX and pad-login links post a login request with the current user id. Checkout
 * links open the VIP purchase page with a sku id, and user-course links open a web page for that
 * course. The base class calls getSurfaceView for the preview and dealDecode for each result. The
 * login request is registered into subscriptions as it is subscribed, so onDestroy can dispose it,
 * and its outcome is posted to postResult.
 */
package com.evnolia.biz_mine.qrcode;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.core.service.ApiService;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;

import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

import app.crypto.AesCrypto;
import util.StatusBarUtil;
import app.crypto.ToastUtil;

import account.AccountManager;
import share.ShareManager;
import com.alibaba.android.arouter.launcher.ARouter;

import mine.R;

import network.ApiClient;
import network.ResponseObserver;

import org.greenrobot.eventbus.EventBus;

import event.QrCodeFinishEvent;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 二维码扫描界面
 */

@Route(path = "/mine/act/qrcode")
public class QrcodeCaptureActivity extends BaseCaptureActivity {


    /**
     * 传感器连接二维码的前缀
     */

    public static final String ACTIVITY_URL_PREFIX = "https://activity.sample-shop.example";
    /**
     * Links starting with this prefix are handled the same way as PAD_LOGIN_URL_PREFIX links: the
     * whole text is sent as wxUrl in the login request.
     */
    public static final String WEIXIN_QR_URL_PREFIX = "http://weixin.qq.com/q/";

    public SurfaceView surfaceView;
    public AutoScannerView scannerView;
    public ImageView deleteButton;
    public LinearLayout otherClickLayout;
    public final String padLoginUrlTemplate = "https://sample-shop.example/mp/padLogin?randomKey=11111&shopId=0";
    public final String weixinQrUrl = "http://weixin.qq.com/q/02YnWJANBSdLC1FGVdhuc5";
    /**
     * Each of the three mp prefixes ends with '?', so a match also means a query string follows,
     * which is where getQueryValue reads from.
     */
    public static final String PAD_LOGIN_URL_PREFIX = "https://sample-shop.example/mp/padLogin?";//pad登录url
    public static final String CHECKOUT_URL_PREFIX = "https://sample-shop.example/mp/checkout?";//VIP购买
    public static final String USER_COURSE_URL_PREFIX = "https://sample-shop.example/mp/user_course?";//用户课程

    public static final String SKU_ID_KEY = "skuId";
    public static final String ID_KEY = "id";

    public static final String TAG = QrcodeCaptureActivity.class.getSimpleName();

    /**
     * Holds the Disposable of each login request, added through doOnSubscribe in requestPadLogin,
     * and is disposed in onDestroy.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Receives true after a successful pad login and false after an error; postValue hands the
     * value over to the main thread.
     */
    public MutableLiveData<Boolean> postResult = new MutableLiveData<>();//pad登录结果

    /**
     * Lets the base class ask for the preview surface even before onCreate has assigned the field,
     * by looking the view up from the layout instead.
     */
    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView == null ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qrcode_capture);

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        scannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);
        deleteButton = (ImageView) findViewById(R.id.ic_delete_exit);
        otherClickLayout = (LinearLayout) findViewById(R.id.linear_other_click);

        // The close button only finishes, while the other-click area goes through exitScan, which
        // also releases ShareManager first.
        deleteButton.setOnClickListener((view) -> {
            this.finish();
        });
        otherClickLayout.setOnClickListener((view) -> {
            exitScan();
        });

        // Pushes the close button down by the status bar height so it is not drawn under the
        // status bar area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);

    }


    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops a pad-login request still in flight from reaching
        // its observer, which would otherwise toast and call finish on a destroyed screen.
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the overlay receives the cameraManager the base class
        // holds at that point, and it gets it again on every resume.
        scannerView.setCameraManager(cameraManager);
    }

    /**
     * 退出扫码
     */
    private void exitScan() {
        // Releases the ShareManager instance obtained for this context before closing the screen.
        ShareManager.getInstance(this).release();
        finish();

    }


    private void submitPadLogin(Map<String, Object> map) {
        // requestPadLogin has already put the call on the io scheduler and its delivery on the
        // main thread, so these callbacks may show toasts and call finish.
        requestPadLogin(map).subscribe(new ResponseObserver<GeneralResponse<String>>() {

            @Override
            public boolean interceptResponse(@NonNull GeneralResponse<String> generalResponse) {
                if (generalResponse.data != null) {
                    return false;
                }
                QrcodeCaptureActivity.this.finish();
                ToastUtil.show("pad扫码成功");
                return true;
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<String> generalResponse) {
                // Posts true to postResult before the toast and before closing the screen.
                postResult.postValue(true);
                if (generalResponse.getData() != null) {
                    String url = generalResponse.getData();
                }
                ToastUtil.show( "pad扫码成功");
                QrcodeCaptureActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                // Any error delivered here posts false, shows the failure toast and closes the
                // screen, so the user must scan again.
                super.onError(e);
                postResult.postValue(false);
                ToastUtil.show( "扫码失败,请重试");
                QrcodeCaptureActivity.this.finish();
            }
        });
    }


    @Override
    public void dealDecode(Result result, Bitmap barcode, float scaleFactor) {
        EvnoLiaLog.info(TAG, "dealDecode ~~~~~ " + result.getText() + " " + barcode + " " + scaleFactor);
        playBeepSoundAndVibrate(true, false);

        String strResult = result.getText();

        // Prefixes are tested in this order and the first match wins. Text matching none shows
        // qr_no_recognize and closes the screen. The checkout and course branches navigate without
        // finishing this screen. A checkout skuId must be 1 to 9 digits (at most 999999999), so it
        // always fits an int: skuId=12 gives 12, while skuId=abc or skuId=1234567890 gives -1.
        if (strResult.startsWith(ACTIVITY_URL_PREFIX)) {
            handleTransferUrl(strResult);

        } else if (strResult.startsWith(WEIXIN_QR_URL_PREFIX) || strResult.startsWith(PAD_LOGIN_URL_PREFIX)) {

            // The account comes from AccountManager at scan time and may be null when no user is
            // logged in; submitQrLogin then leaves userId out.
            submitQrLogin(AccountManager.getInstance().getAccount(), strResult);

        } else if (strResult.startsWith(CHECKOUT_URL_PREFIX)) {
            //检测二维码，跳转VIP购买界面
           String skuId= getQueryValue(strResult,SKU_ID_KEY);

            // A missing or non-numeric skuId opens the page with no plan chosen (-1).
            ARouter.getInstance()
                    .build("/pay/act/vip_open")
                    .withInt("vip_sku_id", skuId != null && skuId.matches("\\d{1,9}") ? Integer.valueOf(skuId) : -1)
                    .withInt("vip_user_coupon_id", -1)
                    .navigation();
        }else if (strResult.startsWith(USER_COURSE_URL_PREFIX)) {
            //用户课程二维码，扫码跳转h5展示课程
          String id = getQueryValue(strResult,ID_KEY);

            // The course id is appended unencoded. With no id parameter, the string concatenation
            // writes the text null into the address.
            ARouter.getInstance()
                    .build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/trainingShare?id="+id)
                    .withString("web_title", "我的数据")
                    .withBoolean("web_is_fullscreen", true)
                    .navigation();
        } else {
            ToastUtil.show(getResources().getString(R.string.qr_no_recognize));
            finish();
        }


    }


    /**
     * 添加订阅关系,只接受可取消的订阅者
     *
     * @param subscriber
     */
    public void registerObserver(Object subscriber) {
        // Only Disposable instances can be disposed later through the group, so any other object
        // is rejected with an exception.
        if (subscriber instanceof Disposable) {
            // doOnSubscribe in requestPadLogin passes a Disposable, so requests made there always
            // take this branch.
            addObserver((Disposable) subscriber);
        } else {
            throw new IllegalArgumentException("参数有误,请传入可取消的订阅者");
        }

    }

    /**
     * 添加订阅者进行统一管理
     *
     * @param subscriber
     */
    public void addObserver(Disposable subscriber) {
        // Recreates the group if the field was set to null, so adding never hits a null field.
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(subscriber);
    }

    /**
     * 处理扫描结果URL数据
     * <p>
     * transferPage? 之后的部分为 AES 加密的参数串，解密后包含 sNumber、mac、deviceName、deviceId，
     * 取其中的 mac 地址连接传感器。
     */
    private void handleTransferUrl(String strResult) {
        try {

            // Example: <prefix>/#/transferPage?<cipher> becomes <prefix>/transferPage?<cipher> and
            // splits into <prefix>/ and <cipher>. After decryption it is rebuilt as
            // <prefix>/?sNumber=…&mac=…, so Uri can read the fields as query parameters.
            strResult = strResult.replace("/#", "");
            // Text without transferPage? yields a single element, so onlyStr[1] throws and the
            // catch shows url_error; the same toast covers any decryption or parsing failure.
            String[] onlyStr = strResult.split("transferPage\\?");
            String macRes = AesCrypto.decryptWithStoredKey(onlyStr[1]);
            String mainUrlStr = onlyStr[0] + "?" + macRes;

            Uri macUri = Uri.parse(mainUrlStr);
            String sNumberValue, macValue, deviceNameValue, deviceIdValue;
            sNumberValue = macUri.getQueryParameter("sNumber");
            macValue = macUri.getQueryParameter("mac");
            deviceNameValue = macUri.getQueryParameter("deviceName");
            deviceIdValue = macUri.getQueryParameter("deviceId");
            // Only the mac value is passed on to the connect step.
            connectSensor(macValue);


        } catch (Exception e) {

            ToastUtil.show( getResources().getString(R.string.url_error));
        }
    }

    /**
     * 发送事件并跳转到sensor连接界面
     *
     * @param macValue
     */
    private void connectSensor(String macValue) {
        // A decrypted query without mac does nothing: no toast, no navigation, and the scanner
        // screen stays open.
        if (macValue != null) {
            // The finish event is posted before the connect screen opens and before this screen
            // closes.
            EventBus.getDefault().post(new QrCodeFinishEvent());
            ARouter.getInstance().build("/sensor/act/connect")
                    .withString("sensor_mac", macValue)
                    .navigation();
            finish();
        }
    }

    /**
     * 根据包含所需参数的url获取指定参数
     *
     * @param qrurl
     * @param key
     * @return
     */
    private String getQueryValue(String qrurl, String key) {
        String value = null;

        // A null url or key returns null, as does a url without that parameter.
        // Uri.getQueryParameter returns the value decoded, so skuId=12 gives "12".
        if (qrurl != null && key != null) {
            Uri uri = Uri.parse(qrurl);
            value = uri.getQueryParameter(key);

        }
        return value;

    }

    private void submitQrLogin(UserAcountEntity account, String strResult) {

        EvnoLiaLog.debug("qrloginurl", strResult);
        // userId is sent only for a logged-in account whose id is nonzero; wxUrl is the full
        // scanned text whenever it is not null.
        Map<String, Object> map = new HashMap<>();
        map.clear();
        if (account != null && account.account != null && account.account.id != 0)
            map.put("userId", AccountManager.getInstance().getAccount().account.id);
        if (strResult != null)
            map.put("wxUrl", strResult);

        String randomKey = getQueryValue(strResult, "randomKey");

        submitPadLogin(map);


    }

    /**
     * Builds the pad login call on ApiService and runs it on the io scheduler, with results
     * delivered on the main thread. On subscription it hands its Disposable to registerObserver so
     * that onDestroy can cancel it.
     */
    public Observable<GeneralResponse<String>> requestPadLogin(Map<String, Object> map) {

        return ApiClient.create(ApiService.class)
                .padLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::registerObserver);

    }

}
