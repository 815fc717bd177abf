/*
 * Declares the presenter and view interfaces for a checkout screen: the presenter takes
 * pay-method, amount and submit-order actions, and the view receives loading state, order data and
 * one callback per payment outcome.
 */
package app.pay.contract;

import com.evnolia.basic.model.pay.CheckOutOrderModel;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class CheckOutContract {

    public interface CheckOutPresenter extends IBasePresenter {

        //选择支付方式
        void selectPayMethod(int payMethod);
        //改变购买金额
        void changePayAmount(int chargeId, int amount);
        //下单
        void submitOrder();

    }

    /**
     * P ties each view to its CheckOutPresenter subtype and is passed up to IBaseView.
     */
    public interface CheckOutView<P extends CheckOutPresenter>
            extends IBaseView<P> {

        void setLoading(boolean isLoading);

        void showOrder(CheckOutOrderModel data);

        void showPayOrder(CheckOutOrderModel data);

        void onPaySuccess();

        void onPayFinish();

        void onPayCancel();

        void onPayFail();

        void onPayPending();

        void onRetry();
    }

}
