/*
 * Runs the course list's paging and filter options through the LiveData held by
 * `CourseListViewModel`. Each value written to `queryParams` reaches the observer set up in
 * `observeQueryChanges`, which sends one request. `applySortType` writes a page-1 map, and
 * `loadNextPage` writes the same map with the next page number. A page-1 response replaces the
 * view's list, while later pages are appended and accumulated in `courseList`. A page of fewer
 * than 20 items ends paging. `init` fills the fixed filter options, fetches the coach options and
 * only then starts observing.
 */
package com.evnolia.biz_home.course_list;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseLibraryItemBean;
import com.evnolia.basic.model.course.CourseLibraryListBean;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.util.EvnoLiaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ResponseObserver;

import z3.CourseListContract;

public class CourseListPresenter extends BasePresenter<CourseListContract.View, CourseListViewModel> implements CourseListContract.Presenter {
    public CourseListPresenter(@NonNull CourseListContract.View view) {
        super(view);
    }

    @Override
    public Class<CourseListViewModel> getViewModelClass() {
        return CourseListViewModel.class;
    }

    @Override
    public void applySortType(String sortType) {
        Map<String, String> map = new HashMap<>();

        map.put("sort", sortType);

        map.put("page", "1");

        viewModel.getPageNumber().postValue(1);
        viewModel.getQueryParams().setValue(map);
    }

    @Override
    public void loadNextPage() {
        // A missing page counts as page 0, so the next page is 1; otherwise, for example, page 2
        // becomes 3 and the map gets `"3"`.
        Integer currentPageNum = viewModel.getPageNumber().getValue();
        Integer newPageNum;
        if (currentPageNum == null) {
            newPageNum = 1;
        } else {
            newPageNum = currentPageNum + 1;
        }
        viewModel.getPageNumber().setValue(newPageNum);
        // The same map is changed in place and set again to notify the observer; keys already in
        // it, such as `sort` and the `pageSize` added by `requestCourses`, carry over to the next
        // request.
        Map<String, String> map = viewModel.getQueryParams().getValue();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("page", String.valueOf(newPageNum));
        viewModel.getQueryParams().setValue(map);
    }

    @Override
    public void init() {
        // The fixed filter lists are set first and the coach list is added later when its request
        // returns; observing starts last, and LiveData then delivers any query parameters already
        // set.
        viewModel.getSelectOptions().setValue(
                buildSelectOptions(viewModel.getSelectOptions().getValue()));
        loadCoachOptions();
        observeQueryChanges();
    }

    private void observeQueryChanges() {
        // The observer is tied to the view's lifecycle owner, so requests are only triggered while
        // that owner is active.
        viewModel.getQueryParams().observe(view.getLifecycleOwner(), queryParams -> {
            if (queryParams == null || queryParams.size() == 0) {
                queryParams = new HashMap<>();
            }
            this.requestCourseList(queryParams);
        });
    }

    private void loadCoachOptions() {
        // A failed or empty coach request both end in `onEmptyResult`.
        viewModel.requestSelectOptions().subscribe(new ResponseObserver<GeneralResponse<List<CourseSelectBean>>>() {
            @Override
            public void onError(Throwable e) {
                view.onEmptyResult();
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<List<CourseSelectBean>> res) {
                List<CourseSelectBean> list = res.getData();
                if (list.size() == 0) {
                    view.onEmptyResult();
                    return;
                }
                Map<String, List<CourseSelectBean>> map = viewModel.getSelectOptions().getValue();
                if (map == null) {
                    buildSelectOptions(map);
                }
                // An entry labelled 全部 is put at the front of the coach options.
                CourseSelectBean allBean = new CourseSelectBean("全部", 0, "", true);
                list.add(0, allBean);
                map.put("coachId", list);
                viewModel.getSelectOptions().setValue(map);
            }
        });
    }

    private void requestCourseList(Map<String, String> params) {
        // Page `"1"` counts as a refresh and any higher page as pagination; for example, `"2"`
        // gives true.
        boolean isPagination = Integer.parseInt(params.get("page")) > 1;
        EvnoLiaLog.debug("soulnq", "request:" + params.toString());

        viewModel.requestCourses(params).subscribe(new ResponseObserver<GeneralResponse<CourseLibraryListBean>>() {

            @Override
            public void onError(Throwable e) {
                // A first-page error is only logged; the view is notified only when a later page
                // fails, so its load-more footer can show the failure.
                super.onError(e);
                EvnoLiaLog.debug("soulnq", "refresh course list error:" + e.toString());
                if (isPagination) {
                    view.onLoadMoreError();
                }
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<CourseLibraryListBean> res) {
                EvnoLiaLog.debug("soulnq", "response:" + res.toString());
                // 获取响应成功
                CourseLibraryListBean courseLibraryListBean = res.getData();
                List<CourseLibraryItemBean> courseList = courseLibraryListBean.getList();
                // 非分页加载时，需要重置数据，分页加载时，不需要
                if (!isPagination) {
                    // 先置空
                    view.clearCourses();
                }
                // 数据更新，刷新view展示
                if (null != courseList && courseList.size() != 0) {
                    // The footer state is updated before the items are handed to the view.
                    updatePagination(courseList.size(), isPagination);
                    if (isPagination) {
                        // 加载更多成功后，先显示
                        view.onLoadMoreSuccess(courseList);
                        CourseLibraryListBean oldCourseLibraryListBean = viewModel.getCourseList().getValue();
                        // 然后添加进viewmodel的数据中
                        if (oldCourseLibraryListBean != null && oldCourseLibraryListBean.getList() != null) {
                            // The earlier pages are put in front of the new page, so the
                            // `courseList` LiveData holds everything loaded so far, while the view
                            // has already received only the new items.
                            courseList.addAll(0, oldCourseLibraryListBean.getList());
                        }
                        viewModel.getCourseList().postValue(courseLibraryListBean);
                    } else {
                        // 刷新成功
                        view.onCourseListChanged(courseList);
                        viewModel.getCourseList().postValue(courseLibraryListBean);
                    }
                } else {
                    // 之后的分页返回空，没有更多数据
                    // 之前的分页返回空，说明没数据
                    view.onLoadMoreEnd();
                }

            }
        });

    }

    /**
     * pageSize 为 20 的时候，才说明有下一页
     */
    private void updatePagination(int pageSize, boolean isPagination) {
        // The threshold 20 matches the `pageSize` that `requestCourses` sends. For example, 7
        // items on any page ends paging, 20 items on page 1 re-enables load-more, and 20 items on
        // page 3 just completes this load.
        if (pageSize < 20) {
            // 说明没有后续分页
            view.onLoadMoreEnd();
        } else {
            // 说明有后续分页，但是此请求是分页请求还是非分页请求？
            if (isPagination) {
                // 说明分页，分页不需要重置底部背景
                view.onLoadMoreComplete();
            } else {
                // 说明非分页，非分页需要把存在底部的 end 内容重置掉
                view.onEnableLoadMore();
            }
        }
    }

    /**
     * Fills the given map, or a new one if it is null, and returns it; the keys match the select
     * views' types, and `coachId` is added separately by `loadCoachOptions`.
     */
    private Map<String, List<CourseSelectBean>> buildSelectOptions(Map<String, List<CourseSelectBean>> selectOptions) {
        if (selectOptions == null) {
            selectOptions = new HashMap<>();
        }
        selectOptions.put("ridingStatus", buildRidingStatusOptions());
        selectOptions.put("level", buildLevelOptions());
        selectOptions.put("courseType", buildCourseTypeOptions());
        selectOptions.put("time", buildTimeOptions());
        return selectOptions;
    }

    private List<CourseSelectBean> buildRidingStatusOptions() {
        List<CourseSelectBean> list = new ArrayList<>();
        // The first entry of each filter list is the preselected 全部 option; here its value is
        // `"ALL"`, while the other lists use null for it.
        list.add(new CourseSelectBean("全部", "ALL", true));
        list.add(new CourseSelectBean("已骑行", "ALREADY"));
        list.add(new CourseSelectBean("未骑行", "NOT"));
        return list;
    }

    private List<CourseSelectBean> buildLevelOptions() {
        List<CourseSelectBean> list = new ArrayList<>();
        list.add(new CourseSelectBean("全部", null, true));
        list.add(new CourseSelectBean("新手", "NEWBIE"));
        list.add(new CourseSelectBean("初级", "PRIMARY"));
        list.add(new CourseSelectBean("进阶", "ADVANCED"));
        list.add(new CourseSelectBean("高阶", "HIGH_ORDER"));
        return list;
    }

    private List<CourseSelectBean> buildCourseTypeOptions() {
        List<CourseSelectBean> list = new ArrayList<>();
        list.add(new CourseSelectBean("全部", null, true));
        list.add(new CourseSelectBean("HIP_POP", "HIP_POP"));
        list.add(new CourseSelectBean("EDM", "EDM"));
        list.add(new CourseSelectBean("POP", "POP"));
        return list;
    }

    private List<CourseSelectBean> buildTimeOptions() {
        List<CourseSelectBean> list = new ArrayList<>();
        list.add(new CourseSelectBean("全部", null, true));
        list.add(new CourseSelectBean("5 分钟", "FIVE"));
        list.add(new CourseSelectBean("10 分钟", "TEN"));
        list.add(new CourseSelectBean("15 分钟", "FIFTEEN"));
        list.add(new CourseSelectBean("20 分钟", "TWENTY"));
        list.add(new CourseSelectBean("25 分钟", "TWENTY_FIVE"));
        list.add(new CourseSelectBean("30 分钟", "THIRTY"));
        list.add(new CourseSelectBean("30 分钟以上", "THIRTY_ABOVE"));
        return list;
    }
}
