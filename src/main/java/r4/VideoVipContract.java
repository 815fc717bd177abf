/*
 * The presenter loads the VIP list and requests payment. The view receives that list and hears of
 * a claim success, a pay error, a failed pay-result query, request completion, and the success,
 * failure or cancel outcome of payment.
 */
package r4;

import com.evnolia.basic.model.pay.VipListBean;

import java.util.List;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * The video VIP screen's contract: VideoVipPayActivity is the view, VideoVipPayPresenter the
 * presenter.
 */
public class VideoVipContract {

    public interface VideoVipPresenterApi extends IBasePresenter {
        void requestPay();

        void loadVipList();
    }

    public interface VideoVipView<P extends VideoVipPresenterApi> extends IBaseView<P> {
        void showVipList(List<VipListBean> vipList);

        void onClaimSuccess();

        void onQueryPayResultFailure();

        void onPayError();

        void onRequestFinished();

        void onPaySuccess();

        void onPayFailure();

        void onPayCancel();
    }
}
