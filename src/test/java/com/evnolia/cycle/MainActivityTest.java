/*
 * Checks that the MAIN_TAB_CURRENT extra chooses MainActivity's tab, both at launch and through a
 * new intent. It also checks that only the chosen tab's fragment reaches RESUMED. It runs against
 * the local API server with a signed-in user.
 */
package com.evnolia.cycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.evnolia.basic.router.ARouterConstants;
import com.evnolia.biz_home.HomeFragment;
import com.evnolia.biz_shop.ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ApiStubTestBase {

    /**
     * Finds the first fragment of the given type among the manager's fragments, and fails the test
     * with an AssertionError naming the type when there is none.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void tabExtraPicksTheTabAndOnlyItIsResumed() {
        signIn("main-user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(ARouterConstants.MAIN_TAB_CURRENT, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();

        assertEquals(1, main.pager.getCurrentItem());
        assertEquals(R.id.rb_main_shop, ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
        assertEquals(Lifecycle.State.RESUMED, tab(main, ShopFragment.class).getLifecycle().getCurrentState());
        // Home is only checked to be not resumed; which lower state it holds is left open.
        assertTrue(tab(main, HomeFragment.class).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED);

        // A new intent with index 0 switches the same activity to the home tab without rebuilding
        // it.
        controller.newIntent(new Intent().putExtra(ARouterConstants.MAIN_TAB_CURRENT, 0));
        assertEquals(0, main.pager.getCurrentItem());
        assertEquals(Lifecycle.State.RESUMED, tab(main, HomeFragment.class).getLifecycle().getCurrentState());
    }
}
