/*
 * On every broadcast it receives, this receiver creates a WeChat API object for the app id,
 * registers the app with WeChat and logs that it did so.
 */
package com.evnolia.biz_login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnolia.basic.util.EvnoLiaLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        EvnoLiaLog.debug("weChat", "registerApp");
    }
}
