/*
 * Represents one row of a multi-type course list. getItemType returns the type code, and the
 * constructor chosen decides which payload is set: a course, a title with a sort type, a banner,
 * or a nested row list. Fields that a constructor doesn't set stay null.
 */
package com.evnolia.basic.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evnolia.basic.model.course.CourseListBean;

import java.util.List;

public class MultiCourseModel implements MultiItemEntity {

    public static final int COURSE_TITLE_NO_MORE = 1; //没有更多的课程

    public static final int COURSE_TITLE = 2; //课程标题

    /**
     * Codes 3 and 6, 4 and 7, and 5 and 8 carry matching labels but are distinct values, so a
     * switch on type treats them as different rows.
     */
    public static final int COURSE_LIST_LAST_CYCLE = 3; //"继续上次骑行"课程

    public static final int COURSE_LIST_RECOMMEND = 4; //推荐课程列表

    public static final int COURSE_LIST_HOT = 5; //热门课程

    public static final int COURSE_LAST_CYCLE = 6; //"继续上次骑行"课程

    public static final int COURSE_RECOMMEND = 7; //推荐课程

    public static final int COURSE_HOT = 8; //热门课程

    public String title;

    public String sortType;

    public BannerModel banner;

    public List<MultiCourseModel> courseListBeans;

    public CourseListBean courseListBean;

    public int type;

    public MultiCourseModel(int type, CourseListBean courseListBean) {
        this.type = type;
        this.courseListBean = courseListBean;
    }

    public MultiCourseModel(int type, String title, String sortType) {
        this.type = type;
        this.title = title;
        this.sortType = sortType;
    }

    public MultiCourseModel(int type, BannerModel banner) {
        this.type = type;
        this.banner = banner;
    }

    /**
     * The nested list holds rows of this same type, so one row can contain child rows.
     */
    public MultiCourseModel(int type, List<MultiCourseModel> courseListBeans) {
        this.type = type;
        this.courseListBeans = courseListBeans;
    }


    @Override
    public int getItemType() {
        return type;
    }

}
