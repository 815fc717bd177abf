/*
 * Exposes methods to page JavaScript in a web view; each takes a JSON string from the page and
 * turns it into app navigation, an activity result or a share action. Navigation goes through
 * ARouter paths and sharing through ShareManager. The invite flow also stores a per-course key in
 * CourseKeyCache and reports it to the server. Coupon handling only acts when the context is a
 * WebActivity.
 */
package web;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.crypto.TokenGenerator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.model.ShareRidngResult;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_webview.WebActivity;
import com.evnolia.core.service.ApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import account.AccountManager;
import cache.CourseKeyCache;
import network.ApiClient;
import network.ResponseObserver;
import share.ShareManager;

public class JsBridge {
    public Context context;
    /**
     * Token shared by invite shares from this bridge; it stays empty until getInstanceKey fills
     * it, and then stays fixed for the bridge's lifetime.
     */
    public String instanceKey = "";

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * app webview JS hook接口处理函数
     */
    @JavascriptInterface
    public void jsAction() {

    }

    /**
     * 解析web端传入的参数
     */
    @JavascriptInterface
    public void actionFromJsWithParam(String json) {
        try {
            JSONObject jsResult = new JSONObject(json);
            JSONObject params = jsResult.getJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入首页
     */
    @JavascriptInterface
    public void ToCourseHome(String json) {
        // The argument is not read; the page call only opens the course list route.
        ARouter.getInstance().build("/home/act/courselist").navigation();
    }

    /**
     * 进入购物车
     */
    @JavascriptInterface
    public void ToShoplist(String json) {
        // Opens the main screen with tab index 1, passed through the main_tab_current extra.
        ARouter.getInstance().build("/app/act/main").withInt("main_tab_current", 1).navigation();
    }

    /**
     * 进入开通会员
     */
    @JavascriptInterface
    public void ToVipOpen(String json) {
        ARouter.getInstance().build("/pay/act/video_vip_open").navigation();
    }

    /**
     * 调用优惠券
     */
    @JavascriptInterface
    public void ToCouponUse(String json) {
        // A null or empty payload does nothing; otherwise it is parsed into a CouponDtoBean.
        if (!TextUtils.isEmpty(json)) {
            EvnoLiaLog.debug("params", json);
            CouponDtoBean couponDtoBean = JsonUtils.fromJson(json, CouponDtoBean.class);
            if (context instanceof WebActivity) {
                Intent intent = new Intent();
                int from = ((WebActivity) context).from;
                // The from value on the hosting activity picks the action: 1 hands the coupon back
                // to the caller with result code 10001 and closes the page.
                if (from == 1) {
                    intent.putExtra("jump_coupon_data", couponDtoBean);
                    ((WebActivity) context).setResult(10001, intent);
                    ((WebActivity) context).finish();
                }
                // A from value of 2 opens the VIP purchase route with the sku id, user coupon id
                // and sku type. The two checks are separate ifs, and any other value does nothing.
                if (from == 2) {
                    String validSkuType = couponDtoBean.coupon.validSkuType;
                    // A missing sku type is sent as an empty string, so the route always receives
                    // the extra.
                    if (validSkuType == null) validSkuType = "";
                    ARouter.getInstance().build("/pay/act/vip_open").withInt("vip_sku_id", couponDtoBean.sku.id)
                            .withInt("vip_user_coupon_id", couponDtoBean.userCoupon.id)
                            .withString("vip_validSkuType", validSkuType).navigation();
                }
            }
        }
    }

    /**
     * 点击邀请分享
     */
    @JavascriptInterface
    public void ToCourseSend(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives an empty string when courseId is absent, and Integer.valueOf then
            // throws NumberFormatException, which the catch below turns into no share at all.
            String courseId = jsonObject.optString("courseId");
            String instanceKey;
            // Reuses the key stored for this course, so repeated invites for one course carry one
            // key; the first invite stores a new one.
            if (CourseKeyCache.keys.get(Integer.valueOf(courseId)) != null) {
                instanceKey = CourseKeyCache.keys.get(Integer.valueOf(courseId));
            } else {
                // getInstanceKey returns the bridge-wide token, so different courses invited
                // through the same bridge get the same key.
                instanceKey = getInstanceKey();
                CourseKeyCache.keys.put(Integer.valueOf(courseId), instanceKey);
            }
            // The key is reported before the share starts, but the report runs asynchronously, so
            // sharing does not wait for it.
            reportInstance(courseId, instanceKey);
            Calendar c = Calendar.getInstance();
            // hh is the 12-hour field with no AM/PM marker, so 15:04 is written as 03:04.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            System.out.println(formatter.format(c.getTime()));
            String shareTime = formatter.format(c.getTime());
            // Falls back to user id 0 when no account is signed in.
            int userId = AccountManager.getInstance().getAccount() != null ? AccountManager.getInstance().getAccount().account.id : 0;
            // Example: course 7 and user 42 give
            // /pages/player/player?courseId=7&shareUserId=42&shareTime=<time>&instanceKey=<key>.
            String path = "/pages/player/player?courseId=" + courseId + "&shareUserId=" + userId + "&shareTime=" + shareTime + "&instanceKey=" + instanceKey;
            ShareManager.getInstance(context).shareMiniProgram("花钱邀你一起骑行，畅享暴汗减脂之旅~", path, R.drawable.share_course_send);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享好友
     */
    @JavascriptInterface
    public void ToShareCourseinfoWechat(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String courseId = jsonObject.optString("courseId");
            int userId = AccountManager.getInstance().getAccount() != null ? AccountManager.getInstance().getAccount().account.id : 0;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            System.out.println(formatter.format(c.getTime()));
            String shareTime = formatter.format(c.getTime());
            // Same path as the invite share but without instanceKey, so nothing is cached or
            // reported here.
            String path = "/pages/player/player?courseId=" + courseId + "&shareUserId=" + userId + "&shareTime=" + shareTime;
            ShareManager.getInstance(context).shareMiniProgram("我加入了一个很棒的骑行课程，你也来一起骑行吧", path, R.drawable.share_ride_result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享朋友圈
     */
    @JavascriptInterface
    public void ToShareCourseinfoWechatMoment(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String courseId = jsonObject.optString("courseId");
            // JavascriptInterface methods run off the main thread, so the share is posted to the
            // main looper, with courseId captured by the Runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ShareManager.create(context).share(courseId, context);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上课主播骑行结果
     */
    @JavascriptInterface
    public void ToShareRidingResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when id is missing, while getJSONObject throws on a missing
            // courseInfo and the catch skips the share.
            int id = jsonObject.optInt("id");
            JSONObject courseInfo = jsonObject.getJSONObject("courseInfo");
            String title = courseInfo.optString("tips");
            String shareImg = courseInfo.optString("shareImg");
            int userId = AccountManager.getInstance().getAccount() != null ? AccountManager.getInstance().getAccount().account.id : 0;
            // The path carries the result id and the sharing user as sourceId, which is 0 for a
            // signed-out user.
            String path = "/pages/user_course/user_course?id=" + id + "&sourceId=" + userId;
            if (!(title == null) && !(shareImg == null)) {
                // The image goes to ShareManager as the shareImg string from the page rather than
                // as a drawable resource.
                ShareManager.getInstance(context).shareMiniProgram(title, path, shareImg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generates the token on first use and keeps it in instanceKey; later calls return the same
     * token.
     */
    private String getInstanceKey() {
        if (instanceKey.isEmpty()) {
            instanceKey = TokenGenerator.randomToken();
        }
        return instanceKey;
    }

    /**
     * Sends the course id and key to shareGameInstance on the IO scheduler and observes on the
     * main thread. Errors go to ResponseObserver's own handling, and a success response is not
     * inspected.
     */
    private void reportInstance(String courseId, String instanceKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("key", instanceKey);
        ApiClient.create(ApiService.class).shareGameInstance(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<GeneralResponse<Object>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<Object> response) {
            }
        });
    }

    /**
     * Builds five fixed title-and-image pairs in order; the second and third share a title but use
     * different drawables.
     */
    private List<ShareRidngResult> buildShareResults() {
        List<ShareRidngResult> shareRidngResults = new ArrayList();
        ShareRidngResult shareRidngResult1 = new ShareRidngResult();
        shareRidngResult1.title = "哈哈！我获得了第X名，在圈可谓登峰造极，不服来战呀~";
        shareRidngResult1.drawable = R.drawable.share_result1;
        ShareRidngResult shareRidngResult2 = new ShareRidngResult();
        shareRidngResult2.title = "哈哈！我破纪录啦，在圈可谓登峰造极，不服来战呀~";
        shareRidngResult2.drawable = R.drawable.share_result2;
        ShareRidngResult shareRidngResult3 = new ShareRidngResult();
        shareRidngResult3.title = "哈哈！我破纪录啦，在圈可谓登峰造极，不服来战呀~";
        shareRidngResult3.drawable = R.drawable.share_result3;
        ShareRidngResult shareRidngResult4 = new ShareRidngResult();
        shareRidngResult4.title = "哈哈！连续运动X天啦，在圈可谓运动健将，不服来战呀~";
        shareRidngResult4.drawable = R.drawable.share_result4;
        ShareRidngResult shareRidngResult5 = new ShareRidngResult();
        shareRidngResult5.title = "哈哈！我坚持运动X天啦，在圈可谓运动健将，不服来战呀~";
        shareRidngResult5.drawable = R.drawable.share_result5;

        shareRidngResults.add(shareRidngResult1);
        shareRidngResults.add(shareRidngResult2);
        shareRidngResults.add(shareRidngResult3);
        shareRidngResults.add(shareRidngResult4);
        shareRidngResults.add(shareRidngResult5);
        return shareRidngResults;
    }

}
