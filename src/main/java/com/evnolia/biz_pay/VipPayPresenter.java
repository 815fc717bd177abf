/*
 * Drives the membership payment screen: checkout previews, order creation, and handing payment
 * data to PayManager. init must run first, because it registers the WeChat API and installs the
 * PayManager callback that reports outcomes to the view and queries the status of savedOrderId;
 * destroy clears that callback. pay takes one of two paths from balanceEnoughFlag: a true value
 * signs by sku id through payBySku, while false creates an order and then requests a string
 * payload or a WxPayModel depending on wxPayFlag. The checkout calls store their results in the
 * shared view model, which pay later reads.
 */
package com.evnolia.biz_pay;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.coupon.UserCouponBean;
import com.evnolia.basic.model.pay.CheckOutOrderBean;
import com.evnolia.basic.model.pay.CheckOutOrderModel;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.model.pay.WxPayModel;
import com.evnolia.basic.model.pay.request.CreateOrderRequestBean;
import com.evnolia.basic.model.pay.request.CreateWxOrderRequestBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import network.ResponseObserver;

import app.pay.contract.PayManager;
import pay.VipPayContract;

import app.crypto.ToastUtil;

public class VipPayPresenter extends BasePresenter<VipPayContract.View, VipPayViewModel>
        implements VipPayContract.Presenter {

    /**
     * Created and registered by registerWxApi inside init, and null before that.
     */
    public IWXAPI wxApi;

    /**
     * Id of the last order created by pay, read by the PayManager callback for status queries; it
     * stays 0 until an order is created and each new order overwrites it.
     */
    public int savedOrderId;

    public VipPayPresenter(@NonNull VipPayContract.View view) {
        super(view);
    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(view.getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void destroy() {
        super.destroy();
        PayManager.getInstance().clearCallback();
    }

    @Override
    public void pay() {
        boolean enough = viewModel.getBalanceEnoughFlag().getValue();
        if (enough) {

            // The balance path takes its sku from selectedCheckOutOrder (filled by checkOut),
            // while the order path below reads checkOutOrderLive (filled by checkOutWithCoupon).
            VipListBean bean = viewModel.getSelectedCheckOutOrder().getValue().sku;

            Boolean value = viewModel.getBalanceEnoughFlag().getValue();

            // A null or true value pays by sku and disables the button, and payBySku turns it back
            // on when its request ends either way.
            if (value == null || value) {
                payBySku(bean.id);
                view.setPayEnabled(false);
            }
        } else {
            VipListBean bean = viewModel.getCheckOutOrderLive().getValue().sku;

            // couponId stays 0 unless the coupon checkout result carries a chosen user coupon, and
            // that 0 is sent with the order.
            int couponId = 0;
            CheckOutOrderModel model = viewModel.getCheckOutOrderLive().getValue();

            if (model != null) {

                CheckOutOrderBean couponChosen = model.couponChosen;

                if (couponChosen != null && couponChosen.userCoupon != null) {

                    couponId = couponChosen.userCoupon.id;

                }
            }

            // Read before the request, so the success handler uses the flag as it stood when pay
            // was called.
            Boolean wxPayFlag = viewModel.getWxPayFlag().getValue();
            CreateOrderRequestBean body = new CreateOrderRequestBean(String.valueOf(bean.id),
                    couponId, "ORDINARY", "APP");
            // The button stays disabled across the whole request chain; each failure branch and
            // each final hand-off to PayManager enables it again.
            view.setPayEnabled(false);
            viewModel.createOrder(body).subscribe(new ResponseObserver<GeneralResponse<OrderModel>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ToastUtil.show("创建订单失败");
                    view.setPayEnabled(true);
                }

                @Override
                public void onSuccess(@NonNull GeneralResponse<OrderModel> orderModel) {
                    OrderModel data = orderModel.data;
                    // A response without an order is handled like a request failure.
                    if (data.getOrder() == null) {
                        ToastUtil.show("创建订单失败");
                        view.setPayEnabled(true);
                        return;
                    }
                    savedOrderId = data.getOrder().getId();
                    // Only an explicit false selects the string payload; true and null both go to
                    // requestWxPayModel, so an unset flag means requestWxPayModel.
                    if (wxPayFlag != null) {
                        if (!wxPayFlag) {
                            requestWxPayParams(data);
                        } else {
                            requestWxPayModel(data);
                        }
                    } else {
                        requestWxPayModel(data);
                    }
                }
            });
        }
    }

    @Override
    public void init() {
        registerWxApi();
        // onSuccess and onFinish both query the status of savedOrderId after updating the view,
        // while onFail and onCancel only update the view.
        PayManager.getInstance().setCallback(new PayManager.PayCallback() {
            @Override
            public void onSuccess() {
                view.onPaySuccess();
                checkOrderStatus(savedOrderId);
            }

            @Override
            public void onFail() {
                view.onPayFailure();

            }

            @Override
            public void onCancel() {
                view.onPayCancel();
            }

            @Override
            public void onFinish() {
                view.onPayPending();
                checkOrderStatus(savedOrderId);
            }
        });
    }


    @Override
    public Class getViewModelClass() {
        return VipPayViewModel.class;
    }


    @Override
    public void checkOutWithCoupon(int skuId, int couponId) {

        // Example: skuId 5 with couponId -1 sends {skuId=5}, and couponId 12 sends {skuId=5,
        // userCouponId=12}.
        Map<String, String> params = new HashMap<>();
        params.put("skuId", String.valueOf(skuId));
        if (couponId != -1) {
            params.put("userCouponId", String.valueOf(couponId));
        }

        viewModel.fetchCheckOutWithCoupon(params).subscribe(new ResponseObserver<GeneralResponse<CheckOutOrderModel>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                view.dismissLoading();

            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<CheckOutOrderModel> checkOutOrderModel) {
                CheckOutOrderModel model = checkOutOrderModel.data;
                // The order path of pay later reads this holder for the sku and the chosen coupon.
                viewModel.getCheckOutOrderLive().postValue(model);
                view.showCouponCheckOut(model);
            }
        });

    }

    @Override
    public void checkOut(int skuId) {

        Map<String, String> params = new HashMap<>();
        params.put("skuId", String.valueOf(skuId));

        viewModel.fetchCheckOut(params).subscribe(new ResponseObserver<GeneralResponse<CheckOutOrderModel>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                view.dismissLoading();

            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<CheckOutOrderModel> checkOutOrderModel) {
                CheckOutOrderModel model = checkOutOrderModel.data;
                // The balance path of pay later reads this holder for the sku.
                viewModel.getSelectedCheckOutOrder().postValue(model);
                view.showCheckOut(model);
            }
        });
    }


    private void requestWxPayParams(OrderModel orderModel) {
        CreateWxOrderRequestBean body = new CreateWxOrderRequestBean(String.valueOf(orderModel.getOrder().getId()));
        viewModel.createWxPayParams(body).subscribe(new ResponseObserver<GeneralResponse<String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // After a failed parameter request the order status is still queried, and the
                // button comes back.
                checkOrderStatus(orderModel.getOrder().getId());
                view.setPayEnabled(true);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<String> s) {
                // The string payload goes to PayManager.payByAlipay with the host activity, and
                // the outcome comes back through the callback set in init.
                PayManager.getInstance().payByAlipay(s.data, view.getHostActivity());
                view.setPayEnabled(true);
            }
        });
    }

    private void requestWxPayModel(OrderModel orderModel) {
        CreateWxOrderRequestBean body = new CreateWxOrderRequestBean(String.valueOf(orderModel.getOrder().getId()));
        viewModel.createWxOrder(body).subscribe(new ResponseObserver<GeneralResponse<WxPayModel>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                checkOrderStatus(orderModel.getOrder().getId());
                view.setPayEnabled(true);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<WxPayModel> wxPayModel) {
                // The WxPayModel goes to payByWeChat, and the result arrives through the same
                // PayManager callback.
                PayManager.getInstance().payByWeChat(wxPayModel.data);
                view.setPayEnabled(true);
            }
        });
    }

    /**
     * Sends only the sku id to createPayString and hands the returned string to requestEntrust; no
     * order is created and savedOrderId is left unchanged.
     */
    private void payBySku(int skuId) {
        Map<String, String> params = new HashMap<>();
        params.put("skuId", String.valueOf(skuId));
        viewModel.createPayString(params).subscribe(new ResponseObserver<GeneralResponse<String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Both the throwable's string form and its message are logged at debug level.
                EvnoLiaLog.debug("devuser", "contact:" + throwable.toString());
                EvnoLiaLog.debug("devuser", "contact:" + throwable.getMessage());
                view.dismissLoading();
                view.setPayEnabled(true);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<String> payStringResponse) {
                PayManager.getInstance().requestEntrust(payStringResponse.data, view.getHostActivity());
                view.dismissLoading();
                view.setPayEnabled(true);
            }
        });
    }


    /**
     * The view is notified only on success, and the response body is not read; failures go to the
     * base observer alone.
     */
    private void checkOrderStatus(int orderId) {
        viewModel.queryOrderStatus(orderId).subscribe(new ResponseObserver<GeneralResponse<Object>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<Object> objectGeneralResponse) {
                view.onOrderStatusChecked();
            }
        });
    }
}
