/*
 * A titled horizontal row of filter chips for one course-list filter category. It shares a
 * CourseListViewModel, scoped to the host FragmentActivity, with the rest of the course list.
 * setCourseSelectType must be called after construction: it creates the adapter, sets the title,
 * and observes the ViewModel's option map. The row shows this category's entry from that map, or
 * hides itself when there is none. Tapping a chip writes the choice into the shared query params,
 * resets paging to page 1, and marks that chip selected.
 */
package com.evnolia.biz_home.widget.course_select;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.widget.SpaceHorizontalItemDecoration;
import com.evnolia.biz_home.course_list.CourseListViewModel;
import com.evnolia.biz_home.course_list.adapter.CourseSelectAdapter;

import java.util.List;
import java.util.Map;

import res.R;

public class CourseLibrarySelectView extends LinearLayout {

    public Context context;
    public RecyclerView recyclerView;
    public CourseSelectAdapter adapter;
    public TextView titleView;
    /**
     * The list object taken from the ViewModel's map, so the isSelect flags written here change
     * those shared beans.
     */
    public List<CourseSelectBean> selectItems;
    public CourseListViewModel viewModel;
    public String filterType;
    /**
     * Maps a filter type such as "coachId" or "level" to its options. It is replaced on every
     * emission of getSelectOptions.
     */
    public Map<String, List<CourseSelectBean>> itemsMap;

    /**
     * Shared by all three constructors; it inflates the layout into this view and sets a 9-unit
     * gap between chips.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_library_select, this, true);
        titleView = findViewById(R.id.tv_course_library_title);
        recyclerView = findViewById(R.id.rv_course_library_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceHorizontalItemDecoration(9));
        // The context must be a FragmentActivity, or the cast in initViewModel throws.
        initViewModel();
    }

    /**
     * 更新 ViewModel Params
     */
    private void updateFilter(CourseSelectBean selectBean) {
        // The current params map is changed in place and posted again, so other views' filters
        // stay in it.
        Map<String, String> params = viewModel.getQueryParams().getValue();
        if (params == null) {
            params = new ArrayMap<>();
        }

        // For coaches, the chip id is the value: id 12 gives coachId=12, while id 0 removes the
        // key. For other categories a null requestValue likewise removes the key.
        if (filterType.equals("coachId") && selectBean.id != 0) {
            params.put("coachId", String.valueOf(selectBean.id));
        } else if (filterType.equals("coachId") || selectBean.requestValue == null) {
            // "全部" sends no value for its filter.
            params.remove(filterType);
        } else {
            params.put(filterType, selectBean.requestValue);
        }
        // Any filter change restarts paging, both in the params and in the separate page-number
        // LiveData.
        params.put("page", "1");
        viewModel.getPageNumber().postValue(1);
        viewModel.getQueryParams().postValue(params);
    }


    private void initViewModel() {
        // Getting the model from the activity means every select view in that activity shares one
        // instance and one set of query params.
        viewModel = new ViewModelProvider((FragmentActivity) context,
                ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())).get(CourseListViewModel.class);
    }

    /**
     * Hides the row when the map, this category's entry, or that entry's items are missing.
     * Otherwise it replaces the adapter data with the entry's list.
     */
    public void getDataAndRefreshView() {
        if (itemsMap == null) {
            setVisibility(GONE);
            return;
        }
        selectItems = itemsMap.get(filterType);
        if (selectItems != null && selectItems.size() != 0) {
            setVisibility(VISIBLE);
            adapter.setNewData(selectItems);
        } else {
            setVisibility(GONE);
        }
    }

    public CourseLibrarySelectView(Context context) {
        super(context);
        init(context);
    }

    public CourseLibrarySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseLibrarySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run before anything else uses adapter or filterType. Each call registers another
     * observer on getSelectOptions, bound to the activity's lifecycle.
     */
    public void setCourseSelectType(String filterType) {
        this.filterType = filterType;
        adapter = new CourseSelectAdapter(null, filterType);
        recyclerView.setAdapter(adapter);
        updateTitle();
        // updateFilter runs before updateSelection. Clicks only arrive once the adapter holds
        // selectItems, so selectItems is non-null by then.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CourseSelectBean item = (CourseSelectBean) adapter.getItem(position);
            updateFilter(item);
            updateSelection(item);
        });
        // Every new option map refreshes the row, which can change its visibility and reset the
        // adapter's data.
        viewModel.getSelectOptions().observe((FragmentActivity) context, (items) -> {
            itemsMap = items;
            getDataAndRefreshView();
        });
    }

    /**
     * Unknown filter types leave the title text unchanged.
     */
    private void updateTitle() {
        switch (filterType) {
            case "coachId":
                titleView.setText("教练");
                break;
            case "courseType":
                titleView.setText("音乐");
                break;
            case "level":
                titleView.setText("等级");
                break;
            case "ridingStatus":
                titleView.setText("骑行");
                break;
            case "time":
                titleView.setText("时间");
                break;
        }
    }


    /**
     * Coach chips match on id and the other categories on requestValue. notifyDataSetChanged then
     * redraws every chip's colour.
     */
    private void updateSelection(CourseSelectBean item) {
        if (filterType.equals("coachId")) {
            for (int i = 0; i < selectItems.size(); i++) {
                selectItems.get(i).isSelect = (selectItems.get(i).id == item.id);
            }
        }
        if (!filterType.equals("coachId")) {
            for (int i = 0; i < selectItems.size(); i++) {
                selectItems.get(i).isSelect = (selectItems.get(i).requestValue == item.requestValue);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks only index 0 selected and redraws. It does not touch the query params, so the
     * ViewModel's filter is left as it was.
     */
    public void selectFirstItem() {
        if (selectItems == null) {
            return;
        }
        for (int i = 0; i < selectItems.size(); i++) {
            selectItems.get(i).isSelect = (i == 0);
        }
        adapter.replaceData(selectItems);
    }
}
