/*
 * Stand-in for the scanner module's BaseCaptureActivity (not served; the camera is a device that
 * is not here). A camera frame handed to decodeFrame is decoded with the served ZXing core, and
 * a QR code found in it goes to the screen's dealDecode, as the module's decode thread would.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public abstract class BaseCaptureActivity extends Activity {

    public CameraManager cameraManager;

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result result, Bitmap barcode, float scaleFactor);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = new CameraManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager.previewing = true;
    }

    @Override
    public void onPause() {
        cameraManager.previewing = false;
        super.onPause();
    }

    /** A frame from the camera; answers whether it held a QR code. */
    public boolean decodeFrame(Bitmap frame) {
        if (!cameraManager.previewing) {
            return false;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } catch (ReaderException e) {
            return false;
        }
        dealDecode(result, frame, 1f);
        return true;
    }

    public void playBeepSoundAndVibrate(boolean beep, boolean vibrate) {
        if (beep) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
    }
}
