/*
 * Groups a section title and a sort key with the list of course entries that belong under that
 * title.
 */
package com.evnolia.basic.model.course;

import java.util.List;

/**
 * 首页固定课程
 **/
public class CourseDTOBean {

    public String titleStr;
    /**
     * The sort key is kept as a string, so any numeric ordering requires parsing it first.
     */
    public String sort;
    public List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public String getSort() {
        return sort;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * Prints only the title and the list; the sort field is left out.
     */
    @Override
    public String toString() {
        return "CourseDTOBean{" +
                "titleStr='" + titleStr + '\'' +
                ", courseList=" + courseList +
                '}';
    }
}
