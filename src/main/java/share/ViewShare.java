/*
 * Renders an Android view to an image file in the root of external storage. measureView lays out a
 * detached view at a fixed width so it has a size. saveViewAsPng draws it into a bitmap through
 * captureView on the caller's thread, writes the PNG on an RxJava io thread and reports the path
 * or the error to a callback on the main thread. saveBitmapAsJpg writes an existing bitmap as a
 * JPEG synchronously.
 */
package share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.evnolia.basic.util.EvnoLiaLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ViewShare {

    public interface ShareCallback {

        void onSuccess(String filePath);

        void onFailure(Throwable error);
    }

    /**
     * The first layout gives the view the passed size. The measure then fixes the width exactly
     * and lets the height grow up to 10000 px, and the second layout sets the bounds to the
     * measured size. For example, width 1080 with content 1800 px tall ends at 1080 by 1800,
     * whatever height was passed.
     */
    public static void measureView(View view, int width, int height) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        view.layout(0, 0, width, height);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Returns the subscription's Disposable; disposing it before the write ends drops the
     * callback. A null callback is allowed, and the outcome is then ignored.
     */
    public static Disposable saveViewAsPng(final View view, final String fileName, final ShareCallback share) {
        EvnoLiaLog.error("ssh","a");
        // The capture runs synchronously on the caller's thread, before the Observable exists. A
        // view with zero width or height therefore makes Bitmap.createBitmap throw to the caller
        // instead of reaching onFailure.
        final Bitmap bitmap = captureView(view);
        return Observable.just(bitmap)
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        // The name gets .png and the file sits in the external storage root, so
                        // each save under the same name overwrites the last image.
                        File file = new File(Environment.getExternalStorageDirectory(), fileName + ".png");
                        FileOutputStream fileOutputStream = null;
                        try {
                            // If storage isn't mounted, or the write fails, the error ends the stream
                            // and onFailure runs.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                fileOutputStream = new FileOutputStream(file);
                            } else {
                                throw new Exception("创建文件失败!");
                            }
                            // PNG is lossless, so the quality argument of 90 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        }
                        view.destroyDrawingCache();

                        return file.getPath();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) throws Exception {
                        if (share != null) {
                            share.onSuccess(filePath);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (share != null) {
                            share.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Draws the view at its current width and height into a new ARGB_8888 bitmap of four bytes per
     * pixel; for example, a 1080 by 1800 view takes about 7.8 MB. The layout call keeps the bounds
     * at that size.
     */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return b;
    }

    /**
     * Replaces any existing fileName.jpg in the external storage root and writes it at quality
     * 100. A null bitmap, or a file that can't be opened, returns an empty string; the null bitmap
     * leaves the file created empty.
     */
    public static String saveBitmapAsJpg(Bitmap bmp, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (null == bmp) {
            return "";
        }

        // JPEG stores no alpha channel, so transparency in the bitmap is not kept.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Errors from flush or close are only printed, so the path is returned even then.
        return file.getPath();
    }
}
