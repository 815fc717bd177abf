package contract;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class LoginContract {

    public interface Presenter extends BasePresenter2 {
        void loginByWechat();
    }

    public interface View<P extends Presenter> extends ContextHolder<P> {
        void showMessage(String msg);

        void toPhoneNumber();

        void toAddPerson();

        void toMain();

        void showWechatNotInstalled();
    }
}
