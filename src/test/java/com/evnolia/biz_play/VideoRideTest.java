/*
 * Rides a course video under Robolectric from the lobby to the share page, and checks the trial
 * paywall, network loss, playback controls, score display and sharpness switching. Time moves
 * forward through idle(Duration), which steps the main looper in 100 ms slices so playback, the
 * trial timer and the ranking sync advance together. Videos play through ShadowMediaPlayer, so
 * each replay URL has to be registered with a duration before the player is built; trialRide does
 * this for both qualities and returns a focused player for a rider without a membership. Cadence
 * readings come from CadenceSensor, whose connection must be accepted before measure is called.
 */
package com.evnolia.biz_play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentFactory;

import com.evnolia.basic.model.course.AddScoreBean;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.request.CreateOrderRequestBean;
import com.evnolia.biz_live.LiveActivity;
import com.evnolia.biz_pay.VideoVipPayActivity;
import com.evnolia.biz_play.widgets.bottom.VideoPlayBottomView;
import com.evnolia.biz_play.widgets.dialog.brioranklist.BrioRankListDialog;
import com.evnolia.biz_play.widgets.play.VideoPlayContentView;
import com.evnolia.biz_play.widgets.play.VideoPlayContentViewModel;
import com.evnolia.biz_play.widgets.play.views.EvnoLiaVideoPlayView;
import com.evnolia.biz_sensor.CadenceSensor;
import com.evnolia.biz_webview.WebActivity;
import com.evnolia.core.service.ApiService;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import account.AccountManager;

import i5.SensorConnectionManager;
import network.ApiClient;

public class VideoRideTest extends ApiStubTestBase {

    private static void idle(Duration time) throws InterruptedException {
        // Steps the looper clock 100 ms at a time and sleeps 2 ms of real time between steps, so
        // work on other threads can post back before the next step; 110 seconds is 1100 steps. The
        // final idle runs whatever is due at the end.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memberRidesToTheEndScoredByCadenceAndTheResultIsSubmitted() throws Exception {
        signIn("rider");
        // A rider who has finished sign-up has a profile.
        AccountManager.getInstance().setAccount(ApiClient.create(ApiService.class)
                .updateUserInfo(new HashMap<>(Collections.singletonMap("name", "骑手"))).blockingFirst().data);
        // Buys plan 4 and marks the order paid on the server, which makes the rider a member so
        // the ride is not stopped at the trial limit checked in another test.
        OrderModel order = ApiClient.create(ApiService.class)
                .createOrder(new CreateOrderRequestBean("4", 0, "ORDINARY", "APP")).blockingFirst().data;
        server.markPaid(order.getOrder().getId());

        CadenceSensor cadence = new CadenceSensor();
        SensorConnectionManager manager = SensorConnectionManager.getInstance(RuntimeEnvironment.getApplication());
        // The manager is started, aimed at the sensor and connected the way the app does it, then
        // stopped; the GATT set up here is the one measure later sends readings through.
        manager.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        manager.setTargetMac(CadenceSensor.MAC);
        manager.manualConnect();
        cadence.advertise();
        // Has to follow advertise, because acceptConnection takes the GATT the app opened on the
        // advertised device.
        cadence.acceptConnection(90);
        manager.onStop();

        LiveActivity lobby = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("course_id", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        lobby.findViewById(R.id.tv_live_begin_cycle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ride = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), ride.getComponent().getClassName());
        CourseDetailModel course = (CourseDetailModel) ride.getSerializableExtra("live_course");
        // The ride's video is registered as 20 seconds long; the idles below add up to 1 + 10 + 2
        // + 12 = 25 seconds, so the video has ended by the time the finish dialog is used.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(course.getCourse().getReplayUrl()), new ShadowMediaPlayer.MediaInfo(20_000, 0));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, ride).setup().get();
        player.onWindowFocusChanged(true);
        idle(Duration.ofSeconds(1));
        // No error dialog may be created in the first second of playback.
        assertNull(player.errorDialog);
        int crank = 0;
        // Ten readings, one per second of looper time; each adds 3 crank revolutions and 2048
        // ticks of crank time, which is 2 seconds in the CSC unit of 1/1024 s, so consecutive
        // readings give 1.5 revolutions a second, 90 rpm. The crank time reaches 20480 at second
        // ten and never wraps.
        for (int second = 1; second <= 10; second++) {
            crank += 3;
            cadence.measure(0, 0, crank, second * 2048 % 65536);
            idle(Duration.ofSeconds(1));
        }
        int score = player.viewModel.bottomViewModel.totalScore;
        assertTrue(score > 0);
        // The live ranking, synced every second, shows the rider's score.
        player.rankListButton.performClick();
        idle(Duration.ofSeconds(2));
        // The first ranking entry must carry the same score as the bottom bar's total.
        assertEquals(player.viewModel.bottomViewModel.totalScore, (int) player.rankListDialog.rankList.get(0).score);
        idle(Duration.ofSeconds(12));
        VideoPlayContentView content = player.contentView;
        // The finish dialog's positive button leaves the ride: it must open the share page with a
        // numeric result id and finish the player.
        content.finishDialog.getDialog().findViewById(R.id.video_play_positive_btn_click).performClick();
        idle(Duration.ofSeconds(1));
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("web_url").matches(".*/#/app/trainingShare\\?id=\\d+"));
        assertTrue(player.isFinishing());
    }

    /** A trial ride, as the lobby starts one for a rider with neither membership nor times card. */
    private VideoPlayActivity trialRide(int videoMillis) {
        signIn("trial-rider");
        // Built only for its side effects: Bluetooth on, location granted and the sensor service
        // bound; the object itself is not kept.
        new CadenceSensor();
        CourseDetailModel course = ApiClient.create(ApiService.class)
                .getWebCourseInfo(new HashMap<>(Collections.singletonMap("courseId", "3"))).blockingFirst().data;
        // Both qualities are registered so that a switch to the low-quality URL can also be
        // prepared and played.
        for (String url : new String[]{course.getCourse().getReplayUrl(), course.getCourse().getReplayUrlLowQuality()}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(videoMillis, 0));
        }
        // Starts the player straight from a fetched course with result id 0, without going through
        // the lobby.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("live_course", course).putExtra("live_course_result_id", 0)).setup().get();
        player.onWindowFocusChanged(true);
        return player;
    }

    @Test
    public void courseDetailBeforeTheSensorStateShowsNoRanking() {
        signIn("early-rider");
        CourseDetailModel course = ApiClient.create(ApiService.class)
                .getWebCourseInfo(new HashMap<>(Collections.singletonMap("courseId", "3"))).blockingFirst().data;
        // The page is only created; the course detail is set before start, with no sensor state
        // yet, and the ranking button must then stay hidden after start.
        ActivityController<VideoPlayActivity> page = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("live_course", course).putExtra("live_course_result_id", 0)).create();
        page.get().viewModel.getCourseDetail().setValue(course);
        page.start();
        assertEquals(View.GONE, page.get().rankListButton.getVisibility());
    }

    @Test
    public void nonMemberHitsThePaywallAfterTwoMinutes() throws Exception {
        // A ten-minute video, so the ride cannot end before the paywall; no dialog may be up at
        // 110 seconds and one must be up at 125, so the limit has to fall between them.
        VideoPlayActivity player = trialRide(600_000);
        VideoPlayContentViewModel content = player.viewModel.contentViewModel;
        idle(Duration.ofSeconds(110));
        assertTrue(content.errorDialog == null || !content.errorDialog.isAdded());
        idle(Duration.ofSeconds(15));
        assertTrue(content.errorDialog.isAdded());
        // The paywall's positive button must send the rider to the video plan screen.
        content.errorDialog.getDialog().findViewById(R.id.video_play_error_positive).performClick();
        assertEquals(VideoVipPayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLostConnectionMidRideShowsTheNetworkDialog() throws Exception {
        VideoPlayActivity player = trialRide(60_000);
        idle(Duration.ofSeconds(5));
        assertNull(player.errorDialog);
        // Clearing the active network and sending the connectivity broadcast is how the loss is
        // made; the player must show its error dialog within one second.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ofSeconds(1));
        assertTrue(player.errorDialog.isAdded());
    }

    @Test
    public void pauseAndPlayIconsControlThePlaybackAndAPausedSeekLandsAtOnce() throws Exception {
        VideoPlayActivity player = trialRide(60_000);
        idle(Duration.ofSeconds(5));
        VideoPlayContentView content = player.contentView;
        EvnoLiaVideoPlayView video = content.videoPlayer;
        // The on-screen pause and play buttons must drive the player view itself.
        content.pauseButton.performClick();
        assertTrue(video.isPaused());
        content.playButton.performClick();
        assertTrue(video.isPlaying());

        // A seek made while paused must land at once: 100 ms of looper time later the position is
        // at least 30 seconds. Resetting must put the view back in state 0.
        video.pausePlayback();
        video.seekWhenReady(30_000);
        idle(Duration.ofMillis(100));
        assertTrue(video.getCurrentPositionWhenPlaying() >= 30_000);
        video.resetToNormal();
        assertEquals(0, video.getCurrentState());
    }

    @Test
    public void eachScoreShowsOnceAndTheRankingDialogCanBeRecreated() throws Exception {
        VideoPlayActivity player = trialRide(60_000);
        VideoPlayBottomView bottom = player.bottomView;
        // Two score events in a row must each get a view of their own, and neither may have been
        // moved to the recycled pool yet.
        player.viewModel.bottomViewModel.getAddScoreLive().setValue(new AddScoreBean(80, 12));
        player.viewModel.bottomViewModel.getAddScoreLive().setValue(new AddScoreBean(95, 9));
        assertEquals(2, bottom.addScoreViews.size());
        assertTrue(bottom.recycledScoreViews.isEmpty());

        // The ranking dialog can be made again by the system.
        assertTrue(new FragmentFactory().instantiate(getClass().getClassLoader(), BrioRankListDialog.class.getName()) instanceof BrioRankListDialog);
    }

    @Test
    public void sharpnessSwitchResumesAtTheSamePosition() throws Exception {
        VideoPlayActivity player = trialRide(60_000);
        idle(Duration.ofSeconds(10));
        EvnoLiaVideoPlayView video = player.contentView.videoPlayer;
        // The position after ten seconds of playback, read before switching quality.
        int before = video.getCurrentPositionWhenPlaying();
        TextView normal = player.findViewById(R.id.video_play_sharpness_normal);
        assertEquals("标清", normal.getText().toString());
        normal.performClick();
        idle(Duration.ofSeconds(1));
        // The message LiveData must now hold the low-quality URL, and playback must resume no
        // earlier than the position read before the switch.
        assertEquals(player.viewModel.getCourseDetail().getValue().getCourse().getReplayUrlLowQuality(), player.viewModel.contentViewModel.getMessageLiveData().getValue());
        assertTrue(video.getCurrentPositionWhenPlaying() >= before);
    }
}
