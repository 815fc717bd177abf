/*
 * Binds one course card row. The method looks up the coach name, background image, tip and course
 * name views, then fills them from model.courseListBean. Missing coach or course data yields empty
 * text, and a missing tip hides the tip view, so a recycled row does not keep the previous row's
 * values. The public view fields are overwritten on every bind and refer to the most recently
 * bound row only.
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

public class CourseCardDelegate extends BaseItemDelegate<BaseViewHolder, MultiCourseModel> {

    public TextView coachNameView, tipView, nameView;

    public ImageView courseBgView;

    @Override
    public void convert(BaseViewHolder holder, MultiCourseModel model) {

        coachNameView = holder.getView(R.id.tv_course_coach_name);
        courseBgView = holder.getView(R.id.iv_course_bg);
        tipView = holder.getView(R.id.tv_course_tip);
        nameView = holder.getView(R.id.tv_course_name);
        // The tip is made visible before the bean is checked. The tips branch below may hide it
        // again.
        tipView.setVisibility(View.VISIBLE);
        Context context = holder.itemView.getContext();
        CourseListBean courseListBean = model.courseListBean;

        // For a null bean, nothing beyond the tip visibility is bound.
        if (courseListBean == null) {
            return;
        }
        // Empty or missing tips hide the view; otherwise the tip gets a leading '#', so 'yoga' is shown as
        // '#yoga'.
        if (TextUtils.isEmpty(courseListBean.getTips())) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("#" + courseListBean.getTips());
        }
        //教练
        if (courseListBean.getCoach() == null) {
            // The name is cleared instead of left unset, because the view may be recycled from
            // another row.
            coachNameView.setText("");
        } else {
            if (TextUtils.isEmpty(courseListBean.getCoach().getName())) {
                coachNameView.setText("");
            } else {
                coachNameView.setText(courseListBean.getCoach().getName());
            }
        }

        // A missing course passes null to Glide, and the card then shows the default course
        // drawable instead of another row's image.
        Glide.with(context).load(courseListBean.getCourse() == null ? null : courseListBean.getCourse().getImage())
                .placeholder(R.drawable.ic_default_course_placeholder)
                .into(courseBgView);

        // The course name follows the same clearing rule as the coach name.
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
