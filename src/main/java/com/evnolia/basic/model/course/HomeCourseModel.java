/*
 * Home page course data: a labelled course list plus two titled course groups, each a
 * CourseDTOBean holding its own title, sort key and list.
 */
package com.evnolia.basic.model.course;

import java.util.List;

public class HomeCourseModel {

    /**
     * A flat list of entries, unlike the two titled groups below.
     */
    public List<CourseListBean> labelCourseList;
    public CourseDTOBean hotNewCourseDTO;
    public CourseDTOBean lastCourseDTO;

    public CourseDTOBean getHotNewCourseDTO() {
        return hotNewCourseDTO;
    }

    public List<CourseListBean> getLabelCourseList() {
        return labelCourseList;
    }

    public CourseDTOBean getLastCourseDTO() {
        return lastCourseDTO;
    }

    public void setHotNewCourseDTO(CourseDTOBean hotNewCourseDTO) {
        this.hotNewCourseDTO = hotNewCourseDTO;
    }

    public void setLabelCourseList(List<CourseListBean> labelCourseList) {
        this.labelCourseList = labelCourseList;
    }

    public void setLastCourseDTO(CourseDTOBean lastCourseDTO) {
        this.lastCourseDTO = lastCourseDTO;
    }

    /**
     * Prints the groups in a different order from their declaration, starting with lastCourseDTO.
     */
    @Override
    public String toString() {
        return "HomeCourseModel{" +
                "lastCourseDTO=" + lastCourseDTO +
                ", hotNewCourseDTO=" + hotNewCourseDTO +
                ", labelCourseList=" + labelCourseList +
                '}';
    }
}
