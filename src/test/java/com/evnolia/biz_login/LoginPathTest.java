/*
 * Robolectric tests of the login path, using the base class's helpers. Those helpers are `signIn`,
 * `nextStarted`, a `wechatAnswers` overload and the `server` that hands out SMS codes. A WeChat
 * auth answer delivered to WXEntryActivity, or a login result without account data, must lead to
 * the phone screen. A phone number followed by the SMS code must bind the number and open profile
 * entry. Invalid numbers must be refused before any request is made.
 */
package com.evnolia.biz_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evnolia.biz_login.login.LoginActivity;
import com.evnolia.biz_login.login.LoginPresenter;
import com.evnolia.biz_login.phone_number.PhoneNumberActivity;
import com.evnolia.biz_login.sms.SMSActivity;
import com.evnolia.biz_mine.infoadd.PersonAddActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.R;
import com.evnolia.cycle.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import account.AccountManager;

public class LoginPathTest extends ApiStubTestBase {

    /** WeChat's answer to the auth request. */
    private static Intent wechatAnswers(String code) {
        // A successful auth answer has errCode 0, and its code decides which user the server
        // treats as signing in. The base overload wraps it into an intent for WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        return wechatAnswers(resp, WXEntryActivity.class);
    }

    @Test
    public void wechatCodeForNewUserOpensPhoneScreen() {
        Robolectric.setupActivity(LoginActivity.class);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers("new-user-code")).setup();

        Intent next = nextStarted();
        assertEquals(PhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        // After the code for an unknown user, the stored account carries the new-signup flag.
        assertTrue(AccountManager.getInstance().getAccount().account.newSignUp);
    }

    @Test
    public void loginAnswerWithoutAnAccountOpensPhoneScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("loginResult", true);
        // LiveData.setValue on the main thread delivers at once to active observers. The login
        // screen is resumed, so the phone screen can be checked without idling the looper.
        answer.put("loginResultData", null);
        ((LoginPresenter) login.presenter).viewModel.resultLiveData.setValue(answer);
        assertEquals(PhoneNumberActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneThenSmsCodeBindsTheNumber() {
        signIn("phone-user");
        PhoneNumberActivity phone = Robolectric.setupActivity(PhoneNumberActivity.class);
        ((EditText) phone.findViewById(R.id.phoneNumber_et)).setText("13900000001");
        phone.findViewById(R.id.phoneNumber_btn).performClick();
        Intent toSms = nextStarted();
        assertEquals("13900000001", toSms.getStringExtra("phone_number"));

        SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, toSms).setup().get();
        String code = server.smsCode("13900000001");
        // The wrong code is any four digits other than the real code. If the code is "0000" the
        // test enters "1111", otherwise it enters "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        enter(sms, wrong);
        // A wrong code starts no screen and shows the error toast.
        assertNull(nextStarted());
        assertTrue(ShadowToast.showedToast("验证码错误，请重新输入"));

        // A fresh SMS screen is built from the same intent, so the right code is entered on a
        // clean screen.
        SMSActivity again = Robolectric.buildActivity(SMSActivity.class, toSms).setup().get();
        enter(again, code);
        assertEquals(PersonAddActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13900000001", AccountManager.getInstance().getAccount().account.phoneNumber);
    }

    private static void enter(SMSActivity sms, String code) {
        int[] boxes = {R.id.sms_et_1, R.id.sms_et_2, R.id.sms_et_3, R.id.sms_et_4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) sms.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // The idle lets the verification answer that the fourth digit sets off reach the screen
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badPhoneNumberIsRefusedWithoutARequest() {
        signIn("bad-phone-user");
        PhoneNumberActivity phone = Robolectric.setupActivity(PhoneNumberActivity.class);
        // The inputs are an empty string, a number that is too short, and an eleven-digit number
        // starting with 2. Each must give the error toast, and the server must hold no code for
        // it, which shows no SMS request was sent.
        for (String number : new String[]{"", "12345", "23800000000"}) {
            phone.presenter.sendPhoneNumber(number);
            assertEquals(phone.getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast());
            assertNull(server.smsCode(number));
        }
        assertNull(nextStarted());
    }
}
