/*
 * Builds a picture card for the current account and shares it, and also sends WeChat mini-program
 * cards. The constructor inflates one of two card layouts around a randomly chosen background,
 * fills in today's date and lays the view out at screen width. share then loads the avatar and
 * checks the storage permissions, asking for them if needed. It renders the card's container to a
 * PNG through ViewShare and hands the file path to ImageShareHelper. The mini-program methods
 * share one lazily registered IWXAPI; release detaches it and clears the shared instance that
 * getInstance creates on first use.
 */
package share;

import com.bumptech.glide.request.target.CustomTarget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import account.AccountManager;
import base.AppResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.evnolia.basic.config.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import sharing.ImageShareHelper;

import app.crypto.BarUtils;
import app.crypto.ToastUtil;
import network.ApiClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.bumptech.glide.request.transition.Transition;

public class ShareManager {
    public static final int imageSize = 150;


    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Child views of the inflated shareView, looked up in the constructor. container is the part
     * later captured as the image.
     */
    public TextView nameView;
    public Context context;
    public LinearLayout container;
    public View shareView;
    public RoundedImageView avatarView;
    public ImageView backImage;
    public TextView dateView;
    public TextView monthYearView;

    /**
     * Five background drawables. The constructor picks one index from 0 to 4, and that index also
     * chooses the layout.
     */
    public int[] shareImages = {
            AppResources.drawable.share_create_img1,
            AppResources.drawable.share_create_img2,
            AppResources.drawable.share_create_img3,
            AppResources.drawable.share_create_img4,
            AppResources.drawable.share_create_img5
    };
    public TextView courseTitleView;
    public final String logTag = "WechatShareManager";

    /**
     * Set by getInstance and cleared by release, both under the class lock.
     */
    private static ShareManager instance;
    /**
     * Created on first use by api() and detached by release.
     */
    private IWXAPI api;

    /**
     * Each call makes a fresh manager with its own random background, unlike getInstance.
     */
    public static ShareManager create(Context ctx) {
        return new ShareManager(ctx);
    }

    /**
     * The date, background and layout are fixed when the object is built, so a manager kept across
     * days still shows the day it was made.
     */
    public ShareManager(Context ctx) {
        this.context = ctx;

        Random rand = new Random();
        // nextInt(5) gives 0 to 4. For example, 3 picks share_create_img4 and, being above 1, the
        // bottom-date layout.
        int randomIndex = rand.nextInt(this.shareImages.length);
        Drawable shareDrawable = ContextCompat.getDrawable(ctx, this.shareImages[randomIndex]);

        // Templates after the first two use the layout with the date at the bottom.
        if (randomIndex > 1) {
            this.shareView = LayoutInflater.from(ctx).inflate(AppResources.layout.item_view_create_img_bottom_date, null, false);
        } else {
            this.shareView = LayoutInflater.from(ctx).inflate(AppResources.layout.item_view_create_img, null, false);
        }
        this.container = this.shareView.findViewById(AppResources.id.view_create_linear);
        this.backImage = this.shareView.findViewById(AppResources.id.view_create_back);
        this.avatarView = this.shareView.findViewById(AppResources.id.view_create_head);
        this.nameView = this.shareView.findViewById(AppResources.id.view_create_name);
        this.dateView = this.shareView.findViewById(AppResources.id.tv_date);
        this.monthYearView = this.shareView.findViewById(AppResources.id.tv_month_year);
        this.courseTitleView = this.shareView.findViewById(AppResources.id.view_create_course_title);

        Calendar cal = Calendar.getInstance();
        // The day of the month is a bare number. The month is a short English name from Locale.US,
        // with the year on the next line, whatever the device language.
        this.dateView.setText(String.format("%s", cal.get(Calendar.DATE)));
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
        this.monthYearView.setText(String.format("%s\n%s", monthName, cal.get(Calendar.YEAR)));

        // The inflated view has no parent, so it is laid out here by hand at screen size; this
        // gives container a width and height when it is captured.
        ViewShare.measureView(this.shareView, BarUtils.getScreenWidth(), BarUtils.getScreenHeight());
        this.backImage.setImageDrawable(shareDrawable);

        // Without an account, the name and avatar keep their layout defaults.
        UserAcountEntity userAccount = AccountManager.getInstance().getAccount();
        if (userAccount != null && userAccount.account != null) {
            this.nameView.setText(userAccount.account.name);
            RequestBuilder request = (RequestBuilder) Glide.with(this.avatarView)
                    .load(userAccount.account.avatar)
                    .placeholder(AppResources.drawable.ic_default_small_round_avatar);
            // Glide loads into a view on the main thread; the JS bridge builds the card off it.
            new Handler(Looper.getMainLooper()).post(() -> request.into(avatarView));
        }
    }

    /**
     * True only when both storage permissions are granted.
     */
    private boolean hasStoragePermission() {
        return XXPermissions.isHasPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Starts the share chain. The avatar is loaded into a CustomTarget, so the capture waits for
     * it, and shareImage is called from the target's callbacks on the main thread. The
     * constructor's own avatar load only shows the picture and delays nothing.
     */
    private void fillUserInfo(Context ctx) {
        UserAcountEntity userAccount = AccountManager.getInstance().getAccount();

        if (userAccount == null || userAccount.account == null) {
            // No account means nothing to load, so the card is captured as it stands.
            shareImage();
            return;
        }

        // UI updates are posted to the main looper. Sharing starts once the avatar drawable arrives
        // or fails to load; a cleared load does nothing.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                nameView.setText(userAccount.account.name);

                RequestBuilder request = (RequestBuilder) Glide.with(ctx)
                        .load(userAccount.account.avatar)
                        .placeholder(AppResources.drawable.ic_default_small_round_avatar);
                request.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        avatarView.setImageDrawable(resource);
                        shareImage();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // An avatar that can't be loaded leaves the placeholder; the share goes on.
                        avatarView.setImageDrawable(errorDrawable);
                        shareImage();
                    }
                });
            }
        });
    }

    /**
     * Asks for both storage permissions through XXPermissions; the cast requires ctx to be an
     * Activity. Only a full grant posts saveRunnable. A partial grant shows a toast and saves
     * nothing, and a permanent refusal also opens the app's permission settings.
     */
    private void requestPermission(Context ctx) {
        XXPermissions.with((Activity) ctx)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> permission, boolean isAll) {
                        if (isAll) {
                            Toast.makeText(context, "获取权限成功", Toast.LENGTH_SHORT).show();
                            // A no-argument Handler binds to the looper of the thread running this
                            // callback, so the save runs later on that thread.
                            Handler handler = new Handler();
                            handler.post(ShareManager.this.saveRunnable);
                        } else {
                            Toast.makeText(context, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> permission, boolean isNever) {
                        if (isNever) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            XXPermissions.gotoPermissionSettings(context);
                        } else {
                            Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * title is not used; ctx is only the Glide context for the avatar load.
     */
    public void share(String title, Context ctx) {
        this.fillUserInfo(ctx);
    }

    /**
     * Saves right away when permission is held; otherwise it asks, and the grant callback does the
     * save.
     */
    private void shareImage() {
        if (this.hasStoragePermission()) {
            // Posting defers the save to a later turn of the current thread's looper, so the
            // calling thread must have one.
            new Handler().post(this.saveRunnable);
        } else {
            this.requestPermission(this.context);
        }
    }

    /**
     * Captures container, not the whole shareView, into freeminprogram.png and passes the file
     * path to ImageShareHelper on success; a failure only shows a toast. The Uri is built just for
     * the log.
     */
    public final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            ViewShare.saveViewAsPng(container, "freeminprogram", new ViewShare.ShareCallback() {
                @Override
                public void onSuccess(String filePath) {
                    EvnoLiaLog.info("2333", filePath);
                    Uri uri = Uri.fromFile(new File(filePath));
                    EvnoLiaLog.info("2333", uri.toString());
                    ImageShareHelper.from(context).shareImage(1, filePath);
                }

                @Override
                public void onFailure(Throwable error) {
                    ToastUtil.show("生成图片失败，请检查是否提供存储权限");
                }
            });
        }
    };

    /** The shared instance for the mini program; release lets it go. */
    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the long-lived instance holds no Activity.
            // Later calls return this first instance whatever context they pass.
            instance = new ShareManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the WeChat API and registers it with Constants.APP_ID once; later calls reuse it.
     */
    private IWXAPI api() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
            api.registerApp(Constants.APP_ID);
        }
        return api;
    }

    /**
     * Launches the release build of the configured mini program at path. sendReq's return value is
     * ignored.
     */
    public void openMiniProgram(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constants.MINPROGRAM_ORIGINAL_ID_EVNOLIA;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api().sendReq(req);
    }

    /**
     * A card of the mini program's page at path, with a title and a cover drawable.
     */
    public void shareMiniProgram(String title, String path, int coverRes) {
        // decodeResource returns null for a resource it can't decode as a bitmap, and the card is
        // then sent without a cover.
        share(title, path, BitmapFactory.decodeResource(context.getResources(), coverRes));
    }

    /**
     * The same with a cover image from the web; it fetches the image, so it runs off the main
     * thread, as the JS bridge's calls do.
     */
    public void shareMiniProgram(String title, String path, String coverUrl) {
        Bitmap cover = null;
        // A synchronous call on a new OkHttpClient, and try-with-resources closes the response. A
        // non-success status, an empty body or data that BitmapFactory can't decode leaves cover
        // null. An invalid URL throws inside the try and is caught.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(coverUrl).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                cover = BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            // shared without a cover
        }
        share(title, path, cover);
    }

    /**
     * Builds a WXMiniProgramObject for path with the API base URL as webpageUrl, sets the title,
     * and passes the message and the cover, which may be null, to ImageShareHelper for a
     * chat-session share.
     */
    private void share(String title, String path, Bitmap cover) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = ApiClient.getBaseUrl();
        program.userName = Constants.MINPROGRAM_ORIGINAL_ID_EVNOLIA;
        program.path = path;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        ImageShareHelper.from(context).send(message, cover, SendMessageToWX.Req.WXSceneSession);
    }

    /** Lets go of WeChat; the next getInstance connects again. */
    public void release() {
        // Detaches only if api() created the API. Clearing instance under the class lock pairs
        // with the synchronized getInstance.
        if (api != null) {
            api.detach();
        }
        synchronized (ShareManager.class) {
            instance = null;
        }
    }
}
