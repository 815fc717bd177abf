/*
 * Turns live bike sensor samples into the score, calorie and efficiency figures shown under the
 * course video, and into the totals uploaded for the course. bind splits the course into timed
 * stages, each with a target rpm. A one-second countdown started by onRideStateChanged moves the
 * target band to the current stage and pushes a score sync to the host. While riding, and only
 * with a nonzero sharpness value, onSensorData scores each sample against the band, adds it to
 * running sums and posts the results through LiveData and the host's scoreSyncData. submitScore
 * and submitFinalScore turn those sums into averages for upload, and resetSession clears them.
 */
package com.evnolia.biz_play.widgets.bottom;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.course.AddScoreBean;
import com.evnolia.basic.model.course.CourseBean;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.InstructionBean;
import com.evnolia.basic.model.course.RidingStage;
import com.evnolia.basic.model.live.SyncScoreRequestBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.mvvm.SubViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k5.SensorData;

import t4.ScoreSubmitCallback;
import t4.PlayerContract;

public class VideoPlayBottomViewModel extends SubViewModel<CourseDetailModel> {
    public CourseBean course;
    public CountDownTimer timer;
    public MutableLiveData<Integer> caloriesLive = new MutableLiveData();
    public MutableLiveData<Integer> scoreLive = new MutableLiveData();
    public MutableLiveData<AddScoreBean> addScoreLive = new MutableLiveData();
    public MutableLiveData<Integer> efficiencyLive = new MutableLiveData();
    public MutableLiveData<Float> highRpmLive = new MutableLiveData<>();
    /**
     * Host whose view model supplies sharpness, sensorConnected and the course detail and receives
     * scoreSyncData; the host also performs uploadScore and onScoreSynced.
     */
    public final PlayerContract.PlayerHost parentViewModel;

    public VideoPlayBottomViewModel(PlayerContract.PlayerHost parentViewModel) {
        this.parentViewModel = parentViewModel;
    }

    public MutableLiveData<AddScoreBean> getAddScoreLive() {
        return addScoreLive;
    }

    public MutableLiveData<Integer> getCaloriesLive() {
        return caloriesLive;
    }

    public MutableLiveData<Integer> getEfficiencyLive() {
        return efficiencyLive;
    }

    public MutableLiveData<Float> getHighRpmLive() {
        return highRpmLive;
    }

    public MutableLiveData<Integer> getScoreLive() {
        return scoreLive;
    }

    public void onDestroyed() {
    }

    public SensorData sensorData;
    /**
     * One map per riding stage, with keys startTime and endTime in course seconds; segmentRpms
     * holds that stage's target rpm at the same index.
     */
    public List<Map<String, Integer>> segmentRanges = new ArrayList<>();
    public List<Integer> segmentRpms = new ArrayList<>();
    public List<InstructionBean> rpmList;
    public List<RidingStage> ridingStage;

    @Override
    public void bind(@NonNull CourseDetailModel model) {
        course = model.getCourse();
        // ridingStage must hold at least one stage, because the band set after the loop reads
        // segmentRpms.get(0).
        ridingStage = course.getRidingStage();
        rpmList = course.getInstruction();
        // Each riding stage lasts until the next one starts; the last one runs to the end of the course.
        for (int i = 0; i < ridingStage.size(); i++) {
            Map<String, Integer> map = new HashMap();
            if (i + 1 < ridingStage.size()) {
                map.put("startTime", ridingStage.get(i).getSeconds());
                map.put("endTime", ridingStage.get(i + 1).getSeconds());
            } else {
                map.put("startTime", ridingStage.get(i).getSeconds());
                map.put("endTime", course.getDuration());
            }
            segmentRanges.add(map);
            // An rpmList shorter than ridingStage reuses its last entry, so three stages and two
            // instructions take rpms from entries 0, 1 and 1. getRpm is parsed with parseInt, so a
            // non-numeric value throws.
            EvnoLiaLog.debug("playlog", "rpm_list:" + rpmList.get(i >= rpmList.size() ? rpmList.size() - 1 : i).getRpm());
            EvnoLiaLog.debug("playlog", "rpm_list___ :" + Integer.parseInt(rpmList.get(i >= rpmList.size() ? rpmList.size() - 1 : i).getRpm()));
            segmentRpms.add(Integer.parseInt(rpmList.get(i >= rpmList.size() ? rpmList.size() - 1 : i).getRpm()));
        }
        // The band starts at the first stage: low is half the target rounded down, so a target of
        // 75 gives a band of 37 to 75.
        lowRpm = (int) Math.floor(segmentRpms.get(0) * 1 * 1.0 / 2);
        highRpm = segmentRpms.get(0);
        getHighRpmLive().postValue(highRpm);
    }

    public float lowRpm = 0, highRpm = 0;
    /**
     * Playback position in milliseconds, narrowed to int by setTiming; it sets the countdown
     * length and the rounded seconds in every sync.
     */
    public int currentTimeMs;
    public long baseTimeMs;

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Call this before ride state 2, because the countdown length is computed from these values
     * when the timer starts.
     */
    public void setTiming(long currentTimeMs, long baseTimeMs) {
        this.currentTimeMs = (int) currentTimeMs;
        this.baseTimeMs = baseTimeMs;
    }

    /**
     * Set only by onRideStateChanged; while false, onSensorData stores the sample but does not
     * score it.
     */
    public boolean isRiding;
    public float currentRpm = 0;

    /**
     * value is the countdown's remaining milliseconds, cut to whole seconds. With a 600 s course
     * and 450000 ms left, time is 150, which falls in a stage of 120 to 600.
     */
    private void updateRpmAt(long value) {
        // Elapsed course time in seconds, derived from the remaining countdown time.
        long time = (course.getDuration() - value / 1000);
        for (int i = 0; i < segmentRanges.size(); i++) {
            Map<String, Integer> range = segmentRanges.get(i);
            // Both bounds are inclusive and the loop stops at the first match, so a boundary
            // second such as 120 belongs to the earlier stage. A time outside every range leaves
            // the band unchanged.
            if (time >= range.get("startTime") && time <= range.get("endTime")) {
                lowRpm = (int) Math.floor(segmentRpms.get(i) * 1 * 1.0 / 2);
                highRpm = segmentRpms.get(i);
                getHighRpmLive().postValue(highRpm);
                EvnoLiaLog.debug("rpmplaylog","rpm:"+lowRpm+" ,"+highRpm+" ，"+time+", "+range.get("startTime")+", "+range.get("endTime"));
                break;
            }
        }
    }

    public void onSensorData(SensorData data) {
        sensorData = data;
        // currentRpm and latestResistance are updated even when not riding.
        currentRpm = sensorData.getRpm();
        latestResistance = sensorData.getResistance();
        if (!isRiding) {
            return;
        }
        double efficiency, stabilityScore;
        EvnoLiaLog.debug("playlog", "Math.abs(rpm - lowRpm):" + Math.abs(currentRpm - lowRpm) + " , " + Math.abs(currentRpm - lowRpm) / lowRpm);
        EvnoLiaLog.debug("playlog", "Math.abs(rpm - highRpm):" + Math.abs(currentRpm - highRpm) + " , " + Math.abs(currentRpm - highRpm) / highRpm);
        // A null or zero sharpness value skips scoring; sendSyncScore and both submit methods use
        // the same gate.
        Integer memberShip = parentViewModel.getViewModel().sharpness.getValue();
        if (memberShip == null || memberShip == 0) {
            return;
        }
        // lowDeviation and highDeviation are each clamped to [0, 1], and a non-positive bound
        // contributes 0. Efficiency is 100 times one minus the smaller deviation, so it is judged
        // against whichever bound is closer.
        double lowDeviation = lowRpm > 0 ? Math.abs(currentRpm - lowRpm) / lowRpm > 1 ? 1 : Math.abs(currentRpm - lowRpm) / lowRpm : 0;
        double highDeviation = highRpm > 0 ? Math.abs(currentRpm - highRpm) / highRpm > 1 ? 1 : Math.abs(currentRpm - highRpm) / highRpm : 0;
        // With a low of 40, a high of 80 and a current of 70, the deviations are 0.75 and 0.125,
        // so efficiency is 87.5.
        efficiency = (1 - (lowDeviation < highDeviation ? lowDeviation : highDeviation)) * 100;

        // A local double, separate from the int field of the same name. It is 2 at or above
        // highRpm and scales linearly below it, so 70 against 80 gives 1.75.
        stabilityScore = currentRpm >= highRpm ? 2 : currentRpm / highRpm * 2;
        // Grows with resistance and with efficiency squared, and shrinks as rpm rises. Resistance
        // 10 with the numbers above gives 10 × 0.7656 × 60 / 70 × 1.75 ≈ 11.48, truncated to 11.
        lastScore = (int) (latestResistance * (efficiency / 100) * (efficiency / 100) * 60 / currentRpm * stabilityScore);
        // The count rises before the averages below, so their divisor is at least 1.
        sampleCount++;
        totalScore += lastScore;
        // Calories are kept as a double in thousandths, so fractions carry between samples and are
        // only truncated when posted.
        totalCalories += (sensorData.getCalories() * 1.0 / 1000);
        EvnoLiaLog.debug("sensor_data", "totalCal: " + totalCalories + " , " + sensorData.getCalories() * 1.0 / 1000);
        pedalCountSum += sensorData.getPedalCount();
        resistanceSum += sensorData.getResistance();
        rpmSum += sensorData.getRpm();
        powerSum += sensorData.getPower();
        // accuracySum is an int, so the compound assignment truncates after each addition: 0 +
        // 87.5 stores 87.
        accuracySum += efficiency;
        int time = (int) (Math.round(currentTimeMs * 1.0 / 1000));
        // The averages use integer division. The rounded playback seconds fill the time slot and
        // both later time slots, and sharpness is passed last.
        SyncScoreRequestBean syncScoreRequestBean = new SyncScoreRequestBean(
                time, totalScore,
                rpmSum / sampleCount,
                accuracySum / sampleCount,
                resistanceSum / sampleCount,
                pedalCountSum / sampleCount,
                (int) totalCalories,
                powerSum,
                (int) (Math.round(currentTimeMs * 1.0 / 1000)),
                (int) (Math.round(currentTimeMs * 1.0 / 1000)),
                memberShip);
        // Sent to the host on every scored sample, independent of the one-second timer syncs.
        parentViewModel.getViewModel().scoreSyncData.postValue(syncScoreRequestBean);
        getCaloriesLive().postValue((int) (totalCalories));
        getEfficiencyLive().postValue((int) (efficiency));
        getScoreLive().postValue(totalScore);
        getAddScoreLive().postValue(new AddScoreBean((int) (efficiency), lastScore));
        EvnoLiaLog.debug("playlog", "sensor:" + lowDeviation + ", " + highDeviation + ", " + efficiency + ", " + stabilityScore+"-------"+lowRpm+", "+highRpm+", "+currentRpm);
        EvnoLiaLog.debug("playlog", "setSensorData:" + totalCalories + ", " + totalScore + ", " + efficiency + "," + data.getRpm());
    }

    public int sampleCount = 0;
    public int totalScore = 0;
    public int latestResistance = 0;
    public int lastScore = 0;
    public int rpmSum = 0;
    public int accuracySum = 0;
    public int powerSum = 0;
    public double totalCalories = 0;
    public int resistanceSum = 0;
    public int pedalCountSum = 0;

    /**
     * Only the accumulators are cleared; the band, stages, timer and isRiding stay.
     * latestResistance and lastScore are overwritten by the next sample.
     */
    public void resetSession() {
        sampleCount = 0;
        totalScore = 0;
        totalCalories = 0;
        powerSum = 0;
        accuracySum = 0;
        rpmSum = 0;
        pedalCountSum = 0;
        resistanceSum = 0;
    }

    public void onRideStateChanged(Integer currentRideState) {
        // Only state 2 starts riding, and a null state throws when unboxed.
        if (currentRideState == 2) {
            // The running timer is cancelled first, so two countdowns never tick together.
            cancelTimer();
            isRiding = true;
            // Cut to whole seconds: a base of 600000 and a position of 123456 give 476544, then
            // 476000 ms. If both values are still zero, the full course duration is used.
            long duration = ((baseTimeMs - currentTimeMs) / 1000) * 1000;
            if (duration == 0) {
                duration = course.getDuration() * 1000;
            }
            EvnoLiaLog.debug("playlog", "time :" + baseTimeMs + ", " + currentTimeMs + ", " + duration);
            // CountDownTimer delivers its first tick right after start, with about the full
            // duration left, and then one tick per second; it must be created on a thread with a
            // Looper.
            timer = new CountDownTimer(duration, 1000l) {
                @Override
                public void onTick(long value) {
                    updateRpmAt(value);
                    sendSyncScore();
                }

                @Override
                public void onFinish() {
                    EvnoLiaLog.debug("playlog", "timer finish");
                }
            };
            timer.start();
        } else {
            // Any other state stops the countdown and scoring but keeps the totals.
            cancelTimer();
            isRiding = false;
        }
    }

    /**
     * Syncs only when the host view model exists, sharpness is nonzero, the course detail is
     * loaded and its memberType is "ALL"; otherwise it does nothing.
     */
    private void sendSyncScore() {
        PlayerContract.PlayerHost playerHost = parentViewModel;
        if (playerHost.getViewModel() == null) {
            return;
        }
        LiveData<Boolean> rideStateLive = playerHost.getViewModel().sensorConnected;
        CourseDetailModel data = playerHost.getViewModel().getCourseDetail().getValue();
        Integer memberShip = playerHost.getViewModel().sharpness.getValue();
        if (memberShip != null && memberShip != 0) {
            if (data != null) {
                if ("ALL".equals(data.memberType)) {
                    // When sensorConnected is null or false, the stabilityScore field is posted as
                    // the efficiency instead of a measured value.
                    if (rideStateLive.getValue() == null || !rideStateLive.getValue()) {
                        getEfficiencyLive().postValue(stabilityScore);
                    }
                    // Only the rounded playback seconds and the running total go to the host here.
                    playerHost.onScoreSynced(new SyncScoreRequestBean(
                            (int) (Math.round(currentTimeMs * 1.0 / 1000)), totalScore));
                }
            }
        }
    }

    /**
     * Every path calls the listener exactly once: onNoResult when a gate fails, or uploadScore
     * with the listener on success.
     */
    public void submitFinalScore(final ScoreSubmitCallback listener) {
        if (parentViewModel.getViewModel() == null) {
            listener.onNoResult();
            return;
        }
        CourseDetailModel data = parentViewModel.getViewModel().getCourseDetail().getValue();
        Integer memberShip = parentViewModel.getViewModel().sharpness.getValue();
        if (memberShip != null && memberShip != 0) {
            if (data != null) {
                if ("ALL".equals(data.memberType)) {
                    // With no samples the averages below would divide by zero, so the call reports
                    // no result instead.
                    if (sampleCount == 0) {
                        listener.onNoResult();
                        return;
                    }

                    // The course duration fills every time field, so the upload reports the full
                    // course length wherever playback stopped. Unlike the per-sample sync, no
                    // sharpness value is passed.
                    SyncScoreRequestBean payload = new SyncScoreRequestBean(course.getDuration(),
                            totalScore,
                            rpmSum / sampleCount,
                            accuracySum / sampleCount,
                            resistanceSum / sampleCount,
                            pedalCountSum / sampleCount,
                            (int) totalCalories,
                            powerSum,
                            course.getDuration(),
                            course.getDuration());
                    parentViewModel.uploadScore(payload, listener);
                    return;
                }
            }
            listener.onNoResult();
            return;
        }
        listener.onNoResult();
    }


    /**
     * Same gates and payload as submitFinalScore, but the time fields carry the current playback
     * position rounded to seconds, so 95500 ms gives 96.
     */
    public void submitScore(final ScoreSubmitCallback listener) {

        if (parentViewModel.getViewModel() == null) {
            listener.onNoResult();
            return;
        }
        CourseDetailModel data = parentViewModel.getViewModel().getCourseDetail().getValue();
        Integer memberShip = parentViewModel.getViewModel().sharpness.getValue();
        if (memberShip != null && memberShip != 0) {
            if (data != null) {
                if ("ALL".equals(data.memberType)) {
                    if (sampleCount == 0) {
                        listener.onNoResult();
                        return;
                    }

                    SyncScoreRequestBean payload = new SyncScoreRequestBean(
                            (int) (Math.round(currentTimeMs * 1.0 / 1000)),
                            totalScore,
                            rpmSum / sampleCount,
                            accuracySum / sampleCount,
                            resistanceSum / sampleCount,
                            pedalCountSum / sampleCount,
                            (int) totalCalories,
                            powerSum,
                            (int) (Math.round(currentTimeMs * 1.0 / 1000)),
                            (int) (Math.round(currentTimeMs * 1.0 / 1000)));
                    parentViewModel.uploadScore(payload, listener);
                    return;
                }
            }
            listener.onNoResult();
            return;
        }
        listener.onNoResult();
    }

    /**
     * Read by sendSyncScore; the per-sample stability value in onSensorData is a local and does
     * not write this field.
     */
    public int stabilityScore = 0;
}
