/*
 * Runs VIP purchase for the video screen, driven by the VIP list and the selected SKU held in the
 * view model. loadVipList marks the first SKU as selected. requestPay then either sends an
 * auto-renewal signing request for that SKU, or creates a one-off order and asks the server for
 * payment parameters for the chosen channel. PayManager hands those parameters to the payment SDK.
 * init installs the PayManager callback, which reports the outcome to the view. On finish or
 * failure that callback re-queries order status using the order id stored in selectedSkuId. Errors
 * while fetching channel parameters fall back to the same order-status query.
 */
package com.evnolia.biz_pay;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.model.pay.WxPayModel;
import com.evnolia.basic.model.pay.request.CreateOrderRequestBean;
import com.evnolia.basic.model.pay.request.CreateWxOrderRequestBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.ToastUtil;

import network.ResponseObserver;

import app.pay.contract.PayManager;
import r4.VideoVipContract;

public class VideoVipPayPresenter extends BasePresenter<VideoVipContract.VideoVipView,VipPayViewModel> implements VideoVipContract.VideoVipPresenterApi {
    public static final int DEFAULT_PAY_FLAG = 1;
    /**
     * Created and registered by initWxApi during init, and null before that.
     */
    public IWXAPI wxApi;
    /**
     * Holds the id of the last order created by requestPay, not a SKU id. The PayManager callback
     * set in init passes it to claimVipSku after a finish or failure.
     */
    public int selectedSkuId;

    public VideoVipPayPresenter(@NonNull VideoVipContract.VideoVipView view){
        super(view);
    }

    @Override
    public void requestPay() {
        // Relies on a selection already being in the view model. loadVipList posts the first list
        // item there.
        VipListBean skuBean = viewModel.getSelectedVip().getValue();

        // Auto-renewing SKUs skip order creation and go straight to the signing request, keyed by
        // SKU id.
        if (skuBean.attributes != null && skuBean.attributes.automaticRenewal) {
            requestSkuPurchase(skuBean.id);
            return;
        }
        // Only an explicit false selects requestAlipayPayment. Both true and null (no choice
        // recorded) take the WeChat path.
        Boolean wxPayFlag = viewModel.getWxPayFlag().getValue();
        CreateOrderRequestBean createOrderRequestBean =
            new CreateOrderRequestBean(String.valueOf(skuBean.id), "ORDINARY", "APP");
        viewModel.createOrder(createOrderRequestBean).subscribe(new ResponseObserver<GeneralResponse<OrderModel>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<OrderModel> orderObj) {
                OrderModel orderModel = orderObj.data;
                // A response without an order shows a toast and stops, so no payment starts and
                // selectedSkuId keeps its previous value.
                if (orderModel.getOrder() == null) {
                    ToastUtil.show("创建订单失败");
                    return;
                }
                // Stored before payment starts, so the PayManager callback can query this order
                // once the SDK reports back.
                selectedSkuId = orderModel.getOrder().getId();
                if (wxPayFlag != null && !wxPayFlag) {
                    requestAlipayPayment(orderModel);
                } else {
                    requestWechatPayment(orderModel);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastUtil.show("创建订单失败");
            }
        });
    }

    /**
     * Asks the server for WeChat payment parameters for the order just created and passes them to
     * PayManager.payByWeChat. The result arrives later through the callback set in init.
     */
    private void requestWechatPayment(OrderModel orderModel) {
        CreateWxOrderRequestBean createWxOrderRequestBean =
            new CreateWxOrderRequestBean(String.valueOf(orderModel.getOrder().getId()));
        viewModel.createWxOrder(createWxOrderRequestBean).subscribe(new ResponseObserver<GeneralResponse<WxPayModel>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<WxPayModel> wxPayModelGeneralResponse) {
                // 微信支付
                PayManager.getInstance().payByWeChat(wxPayModelGeneralResponse.data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // If the parameters cannot be fetched, the order status is still queried so the
                // view can hear of a completed claim. The id used here matches selectedSkuId for
                // this order.
                claimVipSku(orderModel.getOrder().getId());
            }
        });
    }

    /**
     * Same flow for the other channel. It fetches a payment string for the order id through
     * createWxPayParams, and payByAlipay uses it with the current activity.
     */
    private void requestAlipayPayment(OrderModel orderModel) {
        CreateWxOrderRequestBean createWxOrderRequestBean =
            new CreateWxOrderRequestBean(String.valueOf(orderModel.getOrder().getId()));
        viewModel.createWxPayParams(createWxOrderRequestBean).subscribe(new ResponseObserver<GeneralResponse<String>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<String> alipayResultGeneralResponse) {
                // 支付宝支付
                PayManager.getInstance()
                    .payByAlipay(alipayResultGeneralResponse.data, view.getActivity());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                claimVipSku(orderModel.getOrder().getId());
            }
        });
    }

    /**
     * 请求自动续费
     */
    private void requestSkuPurchase(int skuId) {
        // The SKU id is the only form parameter. onRequestFinished runs on both success and error,
        // so the view's loading state ends either way.
        Map<String, String> params = new HashMap<>();
        params.put("skuId", String.valueOf(skuId));
        viewModel.createPayString(params).subscribe(new ResponseObserver<GeneralResponse<String>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<String> alipaySignStringResultBeanGeneralResponse) {
                PayManager.getInstance()
                    .requestEntrust(alipaySignStringResultBeanGeneralResponse.data, view.getActivity());
                view.onRequestFinished();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.onRequestFinished();
            }
        });
    }

    /**
     * Queries the status of an order and calls onClaimSuccess when the request succeeds. The
     * response body is not inspected, and errors get only ResponseObserver's default handling.
     */
    private void claimVipSku(int orderId) {
        viewModel.queryOrderStatus(orderId).subscribe(new ResponseObserver<GeneralResponse<Object>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<Object> object) {
                view.onClaimSuccess();
            }
        });
    }

    @Override
    public void loadVipList() {
        viewModel.fetchVipListPage().subscribe(new ResponseObserver<GeneralResponse<List<VipListBean>>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<List<VipListBean>> vipListBeanGeneralResponse) {
                // An empty list is handled below; otherwise the list is shown with its first entry
                // preselected.
                List<VipListBean> vipList = vipListBeanGeneralResponse.data;
                // An empty list ends the loading and shows nothing.
                if (vipList.size() == 0) {
                    view.onRequestFinished();
                    return;
                }
                // 设置默认选择第一项
                vipList.get(0).isSelect = true;
                // postValue delivers on the main thread at a later point, so requestPay sees this
                // SKU only after that dispatch. The same item is also flagged isSelect for the
                // adapter.
                viewModel.getSelectedVip().postValue(vipList.get(0));
                view.showVipList(vipList);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A failed load still ends the view's loading state.
                view.onRequestFinished();
            }
        });
    }

    @Override
    public void init() {
        // The handle is created and registered before the callback is installed. Callbacks then
        // reach the view held by this presenter.
        initWxApi();
        PayManager.getInstance().setCallback(new PayManager.PayCallback() {
            @Override
            public void onFinish() {
                // onFinish and onFail both notify the view and then re-check selectedSkuId's
                // order. onCancel and onSuccess only notify.
                view.onPayError();
                claimVipSku(selectedSkuId);
            }

            @Override
            public void onCancel() {
                view.onPayCancel();
            }

            @Override
            public void onSuccess() {
                view.onPaySuccess();
            }

            @Override
            public void onFail() {
                view.onPayFailure();
                claimVipSku(selectedSkuId);
            }
        });
    }

    private void initWxApi() {
        // The same app id string is passed both when creating the SDK handle for the view's
        // context and when registering it.
        wxApi = WXAPIFactory.createWXAPI(view.getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public Class getViewModelClass() {
        // Matches the VipPayViewModel type argument given to BasePresenter.
        return VipPayViewModel.class;
    }
}
