/*
 * Pairs the screen that adds a person with its presenter: the view hands the form over as a
 * parameter map, and the presenter answers with a response carrying the account entity.
 */
package adding;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;

import java.util.Map;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class PersonAddContract {

    public interface Presenter extends IBasePresenter {
        void addUserInfo(Map<String, Object> params);
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void onAddSuccess(GeneralResponse<UserAcountEntity> response);
    }
}
