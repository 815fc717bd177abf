/*
 * Drives the app's ApiService, built by ApiClient, against the stub server from ApiStubTestBase
 * (its `server` field). The first test runs a WeChat login, an SMS code request, a refused and
 * then an accepted phone binding, and a second login. The second test makes a call with no
 * account. Each call is blocked on with blockingFirst, so answers are checked in order.
 */
package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.core.service.ApiService;
import com.evnolia.cycle.ApiStubTestBase;

import org.junit.Test;

import java.util.HashMap;

import account.AccountManager;
import network.ApiClient;

public class ApiStubServerTest extends ApiStubTestBase {

    /**
     * Turns alternating key/value arguments into a map, for example ("code", "auth-1") gives
     * {code=auth-1}. An odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void loginPathThroughTheAppsClient() {
        ApiService api = ApiClient.create(ApiService.class);
        GeneralResponse<UserAcountEntity> login = api.wxLogin(params("code", "auth-1")).blockingFirst();
        assertTrue(login.data.account.newSignUp);
        // Later calls need a signed-in account; requestWithoutTokenIsRefused shows that a call
        // without one is refused.
        AccountManager.getInstance().setAccount(login.data);

        assertEquals(ApiStubServer.CODE_SUCCESS, api.sendLoginMessage(params("phoneNumber", "13800000000")).blockingFirst().code);
        // The real code is read back from the server rather than assumed.
        String code = server.smsCode("13800000000");
        // Picks a value that is sure to differ from the real code: "0000", or "1111" when the real
        // code is "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";

        GeneralResponse<UserAcountEntity> refused = api.bindPhoneNumber(params("phoneNumber", "13800000000", "code", wrong)).blockingFirst();
        assertEquals(ApiStubServer.CODE_BAD_REQUEST, refused.code);
        assertEquals("验证码错误，请重新输入", refused.msg);

        GeneralResponse<UserAcountEntity> bound = api.bindPhoneNumber(params("phoneNumber", "13800000000", "code", code)).blockingFirst();
        assertEquals("13800000000", bound.data.account.phoneNumber);
        // Binding a phone keeps the account created by the login, with the same id.
        assertEquals(login.data.account.id, bound.data.account.id);

        // A second login with the same auth code finds that account again, now no longer flagged
        // as a new sign-up.
        GeneralResponse<UserAcountEntity> again = api.wxLogin(params("code", "auth-1")).blockingFirst();
        assertEquals(login.data.account.id, again.data.account.id);
        assertFalse(again.data.account.newSignUp);
    }

    @Test
    public void requestWithoutTokenIsRefused() {
        // Clearing the account makes the request go out with no token.
        AccountManager.getInstance().setAccount(null);
        GeneralResponse<Object> answer = ApiClient.create(ApiService.class).sendLoginMessage(params("phoneNumber", "13800000000")).blockingFirst();
        assertEquals(ApiStubServer.CODE_TOKEN_EXPIRED, answer.code);
    }
}
