/*
 * Keeps a ride's total duration and start offset for the title bar and publishes the remaining
 * time, while dismissEvent tells the view to close its dialog.
 */
package com.evnolia.biz_play.widgets.bar;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evnolia.biz_play.mvvm.SubViewModel;

import t4.ScoreSubmitCallback;

public class VideoPlayTitleBarViewModel extends SubViewModel<ScoreSubmitCallback> {

    public long startOffset;
    public long totalDuration;
    public MutableLiveData<Long> remainTimeLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();

    /**
     * Total 0 publishes 0 and offset 0 publishes the total; otherwise, for example total 1,800,000
     * and offset 600,000, it publishes 1,200,000.
     */
    private void updateRemainTime() {
        if (totalDuration == 0) {
            remainTimeLive.setValue(0L);
            return;
        }
        if (startOffset == 0) {
            remainTimeLive.setValue(totalDuration);
            return;
        }
        remainTimeLive.setValue((totalDuration - startOffset));
    }

    @Override
    public void bind(@NonNull ScoreSubmitCallback callback) {

    }

    /**
     * Uses setValue underneath, so call it on the main thread.
     */
    public VideoPlayTitleBarViewModel setTimes(long start, long total) {
        this.totalDuration = total;
        this.startOffset = start;
        updateRemainTime();
        return this;
    }

    public MutableLiveData<Long> getRemainTimeLive() {
        return remainTimeLive;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public MutableLiveData<Boolean> getDismissEvent() {
        return dismissEvent;
    }

    public void triggerDismiss() {
        dismissEvent.setValue(true);
    }

    /**
     * Not clamped: an offset past the total gives a negative value, which the title bar's
     * formatTime shows as "00:00".
     */
    public long getRemainTime() {
        return totalDuration - startOffset;
    }

}
