package home.course.delegate;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.MultiCourseModel;

import base.BaseItemDelegate;

import res.R;

/**
 * Binds a section title row: sets model.title as the title text and hides the "more" button, so a
 * recycled row never shows it.
 */
public class CourseTitleDelegate extends BaseItemDelegate<BaseViewHolder, MultiCourseModel> {
    @Override
    public void convert(BaseViewHolder holder, MultiCourseModel model) {

        holder.setText(R.id.tv_course_title_name, model.title);

        holder.setVisible(R.id.tv_course_title_more_btn, false);
    }
}
