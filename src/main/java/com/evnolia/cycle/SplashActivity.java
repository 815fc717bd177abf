package com.evnolia.cycle;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.config.Constants;
import com.evnolia.basic.model.login.UserAccountValidBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.widget.SplashRingView;
import com.google.gson.Gson;

import account.AccountManager;
import app.crypto.PrefStore;

/**
 * The launcher: plays the splash ring, then opens the screen that the saved login record calls
 * for, as a fresh login would.
 */
public class SplashActivity extends BaseActivity {

    private static final long RING_MILLIS = 300L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        SplashRingView ring = findViewById(R.id.splash_ring);
        ring.startAnimation();
        ring.postDelayed(() -> {
            // Runs after RING_MILLIS. finish removes the splash so back does not return to it.
            ARouter.getInstance().build(nextPath()).navigation();
            finish();
        }, RING_MILLIS);
    }

    /**
     * A missing or expired record leads to login; a valid one's account is restored first.
     */
    private String nextPath() {
        // The login record is stored as JSON. A null record or a missing account means no saved
        // login.
        UserAccountValidBean record = new Gson().fromJson((String) PrefStore.getValue(Constants.USER_INFO_VALID, ""), UserAccountValidBean.class);
        if (record == null || record.userAcountEntity == null
                || System.currentTimeMillis() / 1000 - record.validTime > Constants.VAILD_TIME) {
            return "/login/act/wxlogin";
        }
        UserAcountEntity entity = record.userAcountEntity;
        // The account is restored before routing, so the next screen sees it even while the phone
        // number or profile is still missing.
        AccountManager.getInstance().setAccount(entity);
        // Checked in order: phone number, then profile, then the main screen.
        if (entity.account == null || TextUtils.isEmpty(entity.account.phoneNumber)) {
            return "/login/act/phonenumber";
        } else if (entity.userInfo == null) {
            return "/person/act/add";
        }
        return "/app/act/main";
    }
}
