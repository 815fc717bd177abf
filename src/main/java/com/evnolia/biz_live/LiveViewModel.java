/*
 * Holds the shared course-detail LiveData and builds the network requests the presenter subscribes
 * to. Each request method creates an ApiService client, runs the call on the io scheduler and
 * delivers results on the Android main thread. It also hands the subscription's Disposable to
 * addDisposable at subscribe time. Nothing is sent until a caller subscribes.
 */
package com.evnolia.biz_live;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.EnterLiveModel;
import com.evnolia.basic.model.user.UserLiveData;
import com.evnolia.basic.model.user.UserScoreInfoBean;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import network.ApiClient;

public class LiveViewModel extends BaseViewModel {
    /**
     * Lazily created by getDetail; the presenter writes each loaded course detail here and
     * useOnceVip reads it back.
     */
    public MutableLiveData<CourseDetailModel> detail;

    /**
     * Creates the LiveData on first use, so callers never receive null.
     */
    public MutableLiveData<CourseDetailModel> getDetail() {
        if (detail == null)
            detail = new MutableLiveData<>();
        return detail;
    }

    /**
     * Params are passed to getWebCourseInfo as given, e.g. {courseId="42"}.
     */
    public Observable<GeneralResponse<CourseDetailModel>> loadCourseDetail(Map<String, String> params) {
        return ApiClient.create(ApiService.class)
                .getWebCourseInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }

    public Observable<GeneralResponse<UserScoreInfoBean>> submitPraise(Map<String, String> params) {
        return ApiClient.create(ApiService.class)
                .praiseUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }

    public Observable<GeneralResponse<Object>> submitCourseKey(Map<String, Object> params) {
        return ApiClient.create(ApiService.class)
                .shareGameInstance(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }

    /**
     * Fetches the current user; the presenter reads its points to choose an entry path.
     */
    public Observable<GeneralResponse<UserLiveData>> loadUserLiveData() {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseMethod", "POINTS");

        return ApiClient.create(ApiService.class)
                .getCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }

    /**
     * Sends purchaseMethod POINTS in the request map alongside the course id.
     */
    public Observable<GeneralResponse<EnterLiveModel>> enterLiveWithPoints(int courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseMethod", "POINTS");

        return ApiClient.create(ApiService.class)
                .enterCourse(courseId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }

    /**
     * Calls purchaseCourse rather than enterCourse, with the same POINTS purchase method.
     */
    public Observable<GeneralResponse<EnterLiveModel>> consumeTimesCard(int courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseMethod", "POINTS");//使用次卡传入POINTS

        return ApiClient.create(ApiService.class)
                .purchaseCourse(courseId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
