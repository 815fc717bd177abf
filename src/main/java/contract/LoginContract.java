/*
 * A presenter that starts WeChat login, and a view that shows messages and routes to phone entry,
 * person setup or main.
 */
package contract;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class LoginContract {

    public interface Presenter extends IBasePresenter {
        void loginByWechat();
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void showMessage(String msg);

        void toPhoneNumber();

        void toAddPerson();

        void toMain();

        void showWechatNotInstalled();
    }
}
