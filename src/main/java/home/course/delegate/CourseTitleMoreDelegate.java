package home.course.delegate;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.MultiCourseModel;

import base.BaseItemDelegate;

import res.R;

/**
 * Binds a section title row with its "more" button visible. addOnClickListener registers the
 * button, so taps on it reach the adapter's item-child click listener instead of the row click.
 */
public class CourseTitleMoreDelegate extends BaseItemDelegate<BaseViewHolder, MultiCourseModel> {
    @Override
    public void convert(BaseViewHolder holder, MultiCourseModel model) {

        holder.setText(R.id.tv_course_title_name, model.title);

        holder.setVisible(R.id.tv_course_title_more_btn, true);

        holder.addOnClickListener(R.id.tv_course_title_more_btn);
    }
}
