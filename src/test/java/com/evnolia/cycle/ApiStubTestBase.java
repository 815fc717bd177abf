package com.evnolia.cycle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.core.service.ApiService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;

import account.AccountManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import network.ApiClient;
import stub.ApiStubServer;

/**
 * Runs the app against the API stand-in on a free local port. Requests run on the test thread,
 * so a screen's answer is there once the main looper is idle.
 */
public abstract class ApiStubTestBase extends AppTestBase {

    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        // Relative to the working directory the tests run from.
        server = new ApiStubServer(Paths.get("stubs/server/data.json"));
        // Port 0 lets start pick a free port, which it answers; ApiClient reads its base URL from
        // this property.
        System.setProperty("evnolia.api.url", "http://127.0.0.1:" + server.start(0) + ApiStubServer.BASE);
        // Reset so the client is rebuilt with this test's URL.
        ApiClient.getInstance().reset();
        // Trampoline runs io and main-thread work on the calling thread, which is the test thread
        // here.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void stopServer() {
        // Reset so later tests get the real schedulers back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.stop();
        System.clearProperty("evnolia.api.url");
        // Reset so no later client keeps the stopped port.
        ApiClient.getInstance().reset();
        // Each test starts signed out.
        AccountManager.getInstance().setAccount(null);
    }

    /** Signs a user in through WeChat's code, as LoginPresenter does, and answers the account. */
    protected UserAcountEntity signIn(String wxCode) {
        UserAcountEntity user = ApiClient.create(ApiService.class)
                .wxLogin(new HashMap<>(Collections.singletonMap("code", wxCode))).blockingFirst().data;
        AccountManager.getInstance().setAccount(user);
        return user;
    }

    /**
     * WeChat's part: its answer sent to one of the app's entry activities, as WeChat sends it;
     * answers the intent that starts that activity.
     */
    protected static Intent wechatAnswers(BaseResp resp, Class<?> entryActivity) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entryActivity.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The SDK starts the entry activity; Robolectric records that start.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // WeChat's intent reaches the activity only when the manifest declares it.
        assertNotNull(entryActivity.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0));
        return sent;
    }

    /** The next activity that the app started, after the main looper has run. */
    protected static Intent nextStarted() {
        // Idle first so starts posted to the main looper are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
