/*
 * Receives WeChat payment callbacks, forwards each answer's raw error code to PayManager, then
 * closes.
 */
package com.evnolia.cycle.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evnolia.basic.config.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.contract.PayManager;

/**
 * The entry activity that WeChat calls with a payment's answer; the code goes to PayManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches the answer into onResp. No content is set, so the activity finishes straight
        // away.
        WXAPIFactory.createWXAPI(this, Constants.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The response type isn't checked; every answer's code is passed through unchanged.
        PayManager.getInstance().onWxPayResult(resp.errCode);
    }
}
