package mine;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.UserDataEntity;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class MineContract {

    public interface Presenter extends BasePresenter2 {
        void loadUserData();
    }

    public interface View<P extends Presenter> extends ContextHolder<P> {
        void showUserData(GeneralResponse<UserDataEntity> response);
    }
}
