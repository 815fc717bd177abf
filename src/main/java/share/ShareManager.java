package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnolia.basic.config.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import network.ApiClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's WeChat mini program: shares a page of it as a card to a chat, and opens it.
 */
public class ShareManager {

    private static ShareManager instance;

    private final Context context;
    private final IWXAPI api;

    private ShareManager(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        api.registerApp(Constants.APP_ID);
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context.getApplicationContext());
        }
        return instance;
    }

    public void openMiniProgram(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constants.MINPROGRAM_ORIGINAL_ID_EVNOLIA;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * A card of the mini program's page at path, with a title and a cover drawable.
     */
    public void shareMiniProgram(String title, String path, int coverRes) {
        share(title, path, BitmapFactory.decodeResource(context.getResources(), coverRes));
    }

    /**
     * The same with a cover image from the web; it fetches the image, so it runs off the main
     * thread, as the JS bridge's calls do.
     */
    public void shareMiniProgram(String title, String path, String coverUrl) {
        Bitmap cover = null;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(coverUrl).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                cover = BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            // shared without a cover
        }
        share(title, path, cover);
    }

    private void share(String title, String path, Bitmap cover) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = ApiClient.getBaseUrl();
        program.userName = Constants.MINPROGRAM_ORIGINAL_ID_EVNOLIA;
        program.path = path;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        if (cover != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            cover.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            message.thumbData = bytes.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** Lets go of WeChat; the next getInstance connects again. */
    public void release() {
        api.detach();
        synchronized (ShareManager.class) {
            instance = null;
        }
    }
}
