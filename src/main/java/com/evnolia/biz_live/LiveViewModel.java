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

import ua.z_2;

import wb.b_2;

import xa.a_2;

import network.ApiClient;

/**
 * Holds the shared course detail and builds the network calls. Every call registers its
 * subscription with the base view model through addDisposable.
 */
public class LiveViewModel extends BaseViewModel {
    public MutableLiveData<CourseDetailModel> detail;

    /**
     * Created on first access, so callers always get the same non-null holder, though its value
     * may still be null.
     */
    public MutableLiveData<CourseDetailModel> getDetail() {
        if (detail == null)
            detail = new MutableLiveData<>();
        return detail;
    }

    /**
     * Every call here is a fresh stream, and nothing is requested until the presenter subscribes
     * to it.
     */
    public z_2<GeneralResponse<CourseDetailModel>> loadCourseDetail(Map<String, String> params) {
        return ApiClient.create(ApiService.class)
                .getWebCourseInfo(params)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);

    }

    public z_2<GeneralResponse<UserScoreInfoBean>> submitPraise(Map<String, String> params) {
        return ApiClient.create(ApiService.class)
                .praiseUser(params)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);

    }

    public z_2<GeneralResponse<Object>> submitCourseKey(Map<String, Object> params) {
        return ApiClient.create(ApiService.class)
                .shareGameInstance(params)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);

    }

    public z_2<GeneralResponse<UserLiveData>> loadUserLiveData() {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseMethod", "POINTS");

        return ApiClient.create(ApiService.class)
                .getCurrentUser()
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);

    }

    /**
     * The purchase method "POINTS" tells the server to pay for entry with the user's points.
     */
    public z_2<GeneralResponse<EnterLiveModel>> enterLiveWithPoints(int courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseMethod", "POINTS");

        return ApiClient.create(ApiService.class)
                .enterCourse(courseId, map)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);

    }

    /**
     * This uses the purchase endpoint rather than the enter endpoint. The times card and point
     * entry both send the same method value.
     */
    public z_2<GeneralResponse<EnterLiveModel>> consumeTimesCard(int courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("purchaseMethod", "POINTS");//使用次卡传入POINTS

        return ApiClient.create(ApiService.class)
                .purchaseCourse(courseId, map)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);
    }
}
