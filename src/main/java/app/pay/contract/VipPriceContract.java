package app.pay.contract;

import com.evnolia.basic.model.pay.VipListBean;

import mvp.BasePresenter2;
import mvp.ContextHolder;

import java.util.List;

public class VipPriceContract {
    public interface VipPricePresenter extends BasePresenter2 {
        void loadVipPrices();
    }

    public interface VipPriceView<P extends VipPricePresenter>
            extends ContextHolder<P> {

        /**
         * Prices arrive as the same VipListBean list that the VIP list view receives.
         */
        void showVipPrices(List<VipListBean> vipListBeans);

    }

}
