/*
 * Pairs a presenter that loads VIP prices with a view that receives them as a list of VipListBean.
 */
package app.pay.contract;

import com.evnolia.basic.model.pay.VipListBean;

import mvp.IBasePresenter;
import mvp.IBaseView;

import java.util.List;

public class VipPriceContract {
    public interface VipPricePresenter extends IBasePresenter {
        void loadVipPrices();
    }

    public interface VipPriceView<P extends VipPricePresenter>
            extends IBaseView<P> {

        void showVipPrices(List<VipListBean> vipListBeans);

    }

}
