package adding;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;

import java.util.Map;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class PersonAddContract {

    public interface Presenter extends BasePresenter2 {
        void addUserInfo(Map<String, Object> params);
    }

    public interface View<P extends Presenter> extends ContextHolder<P> {
        void onAddSuccess(GeneralResponse<UserAcountEntity> response);
    }
}
