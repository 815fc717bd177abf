/*
 * One page of course library results together with the query settings that produced it. Paging
 * fields (total, page, pageSize, offset) and filter fields (riding status, level, coach, course
 * type, time, sort) sit beside the item list. Each value is stored exactly as given, and offset is
 * never computed from page and pageSize, so callers must keep those two consistent themselves.
 */
package com.evnolia.basic.model.course;

import java.util.List;

/**
 * 单车课程库 课程列表bean
 */
public class CourseLibraryListBean {

    /**
     * Stored as received; nothing here compares it with the size of the list.
     */
    public int total;
    public int pageSize;
    public int page;
    /**
     * The filter values are plain strings, so an empty or null value is kept as is and is not
     * interpreted here.
     */
    public String ridingStatus;
    public String level;
    /**
     * A string here, although CourseBean stores coachId as an int, so comparing the two needs a
     * conversion.
     */
    public String coachId;
    public String courseType;
    public String time;
    public String sort;
    /**
     * A number here, unlike the string filter fields.
     */
    public int userId;
    /**
     * A plain flag that defaults to false when not set.
     */
    public boolean locking;
    public int offset;
    /**
     * May be null until set; getList returns this same reference, not a copy.
     */
    public List<CourseLibraryItemBean> list;

    public String getCoachId() {
        return coachId;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getLevel() {
        return level;
    }

    public List<CourseLibraryItemBean> getList() {
        return list;
    }

    public int getOffset() {
        return offset;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRidingStatus() {
        return ridingStatus;
    }

    public String getSort() {
        return sort;
    }

    public String getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isLocking() {
        return locking;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setList(List<CourseLibraryItemBean> list) {
        this.list = list;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRidingStatus(String ridingStatus) {
        this.ridingStatus = ridingStatus;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Prints every field, with the list rendered through each item's own toString.
     */
    @Override
    public String toString() {
        return "CourseLibraryListBean{" +
                "total=" + total +
                ", pageSize=" + pageSize +
                ", page=" + page +
                ", ridingStatus='" + ridingStatus + '\'' +
                ", level='" + level + '\'' +
                ", coachId='" + coachId + '\'' +
                ", courseType='" + courseType + '\'' +
                ", time='" + time + '\'' +
                ", sort='" + sort + '\'' +
                ", userId=" + userId +
                ", locking=" + locking +
                ", offset=" + offset +
                ", list=" + list +
                '}';
    }
}
