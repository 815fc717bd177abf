package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.biz_webview.WebActivity;
import com.evnolia.cycle.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import account.AccountManager;

public class WebLinkTest extends AppTestBase {

    @Test
    public void webBannerOpensThePageWithTheMemberFlag() {
        UserDataEntity member = new UserDataEntity();
        member.status = "ACTIVE_SUBSCRIPTION";
        AccountManager.getInstance().updateUserData(member);

        JumpManager.jump(RuntimeEnvironment.getApplication(),
                JumpManagerKt.parseJumpText("sampleapp://app/web?url=http://localhost/#/app/guide&title=指南&isFullScreen=false"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/#/app/guide?isMember=1", web.getStringExtra("web_url"));
        assertEquals("指南", web.getStringExtra("web_title"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://localhost/#/app/guide?isMember=1", page.url);
        assertTrue(page.getToolbarTitleView().getText().length() > 0);
    }
}
