package d5;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.shop.ShopInfoEntity;

import java.util.List;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class ShopContract {

    public interface Presenter extends BasePresenter2 {
        void searchShops(double latitude, double longitude, String shopName);
    }

    public interface View<P extends Presenter> extends ContextHolder<P> {
        void showShops(GeneralResponse<List<ShopInfoEntity>> response);

        void onFinish();
    }
}
