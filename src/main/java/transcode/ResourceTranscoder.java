/*
 * Converts a resource of type Z into one of type R using the given options. The result may be null
 * when the input cannot be handled.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * transcode to target Resource
 */
public interface ResourceTranscoder<Z, R> {
    @Nullable
    public Resource<R> transcode(@NonNull Resource<Z> toTranscode,
                                 @NonNull Options options);
}
