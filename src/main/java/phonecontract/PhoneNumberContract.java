/*
 * The presenter sends a phone number. The view shows an error message, a toast or a phone error,
 * or moves on to the SMS step.
 */
package phonecontract;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class PhoneNumberContract {

    public interface Presenter extends IBasePresenter {
        void sendPhoneNumber(String phoneNumber);
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void showErrorMessage(String msg);

        void showToast(String msg);

        void showPhoneError();

        void jumpToSms();
    }
}
