/*
 * Robolectric tests of MineFragment, reached by starting MainActivity with the tab extra set to 2.
 * They cover the signed-in user's name and the hidden five-tap switch to the staging server, which
 * returns to login. They also cover the video VIP card that appears once the base class's `server`
 * marks an order as paid, and a logout that must clear the stored user info and open login.
 */
package com.evnolia.biz_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evnolia.basic.config.Constants;
import com.evnolia.basic.config.EnvConfig;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.request.CreateOrderRequestBean;
import com.evnolia.basic.router.ARouterConstants;
import com.evnolia.biz_login.login.LoginActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;
import com.evnolia.cycle.R;
import com.evnolia.core.service.ApiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import app.crypto.PrefStore;
import network.ApiClient;

public class MineFragmentTest extends ApiStubTestBase {

    /**
     * The fragment is found by type among all added fragments, not by position. The helper throws
     * an AssertionError when no MineFragment is present.
     */
    private MineFragment openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(ARouterConstants.MAIN_TAB_CURRENT, 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                return (MineFragment) tab;
            }
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void mineTabShowsTheUserAndFiveTapsSwitchTheServer() {
        String name = signIn("mine-user").account.name;
        MineFragment mine = openMineTab();
        assertEquals(name, ((TextView) mine.rootView.findViewById(R.id.mine_username)).getText().toString());

        for (int i = 0; i < 4; i++) {
            mine.rootView.findViewById(R.id.test_cd).performClick();
        }
        // Four taps must start nothing. The fifth tap must start TestActivity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        mine.rootView.findViewById(R.id.test_cd).performClick();
        Intent test = nextStarted();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());

        TestActivity switcher = Robolectric.buildActivity(TestActivity.class, test).setup().get();
        switcher.findViewById(R.id.btn_switch_test).performClick();
        // After the switch the base URL must point at staging, and the app must route back to
        // login.
        assertTrue(EnvConfig.getBaseUrl().contains("staging"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // envDebug is a static field, so it is set back to false before the test ends.
        EnvConfig.envDebug = false;
    }

    @Test
    public void aVideoMemberSeesTheVideoVipCardWithItsExpiry() {
        signIn("video-member");
        // The order for sku "21" is created through the API and then marked paid on the server.
        // The tab must then show the video VIP card expiring one month from today.
        OrderModel order = ApiClient.create(ApiService.class)
                .createOrder(new CreateOrderRequestBean("21", 0, "ORDINARY", "APP")).blockingFirst().data;
        server.markPaid(order.getOrder().getId());
        MineFragment mine = openMineTab();
        assertEquals("悦动视频VIP", mine.vipOneTitle.getText().toString());
        assertEquals(LocalDate.now().plusMonths(1) + " 到期", mine.vipOneDate.getText().toString());
    }

    @Test
    public void logoutGoesToLoginAndForgetsTheRecord() {
        signIn("logout-user");
        // A non-empty value is stored first, so the empty result after logout shows that logout
        // cleared it.
        PrefStore.put(Constants.USER_INFO_VALID, "{}");
        MineFragment mine = openMineTab();
        mine.rootView.findViewById(R.id.mine_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout tap shows a confirm dialog, and the exit button in the latest dialog finishes
        // the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lougout_exit).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", PrefStore.getValue(Constants.USER_INFO_VALID, ""));
    }
}
