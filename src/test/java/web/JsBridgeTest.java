/*
 * Calls JsBridge methods as a web page would and checks what the app does. It opens MainActivity
 * on a tab, sends course and riding-result cards to a faked WeChat, and drops calls that lack a
 * course. It also checks that ViewShare saves a PNG when storage is mounted and reports failure
 * when it is removed, and that a JPEG whose file can't be opened is not written. The base class
 * supplies the stub server and signIn, and MiniProgramTest.installWechat supplies WeChat.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.evnolia.basic.router.ARouterConstants;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import share.MiniProgramTest;
import share.ShareManager;
import share.ViewShare;
import stub.ApiStubServer;

public class JsBridgeTest extends ApiStubTestBase {

    @Test
    public void shopListCallOpensMainOnTheShopTab() {
        new JsBridge(RuntimeEnvironment.getApplication()).ToShoplist("{}");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is missing, so expecting 1 proves the tab was set.
        assertEquals(1, main.getIntExtra(ARouterConstants.MAIN_TAB_CURRENT, 0));
    }

    @Test
    public void sharingCallsFromTheBridgeThreadReachWechat() throws Exception {
        MiniProgramTest.installWechat();
        // The card's view is built by the first share after a release.
        ShareManager.getInstance(RuntimeEnvironment.getApplication()).release();
        // The signed-in account's id comes back later as sourceId in the mini-program path.
        int user = signIn("sharer").account.id;
        JsBridge bridge = new JsBridge(RuntimeEnvironment.getApplication());
        // Replaces the BASE part of the stub server's URL to get a banner image on the same
        // server, used as the riding-result card's cover.
        String cover = System.getProperty("evnolia.api.url").replace(ApiStubServer.BASE, "/files/banner.png");
        List<Object> sent = new ArrayList<>();
        // A page's calls come in on the WebView's bridge thread; each card goes to WeChat.
        Thread page = new Thread(() -> {
            bridge.ToCourseSend("{\"courseId\":\"3\"}");
            // Each getNextStartedActivity takes the intent started by the bridge call just before
            // it, so the three entries follow the call order.
            sent.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("_wxobject_title"));
            bridge.ToShareCourseinfoWechat("{\"courseId\":\"3\"}");
            sent.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("_wxobject_title"));
            bridge.ToShareRidingResult("{\"id\":7,\"courseInfo\":{\"tips\":\"我骑完了\",\"shareImg\":\"" + cover + "\"}}");
            sent.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("_wxminiprogram_path"));
        });
        // An exception on the page thread would otherwise be lost. Added to `sent`, it shows up in
        // the final comparison. `sent` is read only after join, which makes the thread's writes
        // visible.
        page.setUncaughtExceptionHandler((thread, error) -> sent.add(error));
        page.start();
        page.join();
        // The two card titles come first, then the mini-program path with riding id 7 and the
        // signed-in user's id as sourceId.
        assertEquals("[花钱邀你一起骑行，畅享暴汗减脂之旅~, 我加入了一个很棒的骑行课程，你也来一起骑行吧, /pages/user_course/user_course.html?id=7&sourceId=" + user + "]", sent.toString());

        // Calls without a course are dropped.
        bridge.ToCourseSend("{\"courseId\":\"\"}");
        bridge.ToShareRidingResult("{\"id\":7}");
        // Null means neither call started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void viewShareWritesAPngOrReportsFailure() {
        // With trampoline schedulers, the save and its callback finish before saveViewAsPng
        // returns, so `results` can be read right after.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("poster");
        // Gives the view a 200×100 size so there are pixels to capture.
        ViewShare.measureView(view, 200, 100);
        List<Object> results = new ArrayList<>();
        ViewShare.ShareCallback callback = new ViewShare.ShareCallback() {
            @Override
            public void onSuccess(String path) {
                results.add(path);
            }

            @Override
            public void onFailure(Throwable error) {
                results.add(error);
            }
        };

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ViewShare.saveViewAsPng(view, "poster", callback);
        // The success path names a file with content.
        assertTrue(new File((String) results.get(0)).length() > 0);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the same save ends in onFailure.
        ViewShare.saveViewAsPng(view, "poster", callback);
        assertTrue(results.get(1) instanceof Throwable);
        // A JPEG whose file can't be opened is not written.
        assertEquals("", ViewShare.saveBitmapAsJpg(ViewShare.captureView(view), "missing/poster"));
        // Restores the default Rx schedulers for later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
