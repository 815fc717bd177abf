package app.pay.contract;

import com.evnolia.basic.model.pay.VipListBean;

import mvp.IBasePresenter;
import mvp.IBaseView;

import java.util.List;

public class VipListContract {

    public interface VipListPresenter extends IBasePresenter {
        /** 获取所有会员套餐信息 */
        void loadVipList();
        /** 购买会员套餐 */
        default void buyVip() {
        }
    }

    /**
     * The view's type parameter P binds it to a VipListPresenter subtype and is passed on to
     * IBaseView.
     */
    public interface VipListView<P extends VipListPresenter> extends IBaseView<P> {

        void showVipList(List<VipListBean> data);

        default void onLoadStart() {
        }

        default void onLoadFinish() {
        }

        default void onLoadEmpty() {
        }

        default void onLoadError() {
        }

        default void onVipSelected() {
        }

        default void onVipRefresh() {
        }

    }
}
