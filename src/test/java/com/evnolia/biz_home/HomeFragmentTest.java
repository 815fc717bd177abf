/*
 * Robolectric tests of the home tab inside MainActivity, run against the API server held in the
 * base class's `server` field. Each test signs in, builds the activity, and idles the main looper
 * so that queued Rx results reach the views. It then reads state straight from HomeFragment's
 * adapter and refresh layout, or from dialogs that the fragment manager finds by tag. The update
 * test replaces `server` with one that serves an edited data file, points the `evnolia.api.url`
 * property at it and resets ApiClient. The gift-bag test swaps RxAndroid's main-thread scheduler
 * handler to control when answers arrive.
 */
package com.evnolia.biz_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.evnolia.basic.config.Constants;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.basic.widget.dialog.AppUpdateDialog;
import com.evnolia.biz_home.dialog.CouponInfoDialog;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.MainActivity;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.crypto.PrefStore;
import home.course.delegate.CourseCardDelegate;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.TestScheduler;
import network.ApiClient;
import res.R;
import stub.ApiStubServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends ApiStubTestBase {

    @Test
    public void homeTabShowsBannersAndCourseSections() {
        signIn("home-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The test takes the first added fragment as the home tab, so it depends on MainActivity
        // adding HomeFragment before any other fragment.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);

        List<String> titles = new ArrayList<>();
        // Only rows that carry a title are collected, so the list holds the section headings in
        // adapter order and skips the rows that hold courses.
        for (MultiCourseModel row : home.courseAdapter.getData()) {
            if (row.title != null) {
                titles.add(row.title);
            }
        }
        assertEquals("[为你推荐, 热门课程]", titles.toString());
        assertEquals(2, home.courseAdapter.getData().get(1).courseListBeans.size());
        assertNotNull(home.courseAdapter.getBanner());
        // The banner sits in the one header, so each adapter position is the data index plus one.
        // Adapter position 2 below therefore binds data index 1.
        assertEquals(1, home.courseAdapter.getHeaderLayoutCount());

        // A course row bound again to another row's model shows that model's courses, and a card
        // without tips hides its tip.
        home.courseList.measure(0, 0);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder. Without this the holder would be null.
        home.courseList.layout(0, 0, 1080, 4000);
        BaseViewHolder row = (BaseViewHolder) home.courseList.findViewHolderForAdapterPosition(2);
        MultiCourseModel hot = home.courseAdapter.getData().get(3);
        // The data is replaced without a notify call, and the holder is rebound by hand. This
        // checks that binding replaces the inner list's data instead of keeping what was bound the
        // first time.
        home.courseAdapter.getData().set(1, hot);
        home.courseAdapter.onBindViewHolder(row, 2);
        RecyclerView courses = row.getView(R.id.rv_item_course_list);
        assertEquals(hot.courseListBeans, ((BaseQuickAdapter<?, ?>) courses.getAdapter()).getData());
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 400);
        // Clearing the tips and calling convert on a new delegate re-runs the card binding with a
        // null tip. The tip view must then be GONE.
        hot.courseListBeans.get(0).courseListBean.setTips(null);
        BaseViewHolder card = (BaseViewHolder) courses.findViewHolderForAdapterPosition(0);
        new CourseCardDelegate().convert(card, hot.courseListBeans.get(0));
        assertEquals(View.GONE, card.getView(R.id.tv_course_tip).getVisibility());
    }

    @Test
    public void aPullReloadsTheCoursesAndEnds() {
        signIn("home-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        int rows = home.courseAdapter.getData().size();
        // The data is emptied first, so that equal sizes afterwards show the pull reloaded the
        // courses rather than leaving the old rows.
        home.courseAdapter.setNewData(new ArrayList<>());
        home.refreshLayout.autoRefresh();
        // idleFor advances the looper clock by three seconds, which lets delayed callbacks run,
        // including the one that ends the refresh. A plain idle() would run only the tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, home.refreshLayout.getState());
        assertEquals(rows, home.courseAdapter.getData().size());
    }

    /**
     * A new activity is built on each call, so the version check runs again. The result is null
     * when no dialog carries the base tag or when the tagged dialog is some other type.
     */
    private static AppUpdateDialog updateDialog() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(BaseCustomDialog.TAG);
        return dialog instanceof AppUpdateDialog ? (AppUpdateDialog) dialog : null;
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndItsDownloadInstalls() throws Exception {
        signIn("update-user");
        // The storage and install permissions are granted up front, so the download goes ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // A forced update offers no "later".
        AppUpdateDialog forced = AppUpdateDialog.newInstance().setForceUpdate(true);
        // The forced dialog is shown on its own activity under the tag "forced", apart from the
        // one that updateDialog() builds.
        forced.show(Robolectric.setupActivity(MainActivity.class).getSupportFragmentManager(), "forced");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, forced.updateLaterButton.getVisibility());

        updateDialog().updateNowButton.performClick();
        Intent install = null;
        // The loop polls up to 50 times at 100 ms, about five seconds, for the install intent. It
        // uses a real sleep because the download does not finish on an idle of the main looper.
        for (int i = 0; i < 50 && install == null; i++) {
            Thread.sleep(100);
            install = nextStarted();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());

        // An app already at the server's version is not asked again.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The installed package info is edited in place. With versionName equal to the server's
        // version no dialog appears, and the value is then set back to the older version for the
        // next check.
        installed.versionName = "1.2.0";
        assertNull(updateDialog());
        installed.versionName = "1.1.0";

        // The replace only matches the exact text with one space after the colon. If the data file
        // is formatted differently, the copy keeps the newer version.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"version\": \"1.2.0\"", "\"version\": \"1.1.0\"");
        Path sameVersion = Files.createTempFile("data", ".json");
        Files.write(sameVersion, data.getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The new server starts on port 0, so the system picks a free port. The URL property and
        // ApiClient.reset make the following requests go to this server.
        server = new ApiStubServer(sameVersion);
        System.setProperty("evnolia.api.url", "http://127.0.0.1:" + server.start(0) + ApiStubServer.BASE);
        ApiClient.getInstance().reset();
        // Signing in again goes through the new server. Its version now equals the installed one,
        // so no dialog is expected.
        signIn("update-user");
        assertNull(updateDialog());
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
        CouponInfoDialog notice = (CouponInfoDialog) main.getSupportFragmentManager().findFragmentByTag("CouponInfoDialog");
        // The expected start date comes from LocalDate.now(), so the assertion holds on any day
        // the test runs.
        assertEquals("·使用期限: " + LocalDate.now() + "至2027-12-31", notice.timeOne.getText().toString());
        assertEquals("·使用范围: 满50元可用于开通单车会员", notice.rangeOne.getText().toString());
        // Showing the gift bag clears the new-signup flag. The default of true passed here would
        // make the check fail if the flag were missing.
        assertEquals(false, PrefStore.getValue(Constants.USER_ACCOUNT_NEWSIGNUP, true));

        // A gift bag that finds the screen paused waits for its return.
        signIn("late-gift-user");
        PrefStore.put(Constants.USER_ACCOUNT_NEWSIGNUP, true);
        // TestScheduler holds every scheduled action until triggerActions. Here the activity is
        // created, resumed and paused before the answer is let through.
        TestScheduler late = new TestScheduler();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> late);
        ActivityController<MainActivity> paused = Robolectric.buildActivity(MainActivity.class).setup().pause();
        late.triggerActions();
        // The looper-backed handler is restored before resume, so any work the resume schedules
        // runs on the following idle().
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        paused.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(paused.get().getSupportFragmentManager().findFragmentByTag("NoviceGiftBagDialog"));

        // A third activity, built after the flag has been cleared, shows neither the gift bag nor
        // the coupon notice.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("NoviceGiftBagDialog"));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("CouponInfoDialog"));
    }
}
