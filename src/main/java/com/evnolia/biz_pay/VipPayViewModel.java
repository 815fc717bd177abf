/*
 * Holds the shared state and network calls for the membership screens. Five LiveData holders are
 * created lazily by their getters, so the public fields stay null until a getter is first called
 * and callers should go through the getters. Each request method builds an ApiService through
 * ApiClient and returns an Observable, which the presenters subscribe to and read on the main
 * thread.
 */
package com.evnolia.biz_pay;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.pay.CheckOutOrderModel;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.model.pay.WxPayModel;
import com.evnolia.basic.model.pay.request.CreateOrderRequestBean;
import com.evnolia.basic.model.pay.request.CreateWxOrderRequestBean;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.List;
import java.util.Map;

import network.ApiClient;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VipPayViewModel extends BaseViewModel {


    public static final boolean FLAG_1 = true;
    public static final boolean FLAG_2 = false;


    public static final boolean FLAG_3 = true;
    public static final boolean FLAG_4 = false;


    public MutableLiveData<VipListBean> selectedVip;

    public MutableLiveData<CheckOutOrderModel> checkOutOrderLive;

    public MutableLiveData<CheckOutOrderModel> selectedCheckOutOrder;


    /**
     * 为 false 时下单后请求字符串支付参数，否则请求 WxPayModel
     */
    public MutableLiveData<Boolean> wxPayFlag;

    /**
     * 为 true 时不创建订单，直接按 skuId 签约支付
     */
    public MutableLiveData<Boolean> balanceEnoughFlag;

    public VipPayViewModel() {
    }

    /**
     * The first call creates an empty holder whose value is null until a checkout result is
     * posted.
     */
    public MutableLiveData<CheckOutOrderModel> getSelectedCheckOutOrder() {
        if (selectedCheckOutOrder == null) {
            selectedCheckOutOrder = new MutableLiveData<>();
        }
        return selectedCheckOutOrder;
    }


    /**
     * Starts with a null value, and nothing in this file sets it; VipPayPresenter.pay reads it to
     * choose between the sku and order paths.
     */
    public MutableLiveData<Boolean> getBalanceEnoughFlag() {
        if (balanceEnoughFlag == null) {
            balanceEnoughFlag = new MutableLiveData<>();
        }
        return balanceEnoughFlag;
    }

    /**
     * Null until set; VipPayPresenter treats null the same as true and requests a WxPayModel.
     */
    public MutableLiveData<Boolean> getWxPayFlag() {
        if (wxPayFlag == null) {
            wxPayFlag = new MutableLiveData<>();
        }
        return wxPayFlag;
    }


    /**
     * Receives results from checkOutWithCoupon, which the order path of pay reads.
     */
    public MutableLiveData<CheckOutOrderModel> getCheckOutOrderLive() {
        if (checkOutOrderLive == null) {
            checkOutOrderLive = new MutableLiveData<>();
        }
        return checkOutOrderLive;
    }


    /**
     * Receives the first option posted by VipListPresenter after the list loads.
     */
    public MutableLiveData<VipListBean> getSelectedVip() {
        if (selectedVip == null) {
            selectedVip = new MutableLiveData<>();
        }
        return selectedVip;
    }


    /**
     * Every request runs on the Schedulers.io() scheduler, delivers on AndroidSchedulers.mainThread(), and registers its
     * disposable so BaseViewModel can cancel it.
     */
    public Observable<GeneralResponse<List<VipListBean>>> fetchVipListPage() {
        // Calls the getVideos endpoint of ApiService with the same threading and disposal as the
        // other requests.
        return ApiClient.create(ApiService.class).getVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }


    public Observable<GeneralResponse<List<VipListBean>>> fetchVipList() {
        // Supplies the membership options that VipListPresenter shows and preselects from.
        return ApiClient.create(ApiService.class).getVipOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }


    public Observable<GeneralResponse<OrderModel>> createOrder(CreateOrderRequestBean body) {
        // The body carries the sku id, the coupon id (0 when none) and two fixed strings set by
        // VipPayPresenter.pay.
        return ApiClient.create(ApiService.class).createOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }


    public Observable<GeneralResponse<WxPayModel>> createWxOrder(CreateWxOrderRequestBean body) {
        return ApiClient.create(ApiService.class).createWxOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }


    public Observable<GeneralResponse<CheckOutOrderModel>> fetchCheckOutWithCoupon(Map<String, String> params) {
        // Sends the skuId map, with an optional userCouponId, to the checkoutOrder endpoint.
        return ApiClient.create(ApiService.class).checkoutOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }


    public Observable<GeneralResponse<String>> createWxPayParams(CreateWxOrderRequestBean body) {
        // Calls the createAlipayOrder endpoint with the order id and returns its string payload.
        return ApiClient.create(ApiService.class).createAlipayOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);

    }


    public Observable<GeneralResponse<String>> createPayString(Map<String, String> params) {
        // Calls the signContract endpoint with only the skuId map, without creating an order
        // first.
        return ApiClient.create(ApiService.class).signContract(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }


    public Observable<GeneralResponse<CheckOutOrderModel>> fetchCheckOut(Map<String, String> params) {
        // Calls the checkoutContinuityOrder endpoint; the presenter posts its result to
        // selectedCheckOutOrder.
        return ApiClient.create(ApiService.class).checkoutContinuityOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }


    public Observable<GeneralResponse<Object>> queryOrderStatus(int orderId) {
        // Passes the order id straight to paymentOrderCallback, and the response body is typed as
        // Object and never read by the caller.
        return ApiClient.create(ApiService.class).paymentOrderCallback(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
}
