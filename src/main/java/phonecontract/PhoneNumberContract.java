package phonecontract;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class PhoneNumberContract {

    public interface Presenter extends BasePresenter2 {
        void sendPhoneNumber(String phoneNumber);
    }

    public interface View<P extends Presenter> extends ContextHolder<P> {
        void showErrorMessage(String msg);

        void showToast(String msg);

        void showPhoneError();

        void jumpToSms();
    }
}
