/*
 * Collects a phone number for login and hands it to the presenter, which validates it and then
 * either sends a code or goes straight to the SMS screen. The send button is visible only while
 * the field holds at least one character. The presenter reports back through showPhoneError,
 * showToast or jumpToSms. jumpToSms reads the field again at that moment and passes it on as the
 * "phone_number" extra.
 */
package com.evnolia.biz_login.phone_number;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;

import res.R;

import phonecontract.PhoneNumberContract;

import app.crypto.ClickUtil;
import app.crypto.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The base activity creates the presenter class named here, and the route path is how other
 * screens open this one.
 */
@Presenter(PhoneNumberPresenter.class)
@Route(path = "/login/act/phonenumber")
public class PhoneNumberActivity extends BaseMVPActivity<PhoneNumberContract.Presenter> implements PhoneNumberContract.View<PhoneNumberContract.Presenter> {

    public ImageButton mBackBtn;
    public Button mPhoneBtn;
    public EditText mPhoneEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phonenumber;
    }

    @Override
    public void initViews() {
        mBackBtn = findViewById(R.id.phoenNumber_btn_back);
        mPhoneBtn = findViewById(R.id.phoneNumber_btn);
        mPhoneEt = findViewById(R.id.phoneNumber_et);

        mBackBtn.setOnClickListener(v -> finish());
        // When ClickUtil.isFastClick reports true for this button's id, the tap is dropped and no
        // send starts.
        mPhoneBtn.setOnClickListener(v -> {
            if (ClickUtil.isFastClick(R.id.phoneNumber_btn)) {
                return;
            }
            // The raw text goes unchecked to the presenter, which decides between an error toast
            // and a send.
            presenter.sendPhoneNumber(mPhoneEt.getText().toString());
        });
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the button. Clearing the field to "" hides it with
                // GONE, so the layout closes the gap.
                mPhoneBtn.setVisibility(s.length() >= 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen puts focus back on the number field through the base class
        // helper.
        requestEditFocus(mPhoneEt);
    }

    @Override
    public void onStop() {
        super.onStop();
        setEditTextUnfocusable(mPhoneEt);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void showPhoneError() {
        ToastUtil.show(getResources().getString(R.string.phone_number_error));
    }

    @Override
    public void jumpToSms() {
        // The extra key must match the @Autowired name on SMSActivity.phoneNumber, or the SMS
        // screen receives no number.
        ARouter.getInstance().build("/login/act/sms").withString("phone_number", mPhoneEt.getText().toString()).navigation();
    }
}
