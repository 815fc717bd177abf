/*
 * Shop search contract. The presenter searches by coordinates and shop name, and the view receives
 * the whole response envelope, then a finish call.
 */
package d5;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.shop.ShopInfoEntity;

import java.util.List;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class ShopContract {

    public interface Presenter extends IBasePresenter {
        void searchShops(double latitude, double longitude, String shopName);
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void showShops(GeneralResponse<List<ShopInfoEntity>> response);

        void onFinish();
    }
}
