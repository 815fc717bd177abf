/*
 * Feeds GeneralResponse values straight into ResponseObserver.onNext, and records what reaches
 * onSuccess and onFailure in one shared list. A failing code gives an ApiException with that code
 * and a toast of the message. The success code passes the data on, and the token-expired code also
 * opens ForcedLogoutDialog on the resumed activity.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.widget.dialog.ForcedLogoutDialog;
import com.evnolia.biz_pay.PaySuccessActivity;
import com.evnolia.cycle.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ResponseObserverTest extends AppTestBase {

    /**
     * Shared by every observer built by observer(), so it is cleared between cases within a test.
     */
    private final List<Object> outcomes = new ArrayList<>();

    private ResponseObserver<GeneralResponse<String>> observer() {
        return new ResponseObserver<GeneralResponse<String>>() {
            @Override
            public void onSuccess(GeneralResponse<String> result) {
                outcomes.add(result.data);
            }

            @Override
            public void onFailure(Throwable e) {
                outcomes.add(e);
            }
        };
    }

    private static GeneralResponse<String> response(int code, String msg) {
        GeneralResponse<String> response = new GeneralResponse<>();
        response.code = code;
        response.msg = msg;
        // Data is set even on failures, so the 500 case shows that a payload alone does not make a
        // success.
        response.data = "payload";
        return response;
    }

    @Test
    public void failingCodeGoesToOnFailureWithItsMessage() {
        observer().onNext(response(500, "服务器错误"));

        assertEquals(1, outcomes.size());
        assertEquals(500, ((ResponseObserver.ApiException) outcomes.get(0)).code);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());

        outcomes.clear();
        // A null message with the success code still reaches onSuccess.
        observer().onNext(response(ResponseObserver.CODE_SUCCESS, null));
        assertEquals("payload", outcomes.get(0));
    }

    @Test
    public void expiredTokenShowsForcedLogout() {
        // The dialog is looked for in this activity's fragment manager, and none is there before
        // the response.
        PaySuccessActivity activity = Robolectric.setupActivity(PaySuccessActivity.class);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ForcedLogoutDialog.TAG));

        observer().onNext(response(ResponseObserver.CODE_TOKEN_EXPIRED, "token expired"));

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ForcedLogoutDialog.TAG) instanceof ForcedLogoutDialog);
        assertTrue(outcomes.get(0) instanceof ResponseObserver.ApiException);
    }
}
