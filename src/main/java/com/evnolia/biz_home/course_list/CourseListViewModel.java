/*
 * Keeps the course list screen's state as lazily created LiveData: the loaded courses, the filter
 * options, the current page and the query parameters. It also offers two network calls, for a page
 * of courses and for the coach options. Each call runs on an IO thread, delivers on the main
 * thread and passes its subscription to `addDisposable`. The fields stay null until their getter
 * is first called, so callers go through the getters.
 */
package com.evnolia.biz_home.course_list;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseLibraryListBean;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.List;
import java.util.Map;

import network.ApiClient;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CourseListViewModel extends BaseViewModel {

    public MutableLiveData<CourseLibraryListBean> courseList;
    public MutableLiveData<Map<String, List<CourseSelectBean>>> selectOptions;
    public MutableLiveData<Integer> pageNumber;
    public MutableLiveData<Map<String, String>> queryParams;

    public Observable<GeneralResponse<CourseLibraryListBean>> requestCourses(Map<String, String> queryParams) {
        // The caller's map is changed in place, so the `pageSize` key stays in the stored query
        // parameters; the presenter's end-of-paging threshold of 20 depends on this value.
        queryParams.put("pageSize", "20");// 每页手动指定20个元素
        return ApiClient.create(ApiService.class).listCourseLibrary(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    public MutableLiveData<CourseLibraryListBean> getCourseList() {
        if (courseList == null) {
            courseList = new MutableLiveData<>();
        }
        return courseList;
    }

    public MutableLiveData<Map<String, List<CourseSelectBean>>> getSelectOptions() {
        if (selectOptions == null) {
            selectOptions = new MutableLiveData<>();
        }
        return selectOptions;
    }

    public MutableLiveData<Integer> getPageNumber() {
        if (pageNumber == null) {
            pageNumber = new MutableLiveData<>();
            // Unlike the other LiveData, the page counter starts at 1 rather than empty.
            pageNumber.setValue(1);
        }
        return pageNumber;
    }

    public MutableLiveData<Map<String, String>> getQueryParams() {
        if (queryParams == null) {
            queryParams = new MutableLiveData<>();
        }
        return queryParams;
    }

    public Observable<GeneralResponse<List<CourseSelectBean>>> requestSelectOptions() {
        return ApiClient.create(ApiService.class).getCoaches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
