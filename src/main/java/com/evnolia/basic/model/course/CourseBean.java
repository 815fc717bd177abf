/*
 * Serializable record for a single course, as it appears both in list entries and in the detail
 * model. It holds scalar course data, a nested pricing object, several playback URLs, schedule
 * strings and lists of per-course timeline data such as instructions, riding stages and music
 * climaxes. Every field is public and also has a plain getter and setter; both routes write the
 * same field with no validation or conversion. Nothing in the class computes one field from
 * another, so related values such as duration, durationMinutes and durationDesc can disagree
 * unless whoever fills the object keeps them consistent.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable {

    public int id;
    public String type;
    public String name;
    public String description;
    public String image;
    /**
     * Difficulty is a double, so fractional levels are kept as given rather than rounded to a
     * whole step.
     */
    public double difficulty;
    public int coachId;
    /**
     * Nested object; toString embeds its own toString output, and it stays null until set.
     */
    public PricingBean pricing;
    /**
     * Three replay address variants are held side by side; choosing among them is left to the
     * caller, and any of them may be null.
     */
    public String replayUrl;
    public String replayUrlLowQuality;
    public String replayUrlUltraClear;
    /**
     * The live stream address is stored independently of the live flag below, so the flag alone
     * does not guarantee a usable URL.
     */
    public String liveUrl;
    public int sort;
    /**
     * Stored separately from durationMinutes and durationDesc; this class never converts between
     * them.
     */
    public int duration;
    /**
     * All timestamps are kept as raw strings and are never parsed here, so any ordering or
     * comparison must parse them first.
     */
    public String startTime;
    public String endTime;
    public String createTime;
    public String updateTime;
    public String exclusiveType;
    public String status;
    public boolean enabled;
    /**
     * The *Desc and startTime* string fields hold ready-made display text that sits beside the raw
     * values; nothing here derives them.
     */
    public String durationDesc;
    public String typeDesc;
    public String exclusiveTypeDesc;
    public String startTimeDayOfWeek;
    public String startTimeTime;
    public int durationMinutes;
    public boolean live;
    public List<InstructionBean> instruction;
    public List<RidingStage> ridingStage;
    /**
     * Wildcard lists whose element type is not fixed, so elements come back as Object and must be
     * checked before casting.
     */
    public List<?> actionTransformation;
    public List<?> reciprocals;
    public List<MusicClimaxBean> musicClimax;
    public List<?> subtitles;
    public List<?> exclusiveShopIds;

    /**
     * Like every list getter here, it returns the stored list itself, so changes made through the
     * result also change this course.
     */
    public List<?> getActionTransformation() {
        return actionTransformation;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<?> getExclusiveShopIds() {
        return exclusiveShopIds;
    }

    public String getExclusiveType() {
        return exclusiveType;
    }

    public String getExclusiveTypeDesc() {
        return exclusiveTypeDesc;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * InstructionBean implements Serializable, so instruction entries can be written out together
     * with the course.
     */
    public List<InstructionBean> getInstruction() {
        return instruction;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * MusicClimaxBean also implements Serializable; its entries carry start and end seconds for
     * timed music segments.
     */
    public List<MusicClimaxBean> getMusicClimax() {
        return musicClimax;
    }

    public String getName() {
        return name;
    }

    public PricingBean getPricing() {
        return pricing;
    }

    public List<?> getReciprocals() {
        return reciprocals;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getReplayUrlLowQuality() {
        return replayUrlLowQuality;
    }

    public String getReplayUrlUltraClear() {
        return replayUrlUltraClear;
    }

    /**
     * Returns the stored list, which may be null if it was never set.
     */
    public List<RidingStage> getRidingStage() {
        return ridingStage;
    }

    public int getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeDayOfWeek() {
        return startTimeDayOfWeek;
    }

    public String getStartTimeTime() {
        return startTimeTime;
    }

    public String getStatus() {
        return status;
    }

    public List<?> getSubtitles() {
        return subtitles;
    }

    public String getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * enabled and live are plain booleans that default to false when the fields are not filled in.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * Each list setter stores the given reference as is, so later edits to the caller's list show
     * through this object.
     */
    public void setActionTransformation(List<?> actionTransformation) {
        this.actionTransformation = actionTransformation;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExclusiveShopIds(List<?> exclusiveShopIds) {
        this.exclusiveShopIds = exclusiveShopIds;
    }

    public void setExclusiveType(String exclusiveType) {
        this.exclusiveType = exclusiveType;
    }

    public void setExclusiveTypeDesc(String exclusiveTypeDesc) {
        this.exclusiveTypeDesc = exclusiveTypeDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Accepts null, which later getters will simply return.
     */
    public void setInstruction(List<InstructionBean> instruction) {
        this.instruction = instruction;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Stores the caller's list, so the caller and this course share the same list.
     */
    public void setMusicClimax(List<MusicClimaxBean> musicClimax) {
        this.musicClimax = musicClimax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPricing(PricingBean pricing) {
        this.pricing = pricing;
    }

    public void setReciprocals(List<?> reciprocals) {
        this.reciprocals = reciprocals;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public void setReplayUrlLowQuality(String replayUrlLowQuality) {
        this.replayUrlLowQuality = replayUrlLowQuality;
    }

    public void setReplayUrlUltraClear(String replayUrlUltraClear) {
        this.replayUrlUltraClear = replayUrlUltraClear;
    }

    public void setRidingStage(List<RidingStage> ridingStage) {
        this.ridingStage = ridingStage;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeDayOfWeek(String startTimeDayOfWeek) {
        this.startTimeDayOfWeek = startTimeDayOfWeek;
    }

    public void setStartTimeTime(String startTimeTime) {
        this.startTimeTime = startTimeTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitles(List<?> subtitles) {
        this.subtitles = subtitles;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Output covers every field except replayUrlUltraClear, which does not appear; updateTime is
     * printed without surrounding quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "CourseBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", difficulty=" + difficulty +
                ", coachId=" + coachId +
                ", pricing=" + pricing +
                ", replayUrl='" + replayUrl + '\'' +
                ", replayUrlLowQuality='" + replayUrlLowQuality + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", sort=" + sort +
                ", duration=" + duration +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime=" + updateTime +
                ", exclusiveType='" + exclusiveType + '\'' +
                ", status='" + status + '\'' +
                ", enabled=" + enabled +
                ", durationDesc='" + durationDesc + '\'' +
                ", typeDesc='" + typeDesc + '\'' +
                ", exclusiveTypeDesc='" + exclusiveTypeDesc + '\'' +
                ", startTimeDayOfWeek='" + startTimeDayOfWeek + '\'' +
                ", startTimeTime='" + startTimeTime + '\'' +
                ", durationMinutes=" + durationMinutes +
                ", live=" + live +
                ", instruction=" + instruction +
                ", ridingStage=" + ridingStage +
                ", actionTransformation=" + actionTransformation +
                ", reciprocals=" + reciprocals +
                ", musicClimax=" + musicClimax +
                ", subtitles=" + subtitles +
                ", exclusiveShopIds=" + exclusiveShopIds +
                '}';
    }
}
