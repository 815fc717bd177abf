/*
 * Receives WeChat SDK callbacks, sorts auth answers by error code into the registered listener's
 * three callbacks, and closes at once.
 */
package com.evnolia.cycle.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evnolia.basic.config.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import loginmodule.WechatAuthDispatcher;

/**
 * The entry activity that WeChat calls with its answers; an auth answer goes to the login screen
 * through WechatAuthDispatcher.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the incoming answer to this handler's onReq or onResp.
        WXAPIFactory.createWXAPI(this, Constants.APP_ID, false).handleIntent(getIntent(), this);
        // The activity sets no content and finishes right after dispatch.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatAuthDispatcher.Listener listener = WechatAuthDispatcher.getInstance().getListener();
        // Non-auth answers, and auth answers that arrive with no listener registered, are dropped.
        if (!(resp instanceof SendAuth.Resp) || listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onAuthCode(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onAuthCancel();
        } else {
            // Every error code other than OK and user cancel, e.g. auth denied, counts as a
            // failure.
            listener.onAuthFailed();
        }
    }
}
