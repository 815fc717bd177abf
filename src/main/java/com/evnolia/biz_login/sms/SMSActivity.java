/*
 * Shows the four-box code entry screen for the number passed from the phone screen, with a resend
 * countdown line and a hint view shown while a login request runs. Typed digits advance focus box
 * by box and are collected in mCodes. Once four are held, they are joined and sent with the number
 * to the presenter's verifyCode. onResume asks the presenter to resume or end the countdown. The
 * presenter drives the time text through updateCountdown, enableResend and showSendFailed, and
 * leaves the screen through navigateToAddPerson or navigateToMain.
 */
package com.evnolia.biz_login.sms;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;

import res.R;

import smscontract.SMSContract;

import java.util.ArrayList;
import java.util.List;

import app.crypto.ClickUtil;
import app.crypto.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

@Presenter(SMSPresenter.class)
@Route(path = "/login/act/sms")
public class SMSActivity extends BaseMVPActivity<SMSContract.Presenter> implements SMSContract.View<SMSContract.Presenter> {

    /**
     * Filled by ARouter.inject in initViews from the extra that PhoneNumberActivity.jumpToSms
     * writes.
     */
    @Autowired(name = "phone_number")
    public String phoneNumber;

    public ImageButton mBackBtn;
    public TextView mCodeTv;
    public TextView mTimeTv;
    public EditText mCodeEt1;
    public EditText mCodeEt2;
    public EditText mCodeEt3;
    public EditText mCodeEt4;
    public ViewStub mViewStub;

    /**
     * The boxes in order, index 0 to 3, so each watcher and key listener can reach its neighbours
     * by its own index.
     */
    public List<EditText> mEtList = new ArrayList<>();
    /**
     * Digits entered so far, one per box in box order. Reaching a size of 4 triggers verification.
     */
    public List<String> mCodes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms;
    }

    @Override
    public void initViews() {
        // Must run before phoneNumber is used below in the tip text and the resend click.
        ARouter.getInstance().inject(this);
        mBackBtn = findViewById(R.id.sms_btn_back);
        mCodeTv = findViewById(R.id.sms_tv_tip);
        mTimeTv = findViewById(R.id.sms_tv_last_time);
        mCodeEt1 = findViewById(R.id.sms_et_1);
        mCodeEt2 = findViewById(R.id.sms_et_2);
        mCodeEt3 = findViewById(R.id.sms_et_3);
        mCodeEt4 = findViewById(R.id.sms_et_4);
        mViewStub = findViewById(R.id.sms_vs);

        mCodeEt1.addTextChangedListener(new CodeTextWatch(0));
        mCodeEt2.addTextChangedListener(new CodeTextWatch(1));
        mCodeEt3.addTextChangedListener(new CodeTextWatch(2));
        mCodeEt4.addTextChangedListener(new CodeTextWatch(3));

        mCodeEt1.setOnKeyListener(new DelKeyListener(0));
        mCodeEt2.setOnKeyListener(new DelKeyListener(1));
        mCodeEt3.setOnKeyListener(new DelKeyListener(2));
        mCodeEt4.setOnKeyListener(new DelKeyListener(3));

        mEtList.add(mCodeEt1);
        mEtList.add(mCodeEt2);
        mEtList.add(mCodeEt3);
        mEtList.add(mCodeEt4);

        // Inflating once up front lets later setVisibility calls on the stub act on the inflated
        // hint view. It starts hidden until verifyCode shows it.
        mViewStub.inflate();
        mViewStub.setVisibility(View.GONE);

        mBackBtn.setOnClickListener(v -> finish());
        mTimeTv.setOnClickListener(v -> {
                    // A resend happens only when the time text reads exactly the "send again"
                    // string, so taps during the countdown do nothing.
                    if (mTimeTv.getText().equals(getResources().getString(R.string.sms_send_again))) {
                        if (ClickUtil.isFastClick(R.id.sms_tv_last_time)) {
                            return;
                        }
                        presenter.requestSendCode(phoneNumber);
                    }
                }
        );
        mCodeTv.setText(String.format(getResources().getString(R.string.sms_send_to), phoneNumber));
        // The countdown text starts with an empty value until the presenter posts its first
        // second.
        mTimeTv.setText(String.format(getResources().getString(R.string.sms_last_time), ""));
        requestEditFocus(mEtList.get(0));
    }

    @Override
    public void bindViews() {
        super.bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return, including the first, because the presenter's pause cancels the
        // timer. checkResend rebuilds it from the stored end time.
        presenter.checkResend(phoneNumber);
    }

    @Override
    public void onStop() {
        super.onStop();
        setEditTextUnfocusable(mCodeEt4);
    }

    @Override
    public void showHintView() {
        mViewStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHintView() {
        mViewStub.setVisibility(View.GONE);
    }

    @Override
    public void showCheckFailed() {
        ToastUtil.show(getResources().getString(R.string.sms_check_fail));
    }

    @Override
    public void navigateToAddPerson() {
        ARouter.getInstance().build("/person/act/add").navigation();
    }

    @Override
    public void navigateToMain() {
        // NEW_TASK with CLEAR_TASK removes the login screens from the back stack, so Back from
        // main does not return here.
        ARouter.getInstance().build("/app/act/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }


    @Override
    public void onResendSuccess() {
    }

    @Override
    public void updateCountdown(long value) {
        // value + "" turns the seconds into the string the %s format slot takes.
        mTimeTv.setText(String.format(getResources().getString(R.string.sms_last_time), value + ""));
    }

    @Override
    public void enableResend() {
        // Called from the presenter's Timer thread, so the text change is posted to the UI thread.
        runOnUiThread(() -> mTimeTv.setText(R.string.sms_send_again));
    }

    @Override
    public void showSendFailed() {
        ToastUtil.show(getResources().getString(R.string.sms_send_fail));
        // Putting the text back to "send again" lets the tap test in initViews accept another
        // resend.
        mTimeTv.setText(R.string.sms_send_again);
    }

    @Override
    public void onCodeVerified() {

    }

    /**
     * Watches one box, identified by mIndex, and acts only when that box goes from empty to
     * filled.
     */
    public class CodeTextWatch implements TextWatcher {
        public int mIndex;
        public String temp;

        public CodeTextWatch(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text before the change, so afterTextChanged can tell a first digit from an edit.
            temp = s.toString(); //记录变化之前的 EditText 的值
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        private void moveFocusTo(EditText e) {
            requestEditFocus(e);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Example: box 1 empty, user types "7": temp is "" and text is "7", so focus moves and
            // the digit is stored.
            if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(temp)) // 有值 且 之前无值 movefocus
            {
                // The last box keeps focus. An earlier box is made not touch-focusable, so a tap
                // cannot jump back into it.
                if (mIndex < mEtList.size() - 1) { //  不是最后一个
                    mEtList.get(mIndex).setFocusableInTouchMode(false);
                    moveFocusTo(mEtList.get(mIndex + 1));
                }
                // Inserts at this box's position, which relies on mCodes already holding one digit
                // for each earlier box.
                mCodes.add(mIndex, text);
                //是為了驗證碼輸入成功才發送請求
                if (mCodes.size() == 4) {
                    // Example: mCodes [1, 2, 3, 4] prints as "[1, 2, 3, 4]". Stripping brackets,
                    // commas and spaces gives "1234".
                    presenter.verifyCode(mCodes.toString().replace("[", "").replace("]", "").replaceAll(",", "").replaceAll(" ", ""), phoneNumber);
                }
            }
        }
    }

    /**
     * Handles the delete key for one box, clearing either its own digit or the previous box's.
     */
    public class DelKeyListener implements View.OnKeyListener {
        public int index;
        /**
         * onKey gets both the down and the up event of a delete. This flag flips on each call, so
         * the clearing logic runs on one call and the next is passed through.
         */
        public boolean hasPressed = false;

        public DelKeyListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (hasPressed) {
                    hasPressed = false;
                    return false;
                }
                hasPressed = true;
                // If this box holds the last digit entered, it clears itself. Otherwise, for
                // example an empty box 3 with three digits stored, it clears box 2, focuses it and
                // removes that digit.
                if (mCodes.size() == index + 1) {
                    mEtList.get(index).setText("");
                    focusEditText(mEtList.get(index));
                    mCodes.remove(index);
                } else if (index > 0) {
                    mEtList.get(index).setFocusableInTouchMode(false);
                    mEtList.get(index - 1).setText("");
                    focusEditTextAgain(mEtList.get(index - 1));
                    mCodes.remove(index - 1);
                }
            }
            // Returning false leaves the EditText's own key handling in place.
            return false;
        }

    }

    private void focusEditText(EditText e) {
        requestEditFocus(e);
    }

    private void focusEditTextAgain(EditText e) {
        requestEditFocus(e);
    }
}
