package v4;

import com.evnolia.biz_play.widgets.bar.VideoPlayTitleBarView;

import t4.ScoreSubmitCallback;

/**
 * The not-finished dialog's "leave" answer: once the score is submitted it opens the training
 * record, or the ride-complete page when nothing was submitted, and closes the ride.
 */
public class ScoreSubmitEvent implements ScoreSubmitCallback {

    private final VideoPlayTitleBarView bar;

    public ScoreSubmitEvent(VideoPlayTitleBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onResult(String id) {
        VideoPlayTitleBarView.startTrainingData(bar, id);
        leave();
    }

    @Override
    public void onNoResult() {
        VideoPlayTitleBarView.startCyclingComplete(bar);
        leave();
    }

    private void leave() {
        VideoPlayTitleBarView.setClickPending(bar, false);
        VideoPlayTitleBarView.getNotFinishDialog(bar).dismissAllowingStateLoss();
        bar.getActivity().finish();
    }
}
