/*
 * Decides whether submitting a phone number sends a new login code or reuses one still inside its
 * 60-second window, and reports the outcome to the view. sendPhoneNumber validates the number.
 * checkAndSend then compares it with the last number submitted and with the countdown end stored
 * in AccountManager, which the SMS screen shares. requestSendCode posts a result map into the view
 * model's LiveData. The observer registered in observeViewModel reads that map back and either
 * starts a new window and opens the SMS screen, or toasts the error text.
 */
package com.evnolia.biz_login.phone_number;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import account.AccountManager;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.util.StringUtils;

import phonecontract.PhoneNumberContract;

import java.util.HashMap;

import network.ResponseObserver;

public class PhoneNumberPresenter extends BasePresenter<PhoneNumberContract.View, PhoneNumberViewModel> implements PhoneNumberContract.Presenter {

    /**
     * Last number submitted on this screen. It is null before the first submit and after a failed
     * send.
     */
    public String phoneNumber;
    /**
     * One map instance is cleared and reused for every post. Keys are "sendCode" (Boolean) and, on
     * failure only, "sendCodeData" (the error message).
     */
    public HashMap<String, Object> result = new HashMap<>();

    public PhoneNumberPresenter(@NonNull PhoneNumberContract.View baseView) {
        super(baseView);
    }

    @Override
    public Class getViewModelClass() {
        return PhoneNumberViewModel.class;
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        viewModel.resultLiveData.observe(view.getLifecycleOwner(), new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(HashMap<String, Object> stringObjectHashMap) {
                // Both posts set "sendCode", which this cast unboxes.
                if ((boolean) stringObjectHashMap.get("sendCode")) {
                    // 1000 * 60 = 60000 ms, so the window ends one minute after the success is
                    // observed. The SMS screen counts down from this same stored end.
                    AccountManager.getInstance().setCountdownEnd(System.currentTimeMillis() + 1000 * 60);
                    view.jumpToSms();
                } else {
                    String message = (String) stringObjectHashMap.get("sendCodeData");
                    view.showToast(message);
                }
            }
        });
    }

    @Override
    public void sendPhoneNumber(String phoneNumber) {
        // An invalid number only triggers the error toast, and no request is made.
        if (StringUtils.isValidPhone(phoneNumber)) {
            checkAndSend(phoneNumber);
        } else {
            view.showPhoneError();
        }
    }

    private void checkAndSend(String phoneNumber) {
        // 是否跳转/ 发送验证码
        long endMils = AccountManager.getInstance().getCountdownEnd();
        if (!phoneNumber.equals(this.phoneNumber)) { // 一个新的手机号输入 可以发送验证码
            requestSendCode(phoneNumber);
        } else { // 一个老的手机号，看倒计时是否有
            // Example: resubmitting the same number 30 s after a successful send finds now < end,
            // so it jumps without a new request. After 60 s it sends again.
            if (System.currentTimeMillis() >= endMils) { // 没有倒计时了 可以重新发送验证码
                // Clearing the end first means that, until a new success stores one, the SMS
                // screen's checkResend sees no running window.
                AccountManager.getInstance().setCountdownEnd(0L);
                requestSendCode(phoneNumber);

            } else { // 可以直接跳转/
                // 验证码页面一进来就开始计时
                view.jumpToSms();
            }
        }
        // The number is recorded whatever the branch, before an asynchronous send finishes; a
        // failed send clears it again.
        this.phoneNumber = phoneNumber;
    }

    private void requestSendCode(String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        viewModel.sendCode(params)
                .subscribe(new ResponseObserver<GeneralResponse<Object>>() {
                    @Override
                    public void onSuccess(@NonNull GeneralResponse<Object> generalResponse) {
                        result.clear();
                        result.put("sendCode", true);
                        // postValue hands the map to the main thread, where the observer in
                        // observeViewModel reads it.
                        viewModel.resultLiveData.postValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // No code went to this number, so submitting it again sends again.
                        PhoneNumberPresenter.this.phoneNumber = null;
                        result.clear();
                        result.put("sendCode", false);
                        result.put("sendCodeData", e.getMessage());
                        viewModel.resultLiveData.postValue(result);
                    }
                });

    }
}
