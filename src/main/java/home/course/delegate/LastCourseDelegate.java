package home.course.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.course.CourseListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import base.BaseItemDelegate;

import com.bumptech.glide.Glide;

import res.R;

/**
 * Binds the "last course" card: coach name and avatar, background image, course name and tip.
 * Coach views are bound only when both the bean and its coach exist. A null bean stops binding
 * after that check, and the other views keep their old content.
 */
public class LastCourseDelegate extends BaseItemDelegate<BaseViewHolder, MultiCourseModel> {

    public RoundedImageView coachAvatarView;
    public TextView tipView;
    public ImageView courseBgView;

    @Override
    public void convert(BaseViewHolder holder, MultiCourseModel model) {

        coachAvatarView = holder.getView(R.id.round_iv_last_course_coach_avatar);

        courseBgView = holder.getView(R.id.iv_last_course_bg);

        tipView = holder.getView(R.id.tv_last_course_tip);

        Context context = holder.itemView.getContext();
        CourseListBean courseListBean = model.courseListBean;

        // Without a coach, the coach name and avatar are left untouched rather than cleared.
        if (courseListBean != null && courseListBean.getCoach() != null) {
            holder.setText(R.id.tv_last_course_coach_name, courseListBean.getCoach().getName());
            Glide.with(context)
                    .load(courseListBean.getCoach().getAvatar())
                    .placeholder(R.drawable.ic_default_small_round_avatar)
                    .into(coachAvatarView);
        }

        if (courseListBean == null) {
            return;
        }

        // The background comes from the bean's own back image, not from its course's image. The
        // course placeholder is shown while it loads.
        Glide.with(context).load(courseListBean.getBackImage())
                .placeholder(R.drawable.ic_default_course_placeholder)
                .into(courseBgView);

        // A missing course or name clears the text, so a recycled card shows no stale name.
        if (courseListBean.getCourse() != null && !TextUtils.isEmpty(courseListBean.getCourse().getName())) {
            holder.setText(R.id.tv_last_course_name, courseListBean.getCourse().getName());
        } else {
            holder.setText(R.id.tv_last_course_name, "");
        }

        // Null or empty tips are written as an empty string.
        holder.setText(R.id.tv_last_course_tip, TextUtils.isEmpty(courseListBean.getTips()) ? "" : courseListBean.getTips());
    }
}
