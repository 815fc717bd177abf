/*
 * Screen at the route /mine/test, opened from the profile screen's throttled test entry, that
 * switches the app between the production and test API environments. Both handlers do the same
 * steps in the same order. They reset the shared ApiClient, set EnvConfig.envDebug, and drop the
 * cached account and two stored keys. Then they start the login screen in a fresh task, show a
 * toast and finish.
 */
package com.evnolia.biz_mine;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.config.EnvConfig;
import com.evnolia.basic.model.login.UserAcountEntity;

import app.crypto.PrefStore;
import app.crypto.ToastUtil;

import account.AccountManager;

import mine.R;

import network.ApiClient;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/mine/test")
public class TestActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {

    }

    public void switchToProduct(View view){
        // The client is reset and the flag is changed before the login screen is started.
        ApiClient.getInstance().reset();
        EnvConfig.envDebug = false;

        // Clearing the account and both stored keys means the user has to log in again after the
        // switch.
        AccountManager.getInstance().setAccount((UserAcountEntity) null);
        PrefStore.remove("sp_user_info_vaild");
        PrefStore.remove("sp_user_member_info");
        ARouter
                .getInstance()
                .build("/login/act/wxlogin")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)  //用于给router启动的activity添加Intent Flag
                .navigation();

        ToastUtil.show("已切换到正式环境");

        // finish closes this screen; NEW_TASK together with CLEAR_TASK on the login route has
        // already cleared the rest of the old task.
        finish();
    }

    /**
     * Does the same steps as switchToProduct, but with envDebug set to true; a change to one
     * handler should be made to both.
     */
    public void switchToTest(View view){
        ApiClient.getInstance().reset();

        EnvConfig.envDebug = true;

        AccountManager.getInstance().setAccount((UserAcountEntity) null);
        PrefStore.remove("sp_user_info_vaild");
        PrefStore.remove("sp_user_member_info");

        ARouter
                .getInstance()
                .build("/login/act/wxlogin")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)  //用于给router启动的activity添加Intent Flag
                .navigation();

        ToastUtil.show("已切换到测试环境");

        finish();
    }
}
