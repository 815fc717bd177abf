/*
 * Checks where SplashActivity sends the user, going by the saved login record in PrefStore. No
 * record or an expired one opens login, and a fresh record without a phone number opens phone
 * entry. A record without user info opens profile entry, and one with both opens the main screen.
 * Each launch runs the splash, advances the main looper 400 ms and reads the next started
 * activity.
 */
package com.evnolia.cycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evnolia.basic.config.Constants;
import com.evnolia.basic.model.login.UserAccountValidBean;
import com.evnolia.basic.model.login.UserAcountBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.model.login.UserInfoBean;
import com.evnolia.biz_login.login.LoginActivity;
import com.evnolia.biz_login.phone_number.PhoneNumberActivity;
import com.evnolia.biz_mine.infoadd.PersonAddActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import account.AccountManager;
import app.crypto.PrefStore;

public class SplashActivityTest extends AppTestBase {

    private static String launch() {
        Robolectric.setupActivity(SplashActivity.class);
        // Lets work that the splash posts on the main looper within 400 ms run, so its next screen
        // has been started before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private static UserAcountEntity saveRecord(long ageSeconds, String phone) {
        UserAcountEntity entity = new UserAcountEntity();
        entity.account = new UserAcountBean();
        entity.account.id = 7;
        entity.account.phoneNumber = phone;
        // The record's time is in seconds, now minus ageSeconds, so an age of VAILD_TIME + 60 is a
        // minute past the valid span, and 60 is a minute old.
        PrefStore.put(Constants.USER_INFO_VALID, new Gson().toJson(new UserAccountValidBean(System.currentTimeMillis() / 1000 - ageSeconds, entity)));
        return entity;
    }

    @Test
    public void noRecordOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void recordRoutesLikeAFreshLogin() {
        saveRecord(Constants.VAILD_TIME + 60, "13800000000");
        assertEquals("an expired record", LoginActivity.class.getName(), launch());

        saveRecord(60, null);
        assertEquals(PhoneNumberActivity.class.getName(), launch());

        UserAcountEntity entity = saveRecord(60, "13800000000");
        assertEquals(PersonAddActivity.class.getName(), launch());
        // Routing to profile entry also puts the record's account, id 7, into AccountManager.
        assertEquals(7, AccountManager.getInstance().getAccount().account.id);

        entity.userInfo = new UserInfoBean();
        PrefStore.put(Constants.USER_INFO_VALID, new Gson().toJson(new UserAccountValidBean(System.currentTimeMillis() / 1000, entity)));
        assertEquals(MainActivity.class.getName(), launch());
    }
}
