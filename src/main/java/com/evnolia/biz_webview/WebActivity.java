/*
 * Shows one web page in a routed activity whose toolbar icon, colours and status-bar style depend
 * on the fullscreen flag. initViews finds the views, adjusts the layout, attaches the page
 * listener and then loads url, first setting the account token as a cookie. When the page asks for
 * a file, the listener stores its callback and shows a camera-or-gallery dialog. The camera path
 * is saved in cameraImagePath before launch and read back in onActivityResult, which hands a Uri
 * or null to the pending callback and clears it. Permission results lead either to openCamera or
 * to a cancelled result.
 */
package com.evnolia.biz_webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.crypto.NetworkUtils;
import util.StatusBarUtil;
import app.crypto.ToastUtil;

import account.AccountManager;

import common.AsyncJob;
import common.WebResources.WebColorRes;
import common.WebResources.WebDrawableRes;
import common.WebResources.WebIdRes;
import common.WebResources.WebLayoutRes;

import java.io.File;
import java.util.UUID;

@Route(path = "/webview/act/web")
public class WebActivity extends BaseActivity{
    public static final String TAG = "WebActivity";
    /**
     * These four fields are filled from the launching Intent by WebActivity$$ARouter$$Autowired;
     * url and title become null when their extras are absent.
     */
    @Autowired(name = "web_url")
    public String url;
    @Autowired(name = "web_title")
    public String title;
    @Autowired(name = "web_is_fullscreen")
    public boolean fullscreen;

    @Autowired(name = "web_from")
    public int from;

    public FBWebVIew webView;
    public TextView titleView;
    public ConstraintLayout rootLayout;

    /**
     * Which callback is set depends on whether the page used the single-Uri or the array chooser
     * API; each code path that answers a callback sets it to null afterwards, so the page can open
     * its chooser again.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbacks;

    /**
     * Codes 1 and 2 go to startActivityForResult and are handled in onActivityResult; code 3
     * belongs to requestPermissions and returns through onRequestPermissionsResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CAMERA_PERMISSION = 3;

    /**
     * Set just before the camera starts, because with EXTRA_OUTPUT the photo's location is known
     * only from this path and not from the returned Intent.
     */
    public String cameraImagePath;

    /**
     * Once a capture has succeeded, the camera button runs openCamera through AsyncJob and skips
     * the permission check.
     */
    public String lastCapturedPath;

    /**
     * The back arrow steps back through the page history first and closes the activity only when
     * there is no history left.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Has no effect unless fullscreen; it switches to the white back icon and white title.
     */
    private void applyLightStatusStyle() {
        if (!fullscreen) return;
        setLeftIconRes(WebDrawableRes.ic_back_left_white);
        setToolbarTitleColor(ContextCompat.getColor(this, WebColorRes.white));
        StatusBarUtil.setLightStyle(this);
    }

    private void applyDarkStatusStyle() {
        if (!fullscreen) return;
        setLeftIconRes(WebDrawableRes.ic_back_left);
        setToolbarTitleColor(getResources().getColor(WebColorRes.black_86));
        setLeftIconRes(WebDrawableRes.ic_back_left);
        setToolbarTitleColor(getResources().getColor(WebColorRes.black_86));
        StatusBarUtil.setDarkStyle(this);
    }

    /**
     * A random UUID file name keeps each shot from overwriting the last. Every failure path sends
     * a cancelled result so the page's callback is still answered.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filename = String.valueOf(UUID.randomUUID());
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename + "_upload.png");

        // Before Android 7 a plain file Uri is passed; resolveActivity checks that some app can
        // handle the capture intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                cameraImagePath = photo.getAbsolutePath();
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                ToastUtil.show("相机打开失败了，试试从相册选择照片吧");
                onActivityResult(REQUEST_CAMERA, RESULT_CANCELED, null);
            }
        } else {
            // from Android 7 on the file has to be shared through the FileProvider
            try {
                // The authority must match a provider declared as packageName + ".fileprovider"
                // whose paths cover this file; otherwise getUriForFile throws and the catch below
                // cancels.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                cameraImagePath = photo.getAbsolutePath();
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } catch (Exception e) {
                EvnoLiaLog.debug("devuser", "open camera:"+e);
                ToastUtil.show("相机打开失败了，试试从相册选择照片吧");
                onActivityResult(REQUEST_CAMERA, RESULT_CANCELED, null);
            }
        }
    }
    /**
     * These overrides give the toolbar's first look: white on transparent when fullscreen,
     * otherwise black on white.
     */
    @Override
    public int getToolbarLeftIconRes() {
        return fullscreen ? WebDrawableRes.ic_back_left_white : WebDrawableRes.ic_back_left;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * May be null when no title extra was passed; onReceivedTitle2 later replaces the shown text
     * with the page's own title.
     */
    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public int getTitleTextColor() {
        return fullscreen ? WebColorRes.white : WebColorRes.black;
    }

    @Override
    public int getToolbarBackground() {
        return fullscreen ? WebColorRes.transparent : WebColorRes.white;
    }


    /**
     * The order matters: the views must be found before adjustFullscreenLayout uses their ids, and
     * the listener must be attached before loadInitialUrl so the first page's events reach it.
     */
    @Override
    public void initViews() {
        webView = findViewById(WebIdRes.webview);
        rootLayout = findViewById(WebIdRes.constraint_layout);
        // This padding keeps the content below the status bar; adjustFullscreenLayout removes it
        // again in fullscreen mode.
        rootLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        titleView = getToolbarTitleView();

        getLeftIconView().setOnClickListener((view -> {
            goBackOrFinish();
        }));

        adjustFullscreenLayout();

        applyLightStatusStyle();

        setupWebViewListener();

        loadInitialUrl();

    }

    /**
     * In fullscreen the web view is stretched from the parent's top to its bottom so it draws
     * behind the toolbar, and the toolbar is moved down by the status-bar height as a margin
     * instead of padding.
     */
    private void adjustFullscreenLayout() {
        if (fullscreen) {
            ConstraintSet set = new ConstraintSet();
            set.clear(webView.getId());

            set.clone(rootLayout);
            set.connect(webView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(webView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            set.connect(getToolbarLayout().getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, StatusBarUtil.getStatusBarHeight(this));

            set.applyTo(rootLayout);

            rootLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void setupWebViewListener() {
        webView.setWebViewLoadListener(new FBWebVIew.WebViewLoadListener() {
            @Override
            public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished2(WebView webView, String url) {
                EvnoLiaLog.debug("WEBVIEW", "onPageFinished");
                // the status bar style depends on the loaded page
                if (url.contains("movementData")) {
                    applyLightStatusStyle();
                } else if (url.contains("cyclingHistory")) {
                    applyDarkStatusStyle();
                }else if (url.contains("trainingShare")) {
                    applyLightStatusStyle();
                } else if (url.contains("freeActivityForMembers")) {
                    setToolbarTitle("活动详情");
                }
                // Hides the loading indicator that loadInitialUrl showed.
                dismissLoading();
            }

            @Override
            public void onErrorCode(int errorCode) {
                EvnoLiaLog.debug("WEBVIEW", "onReceivedError");
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void onReceivedTitle2(WebView view, String title) {
                // The page's own title replaces whatever title came from the extra.
                titleView.setText(title);
            }

            @Override
            public void onShowFileChooser2(ValueCallback<Uri[]> filePathCallback) {
                // The callback is stored before the dialog opens because the answer arrives later,
                // in onActivityResult or in the dialog's cancel listener.
                uploadCallbacks = filePathCallback;
                registerEventBus();
            }

            @Override
            public void onOpenFileChooser(ValueCallback<Uri> filePathCallback) {
                uploadCallback = filePathCallback;
                registerEventBus();
            }

        });
    }

    /**
     * Loading is shown before the connectivity check; only when a connection exists is the cookie
     * set and url loaded.
     */
    private void loadInitialUrl() {
        showLoading();
        if (NetworkUtils.isConnected(this)) {
            // The cookie is set before loadUrl so that the first request already carries the
            // token.
            syncCookies(this, url, AccountManager.getInstance().getAccount());
            webView.loadUrl(url);
        }
    }


    /**
     * Receives real results and also the cancelled calls made by openCamera and
     * onRequestPermissionsResult, which pass a null Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_CAMERA) {
            // With no pending callback there is nothing to answer.
            if (null == uploadCallback && null == uploadCallbacks) {
                return;
            }
            // Any result other than OK answers both callbacks with null, which releases the page's
            // chooser.
            if (resultCode != RESULT_OK) {
                if (null != uploadCallback) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
                if (null != uploadCallbacks) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }
            }
            if (resultCode == RESULT_OK) {
                Uri result = null;
                switch (requestCode) {
                    case REQUEST_PICK_IMAGE:
                        if (intent != null) {
                            // A gallery result carries the picked Uri as intent data; a null
                            // Intent leaves result null.
                            result = intent.getData();
                        }
                        break;
                    case REQUEST_CAMERA:
                        // The camera result is built from the path saved before launch; an empty
                        // path leaves result null.
                        if (!TextUtils.isEmpty(cameraImagePath)) {
                            File imageFile = new File(cameraImagePath);
                            Uri uri = Uri.fromFile(imageFile);
                            // Asks the media scanner to index the new photo so that it appears in
                            // the gallery.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            result = Uri.fromFile(imageFile);
                            lastCapturedPath = cameraImagePath;
                        }
                        break;
                }
                if (null != uploadCallback) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                if (null != uploadCallbacks) {
                    // The array callback always gets a one-element array, and that element is null
                    // when no Uri was found.
                    uploadCallbacks.onReceiveValue(new Uri[]{result});
                    uploadCallbacks = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // webView is null when the activity is destroyed before initViews has run.
        if (null != webView) {
            webView.release();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array returns without answering the page's callback.
        if (grantResults == null || grantResults.length == 0) return;
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Index 0 is the only permission requested, CAMERA.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // The page's chooser gets its empty answer, so it can open again.
                onActivityResult(REQUEST_CAMERA, RESULT_CANCELED, null);
                new AlertDialog.Builder(this).setTitle("无法拍照").setMessage("您未授予拍照权限").setNegativeButton("取消", null)
                                             .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     Intent localIntent = new Intent();
                                                     localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                     // Opens this app's details page in system settings
                                                     // so the user can grant the camera permission by
                                                     // hand.
                                                     localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                     localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                                     startActivity(localIntent);
                                                 }
                                             })
                                             .create()
                                             .show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return WebLayoutRes.activity_web;
    }

    /**
     * Builds the upload dialog: the positive button starts the camera and the negative button
     * opens the gallery. Back or a touch outside cancels the dialog and answers the callbacks with
     * null; pressing a button does not call onCancel, so then the result path answers instead.
     */
    public void registerEventBus() {

       AlertDialog.Builder builder=new AlertDialog.Builder(this);
       builder.setTitle("请选择图片上传方式");
       builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
           @Override
           public void onCancel(DialogInterface dialog) {
               if (null != uploadCallback) {
                   uploadCallback.onReceiveValue(null);
                   uploadCallback = null;
               }
               if (null != uploadCallbacks) {
                   uploadCallbacks.onReceiveValue(null);
                   uploadCallbacks = null;
               }
           }
       });
       builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               if (!TextUtils.isEmpty(lastCapturedPath)) {
                   // handle the previously captured file first, then open the camera again
                   new AsyncJob(() -> {
                       openCamera();
                       return null;
                   }).execute(new String[]{lastCapturedPath});
               } else {
                   // Without a previous capture the CAMERA permission is checked first; if it is
                   // missing, the answer arrives in onRequestPermissionsResult under code 3.
                   if (ContextCompat.checkSelfPermission(WebActivity.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                       openCamera();
                   } else {
                       ActivityCompat.requestPermissions(WebActivity.this, new String[]{"android.permission.CAMERA"}, REQUEST_CAMERA_PERMISSION);
                   }
               }
           }
       });
       builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               createLoadingDialog();
           }
       });
       builder.create().show();
    }

    /**
     * Wraps a gallery pick intent in a system chooser; its result comes back under
     * REQUEST_PICK_IMAGE.
     */
    private void createLoadingDialog() {
        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "请选择图片");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Removes session cookies and then all stored cookies from the shared cookie manager.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Returns without setting a cookie when the entity, its account or the token is null.
     * Otherwise it stores one cookie for url, for example "appToken=abc" for token "abc", and sync
     * writes it out.
     */
    public void syncCookies(Context context, String url, UserAcountEntity userAcountEntity) {
        if (userAcountEntity == null || userAcountEntity.account == null || userAcountEntity.account.appToken == null) {
            return;
        }
        String appToken = "appToken=" + userAcountEntity.account.appToken;
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, appToken + "");
        CookieSyncManager.getInstance().sync();
    }
}
