/*
 * Fakes an installed WeChat under Robolectric and checks that a mini-program jump link starts
 * WeChat and hands the launch request to WeChat's content provider. installWechat registers the
 * package with metadata, a launcher activity, and a recording provider under the SDK's provider
 * authority. It returns that provider so a test can read the requests. It is public static, and
 * JsBridgeTest reuses it to get the same fake WeChat.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.evnolia.basic.config.Constants;
import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.cycle.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniProgramTest extends AppTestBase {

    /** WeChat's part: the provider that the SDK hands a launch request to. */
    public static class WechatProvider extends ContentProvider {
        /**
         * Each query is stored as one string, the URI then its selection arguments, so a test can
         * compare a whole request with one assertEquals.
         */
        final List<String> requests = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Arrays.toString gives the bracketed, comma-separated form, such as "[a, b]", that
            // the expected string in the test is written in.
            requests.add(uri + " " + Arrays.toString(selectionArgs));
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing here, because only queries are recorded.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** WeChat installed: its launcher and the provider that takes the SDK's requests. */
    public static WechatProvider installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // The meta-data Bundle is what a caller reading WeChat's ApplicationInfo sees; the test
        // takes both values as given.
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // With an activity that has a MAIN/LAUNCHER filter, a lookup of WeChat's launchable
        // activity resolves instead of finding nothing.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);

        WechatProvider provider = new WechatProvider();
        // The authority matches the one in the expected URI, so queries sent there reach this
        // recorder and no real app.
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", provider);
        return provider;
    }

    @Test
    public void miniProgramLinkLaunchesItThroughWechat() {
        WechatProvider provider = installWechat();
        // parseJumpText turns the scheme link into the target that jump acts on, the same path the
        // app's links take.
        JumpManager.jump(RuntimeEnvironment.getApplication(), JumpManagerKt.parseJumpText("sampleapp://app/mini?path=pages/index"));
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is checked by package, so any WeChat activity passes.
        assertEquals("com.tencent.mm", launch.getPackage());
        // The request is pinned exactly. Its arguments are the configured app id string, the
        // original-id constant, the path from the link's query, then 0 and an empty last argument.
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram [YOUR_WECHAT_APP_ID, "
                + Constants.MINPROGRAM_ORIGINAL_ID_EVNOLIA + ", pages/index, 0, ]", provider.requests.get(0));
    }
}
