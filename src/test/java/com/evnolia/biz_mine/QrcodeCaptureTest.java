/*
 * Robolectric tests of QrcodeCaptureActivity's handling of decoded text. frame draws a QR code
 * into a bitmap, and scan feeds that bitmap to decodeFrame on a fresh activity, then idles the
 * looper. Texts with a sensor, pad-login or checkout prefix must each start their screen or
 * request and finish the scanner. Other text must show the unrecognized-code toast, and a bitmap
 * with no code must be rejected.
 */
package com.evnolia.biz_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.evnolia.biz_mine.qrcode.QrcodeCaptureActivity;
import com.evnolia.biz_pay.VipBuyActivity;
import com.evnolia.biz_sensor.QRCodeSensorActivity;
import com.evnolia.cycle.ApiStubTestBase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.crypto.AesCrypto;
import app.crypto.PrefStore;

public class QrcodeCaptureTest extends ApiStubTestBase {

    /** What the camera sees: a QR code holding the text. */
    private static Bitmap frame(String text) throws WriterException {
        // The matrix has the same 300 by 300 size as the bitmap, so every matrix cell maps to
        // exactly one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    private static QrcodeCaptureActivity scan(String text) throws WriterException {
        QrcodeCaptureActivity scanner = Robolectric.setupActivity(QrcodeCaptureActivity.class);
        // decodeFrame returns whether a code was found. The idle then lets the result's handling
        // run before the caller checks it.
        assertTrue(scanner.decodeFrame(frame(text)));
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void sensorCodeOpensTheConnectScreenWithItsMac() throws WriterException {
        // The scanner reads its key and IV from PrefStore, so the same pair is stored there and
        // used to seal the payload.
        PrefStore.put("aes_key", "0123456789abcdef");
        PrefStore.put("aes_iv", "abcdef9876543210");
        String sealed = AesCrypto.encryptStringToBase64("sNumber=7&mac=AA:BB:CC:DD:EE:01&deviceName=CSC&deviceId=9",
                "0123456789abcdef", "abcdef9876543210");
        // The sealed Base64 query follows the transfer path. The scanner must decrypt it and pass
        // the mac value on as `sensor_mac`.
        QrcodeCaptureActivity scanner = scan(QrcodeCaptureActivity.ACTIVITY_URL_PREFIX + "/#/transferPage?" + sealed);
        Intent next = nextStarted();
        assertEquals(QRCodeSensorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", next.getStringExtra("sensor_mac"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void padLoginCodeReachesTheServer() throws WriterException {
        signIn("pad-user");
        QrcodeCaptureActivity scanner = scan(QrcodeCaptureActivity.PAD_LOGIN_URL_PREFIX + "randomKey=42&shopId=0");
        // The toast appears only after the pad login request has been answered and the looper
        // idled.
        assertEquals("pad扫码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void checkoutCodeOpensCheckoutForItsPlan() throws WriterException {
        signIn("pad-user");
        scan(QrcodeCaptureActivity.CHECKOUT_URL_PREFIX + "skuId=3");
        Intent next = nextStarted();
        assertEquals(VipBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("vip_sku_id", 0));

        // A code without a plan opens checkout with none chosen.
        scan(QrcodeCaptureActivity.CHECKOUT_URL_PREFIX + "shopId=0");
        // The default passed to getIntExtra is 0, so reading -1 shows the scanner put -1 in itself
        // when the code had no skuId.
        assertEquals(-1, nextStarted().getIntExtra("vip_sku_id", 0));
    }

    @Test
    public void unknownTextShowsTheMessageAndAFrameWithoutACodeIsIgnored() throws WriterException {
        QrcodeCaptureActivity scanner = scan("hello");
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // A fresh activity is used because the first one is finishing. A blank bitmap holds no
        // code, so decodeFrame returns false.
        QrcodeCaptureActivity idle = Robolectric.setupActivity(QrcodeCaptureActivity.class);
        assertFalse(idle.decodeFrame(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }
}
