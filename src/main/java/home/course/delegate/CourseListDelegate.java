/*
 * Binds a row that holds a horizontal nested list of courses. On the first bind of a given
 * RecyclerView, the method creates the adapter, a horizontal layout manager, a spacing decoration
 * and an item click handler. Later binds of the recycled view only replace the adapter's data. A
 * tap passes the course id to the current listener, which setListener may change at any time.
 */
package home.course.delegate;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.course.CourseListBean;
import com.evnolia.basic.widget.SpaceHorizontalItemDecoration;
import com.evnolia.biz_home.adapter.HomeCourseListItemAdapter;

import base.BaseItemDelegate;

import app.crypto.ToastUtil;

import course.OnCourseClickListener;

import res.R;

public class CourseListDelegate extends BaseItemDelegate<BaseViewHolder, MultiCourseModel> {

    public OnCourseClickListener listener;

    public RecyclerView listView;

    public CourseListDelegate(OnCourseClickListener listener) {
        this.listener = listener;
    }

    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiCourseModel model) {

        listView = holder.getView(R.id.rv_item_course_list);
        // Setup happens only while the RecyclerView has no adapter. Running it on every bind would
        // add another item decoration each time and stack the spacing.
        if (listView.getAdapter() == null) {
            HomeCourseListItemAdapter courseAdapter = new HomeCourseListItemAdapter(model.courseListBeans);
            listView.setAdapter(courseAdapter);
            listView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            listView.addItemDecoration(new SpaceHorizontalItemDecoration(8));
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // The listener field is read at click time, so a listener set later also
                    // applies to existing adapters. While it is null, taps are ignored.
                    if (listener == null) {
                        return;
                    }
                    // Each item of the nested list carries its own courseListBean. A tap on an
                    // item whose course is null shows a toast and does not navigate.
                    CourseListBean courseListBean = courseAdapter.getItem(position).courseListBean;
                    if (courseListBean.getCourse() == null) {
                        ToastUtil.show("课程详情为空,无法跳转详情");
                        return;
                    }
                    listener.onCourseClick(courseListBean.getCourse().getId());
                }
            });

        } else {
            // A recycled row shows this model's courses.
            ((HomeCourseListItemAdapter) listView.getAdapter()).setNewData(model.courseListBeans);
        }

    }
}
