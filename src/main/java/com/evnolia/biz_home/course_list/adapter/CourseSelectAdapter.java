/*
 * Shows each filter option as a one-line text chip. A selected chip is coloured with the main
 * colour and the others with grey. The filter key passed at construction picks the label: the
 * coach name for "coachId", otherwise the option's string value, each with its own fallback text
 * when empty.
 */
package com.evnolia.biz_home.course_list.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.course.CourseSelectBean;

import java.util.List;

import res.R;

public class CourseSelectAdapter extends BaseQuickAdapter<CourseSelectBean, BaseViewHolder> {

    /**
     * Must be non-null, because convert calls equals on it for every row.
     */
    public final String filterKey;

    public CourseSelectAdapter(@Nullable List<CourseSelectBean> data, String filterKey) {
        super(R.layout.item_course_library_select, data);
        this.filterKey = filterKey;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseSelectBean item) {
        TextView textView = helper.getView(R.id.tv_course_library_select_item);
        // The colour is set on every bind, so toggling isSelect followed by a notify is enough to
        // restyle the chip.
        textView.setTextColor(item.isSelect ? helper.itemView.getResources().getColor(R.color.color_main) : helper.itemView.getResources().getColor(R.color.black_66));

        // Coach chips use name and return early, so the stringValue label below is only used for
        // the other filter categories.
        if (filterKey.equals("coachId")) {
            textView.setText(TextUtils.isEmpty(item.name) ? "无名教练" : item.name);
            return;
        }

        helper.setText(R.id.tv_course_library_select_item, TextUtils.isEmpty(item.stringValue) ? "未知" : item.stringValue);
    }
}
