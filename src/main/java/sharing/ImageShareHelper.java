package sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnolia.basic.config.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat: an image file, or any message, to a chat (scene 0) or Moments (scene 1).
 */
public class ImageShareHelper {

    /**
     * Thumbnail width in pixels; the height follows the picture's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final IWXAPI api;

    private ImageShareHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        api.registerApp(Constants.APP_ID);
    }

    public static ImageShareHelper from(Context context) {
        // Holding the application context keeps the helper from pinning an Activity.
        return new ImageShareHelper(context.getApplicationContext());
    }

    public void shareImage(int scene, String filePath) {
        WXImageObject image = new WXImageObject();
        image.setImagePath(filePath);
        Bitmap picture = BitmapFactory.decodeFile(filePath);
        // A file BitmapFactory cannot decode gives null, and the image is sent without a
        // thumbnail. Example: a 600x400 picture scales to 150x100. Math.max keeps a zero width
        // from dividing.
        Bitmap thumb = picture == null ? null
                : Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE * picture.getHeight() / Math.max(1, picture.getWidth()), true);
        send(new WXMediaMessage(image), thumb, scene);
    }

    /**
     * Sends a message to WeChat, with the thumbnail as JPEG when there is one.
     */
    public void send(WXMediaMessage message, Bitmap thumb, int scene) {
        if (thumb != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
            message.thumbData = bytes.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes transaction ids differ for calls in different milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
