package smscontract;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class SMSContract {

    public interface Presenter extends IBasePresenter {
        void startCountdown();

        void requestSendCode(String phoneNumber);

        void checkResend(String phoneNumber);

        /**
         * Both parameters are Strings with the code first, so swapped arguments still compile.
         */
        void verifyCode(String code, String phoneNumber);
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void showHintView();

        void hideHintView();

        void showCheckFailed();

        void navigateToAddPerson();

        void navigateToMain();

        void onResendSuccess();

        void updateCountdown(long seconds);

        void enableResend();

        void showSendFailed();

        void onCodeVerified();
    }
}
