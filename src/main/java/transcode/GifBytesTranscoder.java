/*
 * Turns a GifDrawable's data buffer into a byte array through ByteBufferUtil and wraps it in a
 * ByteArrayResource, leaving the input resource as it is.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import buffer.ByteArrayResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * A ResourceTranscoder that converts a GifDrawable into a byte[].
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
