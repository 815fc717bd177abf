package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import buffer.ByteArrayResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that can convert a {@link Bitmap} into a byte[] using:
 *
 * <pre>
 *     {@code
 *     bitmap.compress(format, quality, os)
 *     }
 * </pre>
 * <p>
 * <p> By default, {@code format} is {@link Bitmap.CompressFormat#JPEG} and {@code quality} is 100. </p>
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  /**
   * quality is passed unchanged to Bitmap.compress, which accepts 0 to 100; PNG ignores it.
   */
  public final Bitmap.CompressFormat format;
  public final int quality;
  
  /**
   * A constructor that defaults to {@link Bitmap.CompressFormat#JPEG}, and a quality of 100.
   */
  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }
  
  /**
   * @param format  A compression format supported by {@link Bitmap.CompressFormat};
   * @param quality The required quality as defined by {@link Bitmap#compress(Bitmap.CompressFormat,
   *                int, java.io.OutputStream)}.
   */
  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }
  
  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();
    // compress writes the encoded image into os, which grows as needed.
    bitmap.compress(format, quality, os);
    // The input resource is recycled once encoded, so callers must not use toTranscode after this
    // call.
    toTranscode.recycle();
    return new ByteArrayResource(os.toByteArray());
  }
}
