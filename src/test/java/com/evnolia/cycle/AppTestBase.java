package com.evnolia.cycle;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import app.crypto.ClickUtil;

/**
 * Robolectric builds a new Application for each test in one JVM, but ARouter keeps the first one
 * it was initialised with; each test points it at its own Application and starts with no taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void routerFollowsApplication() throws Exception {
        // ARouter keeps its context in a static field of _ARouter; renaming that field breaks this
        // line.
        Field context = Class.forName(ARouter.class.getPackage().getName() + "._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // Taps from an earlier test, at the same clock time, are not repeats of this test's taps.
        Field clicks = ClickUtil.class.getDeclaredField("lastClicks");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        // Screens of earlier tests stay subscribed to the default EventBus; this test starts a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, EventBus.getDefault() builds a new bus.
        bus.set(null, null);
    }
}
