/*
 * Runs the code screen's logic: login by code, resend, and a one-second countdown until a resend
 * is allowed. The countdown end time lives in AccountManager and is shared with the phone screen,
 * so startCountdown derives the remaining seconds from it each time. A java.util.Timer ticks on
 * its own thread, posts seconds through the view model's LiveData, and calls view.enableResend
 * when the count ends. pause cancels the timer, and the activity's onResume restarts it through
 * checkResend. Network results come back through the loginResult and resendResult LiveData
 * observed here.
 */
package com.evnolia.biz_login.sms;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import account.AccountManager;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAccountValidBean;
import com.evnolia.basic.model.login.UserAcountEntity;

import smscontract.SMSContract;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.crypto.PrefStore;

import network.ResponseObserver;

import com.google.gson.Gson;

public class SMSPresenter extends BasePresenter<SMSContract.View, SMSViewModel> implements SMSContract.Presenter {

    public Timer countDownTimer;
    public TimerTask countDownTask;
    /**
     * Remaining whole seconds, changed only by startCountdown and the timer task.
     */
    public long countDownSecond;

    public SMSPresenter(@NonNull SMSContract.View baseView) {
        super(baseView);
    }

    @Override
    public Class getViewModelClass() {
        return SMSViewModel.class;
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        viewModel.loginResult.observe(view.getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // The userInfo value is set just before loginResult, so it is present when
                    // this observer runs.
                    UserAcountEntity user = viewModel.userInfo.getValue();
                    AccountManager.getInstance().setAccount(user);
                    // Stores the login time in seconds together with the account as JSON under
                    // "sp_user_info_vaild".
                    PrefStore.put("sp_user_info_vaild", new Gson().toJson(new UserAccountValidBean(System.currentTimeMillis() / 1000L, AccountManager.getInstance().getAccount())));
                    // An account without userInfo goes to the add-person screen, and any other
                    // account goes to main.
                    if (AccountManager.getInstance().getAccount().userInfo == null) {
                        view.navigateToAddPerson();
                    } else {
                        view.navigateToMain();
                    }
                } else {
                    view.showCheckFailed();
                }
                // The hint is hidden after either outcome.
                view.hideHintView();
            }
        });

        viewModel.countdownSeconds.observe(view.getLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                view.updateCountdown(aLong);
            }
        });

        viewModel.resendResult.observe(view.getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // A successful resend starts a new 60-second window from now and restarts the
                    // countdown.
                    AccountManager.getInstance().setCountdownEnd(System.currentTimeMillis() + 1000 * 60);
                    startCountdown();
                    view.onResendSuccess();
                } else {
                    view.showSendFailed();
                }
            }
        });
    }

    @Override
    public synchronized void startCountdown() {
        // Stops any running timer first so two never tick together. Both methods are synchronized
        // because the timer thread also calls cancelCountdown.
        if (countDownTask != null) {
            cancelCountdown();
        }
        long endMills = AccountManager.getInstance().getCountdownEnd();
        // Integer division truncates: an end 45,800 ms ahead gives 45.
        countDownSecond = (endMills - System.currentTimeMillis()) / 1000;
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Example with 45: the first tick at once posts 44, and tick 43 posts 1. Tick 44,
                // about 44 s in, finds 1 not > 1 and enables resend.
                if (countDownSecond > 1) {
                    countDownSecond--;
                    viewModel.countdownSeconds.postValue(countDownSecond);
                } else {
                    cancelCountdown();
                    // This runs on the timer thread. The activity's enableResend moves the text
                    // change onto the UI thread.
                    view.enableResend();
                }
            }
        };
        countDownTimer = new Timer();
        // First run immediately, then every 1000 ms.
        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void pause() {
        super.pause();
        // Ticking stops while paused. On resume, checkResend recomputes the remaining time from
        // the stored end.
        cancelCountdown();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void requestSendCode(String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        viewModel.sendCode(params).subscribe(new ResponseObserver<GeneralResponse<Object>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<Object> generalResponse) {
                viewModel.resendResult.postValue(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewModel.resendResult.postValue(false);
            }
        });
    }

    @Override
    public void checkResend(String phoneNumber) {
        long endMills = AccountManager.getInstance().getCountdownEnd();
        // An end of 0 or one already passed means no window is running, so resend is offered at
        // once.
        if (System.currentTimeMillis() >= endMills) { // 表示没有倒计时了
            view.enableResend();
        } else {
            startCountdown();
        }
    }

    @Override
    public void verifyCode(String code, String phoneNumber) {
        // The hint is shown before the request and hidden again in the loginResult observer.
        view.showHintView();
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("phoneNumber", phoneNumber);
        viewModel.loginWithCode(params)
                .subscribe(new ResponseObserver<GeneralResponse<UserAcountEntity>>() {
                    @Override
                    public void onSuccess(@NonNull GeneralResponse<UserAcountEntity> userAcountEntityGeneralResponse) {
                        // setValue fits here because observeOn in the view model delivers this
                        // callback on the main thread.
                        viewModel.userInfo.setValue(userAcountEntityGeneralResponse.data);
                        viewModel.loginResult.setValue(true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        viewModel.loginResult.setValue(false);
                    }


                });
    }

    /**
     * Each null field is skipped, so this may be called when no countdown is running.
     */
    private synchronized void cancelCountdown() {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
