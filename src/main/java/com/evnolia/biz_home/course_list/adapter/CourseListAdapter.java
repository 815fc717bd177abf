/*
 * Binds each course-library item into one list row. Each bind hides the tip label, loads the cover
 * image with Glide (showing the placeholder while it loads), and fills in the course and coach
 * names.
 */
package com.evnolia.biz_home.course_list.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.course.CourseLibraryItemBean;

import res.R;

public class CourseListAdapter extends BaseQuickAdapter<CourseLibraryItemBean, BaseViewHolder> {

    public CourseListAdapter() {
        super(R.layout.item_course_library_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseLibraryItemBean item) {
        // This adapter never shows the tip label, so it is hidden again on every bind.
        helper.setVisible(R.id.tv_course_tip, false);
        ImageView courseBgView = helper.getView(R.id.iv_course_bg);
        Glide.with(helper.itemView).load(item.getImage()).placeholder(R.mipmap.ic_default_course_placeholder).into(courseBgView);
        helper.setText(R.id.tv_course_name, item.getName());
        helper.setText(R.id.tv_course_coach_name, item.getCoachName());
    }
}
