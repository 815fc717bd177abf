package com.evnolia.biz_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.biz_home.course_list.CourseListActivity;
import com.evnolia.biz_home.widget.course_select.CourseLibrarySelectView;
import com.evnolia.cycle.ApiStubTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CourseListTest extends ApiStubTestBase {

    /** Taps the option of a filter row whose text is given. */
    private static void choose(CourseLibrarySelectView row, String name) {
        for (int i = 0; i < row.adapter.getData().size(); i++) {
            CourseSelectBean option = (CourseSelectBean) row.adapter.getData().get(i);
            if (name.equals(option.name) || name.equals(option.stringValue)) {
                row.recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                row.recyclerView.layout(0, 0, 4000, 200);
                row.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void coachFilterPagesAndAnEmptyResultShowsTheEmptyView() {
        signIn("list-user");
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.adapter.getData().size());

        choose(list.coachSelect, "Kai");
        assertEquals(20, list.adapter.getData().size());
        list.presenter.loadNextPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, list.adapter.getData().size());

        choose(list.timeSelect, "5 分钟");
        assertEquals(0, list.adapter.getData().size());
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.adapter.getItemViewType(0));
        // The empty view spans both columns of the grid.
        assertEquals(2, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        choose(list.coachSelect, "全部");
        assertEquals("午间五分钟", list.adapter.getData().get(0).getName());
    }
}
