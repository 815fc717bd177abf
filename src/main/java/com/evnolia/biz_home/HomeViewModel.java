/*
 * Supplies the home screen's network calls and cached results. Each fetch method builds an
 * ApiService through ApiClient, runs the call on the io scheduler, delivers results on the Android
 * main thread and passes its subscription to addDisposable from BaseViewModel. The LiveData
 * holders are created lazily by their getters, which HomePresenter uses to post results after
 * successful fetches.
 */
package com.evnolia.biz_home;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.BannerModel;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.HomeCourseModel;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.model.giftbag.UserGiftBagEntity;
import com.evnolia.basic.model.mine.CheckUpdateEntity;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import network.ApiClient;

public class HomeViewModel extends BaseViewModel {

    /**
     * These fields are public but stay null until the matching getter first runs. Reading them
     * directly before that sees null, so go through the getters.
     */
    public MutableLiveData<List<MultiCourseModel>> courses;
    public MutableLiveData<List<BannerModel>> banners;
    public MutableLiveData<List<CouponDtoBean>> coupons;
    public MutableLiveData<UserGiftBagEntity> giftBag;

    /**
     * Subscribing on io and observing on the main thread lets callers touch views and LiveData in
     * their callbacks. doOnSubscribe passes each subscription's Disposable to addDisposable.
     */
    public Observable<GeneralResponse<List<BannerModel>>> fetchBanners() {
        return ApiClient.create(ApiService.class).getBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    /**
     * Creates the holder on first call and returns that same holder afterwards, so every post and
     * observer shares one instance.
     */
    public MutableLiveData<List<BannerModel>> getBanners() {
        if (banners == null) {
            banners = new MutableLiveData<>();
        }
        return banners;
    }

    public MutableLiveData<List<CouponDtoBean>> getCoupons() {
        if (coupons == null) {
            coupons = new MutableLiveData<>();
        }
        return coupons;
    }

    public MutableLiveData<UserGiftBagEntity> getGiftBag() {
        if (giftBag == null) {
            giftBag = new MutableLiveData<>();
        }
        return giftBag;
    }

    public MutableLiveData<List<MultiCourseModel>> getCourses() {
        if (courses == null) {
            courses = new MutableLiveData<>();
        }
        return courses;
    }

    /**
     * Uses the same threading and disposal chain as fetchBanners, here for the coupon notice list.
     */
    public Observable<GeneralResponse<List<CouponDtoBean>>> fetchCoupons() {
        return ApiClient.create(ApiService.class)
                .getCouponNoticeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    public Observable<GeneralResponse<UserGiftBagEntity>> fetchGiftBag() {
        return ApiClient.create(ApiService.class).getNewUserGiftBag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    public Observable<GeneralResponse<UserDataEntity>> fetchUserData() {
        return ApiClient.create(ApiService.class).getUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    /**
     * Passes type straight to getHomeCourse; HomePresenter calls it with "1".
     */
    public Observable<GeneralResponse<HomeCourseModel>> fetchHomeCourses(String type) {
        return ApiClient.create(ApiService.class).getHomeCourse(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

    public Observable<GeneralResponse<CheckUpdateEntity>> checkUpdate(String version) {
        // Sends the version name together with the fixed platform value "Android".
        return ApiClient.create(ApiService.class).checkUpdate(version, "Android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
