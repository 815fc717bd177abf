/*
 * Runs WeChat login: loginByWechat sends an authorization request, WechatAuthDispatcher reports
 * the result back to this listener, and a received code is exchanged for an account through
 * LoginViewModel.requestLogin. Every outcome is posted to resultLiveData as a map with a boolean
 * loginResult and loginResultData, which is a message string on failure and a UserAcountEntity on
 * success. The observer set up in init shows the message, or saves the account and picks the next
 * screen. init must run before loginByWechat because it creates wxApi, and destroy clears the
 * dispatcher listener that init set.
 */
package com.evnolia.biz_login.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import account.AccountManager;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAccountValidBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.crypto.PrefStore;

import loginmodule.WechatAuthDispatcher;

import contract.LoginContract;

import network.ResponseObserver;

import json.JsonCodec;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginViewModel> implements LoginContract.Presenter, WechatAuthDispatcher.Listener {

    /**
     * Holds the last map posted; each outcome builds a fresh map instead of reusing it.
     */
    public HashMap<String, Object> resultMap;

    public IWXAPI wxApi;

    public LoginPresenter(@NonNull LoginContract.View view) {
        super(view);
    }

    @Override
    public Class getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    public void init() {
        super.init();
        WechatAuthDispatcher.getInstance().setListener(this);
        wxApi = WXAPIFactory.createWXAPI(view.getContext(), "YOUR_WECHAT_APP_ID", false);

        //网络请求数据返回
        viewModel.resultLiveData.observe(view.getLifecycleOwner(), result -> {
            // The unchecked cast relies on every producer putting loginResult; all four posting
            // paths in this class do.
            boolean loginResult = (boolean) result.get("loginResult");
            if (!loginResult) {
                view.showMessage((String) result.get("loginResultData"));
                return;
            }
            //登录成功
            UserAcountEntity entity = (UserAcountEntity) result.get("loginResultData");

            // Any missing part counts as not newly signed up, and the flag is only ever written as
            // true here, never cleared.
            boolean isNewSignUp = entity != null && entity.account != null && entity.account.newSignUp;
            if (isNewSignUp) {
                PrefStore.put("user_account_newsignup", isNewSignUp);
            }
            // The account is set a second time, after onSuccess already did, and then stored with
            // a timestamp in seconds, the milliseconds divided by 1000.
            AccountManager.getInstance().setAccount(entity);
            // 保存有效的 userinfo
            PrefStore.put("sp_user_info_vaild",
                    new JsonCodec().toJson(new UserAccountValidBean(System.currentTimeMillis() / 1000, entity)));

            //判断是否绑定手机号及是否有用户信息 决定跳转的页面
            if (entity == null || entity.account == null || TextUtils.isEmpty(entity.account.phoneNumber)) {
                // A null entity, a null account or an empty phone number all lead to phone binding
                // first.
                view.toPhoneNumber();
            } else if (entity.userInfo == null) {
                // For example, an account with a phone number but a null userInfo ends up here,
                // while one with both goes to the main screen.
                view.toAddPerson();
                //判断是否需要设置信息
            } else {
                view.toMain();
            }
        });
    }

    @Override
    public void onAuthFailed() {
        resultMap = new HashMap<String, Object>() {{
            put("loginResult", false);
            put("loginResultData", "登陆失败（01）");
        }};
        // postValue is used because the dispatcher callbacks are not guaranteed to arrive on the
        // main thread, and postValue is allowed from any thread.
        viewModel.resultLiveData.postValue(resultMap);
    }

    @Override
    public void onAuthCancel() {
        resultMap = new HashMap<String, Object>() {{
            put("loginResult", false);
            put("loginResultData", "登陆取消");
        }};
        viewModel.resultLiveData.postValue(resultMap);
    }

    @Override
    public void destroy() {
        super.destroy();
        WechatAuthDispatcher.getInstance().setListener(null);
    }

    @Override
    public void onAuthCode(final String code) {
        // The code itself is left out of the log.
        EvnoLiaLog.debug("login", "code received");

        HashMap<String, String> keyValueMap = new HashMap<String, String>() {{
            put("code", code);
        }};

        // The view model switches results to the main thread, so these callbacks run there, and
        // the subscription is tracked for disposal.
        viewModel.requestLogin(keyValueMap).subscribe(new ResponseObserver<GeneralResponse<UserAcountEntity>>() {
            @Override
            public void onError(Throwable e) {
                resultMap = new HashMap<String, Object>() {{
                    put("loginResult", false);
                    put("loginResultData", "登陆失败（02）");
                }};
                viewModel.resultLiveData.postValue(resultMap);
                // The failure map is posted before the base error handling runs.
                super.onError(e);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<UserAcountEntity> result) {
                AccountManager.getInstance().setAccount(result.data);
                resultMap = new HashMap<String, Object>() {{
                    put("loginResult", true);
                    put("loginResultData", result.data);
                }};
                viewModel.resultLiveData.postValue(resultMap);
            }
        });
    }

    @Override
    public void loginByWechat() {
        // Without WeChat installed, the request is not sent and the user gets a toast instead.
        if (!wxApi.isWXAppInstalled()) {
            view.showWechatNotInstalled();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user-info scope, and state is a value WeChat sends back
        // unchanged with the response.
        req.scope = "snsapi_userinfo";
        req.state = "sampleapp.cycle";
        wxApi.sendReq(req);
    }
}
