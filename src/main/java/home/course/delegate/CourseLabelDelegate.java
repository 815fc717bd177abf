/*
 * Binds a course row whose tip view shows the course's label instead of its tips. Coach name,
 * background image and course name are bound as in the card row, with empty text when the data is
 * missing. The label is prefixed with '#', and the label view is hidden when the label or its name
 * is missing. The view fields are refreshed on every bind.
 */
package home.course.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.course.CourseListBean;

import base.BaseItemDelegate;

import com.bumptech.glide.Glide;

import res.R;

public class CourseLabelDelegate extends BaseItemDelegate<BaseViewHolder, MultiCourseModel> {

    public TextView coachNameView, labelView, nameView;

    public ImageView courseBgView;

    @Override
    public void convert(BaseViewHolder holder, MultiCourseModel model) {

        coachNameView = holder.getView(R.id.tv_course_coach_name);
        courseBgView = holder.getView(R.id.iv_course_bg);
        labelView = holder.getView(R.id.tv_course_tip);
        nameView = holder.getView(R.id.tv_course_name);

        Context context = holder.itemView.getContext();
        // Visibility is reset here on every bind, because the label branch below only hides the
        // view and never shows it again. Without this reset, a recycled row that once had no label
        // would stay hidden.
        labelView.setVisibility(View.VISIBLE);
        CourseListBean courseListBean = model.courseListBean;

        if (courseListBean == null) {
            return;
        }
        if (courseListBean.getCoach() == null) {
            coachNameView.setText("");
        } else {
            if (TextUtils.isEmpty(courseListBean.getCoach().getName())) {
                coachNameView.setText("");
            } else {
                coachNameView.setText(courseListBean.getCoach().getName());
            }
        }

        Glide.with(context).load(courseListBean.getCourse() == null ? null : courseListBean.getCourse().getImage())
                .placeholder(R.drawable.ic_default_course_placeholder)
                .into(courseBgView);

        // For a label named 'yoga', the view shows '#yoga'. A null label, or a label with an empty
        // name, hides the view.
        if (courseListBean.getLabel() == null) {
            labelView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(courseListBean.getLabel().getName())) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setText("#" + courseListBean.getLabel().getName());
            }
        }

        // Empty text for a missing course or name keeps a recycled row from showing another
        // course's name.
        if (courseListBean.getCourse() == null) {
            nameView.setText("");
        } else {
            if (TextUtils.isEmpty(courseListBean.getCourse().getName())) {
                nameView.setText("");
            } else {
                nameView.setText(courseListBean.getCourse().getName());
            }
        }
    }
}
