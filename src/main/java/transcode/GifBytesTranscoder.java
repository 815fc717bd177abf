package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import buffer.ByteArrayResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import options.Options;

import resource.Resource;

import util.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * A ResourceTranscoder that converts a GifDrawable into a byte[].
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    // Bytes come from the drawable's own buffer. toTranscode is not recycled here, so the caller
    // keeps ownership.
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new ByteArrayResource(ByteBufferUtils.toBytes(byteBuffer));
  }
}
