package t4;

import androidx.fragment.app.FragmentActivity;

import com.evnolia.basic.model.course.BrioRankEntry;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.live.SyncScoreRequestBean;
import com.evnolia.biz_play.VideoPlayViewModel;
import com.evnolia.biz_play.widgets.bar.VideoPlayTitleBarViewModel;
import com.evnolia.biz_play.widgets.bottom.VideoPlayBottomViewModel;
import com.evnolia.biz_play.widgets.play.VideoPlayContentViewModel;
import com.evnolia.biz_play.widgets.sharpness.VideoPlaySharpnessViewModel;

import java.util.List;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * The video ride's contract: VideoPlayActivity is the view, VideoPlayPresenter the host that the
 * screen's parts report to.
 */
public class PlayerContract {

    /**
     * The parts of the screen report lifecycle steps, status and progress here, and reach the
     * activity and view model through it.
     */
    public interface PlayerHost extends IBasePresenter {
        void createCourseView();

        void onReady();

        void onStart();

        void onStop();

        void onEnd();

        void onRetry();

        void onRelease();

        void onBuffering();

        void onPlayerStatus(int type);

        void onMessage(String message);

        FragmentActivity getHostActivity();

        VideoPlayViewModel getViewModel();

        void onProgress(long progress, long total);

        void onPlayMessage(int type, int index);

        void onCourseLoaded(CourseDetailModel courseDetailModel);

        void onScoreSynced(SyncScoreRequestBean raw);

        /**
         * Returns nothing. The outcome reaches the caller only through callback, as onResult with
         * an id or as onNoResult.
         */
        void uploadScore(SyncScoreRequestBean raw, ScoreSubmitCallback callback);
    }

    /**
     * P is bound to PlayerHost, so a view is paired only with a host of this contract.
     */
    public interface PlayerView<P extends PlayerHost> extends IBaseView<P> {
        void showSensorDisconnectDialog();

        void showNetworkErrorDialog();

        void onProgressChanged(String tag, int bitrate);

        void bindBottomView(VideoPlayBottomViewModel viewModel);

        void bindContentView(VideoPlayContentViewModel viewModel);

        void bindSharpnessView(VideoPlaySharpnessViewModel viewModel);

        void bindTitleBarView(VideoPlayTitleBarViewModel viewModel);

        void applyCourseDetail(CourseDetailModel courseDetailModel);

        void updateRankList(List<BrioRankEntry> rankList);
    }
}
