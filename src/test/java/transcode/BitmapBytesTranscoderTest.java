/*
 * Passes a solid red 4×3 bitmap through BitmapBytesTranscoder as PNG at quality 100, then decodes
 * the bytes back and checks the width and one pixel. NATIVE graphics mode makes Robolectric encode
 * and decode real pixels, so the colour check has meaning.
 */
package transcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBytesTranscoderTest {

    @Test
    public void bitmapToPngBytesAndBack() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Resource<byte[]> png = new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100)
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options());

        // PNG is lossless, so the pixel at (2, 1) must still be exactly Color.RED.
        Bitmap back = BitmapFactory.decodeByteArray(png.get(), 0, png.get().length);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(2, 1));
    }
}
