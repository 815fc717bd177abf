/*
 * The presenter checks out a SKU, with or without a coupon, and pays. The view receives the plain
 * or coupon checkout order, whether paying is enabled, the order-status check, the pending,
 * success, cancel or failure outcome of payment, and a request-finished signal.
 */
package pay;

import com.evnolia.basic.model.pay.CheckOutOrderModel;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * The checkout screen's contract: VipBuyActivity is the view, VipPayPresenter the presenter.
 */
public class VipPayContract {

    public interface Presenter extends IBasePresenter {
        void pay();

        void checkOut(int skuId);

        void checkOutWithCoupon(int skuId, int couponId);
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void showCheckOut(CheckOutOrderModel checkOutOrder);

        void showCouponCheckOut(CheckOutOrderModel checkOutOrder);

        void setPayEnabled(boolean canPay);

        void onOrderStatusChecked();

        void onPayPending();

        void onPaySuccess();

        void onPayCancel();

        void onPayFailure();

        void onRequestFinished();
    }
}
