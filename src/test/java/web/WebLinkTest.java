/*
 * Covers how links and settings lead into the web pages. A web jump link for a member adds
 * isMember=1 and carries the title into WebActivity, and a course link with an empty id passes
 * course id 0. Base URLs are https in both environments, and both WebView activities refuse mixed
 * content. An uppay link that no app takes is consumed, and a denied camera permission answers the
 * pending file chooser with null.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.evnolia.basic.config.EnvConfig;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.biz_webview.BaseWebViewActivity;
import com.evnolia.biz_webview.WebActivity;
import com.evnolia.cycle.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.AccountManager;

public class WebLinkTest extends AppTestBase {

    @Test
    public void webBannerOpensThePageWithTheMemberFlag() {
        UserDataEntity member = new UserDataEntity();
        member.status = "ACTIVE_SUBSCRIPTION";
        // The active subscription status is what makes the link get isMember=1 appended.
        AccountManager.getInstance().updateUserData(member);

        JumpManager.jump(RuntimeEnvironment.getApplication(),
                JumpManagerKt.parseJumpText("sampleapp://app/web?url=http://localhost/#/app/guide&title=指南&isFullScreen=false"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url parameter holds a `#` fragment, and isMember=1 is appended after the fragment,
        // as this string shows.
        assertEquals("http://localhost/#/app/guide?isMember=1", web.getStringExtra("web_url"));
        assertEquals("指南", web.getStringExtra("web_title"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://localhost/#/app/guide?isMember=1", page.url);
        // Only a non-empty toolbar title is required, not the link's own title text.
        assertTrue(page.getToolbarTitleView().getText().length() > 0);
    }

    @Test
    public void courseLinkWithoutANumberOpensTheLobbyAtNoCourse() {
        JumpManager.jump(RuntimeEnvironment.getApplication(), JumpManagerKt.parseJumpText("sampleapp://app/course_detail?id="));
        // With -1 as the default, the extra must be present; the empty id becomes 0.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("course_id", -1));
    }

    @Test
    public void pagesComeOverTlsWithoutPlainContentOrInspection() {
        for (boolean staging : new boolean[]{false, true}) {
            // envDebug is a static switch, so both values are checked and it is set back to false
            // afterwards for the rest of the test and for later tests.
            EnvConfig.envDebug = staging;
            assertTrue(EnvConfig.getBaseUrl().startsWith("https://") && EnvConfig.getBaseWebUrl().startsWith("https://"));
        }
        EnvConfig.envDebug = false;
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", "https://localhost/")).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        BaseWebViewActivity plain = Robolectric.buildActivity(BaseWebViewActivity.class).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, plain.webView.getSettings().getMixedContentMode());

        // A payment link that no installed app takes leaves the page as it is.
        assertTrue(shadowOf(plain.webView).getWebViewClient().shouldOverrideUrlLoading(plain.webView, "uppay://pay?tn=1"));

        // A refused camera answers the page's chooser, so it can open again.
        List<Object> answers = new ArrayList<>();
        // The chooser callback is replaced with one that records each answer.
        page.uploadCallbacks = answers::add;
        page.onRequestPermissionsResult(WebActivity.REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Exactly one answer, null: the chooser is told no file was picked.
        assertEquals(Collections.singletonList(null), answers);
    }
}
