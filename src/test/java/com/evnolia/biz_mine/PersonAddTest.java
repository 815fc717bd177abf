/*
 * Robolectric tests of PersonAddActivity's two-step profile entry. They also provide
 * confirmPicker, which PersonEditTest reuses. Each picker is opened with a tap and confirmed with
 * whatever value it holds when shown, then the looper is idled. The saved result is read from
 * AccountManager and from the user info JSON in PrefStore.
 */
package com.evnolia.biz_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.basic.config.Constants;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.model.login.UserInfoBean;
import com.evnolia.biz_mine.infoadd.PersonAddActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import account.AccountManager;
import app.crypto.PrefStore;

public class PersonAddTest extends ApiStubTestBase {

    /** Taps the confirm button of the wheel picker on screen. */
    static void confirmPicker() {
        // The picker is taken to be the latest dialog, and the search starts from its window's
        // decor view so every view in it is covered.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(root, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text, or null when none does. contentEquals compares the characters, so styled text
     * matches too.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileWithoutHeightOrWeightAsksForThem() {
        UserAcountEntity user = signIn("sizeless-user");
        // The profile gets a birthday but no height or weight. setAccount stores it, so the screen
        // opens with the height empty and the finish button hidden.
        user.userInfo = new UserInfoBean();
        user.userInfo.birthday = "2000-01-01";
        AccountManager.getInstance().setAccount(user);
        PersonAddActivity screen = Robolectric.setupActivity(PersonAddActivity.class);
        assertEquals("", ((TextView) screen.findViewById(R.id.infoadd_height)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.person_add_completed).getVisibility());
    }

    @Test
    public void twoStepProfileIsSaved() {
        signIn("profile-user");
        PersonAddActivity screen = Robolectric.setupActivity(PersonAddActivity.class);
        // No wheel is scrolled, so the expected birthday and sex are the values each picker
        // confirms as shown.
        screen.findViewById(R.id.infoadd_birthday).performClick();
        confirmPicker();
        screen.findViewById(R.id.infoadd_sex).performClick();
        confirmPicker();
        assertEquals("2000-01-01", ((TextView) screen.findViewById(R.id.infoadd_birthday)).getText().toString());
        assertEquals("女", ((TextView) screen.findViewById(R.id.infoadd_sex)).getText().toString());

        // The next button moves to the second step, where height and weight are picked.
        screen.findViewById(R.id.person_add_next).performClick();
        screen.findViewById(R.id.infoadd_height).performClick();
        confirmPicker();
        screen.findViewById(R.id.infoadd_weight).performClick();
        confirmPicker();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.person_add_completed).getVisibility());
        screen.findViewById(R.id.person_add_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(160, AccountManager.getInstance().getAccount().userInfo.height);
        assertEquals(50, AccountManager.getInstance().getAccount().userInfo.weight);
        // A gender of 0 goes with the sex shown above. The stored JSON must contain the picked
        // birthday.
        assertEquals(0, AccountManager.getInstance().getAccount().account.gender);
        assertTrue(((String) PrefStore.getValue(Constants.USER_INFO_VALID, "")).contains("\"birthday\":\"2000-01-01\""));
    }
}
