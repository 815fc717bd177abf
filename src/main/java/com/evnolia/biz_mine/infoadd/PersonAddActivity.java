/*
 * Two-step form that collects a nickname, birthday and gender, then height and weight, and submits
 * them through the presenter's addUserInfo. initViews wires things in a fixed order. It first
 * prefills the fields from the current AccountManager account, which also sets the isFemale flag.
 * It then builds the pickers, whose default rows depend on that flag, and only then attaches the
 * text watchers, so the prefill does not trigger them. Back, from the arrow or the system key,
 * returns from step two to step one; success opens the main screen in a fresh task.
 */
package com.evnolia.biz_mine.infoadd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountManager;

import adding.PersonAddContract;

import builder.DateWheelPickerBuilder;
import builder.OptionWheelPickerBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;

import utils.AssetUtils;
import data.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.OnDateChangeListener;
import listener.OnDateSelectListener;
import listener.OnOptionChangeListener;
import listener.OnOptionSelectListener;

import picker.DateWheelPicker;
import picker.OptionWheelPicker;

import res.R;

import util.StatusBarUtil;
import app.crypto.ToastUtil;

@Presenter(PersonAddPresenter.class)
@Route(path = "/person/act/add")
public class PersonAddActivity extends BaseMVPActivity<PersonAddContract.Presenter> implements PersonAddContract.View<PersonAddContract.Presenter> {

    public Button nextButton, completeButton;
    public ImageView backImage;
    public LinearLayout rootLayout, nextLayout, completedLayout;

    public EditText nicknameEdit;

    public TextView birthdayText, sexText, heightText, weightText;
    public OptionWheelPicker weightPicker;
    /**
     * Weight labels parsed from an asset file; the default lookup expects entries like "65 kg",
     * with a space before the unit.
     */
    public List<String> weightList;
    public OptionWheelPicker heightPicker;
    /**
     * Height labels from an asset file, in the same "value unit" form, such as "170 cm".
     */
    public List<String> heightList;
    public TextView headerText;

    //生日选择器
    public DateWheelPicker birthdayPicker;
    //性别选择器
    public OptionWheelPicker genderPicker;

    //是否是女性
    public boolean isFemale = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_add;
    }

    @Override
    public void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        backImage = (ImageView) findViewById(R.id.free_img_back);
        nextButton = (Button) findViewById(R.id.person_add_next);
        completeButton = (Button) findViewById(R.id.person_add_completed);
        nextLayout = (LinearLayout) findViewById(R.id.infoadd_next);
        completedLayout = (LinearLayout) findViewById(R.id.infoadd_completed);
        nicknameEdit = (EditText) findViewById(R.id.search_page_edt);
        birthdayText = (TextView) findViewById(R.id.infoadd_birthday);
        sexText = (TextView) findViewById(R.id.infoadd_sex);
        heightText = (TextView) findViewById(R.id.infoadd_height);
        weightText = (TextView) findViewById(R.id.infoadd_weight);

        // Pads the root down by the height StatusBarUtil reports for the status bar, keeping
        // content below it.
        rootLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // The screen always opens on step one, even when the prefilled account already fills every
        // field.
        showStep(true);
        // Must run before the pickers are built. It sets isFemale from the stored gender, and that
        // flag chooses the gender picker's starting row and the default height and weight rows.
        fillUserInfo();
        initBirthdayPicker();
        initGenderPicker();
        initHeightPicker();
        initWeightPicker();

        // Nothing is validated here; the next button stays hidden until step one's three fields
        // are non-empty.
        nextButton.setOnClickListener((v) -> showStep(false));
        completeButton.setOnClickListener((v) -> submitUserInfo());
        // Mirrors onBackPressed so the back arrow and the system back key behave the same way.
        backImage.setOnClickListener((v) -> {
            if (isCompletedStep()) {
                showStep(true);
            } else {
                finish();
            }
        });

        birthdayText.setOnClickListener((v) -> {
            // Closes any soft keyboard opened from the nickname field before the picker appears.
            hideKeyboard(nicknameEdit);
            birthdayPicker.show();
        });
        sexText.setOnClickListener(v -> {
            hideKeyboard(nicknameEdit);
            genderPicker.show();
        });
        heightText.setOnClickListener((v) -> {
            // Each opening resets the wheel to the gender-based default, e.g. 160 cm once female
            // was chosen, rather than to the last picked value.
            if (heightList != null) {
                int defaultHeightIndex = indexOfDefaultHeight(heightList);
                heightPicker.setSelection(defaultHeightIndex);
            }
            heightPicker.show();
        });
        weightText.setOnClickListener((v) -> {
            if (weightList != null) {
                int defaultWeightIndex = indexOfDefaultWeight(weightList);
                weightPicker.setSelection(defaultWeightIndex);
            }
            weightPicker.show();
        });

        // Step-one fields refresh only the next button, and height and weight refresh only the
        // complete button. A step-one change therefore does not re-evaluate the complete button.
        nicknameEdit.addTextChangedListener(new NextStateWatcher());
        birthdayText.addTextChangedListener(new NextStateWatcher());
        sexText.addTextChangedListener(new NextStateWatcher());
        heightText.addTextChangedListener(new CompletedStateWatcher());
        weightText.addTextChangedListener(new CompletedStateWatcher());

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks for exactly 16 characters, so the toast appears when an edit leaves the
                // text at that length.
                if (!TextUtils.isEmpty(s) && s.toString().length() == 16) {
                    ToastUtil.show("昵称超出字符最大长度");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // On step two, back returns to step one instead of closing the screen.
        if (isCompletedStep()) {
            showStep(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAddSuccess(GeneralResponse<UserAcountEntity> response) {
        // NEW_TASK with CLEAR_TASK clears the current task before the main screen starts, so back
        // from there does not return to this form.
        ARouter.getInstance().build("/app/act/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).
                navigation();
    }

    private boolean isCompletedStep() {
        // Both panel states are checked, so this is true only in the state that showStep(false)
        // leaves.
        return completedLayout.getVisibility() == View.VISIBLE && nextLayout.getVisibility() == View.GONE;
    }

    private boolean isFemale() {
        return isFemale;
    }

    private void setFemale(boolean yes) {
        isFemale = yes;
    }

    /**
     * Returns the position of "160 cm" for female or "170 cm" otherwise. indexOf gives -1 when
     * that label is not in the list; a null list gives 0.
     */
    private int indexOfDefaultHeight(List<String> heightList) {
        int index = 0;
        if (heightList != null) {
            if (isFemale()) {
                index = heightList.indexOf("160" + " " + "cm");
            } else {
                index = heightList.indexOf("170" + " " + "cm");
            }
        }
        return index;
    }

    /**
     * Same lookup as for height, with "50 kg" for female and "65 kg" otherwise; -1 if the label is
     * absent, 0 for a null list.
     */
    private int indexOfDefaultWeight(List<String> weightList) {
        int index = 0;
        if (weightList != null) {
            if (isFemale()) {
                index = weightList.indexOf("50" + " " + "kg");
            } else {
                index = weightList.indexOf("65" + " " + "kg");
            }
        }
        return index;
    }

    /**
     * true shows the next panel and hides the completed panel, false does the reverse, so exactly
     * one of the two is visible.
     */
    private void showStep(boolean step) {
        //是否是第一步
        if (step) {
            nextLayout.setVisibility(View.VISIBLE);
            completedLayout.setVisibility(View.GONE);
        } else {
            nextLayout.setVisibility(View.GONE);
            completedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every key is always sent, as an empty string when its field is blank. Gender becomes 1 only
     * for "男" (male) and 0 otherwise, so a blank gender is sent as 0, like female. Height and
     * weight go as the number text the pickers wrote, e.g. "170", not "170 cm".
     */
    private void submitUserInfo() {
        //保存用户信息
        String nickname = nicknameEdit.getText().toString().trim();
        String birthday = birthdayText.getText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String height = heightText.getText().toString().trim();
        String weight = weightText.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(nickname)) {
            params.put("name", nickname);
        } else {
            params.put("name", "");
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        } else {
            params.put("birthday", "");
        }
        if (!TextUtils.isEmpty(height)) {
            params.put("height", height);
        } else {
            params.put("height", "");
        }
        if (!TextUtils.isEmpty(weight)) {
            params.put("weight", weight);
        } else {
            params.put("weight", "");
        }
        if (!TextUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                params.put("gender", 1);
            } else {
                params.put("gender", 0);
            }
        } else {
            params.put("gender", 0);
        }
        // Success comes back through onAddSuccess; the presenter reports failures itself.
        presenter.addUserInfo(params);
    }

    private void fillUserInfo() {
        // With no stored account nothing is filled, and neither button is refreshed here.
        UserAcountEntity userInfo = AccountManager.getInstance().getAccount();
        if (userInfo != null) {
            if (userInfo.account != null) {
                nicknameEdit.setText(userInfo.account.name);
                // Only gender 1 reads as male; any other value shows female and sets isFemale.
                if (userInfo.account.gender == 1) {
                    sexText.setText("男");
                    setFemale(false);
                } else {
                    sexText.setText("女");
                    setFemale(true);
                }
            }
            if (userInfo.userInfo != null) {
                birthdayText.setText(userInfo.userInfo.birthday);
                // Numeric height and weight are shown as plain numbers with no unit, matching what
                // the pickers write back; 0 means not recorded and leaves the field empty.
                if (userInfo.userInfo.height > 0) heightText.setText("" + userInfo.userInfo.height);
                if (userInfo.userInfo.weight > 0) weightText.setText("" + userInfo.userInfo.weight);
            }
            //根据已填写的信息刷新next按钮的状态
            refreshNextButton();
            //根据已填写的信息刷新completed按钮的状态
            refreshCompletedButton();
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
     */
    private void setButtonVisible(Button button, boolean show) {
        if (show) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void refreshCompletedButton() {
        // The complete button needs all five fields, step one's three included. Text is checked
        // untrimmed here, so spaces alone count as filled.
        boolean ok = !TextUtils.isEmpty(nicknameEdit.getText().toString()) &&
                !TextUtils.isEmpty(birthdayText.getText().toString()) &&
                !TextUtils.isEmpty(sexText.getText().toString()) &&
                !TextUtils.isEmpty(heightText.getText().toString()) &&
                !TextUtils.isEmpty(weightText.getText().toString());

        if (ok) {
            setButtonVisible(completeButton, true);
        } else {
            setButtonVisible(completeButton, false);
        }
    }

    private void refreshNextButton() {
        // The next button needs only nickname, birthday and gender to be non-empty.
        boolean ok = !TextUtils.isEmpty(nicknameEdit.getText().toString()) &&
                !TextUtils.isEmpty(birthdayText.getText().toString()) &&
                !TextUtils.isEmpty(sexText.getText().toString());
        if (ok) {
            setButtonVisible(nextButton, true);
        } else {
            setButtonVisible(nextButton, false);
        }
    }

    public void hideKeyboard(EditText editText) {
        if (editText != null) {
            // Gets the input method service through the application context; the edit's window
            // token tells it which window's keyboard to hide.
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initHeightPicker() {
        // Loaded first, because the default index below and the select listener both read
        // heightList.
        heightList = loadHeightList();
        int defaultHeightIndex = indexOfDefaultHeight(heightList);
        heightPicker = new OptionWheelPickerBuilder(this, new OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int option2, int options3, View v) {
                // options1 is the picked row; its label, e.g. "175 cm", is reduced to "175" before
                // it is shown.
                String currentHeight = heightList.get(options1);
                String height = stripUnit(currentHeight, "cm");
                heightText.setText(height);
            }
        })
                .setTitle("身高选择")
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelection(defaultHeightIndex, 1)
                .setTitleColor(getResources().getColor(R.color.color_main))
                .setButtonColor(getResources().getColor(R.color.color_main))
                .setLabelCentered(true)
                .setCyclic(false)
                .setOnOptionChangeListener(new OnOptionChangeListener() {
                    @Override
                    public void onOptionChange(int options1, int options2, int options3) {
                    }
                })
                .build();
        // Items are set after build; the selection given to the builder refers to rows of this
        // same list.
        heightPicker.setItems(heightList);
    }

    private void initBirthdayPicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here is the first month of the year.
        selectedDate.set(2000, 0, 1);

        birthdayPicker = new DateWheelPickerBuilder(this, new OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, View v) {//选中事件回调
                EvnoLiaLog.info("pvTime", "onTimeSelect");
                // Stored as yyyy-MM-dd text, which submitUserInfo then sends unchanged as
                // birthday.
                birthdayText.setText(formatDate(date));
            }
        })
                .setDate(selectedDate)
                .setOnDateChangeListener(new OnDateChangeListener() {
                    @Override
                    public void onDateChange(Date date) {
                        EvnoLiaLog.info("pvTime", "onTimeSelectChanged");
                    }
                })
                .setTitleColor(getResources().getColor(R.color.color_main))
                .setButtonColor(getResources().getColor(R.color.color_main))
                .setFieldTypes(new boolean[]{true, true, true, false, false, false})
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EvnoLiaLog.info("pvTime", "onCancelClickListener");
                    }
                })
                .build();
    }

    private void initWeightPicker() {
        // Loaded first, because the default index below and the select listener both read
        // weightList.
        weightList = loadWeightList();
        int defaultWeightIndex = indexOfDefaultWeight(weightList);
        weightPicker = new OptionWheelPickerBuilder(this, new OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int option2, int options3, View v) {
                // Same reduction as for height: "65 kg" becomes "65".
                String currentWeight = weightList.get(options1);
                String weight = stripUnit(currentWeight, "kg");
                weightText.setText(weight);
            }
        })
                .setTitle("体重选择")
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelection(defaultWeightIndex, 1)
                .setTitleColor(getResources().getColor(R.color.color_main))
                .setButtonColor(getResources().getColor(R.color.color_main))
                .setLabelCentered(true)
                .setCyclic(false)
                .setOnOptionChangeListener(new OnOptionChangeListener() {
                    @Override
                    public void onOptionChange(int options1, int options2, int options3) {
                    }
                })
                .build();
        weightPicker.setItems(weightList);
    }

    private List<String> loadWeightList() {
        // Reads the asset file as text and parses it with JsonParser into the label list the
        // picker shows.
        String json = AssetUtils.read(getActivity(), "jsontest/userweight.txt");
        return JsonParser.toStringList(json);
    }

    private List<String> loadHeightList() {
        String json = AssetUtils.read(getActivity(), "jsontest/userheight.txt");
        return JsonParser.toStringList(json);
    }

    /**
     * Keeps the text before the space that precedes unit. For "170 cm", indexOf("cm") is 4 and
     * substring(0, 3) gives "170". Text without the unit yields an empty string, which clears the
     * field it is written to.
     */
    private String stripUnit(String content, String unit) {
        String result = "";
        if (content.contains(unit)) {
            int index = content.indexOf(unit);
            result = content.substring(0, index - 1);
        }
        return result;
    }

    private void initGenderPicker() {
        //选项选择器
        final List<String> genderList = new ArrayList<>();
        genderList.clear();
        genderList.add("男");
        genderList.add("女");
        // Row 1 is "女" (female). The flag is read once, when the picker is built, so a prefilled
        // female account opens the wheel on that row.
        int defaultIndex = isFemale() ? 1 : 0;
        genderPicker = new OptionWheelPickerBuilder(this, new OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = genderList.get(options1);
                String gender;
                // Choosing a gender updates isFemale, which moves the default height and weight
                // rows the next time those pickers open.
                if ("女".equals(tx)) {
                    setFemale(true);
                    gender = "女";
                } else {
                    setFemale(false);
                    gender = "男";
                }
                sexText.setText(gender);
            }
        })
                .setTitle("性别选择")
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelection(defaultIndex, 1)
                .setTitleColor(getResources().getColor(R.color.color_main))
                .setButtonColor(getResources().getColor(R.color.color_main))
                .setLabelCentered(true)
                .setCyclic(false)
                .setOnOptionChangeListener(new OnOptionChangeListener() {
                    @Override
                    public void onOptionChange(int options1, int options2, int options3) {
                    }
                })
                .build();
        genderPicker.setItems(genderList);
    }

    private String formatDate(Date date) {
        String birthday;
        EvnoLiaLog.debug("getTime()", "choice date millis: " + date.getTime());
        // Formats with four-digit years and zero-padded two-digit months and days, using the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        birthday = format.format(date);
        return birthday;
    }

    @Override
    public void onFirstWindowFocus() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Re-evaluates the next button on each text change in nickname, birthday or gender, whether
     * from typing or setText.
     */
    public class NextStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            refreshNextButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Re-evaluates the complete button whenever the height or weight text changes.
     */
    public class CompletedStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            refreshCompletedButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
