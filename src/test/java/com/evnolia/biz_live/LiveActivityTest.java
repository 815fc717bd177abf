/*
 * Robolectric tests of LiveActivity, the course lobby opened with the `course_id` extra, run
 * against the base class's API server. They cover the deep-link route into the lobby and the bound
 * course detail, and the times-card offer. They also cover a share tapped before the detail loads
 * and the replacement of the countdown on a second load. The leaderboard test signs in as two
 * users in turn, making one request through ApiService directly before driving the screens.
 */
package com.evnolia.biz_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.model.course.EnterLiveModel;
import com.evnolia.basic.model.live.SyncScoreRequestBean;
import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.biz_live.dialog.UseOnceVipDialog;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.R;
import com.evnolia.core.service.ApiService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;

import cache.CourseKeyCache;
import network.ApiClient;

public class LiveActivityTest extends ApiStubTestBase {

    @Test
    public void courseLinkOpensTheLobbyWithTheCourseDetail() {
        signIn("live-user");
        // The link text is parsed and routed through the application context.
        // getNextStartedActivity hands back the intent that JumpManager started.
        JumpManager.jump(RuntimeEnvironment.getApplication(), JumpManagerKt.parseJumpText("sampleapp://app/course_detail?id=3"));
        Intent lobby = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), lobby.getComponent().getClassName());
        assertEquals(3, lobby.getIntExtra("course_id", 0));

        // The routed intent is reused to build the activity, so the `course_id` extra it carries
        // is what the lobby loads.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, lobby).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("嘻哈节奏骑", ((TextView) live.findViewById(R.id.tv_live_course_name)).getText().toString());
        assertEquals("Lina", ((TextView) live.findViewById(R.id.tv_live_coach_name)).getText().toString());
        TextView vipTip = live.findViewById(R.id.tv_live_vip_permission_tip);
        // isShown is true only if the view and all its ancestors are visible and it is attached to
        // a window.
        assertTrue(vipTip.isShown());
        assertEquals("开通会员后可骑行本课程", vipTip.getText().toString());

        // A new user's times card is offered before the ride.
        live.findViewById(R.id.tv_live_begin_cycle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The offer dialog is looked up by its class name, which is the tag it is shown under.
        UseOnceVipDialog offer = (UseOnceVipDialog) live.getSupportFragmentManager().findFragmentByTag(UseOnceVipDialog.class.getName());
        assertEquals("剩余次卡数量：1", offer.pointsView.getText().toString());
    }

    @Test
    public void shareBeforeTheDetailKeepsNoKeyAndAReloadKeepsOneCountdown() {
        signIn("countdown-user");
        // CourseKeyCache.keys is a static map shared by every test. The entry for course 3 is
        // removed so an earlier test cannot leave a key behind.
        CourseKeyCache.keys.remove(3);
        ActivityController<LiveActivity> page = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("course_id", 3)).create();
        page.get().shareFriendButton.performClick();
        assertNull(CourseKeyCache.keys.get(3));

        LiveActivity live = page.start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An expiration of 90 is set and onCourseDetailLoaded is called twice by hand. The timer
        // from the first call must be cancelled by the second, so only one countdown is left
        // running.
        live.courseDetail.expirationTime = 90;
        live.onCourseDetailLoaded(live.courseDetail);
        CountDownTimer first = live.countDownTimer;
        live.onCourseDetailLoaded(live.courseDetail);
        assertTrue(shadowOf(first).isCancelled());
    }

    @Test
    public void aLikeOnTheLeaderboardCountsOnTheServer() {
        signIn("leader");
        ApiService api = ApiClient.create(ApiService.class);
        // The leader enters course 3 by points and submits a result for the returned userCourse
        // id. blockingFirst waits for each answer, so the score is on the server before the fan
        // opens the board.
        EnterLiveModel entered = api.enterCourse(3, new HashMap<>(Collections.singletonMap("purchaseMethod", "POINTS"))).blockingFirst().data;
        api.submitCourseResult(entered.userCourse.id, new SyncScoreRequestBean(60, 120)).blockingFirst();

        signIn("fan");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("course_id", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView board = live.findViewById(R.id.rv_live_level_list);
        board.measure(0, 0);
        // The board must be measured and laid out before holder 0, the top entry, can be found and
        // its like view clicked.
        board.layout(0, 0, 1080, 2000);
        board.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.place_view_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The leader sees the like and who gave it.
        signIn("leader");
        LiveActivity mine = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("course_id", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The leader's own lobby shows one child in the liker list, one for the single like, and
        // the like area is shown.
        assertEquals(1, mine.giveLikeUserLayout.getChildCount());
        assertTrue(mine.giveLikeLayout.isShown());
    }
}
