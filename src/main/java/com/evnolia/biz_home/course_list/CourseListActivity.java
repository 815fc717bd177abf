/*
 * Shows a paged two-column grid of courses with a filter bar that can be collapsed. `initViews`
 * wires the views, the load-more adapter, the filter keys and the toolbar toggle. `initData` reads
 * the sort type and writes first-page query parameters into `CourseListViewModel`, and it is the
 * presenter's observer on those parameters that issues requests. The presenter then reports back
 * through the contract callbacks, which replace, append to or end the adapter's list. Scrolling to
 * the end asks the presenter for the next page.
 */
package com.evnolia.biz_home.course_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.course.CourseLibraryItemBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.widget.ListEmptyView;
import com.evnolia.biz_home.course_list.adapter.CourseListAdapter;
import com.evnolia.biz_home.widget.course_select.CourseLibrarySelectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.DensityUtils;
import app.crypto.ToastUtil;

import w3.R;

import z3.CourseListContract;

/**
 * Course list browsing screen with select filters.
 */
@Presenter(CourseListPresenter.class)
@Route(path = "/home/act/courselist")
public class CourseListActivity extends BaseMVPActivity<CourseListContract.Presenter> implements CourseListContract.View<CourseListContract.Presenter> {

    /**
     * Created with this activity as owner, so the same instance survives configuration changes.
     */
    public CourseListViewModel viewModel;
    public CourseListAdapter adapter;
    /**
     * The sort sent with every first-page request; it comes from the launch intent or falls back
     * to COMPREHENSIVE in `initData`.
     */
    public String sortType;
    /**
     * Tracks whether the filter bar is shown; it is flipped by the toolbar's right-hand text.
     */
    public boolean expanded = false;

    public RecyclerView recyclerView;
    public LinearLayout selectLayout;
    public CourseLibrarySelectView difficultySelect;
    public CourseLibrarySelectView coachSelect;
    public CourseLibrarySelectView musicSelect;
    public CourseLibrarySelectView timeSelect;
    public CourseLibrarySelectView cycleSelect;


    /**
     * The sort type travels as the `jump_sortType` extra, which `initData` reads back.
     */
    public static void start(Context context, String sortType) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("jump_sortType", sortType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void initViews() {
        selectLayout = findViewById(R.id.ll_course_library_select_layout);
        difficultySelect = findViewById(R.id.course_library_select_view_difficulty);
        coachSelect = findViewById(R.id.course_library_select_view_coach);
        musicSelect = findViewById(R.id.course_library_select_view_music);
        timeSelect = findViewById(R.id.course_library_select_view_time);
        cycleSelect = findViewById(R.id.course_library_select_view_cycle);
        recyclerView = findViewById(R.id.rv_course_library);
        // This runs after the `findViewById` calls because it needs `recyclerView`, and the next
        // call needs the select views.
        initLoadingIndicator();
        createLoadingDialog();
        initToolbar();
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getToolbarLeftIconRes() {
        return R.drawable.ic_back_left;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.home_index);
    }

    @Override
    public String getRightText() {
        return getResources().getString(R.string.select);
    }

    @Override
    public int getRightTextColor() {
        return getResources().getColor(R.color.black_86);
    }

    private void createLoadingDialog() {
        // Each select view is given the query key it filters on; these keys match the ones under
        // which the presenter stores the filter options.
        difficultySelect.setCourseSelectType("level");
        coachSelect.setCourseSelectType("coachId");
        cycleSelect.setCourseSelectType("ridingStatus");
        musicSelect.setCourseSelectType("courseType");
        timeSelect.setCourseSelectType("time");
    }

    private void initToolbar() {
        TextView textView = getToolbarRightText();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_course_select);
        if (drawable != null) {
            // `setCompoundDrawables` uses the drawable's existing bounds, so a 16dp square is set
            // first, or the icon would not show.
            drawable.setBounds(0, 0, DensityUtils.dp2px(16.0f), DensityUtils.dp2px(16.0f));
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(2.0f));
        }

        textView.setOnClickListener(v -> {
            // When expanded, the filter bar is shown and the toolbar text is dimmed to 0.32 alpha;
            // collapsing reverses both.
            expanded = !expanded;
            selectLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            textView.setAlpha(expanded ? 0.32f : 1.0f);
        });
    }

    private void initLoadingIndicator() {
        adapter = new CourseListAdapter();

        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        // Reaching the end of the grid calls `loadNextPage`, which raises the page number and
        // rewrites the query parameters; that rewrite is what triggers the next request.
        adapter.setOnLoadMoreListener(() -> {
            presenter.loadNextPage();
        }, recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);

        // The empty view's button re-requests page 1 with only the current sort type, which drops
        // any filters, and returns every select view to its first entry.
        ListEmptyView emptyView = new ListEmptyView(getContext()) {
            @Override
            public void onRefreshClick() {
                if (presenter != null) {
                    presenter.applySortType(sortType);
                }
                resetSelectViews();
            }

            @Override
            public String getEmptyCommitText() {
                return getResources().getString(R.string.show_all_course);
            }

            @Override
            public String getEmptyTip() {
                return getResources().getString(R.string.cant_find_course);
            }
        };
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener((adapter, view, position) -> openCourse(position));
    }

    private void resetSelectViews() {
        difficultySelect.selectFirstItem();
        coachSelect.selectFirstItem();
        cycleSelect.selectFirstItem();
        musicSelect.selectFirstItem();
        timeSelect.selectFirstItem();
    }

    @Override
    public void initData() {

        // A missing or empty extra falls back to COMPREHENSIVE.
        sortType = getIntent().getStringExtra("jump_sortType");
        if (TextUtils.isEmpty(sortType)) {
            sortType = "COMPREHENSIVE";
        }


        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())).get(CourseListViewModel.class);
        // 将这个属性设置为课程列表的属性value
        Map<String, String> queryParams = viewModel.getQueryParams().getValue();
        // The stored map is reused if one exists, for example after a configuration change, so any
        // filters in it are kept while sort and page are overwritten.
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        // store the sort type in query params
        queryParams.put("sort", sortType);

        queryParams.put("page", "1");
        // The page counter is reset to 1 along with the page parameter, so that `loadNextPage`
        // counts on from 1.
        viewModel.getPageNumber().setValue(1);
        viewModel.getQueryParams().setValue(queryParams);
    }

    @Override
    public void onLoadMoreError() {
        EvnoLiaLog.debug("soulnq", "loadMoreError");
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreComplete() {
        EvnoLiaLog.debug("soulnq", "loadMoreComplete");
        adapter.loadMoreComplete();
    }

    @Override
    public void clearCourses() {
        // Empties the grid before a first-page result is shown.
        adapter.setNewData(null);
    }

    @Override
    public void onCourseListChanged(List<CourseLibraryItemBean> courseModels) {
        EvnoLiaLog.debug("soulnq", "notifyCourseListDataChanged");
        adapter.setNewData(courseModels);
        // After a new first page the grid is scrolled back to the top.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onLoadMoreSuccess(List<CourseLibraryItemBean> list) {
        EvnoLiaLog.debug("soulnq", "loadMoreSuccess");
        adapter.addData(list);
    }

    @Override
    public void onEmptyResult() {

    }

    @Override
    public void onEnableLoadMore() {
        EvnoLiaLog.debug("soulnq", "setEnableLoadMore");
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreEnd() {
        EvnoLiaLog.debug("soulnq", "loadMoreEnd");
        // Load-more is switched off, and `true` is passed to `loadMoreEnd` so the end-of-list
        // footer is hidden.
        adapter.setEnableLoadMore(false);
        adapter.loadMoreEnd(true);
    }

    private void openCourse(int position) {
        // `getItem` returns null for a position outside the data, in which case only a toast is
        // shown.
        CourseLibraryItemBean item = adapter.getItem(position);
        if (item == null) {
            ToastUtil.show("课程id未获取");
            return;
        }
        ARouter.getInstance().build("/live/act/live").withInt("course_id", item.getId()).navigation();
    }

    @Override
    public void requestCourses() {
        // Re-requests page 1 with the current sort only.
        presenter.applySortType(sortType);
    }

}
