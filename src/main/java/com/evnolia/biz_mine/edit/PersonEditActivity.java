/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, height and
 * weight. initViews binds the views and fills them from the cached account. It then builds four
 * wheel pickers, and each selection writes its text straight back into a view. The order matters
 * because the pickers' start positions read the gender flag and the values recorded by the fill
 * step. An avatar comes from the camera or the gallery after a runtime permission check and is
 * uploaded as multipart; the value the server returns replaces avatarValue. Saving reads every
 * view back, strips the units, maps gender to 1 or 0, passes the non-empty fields to the
 * presenter, and closes the screen on success.
 */
package com.evnolia.biz_mine.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import builder.DateWheelPickerBuilder;
import builder.OptionWheelPickerBuilder;
import picker.OptionWheelPicker;
import picker.DateWheelPicker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.widget.dialog.ChoosePicOrCameraDialog;
import com.evnolia.core.service.ApiService;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.FileUtils;
import util.StatusBarUtil;
import utils.StorageUtils;
import app.crypto.ToastUtil;

import res.R;

import utils.AssetUtils;
import assets.ListParser;

import contract.PersonEditContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import listener.OnOptionChangeListener;
import listener.OnOptionSelectListener;
import listener.OnDateChangeListener;
import listener.OnDateSelectListener;

import choose.OnChooseListener;

import account.AccountManager;

import network.ApiClient;
import network.ResponseObserver;

@Route(path = "/person/act/edit")
@Presenter(PersonEditPresenter.class)
public class PersonEditActivity extends BaseMVPActivity<PersonEditContract.EditPresenter> implements PersonEditContract.EditView<PersonEditContract.EditPresenter> {
    /**
     * Set by the generated injector from the "from_type" extra and left at its default when the
     * extra is missing; here it is only logged.
     */
    @Autowired(name = "from_type")
    public int fromType;
    /**
     * Null when the launching Intent has no "from_info" extra; here it is only logged.
     */
    @Autowired(name = "from_info")
    public String fromInfo;

    //判断男女
    public boolean female = false;
    //女身高
    public String girlHeight = "";
    //男身高
    public String boyHeight = "";
    //选择的是女身高还是男身高
    public String heightGender = "";
    //女体重
    public String girlWeight = "";
    //男体重
    public String boyWeight = "";
    //选择的是女体重还是男体重
    public String weightGender = "";

    /**
     * Each picker is built once in initViews and then only shown, so the show methods expect these
     * fields to be set already.
     */
    public OptionWheelPicker genderPicker;
    public OptionWheelPicker heightPicker;
    public OptionWheelPicker weightPicker;
    public DateWheelPicker timePicker;
    public EditText nicknameEdit;
    public TextView birthdayView;
    public TextView sexView;
    public TextView heightView;
    public TextView weightView;
    public RoundedImageView avatarView;

    public LinearLayout nicknameRow;
    public LinearLayout birthdayRow;
    public LinearLayout sexRow;
    public LinearLayout heightRow;
    public LinearLayout weightRow;
    /**
     * Created on the first avatar tap and reused after that.
     */
    public ChoosePicOrCameraDialog photoDialog;

    //头像文件
    public File avatarFile;
    //头像路径
    public Object avatarValue;
    /**
     * Filled from asset text files. findHeightIndex and findWeightIndex match entries by exact
     * string equality, so entries must look like "160 cm" or "50 kg".
     */
    public List<String> heightOptions;
    public List<String> weightOptions;

    public File tempFile;
    /**
     * Sized to the status bar height in initViews.
     */
    public View statusBarView;

    /**
     * Builds the two-entry gender wheel, with "男" at index 0 and "女" at index 1.
     */
    private void initGenderPicker() {
        //性别
        final List<String> genders = new ArrayList<>();
        genders.clear();
        genders.add("男");
        genders.add("女");
        // The start index follows the female flag that fillUserInfo has already set.
        int genderIndex = isFemale() ? 1 : 0;
        genderPicker = new OptionWheelPickerBuilder(this, new OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = genders.get(options1);
                // Any entry other than "女" counts as male. The flag changes which default the
                // height and weight pickers fall back to the next time they open.
                if ("女".equals(tx)) {
                    setFemale(true);
                } else {
                    setFemale(false);
                }
                sexView.setText(tx);
            }
        })
                .setTitle("性别选择")
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelection(genderIndex, 1)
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
        genderPicker.setItems(genders);
    }

    /**
     * Builds the birthday date wheel; a confirmed date replaces birthdayView's text.
     */
    private void initBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here means January.
        calendar.set(2000, 0, 1);
        timePicker = new DateWheelPickerBuilder(PersonEditActivity.this, new OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");
                // Stored as yyyy-MM-dd text, which saveUserInfo sends unchanged.
                birthdayView.setText(formatDate(date));
            }
        })
                .setDate(calendar)
                .setOnDateChangeListener(new OnDateChangeListener() {
                    @Override
                    public void onDateChange(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setTitleColor(getResources().getColor(R.color.color_main))
                .setButtonColor(getResources().getColor(R.color.color_main))
                .setFieldTypes(new boolean[]{true, true, true, false, false, false})
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
    }


    /**
     * Builds the weight wheel the same way the height wheel is built, using the weight options and
     * fields.
     */
    private void initWeightPicker() {
        //体重
        weightOptions = loadWeightOptions();
        // The start index depends on the gender flag and on the weight recorded so far.
        int weightIndex = findWeightIndex(weightOptions);
        weightPicker = new OptionWheelPickerBuilder(this, new OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = weightOptions.get(options1);
                weightView.setText(tx);
                // Records which gender the chosen value belongs to, so findWeightIndex can drop it
                // after a gender switch.
                if (isFemale()) {
                    girlWeight = weightView.getText().toString();
                    weightGender = "girl";
                } else {
                    boyWeight = weightView.getText().toString();
                    weightGender = "boy";
                }
            }
        })
                .setTitle("体重选择")
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelection(weightIndex, 1)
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
        weightPicker.setItems(weightOptions);
    }

    private boolean isFemale() {
        return female;
    }

    private List<String> loadHeightOptions() {
        // Reads an asset text file and parses it into the option strings shown on the height
        // wheel.
        return ListParser.parseStringList(AssetUtils.read(getActivity(), "jsontest/userheight.txt"));
    }

    private List<String> loadWeightOptions() {
        // Same as loadHeightOptions, but for the weight asset file.
        return ListParser.parseStringList(AssetUtils.read(getActivity(), "jsontest/userweight.txt"));
    }

    /**
     * With no cached account the views keep their layout defaults and female stays false.
     */
    private void fillUserInfo() {
        UserAcountEntity accountEntity = AccountManager.getInstance().getAccount();
        if (accountEntity != null) {
            if (accountEntity.account != null) {
                nicknameEdit.setText(accountEntity.account.name);
                // A gender of 1 means male and any other value is treated as female; saveUserInfo
                // maps the text back the same way.
                if (accountEntity.account.gender == 1) {
                    setFemale(false);
                    sexView.setText("男");
                } else {
                    setFemale(true);
                    sexView.setText("女");
                }
                // Starts as the current avatar, so saving without a new upload sends it back
                // unchanged.
                avatarValue = accountEntity.account.avatar;
                Glide.with(getActivity()).load(accountEntity.account.avatar).placeholder(R.mipmap.ic_default_small_round_avatar).into(avatarView);
            }
            if (accountEntity.userInfo != null) {
                birthdayView.setText(accountEntity.userInfo.birthday);
                // Appending " cm" matches the picker entry format. For example, height 170 becomes
                // "170 cm", which findHeightIndex can find and stripUnit turns back into 170.
                heightView.setText(accountEntity.userInfo.height + " cm");
                // Uses the gender set just above, so the stored value is filed under the account's
                // gender.
                if (isFemale()) {
                    girlHeight = heightView.getText().toString();
                    heightGender = "girl";
                } else {
                    boyHeight = heightView.getText().toString();
                    heightGender = "boy";
                }
                // Same idea as height: weight 65 becomes "65 kg".
                weightView.setText(accountEntity.userInfo.weight + " kg");
                if (isFemale()) {
                    girlWeight = weightView.getText().toString();
                    weightGender = "girl";
                } else {
                    boyWeight = weightView.getText().toString();
                    weightGender = "boy";
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "个人信息";
    }

    @Override
    public void onFirstWindowFocus() {

    }

    @Override
    public void initViews() {
        statusBarView = findViewById(R.id.v_status);
        // Stretches the placeholder view to the real status bar height.
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
        EvnoLiaLog.debug("person_edit", "from_type:" + fromType + ", " + fromInfo);
        avatarView = findViewById(R.id.edit_img);
        nicknameEdit = findViewById(R.id.edit_nickname);
        birthdayView = findViewById(R.id.edit_birthday);
        sexView = findViewById(R.id.edit_sex);
        heightView = findViewById(R.id.edit_height);
        weightView = findViewById(R.id.edit_weight);

        nicknameRow = (LinearLayout) findViewById(R.id.mine_nickname);
        birthdayRow = (LinearLayout) findViewById(R.id.mine_brithday);
        sexRow = (LinearLayout) findViewById(R.id.mine_sex);
        heightRow = (LinearLayout) findViewById(R.id.mine_height);
        weightRow = (LinearLayout) findViewById(R.id.mine_weight);
        // Must run before the pickers are built, because their initial selections read female and
        // the recorded heights and weights.
        fillUserInfo();
        initBirthdayPicker();
        initGenderPicker();
        initHeightPicker();
        initWeightPicker();
        nicknameRow.setOnClickListener(clickView -> {
            // Focuses the nickname field and raises the keyboard instead of opening a picker.
            showKeyboard(nicknameEdit);
        });
        birthdayRow.setOnClickListener(clickView -> {
            showBirthdayPicker();
        });
        sexRow.setOnClickListener(clickView -> {
            showGenderPicker();
        });
        heightRow.setOnClickListener(clickView -> {
            showHeightPicker();
        });
        weightRow.setOnClickListener(clickView -> {
            showWeightPicker();
        });
        avatarView.setOnClickListener(clickView -> {
            showPhotoPicker();
        });

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length is exactly 16; it warns but does not limit the input
                // itself.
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
    public void onLoadFinished() {

    }

    @Override
    public String getRightText() {
        // Text of the toolbar's right-hand button; onRightTextClick below is its tap handler.
        return "保存";
    }

    @Override
    public int getRightTextSize() {
        return 14;
    }

    @Override
    public void onRightTextClick() {
        saveUserInfo();
    }

    /**
     * Asks for the camera permission and opens the camera only when every requested permission is
     * granted. A partial grant just shows a toast, and never=true means a permanent denial, so the
     * user is told to grant it by hand.
     */
    private void initInfoCameraPermission() {
        XXPermissions.with(getActivity())
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            openCamera();
                        } else {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks for storage read and write access and opens the gallery only when both are granted;
     * other outcomes only show a toast.
     */
    private void initToolbar() {
        XXPermissions.with(getActivity())
                .permission(Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            openGallery();
                        } else {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PersonEditActivity.this.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Clearing the field makes registerEventBus rebuild the File and recreate it on disk if it
        // is missing.
        avatarFile = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // A null result means no installed app can handle the capture intent.
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(registerEventBus()));
                // The camera writes into the avatar file given as EXTRA_OUTPUT, and
                // onActivityResult reads it back under request code 2002.
                startActivityForResult(intent, 2002);
            } else {
                ToastUtil.show("相机打开失败了，试试从相册选择照片吧");
            }
        } else {
            Uri uri;
            try {

                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", registerEventBus());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 2002);
            } catch (Exception e) {
                ToastUtil.show("相机打开失败了，试试从相册选择照片吧");

            }
        }
    }

    private void openGallery() {
        Intent intent;
        // Picks from external image storage; the chosen image's Uri comes back in the result data
        // under request code 2001.
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 2001);
    }


    /**
     * The dialog is created once and reused. If it is already added, or a fragment with TAG
     * exists, it is dismissed first, because adding the same fragment again would throw.
     */
    private void showPhotoPicker() {
        if (photoDialog == null) {
            photoDialog = ChoosePicOrCameraDialog.newInstance();
            photoDialog.setListener(new OnChooseListener() {
                @Override
                public void onChooseCamera() {
                    // When the permission is already held, the prompt is skipped.
                    if (XXPermissions.isHasPermission(PersonEditActivity.this, Permission.CAMERA)) {
                        openCamera();
                        return;
                    }
                    initInfoCameraPermission();
                }

                @Override
                public void onChoosePic() {
                    // Only the write permission is checked here, but initToolbar requests both
                    // read and write.
                    if (XXPermissions.isHasPermission(PersonEditActivity.this, Permission.WRITE_EXTERNAL_STORAGE)) {
                        openGallery();
                        return;
                    }
                    initToolbar();
                }
            });
        }
        if (photoDialog.isAdded() || getSupportFragmentManager().findFragmentByTag(ChoosePicOrCameraDialog.TAG) != null) {
            photoDialog.dismissAllowingStateLoss();
        }

        // commitNow runs the add at once instead of queuing it. The AllowingStateLoss form still
        // runs after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(photoDialog, ChoosePicOrCameraDialog.TAG)
                .commitNowAllowingStateLoss();
    }

    /**
     * Builds the height wheel; a selection updates heightView and records the value under the
     * current gender.
     */
    private void initHeightPicker() {
        //身高
        heightOptions = loadHeightOptions();
        // The start index depends on the gender flag and on the height recorded so far.
        int heightIndex = findHeightIndex(heightOptions);
        heightPicker = new OptionWheelPickerBuilder(this, new OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = heightOptions.get(options1);
                heightView.setText(tx);
                // Tags the value with its gender so findHeightIndex ignores it after the gender
                // changes.
                if (isFemale()) {
                    girlHeight = heightView.getText().toString();
                    heightGender = "girl";
                } else {
                    boyHeight = heightView.getText().toString();
                    heightGender = "boy";
                }
            }
        })
                .setTitle("身高选择")
                .setTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelection(heightIndex, 1)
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
        heightPicker.setItems(heightOptions);
    }


    /**
     * Chooses the wheel's start index. A height recorded under the other gender is ignored in
     * favour of that gender's default. For example, female with heightGender "boy" gives
     * indexOf("160 cm"), while male with boyHeight "175 cm" gives indexOf("175 cm"). A null list
     * gives 0, and a string missing from the list gives -1, as List.indexOf returns.
     */
    private int findHeightIndex(List<String> txHeights) {
        if (txHeights != null) {
            if (isFemale()) {
                if ("boy".equals(heightGender)) {
                    return txHeights.indexOf("160 cm");
                } else {
                    if (!TextUtils.isEmpty(girlHeight)) {
                        return txHeights.indexOf(girlHeight);
                    } else {
                        return txHeights.indexOf("160 cm");
                    }
                }

            } else {

                if ("girl".equals(heightGender)) {
                    return txHeights.indexOf("170 cm");

                } else {
                    if (!TextUtils.isEmpty(boyHeight)) {
                        return txHeights.indexOf(boyHeight);
                    } else {
                        return txHeights.indexOf("170 cm");
                    }
                }

            }
        }
        return 0;
    }

    /**
     * Same rule as findHeightIndex, with defaults of "50 kg" for female and "65 kg" for male. For
     * example, male with weightGender "girl" gives indexOf("65 kg").
     */
    private int findWeightIndex(List<String> txWeights) {
        if (txWeights != null) {
            if (isFemale()) {
                if ("boy".equals(weightGender)) {
                    return txWeights.indexOf("50 kg");
                } else {
                    if (!TextUtils.isEmpty(girlWeight)) {
                        return txWeights.indexOf(girlWeight);
                    } else {
                        return txWeights.indexOf("50 kg");
                    }
                }

            } else {

                if ("girl".equals(weightGender)) {
                    return txWeights.indexOf("65 kg");

                } else {
                    if (!TextUtils.isEmpty(boyWeight)) {
                        return txWeights.indexOf(boyWeight);
                    } else {
                        return txWeights.indexOf("65 kg");
                    }
                }

            }
        }
        return 0;
    }

    private void setFemale(boolean female) {
        this.female = female;
    }

    private void showHeightPicker() {
        // Hides the nickname keyboard first so it does not cover the wheel.
        hideKeyboard(nicknameEdit);
        if (heightOptions != null) {
            // Recomputed on every open because the gender may have changed since the picker was
            // built.
            int heightIndex = findHeightIndex(heightOptions);
            heightPicker.setSelection(heightIndex);
        }
        heightPicker.show();
    }

    private void showGenderPicker() {
        hideKeyboard(nicknameEdit);
        genderPicker.show();
    }


    private void showWeightPicker() {
        hideKeyboard(nicknameEdit);
        if (weightOptions != null) {
            // Recomputed on every open for the same reason as the height wheel.
            int weightIndex = findWeightIndex(weightOptions);
            weightPicker.setSelection(weightIndex);
        }
        weightPicker.show();
    }

    private void showBirthdayPicker() {
        hideKeyboard(nicknameEdit);
        timePicker.show();
    }

    private String formatDate(Date date) {
        EvnoLiaLog.debug("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2002:
                if (resultCode == RESULT_OK) {
                    // The capture result carries no data; the photo is the avatar file that was
                    // passed as EXTRA_OUTPUT, so that file is fetched again.
                    Uri imgUri = Uri.fromFile(registerEventBus());
                    uploadAvatar(FileUtils.getDataPath(this, imgUri));
                }
                break;
            case 2001:
                if (resultCode == RESULT_OK) {
                    // The returned gallery Uri is turned into a file path by FileUtils.getDataPath
                    // before the upload.
                    uploadAvatar(FileUtils.getDataPath(this, data.getData()));
                }
                break;
        }
    }

    private void uploadAvatar(final String execPath) {
        // The loading indicator stays up until onSuccess or onFailure dismisses it.
        showLoading();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("file", execPath);
        File files = new File(execPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), files);
        // Sent as a multipart field named "file" with media type image/jpeg and the file's own
        // name.
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", files.getName(), requestBody);
        try {
            ApiClient.create(ApiService.class)
                    .uploadFile(fileBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<GeneralResponse<Object>>() {

                        @Override
                        public void onFailure(Throwable throwable) {
                            // 需要捕获上一层中的错误
                            super.onFailure(throwable);
                            // On failure avatarValue is left as it was, so a save still sends the
                            // previous avatar.
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(@NonNull GeneralResponse<Object> response) {
                            dismissLoading();
                            // The server's returned data becomes the avatar that saveUserInfo
                            // sends, while the preview is loaded from the local path.
                            avatarValue = response.data;
                            Glide.with(PersonEditActivity.this.getActivity()).load(execPath).into(avatarView);
                        }
                    });
        } catch (Exception ex) {
        }
    }

    //获取头像图片文件，不存在时创建
    public File registerEventBus() {
        if (avatarFile == null) {
            // Always the same avatar.jpg in the app directory, so each capture overwrites the last
            // one.
            avatarFile = new File(StorageUtils.getAppDirectory(this) + "/avatar.jpg");
        }
        if (!avatarFile.exists()) {
            try {
                // An IOException is only printed; the File object is returned either way.
                avatarFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return avatarFile;
    }

    private void saveUserInfo() {
        // Every field is read back from its view, so whatever the pickers last wrote is what gets
        // saved.
        String nickname = nicknameEdit.getText().toString().trim();
        String birthday = birthdayView.getText().toString().trim();
        String sex = sexView.getText().toString().trim();
        String height = heightView.getText().toString().trim();
        String weight = weightView.getText().toString().trim();
        Map<String, Object> paramsMap = new HashMap<>();
        // Only non-empty values are put in the map, so a blank field is simply left out of the
        // request.
        if (avatarValue != null) {
            paramsMap.put("avatar", avatarValue);
        }
        if (!TextUtils.isEmpty(nickname)) {
            paramsMap.put("name", nickname);
        }
        if (!TextUtils.isEmpty(birthday)) {
            paramsMap.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(height)) {
            // For example, "170 cm" becomes "170" through stripUnit and then the integer 170.
            int nHeight = Integer.valueOf(stripUnit(height, "cm"));
            paramsMap.put("height", nHeight);
        }
        if (!TextUtils.isEmpty(weight)) {
            int nWeight = Integer.valueOf(stripUnit(weight, "kg"));
            paramsMap.put("weight", nWeight);
        }
        if (!TextUtils.isEmpty(sex)) {
            // "男" maps to 1 and any other text to 0, the mapping fillUserInfo reads back.
            if ("男".equals(sex)) {
                paramsMap.put("gender", 1);
            } else {
                paramsMap.put("gender", 0);
            }
        }
        // The presenter sends the request and reports back through onSaveSuccess.
        presenter.saveUserInfo(paramsMap);
    }

    @Override
    public void onSaveSuccess(GeneralResponse<UserAcountEntity> response) {
        // Confirms with a toast and closes the screen; the response body is not read.
        ToastUtil.show("保存成功");
        finish();
    }

    @Override
    public void onCoursesLoaded(List<CourseSelectBean> courses) {

    }

    /**
     * 显示键盘
     */
    public void showKeyboard(EditText mSearchEdit) {
        // A null field is ignored. Focus is requested first because showSoftInput acts on the
        // focused view.
        if (mSearchEdit == null) {
            return;
        }
        mSearchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEdit, 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(EditText view) {
        if (view != null) {
            // Hides the keyboard that belongs to the field's window, found through its window
            // token.
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((null == view ? view : view).getWindowToken(), 2);
        }
    }

    /**
     * Drops the unit and the character just before it. For example, "65 kg" with "kg" gives
     * indexOf 3 and substring(0, 2) = "65". It returns an empty string when the unit is not in the
     * value.
     */
    private String stripUnit(String growthVal, String unit) {
        String result = "";
        if (growthVal.contains(unit)) {
            result = growthVal.substring(0, growthVal.indexOf(unit) - 1);
        }
        return result;
    }
}
