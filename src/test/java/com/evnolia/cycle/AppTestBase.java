package com.evnolia.cycle;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric builds a new Application for each test in one JVM, but ARouter keeps the first one
 * it was initialised with; each test points it at its own Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void routerFollowsApplication() throws Exception {
        Field context = Class.forName(ARouter.class.getPackage().getName() + "._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }
}
