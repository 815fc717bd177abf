/*
 * Signs in against the stub server and opens WebActivity on one of that server's pages. It then
 * checks that the cookie manager holds the account's appToken for that page's URL.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evnolia.biz_webview.WebActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebCookieTest extends ApiStubTestBase {

    @Test
    public void pageOfTheStandInGetsTheTokenCookie() {
        String token = signIn("web-user").account.appToken;
        String page = System.getProperty("evnolia.api.url") + "banners";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_url", page);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Runs work the activity posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page, web.url);
        assertTrue(CookieManager.getInstance().getCookie(page).contains("appToken=" + token));
    }
}
