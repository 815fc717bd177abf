package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * A ResourceTranscoder that converts a generic Drawable into a byte[].
 *
 * <p> The  method checks if the given {@link Drawable} is either an instance of {@link
 * BitmapDrawable} or {@link GifDrawable} and delegates to the {@link #bitmapTranscoder} or {@link
 * #gifTranscoder} appropriately. If the given {@link Resource} does not wrap a supported {@link
 * Drawable}, no transcoding will be performed and the method will return {@code null}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  /**
   * Used only to wrap the bitmap of a BitmapDrawable in a new BitmapResource.
   */
  public final BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is wrapped in a fresh BitmapResource with the pool; the original drawable
      // resource is neither passed on nor recycled on this path.
      return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The same resource object is reused under the GifDrawable type, so the gif transcoder
      // receives the original resource.
      return gifTranscoder.transcode(asGifResource(toTranscode), options);
    } else {
      // We can only handle BitmapDrawables and GifDrawables.
      return null;
    }
  }

  // The wrapped Drawable is a GifDrawable here, but because Resource is invariant we have to use a
  // cast.
  @NonNull
  @SuppressWarnings("unchecked")
  public static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> resource) {
    // Casting through Resource<?> is required because Resource<Drawable> cannot be cast to
    // Resource<GifDrawable> directly. Nothing is checked at runtime, so callers must first confirm
    // the wrapped type.
    return (Resource<GifDrawable>) (Resource<?>) resource;
  }
}
