package com.evnolia.biz_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnolia.basic.config.Constants;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.basic.widget.dialog.AppUpdateDialog;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.crypto.PrefStore;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import network.ApiClient;
import stub.ApiStubServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends ApiStubTestBase {

    @Test
    public void homeTabShowsBannersAndCourseSections() {
        signIn("home-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);

        List<String> titles = new ArrayList<>();
        for (MultiCourseModel row : home.courseAdapter.getData()) {
            if (row.title != null) {
                titles.add(row.title);
            }
        }
        assertEquals("[为你推荐, 热门课程]", titles.toString());
        assertEquals(2, home.courseAdapter.getData().get(1).courseListBeans.size());
        assertNotNull(home.courseAdapter.getBanner());
        assertEquals(1, home.courseAdapter.getHeaderLayoutCount());
    }

    private static boolean updateDialogShown() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(BaseCustomDialog.TAG) instanceof AppUpdateDialog;
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        signIn("update-user");
        assertTrue(updateDialogShown());

        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"version\": \"1.2.0\"", "\"version\": \"1.1.0\"");
        Path sameVersion = Files.createTempFile("data", ".json");
        Files.write(sameVersion, data.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new ApiStubServer(sameVersion);
        System.setProperty("evnolia.api.url", "http://127.0.0.1:" + server.start(0) + ApiStubServer.BASE);
        ApiClient.getInstance().reset();
        signIn("update-user");
        assertFalse(updateDialogShown());
    }

    @Test
    public void newUserSeesTheGiftBagAndTheCouponNoticeOnce() {
        signIn("gift-user");
        PrefStore.put(Constants.USER_ACCOUNT_NEWSIGNUP, true);
        // Answers reach the screen after its onResume, as on a device.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NoviceGiftBagDialog"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CouponInfoDialog"));
        assertEquals(false, PrefStore.getValue(Constants.USER_ACCOUNT_NEWSIGNUP, true));

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("NoviceGiftBagDialog"));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("CouponInfoDialog"));
    }
}
