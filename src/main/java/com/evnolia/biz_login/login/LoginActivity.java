/*
 * Login screen at the route /login/act/wxlogin, paired with LoginPresenter through the @Presenter
 * annotation. The login button starts WeChat login only when the agreement box is ticked and shows
 * a toast otherwise. The agreement and privacy links open the web view route with a URL built from
 * the API base URL, each guarded against fast repeated taps. The presenter then calls back into
 * the navigation methods to go to phone binding, profile creation or the main screen, and into the
 * toast methods for errors.
 */
package com.evnolia.biz_login.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;

import app.crypto.ClickUtil;
import app.crypto.DensityUtils;
import util.StatusBarUtil;
import app.crypto.ToastUtil;

import loginmodule.LoginResources;

import contract.LoginContract;

import network.ApiClient;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/login/act/wxlogin")
@Presenter(LoginPresenter.class)
public class LoginActivity extends BaseMVPActivity<LoginContract.Presenter> implements LoginContract.View<LoginContract.Presenter> {

    public ImageView iconView;

    /***登录与微信登录*/
    public Button loginButton;

    /***登录协议*/
    public TextView agreementView;
    public TextView privacyView;

    /***是否同意用户条款*/
    public CheckBox agreementCheck;

    @Override
    public int getLayoutId() {
        // The status bar is made transparent before the layout is inflated, which is why initViews
        // moves the icon down by the status bar height plus 95dp.
        StatusBarUtil.setTransparent(this);
        return LoginResources.layout.activity_login;
    }

    @Override
    public void initViews() {
        iconView = findViewById(LoginResources.id.iv_icon);
        loginButton = findViewById(LoginResources.id.login_btn);
        agreementView = findViewById(LoginResources.id.tv_agreement);
        privacyView = findViewById(LoginResources.id.tv_agreement_privacy);
        agreementCheck = findViewById(LoginResources.id.cb_agreement);

        ((RelativeLayout.LayoutParams)this.iconView.getLayoutParams()).topMargin = DensityUtils.dp2px(95.0F) + StatusBarUtil.getStatusBarHeight(this);

        loginButton.setOnClickListener(v -> {
            // Unless the box is ticked, no WeChat request is sent at all.
            if (agreementCheck.isChecked()) {
                presenter.loginByWechat();
            } else {
                ToastUtil.show(getString(LoginResources.string.toast_please_check_agreement));
            }
        });

        agreementView.setOnClickListener(v -> {
            // isFastClick is keyed by view id, so the two links are throttled separately; a
            // repeated tap that counts as fast is ignored.
            if (ClickUtil.isFastClick(LoginResources.id.tv_agreement)) {
                return;
            }
            // The web view page takes its address from web_url and its title from web_title, with
            // the path appended after the hash of the base URL.
            ARouter.getInstance()
                    .build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/membershipServiceAgreement")
                    .withString("web_title", getString(LoginResources.string.vip_sevice_agreement))
                    .navigation();
        });

        privacyView.setOnClickListener(v -> {
            if (ClickUtil.isFastClick(LoginResources.id.tv_agreement_privacy)) {
                return;
            }
            ARouter.getInstance()
                    .build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/privacyPolicy")
                    .withString("web_title", getString(LoginResources.string.privacy_agreement))
                    .navigation();
        });
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void toPhoneNumber() {
        ARouter.getInstance().build("/login/act/phonenumber")
                .navigation();
    }

    @Override
    public void toAddPerson() {
        ARouter.getInstance().build("/person/act/add")
                .navigation();
    }

    @Override
    public void toMain() {
        // NEW_TASK with CLEAR_TASK removes the login screens from the back stack, so pressing back
        // on the main screen does not return here.
        ARouter.getInstance().build("/app/act/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    @Override
    public void showWechatNotInstalled() {
        ToastUtil.show(getResources().getString(LoginResources.string.install_wechat));
    }
}
