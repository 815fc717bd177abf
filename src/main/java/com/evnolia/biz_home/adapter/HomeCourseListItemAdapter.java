/*
 * Binds the cards inside one horizontal course list: last-ridden, recommended and hot courses each
 * get their own delegate, and the recommended and hot types share one layout.
 */
package com.evnolia.biz_home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.MultiCourseModel;

import java.util.List;

import w3.R;

import home.course.delegate.CourseCardDelegate;
import home.course.delegate.CourseLabelDelegate;
import home.course.delegate.LastCourseDelegate;

public class HomeCourseListItemAdapter extends BaseMultiItemQuickAdapter<MultiCourseModel, BaseViewHolder> {

    public HomeCourseListItemAdapter(List<MultiCourseModel> data) {
        super(data);
        // The recommended and hot types use the same layout but are filled differently, by the
        // label and card delegates in `convert`.
        addItemType(MultiCourseModel.COURSE_LAST_CYCLE, R.layout.item_last_course_layout);
        addItemType(MultiCourseModel.COURSE_RECOMMEND, R.layout.item_course_layout);
        addItemType(MultiCourseModel.COURSE_HOT, R.layout.item_course_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MultiCourseModel item) {
        // Types other than the last-ride, recommended and hot courses are left unbound.
        switch (helper.getItemViewType()) {
            case MultiCourseModel.COURSE_LAST_CYCLE:
                new LastCourseDelegate().convert(helper, item);
                break;
            case MultiCourseModel.COURSE_RECOMMEND:
                new CourseLabelDelegate().convert(helper, item);
                break;
            case MultiCourseModel.COURSE_HOT:
                new CourseCardDelegate().convert(helper, item);
                break;
        }
    }
}
