/*
 * Links the mine screen's presenter, which loads user data, to a view that receives the whole
 * GeneralResponse wrapping a UserDataEntity.
 */
package mine;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.UserDataEntity;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class MineContract {

    public interface Presenter extends IBasePresenter {
        void loadUserData();
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void showUserData(GeneralResponse<UserDataEntity> response);
    }
}
