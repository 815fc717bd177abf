/*
 * Keeps transcoders in registration order and finds which one converts a source class to a target
 * class. When the target is the source or one of its supertypes, the identity transcoder answers;
 * otherwise the first entry that matches wins. Each public method is synchronized on the registry.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

  public final List<TranscoderEntry<?, ?>> entries = new ArrayList<>();

  @SuppressWarnings({"rawtypes", "unchecked"})
  public synchronized <Z, R> void register(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    TranscoderEntry<Z, R> entry =
        (TranscoderEntry)
            new TranscoderEntry<>(
                fromClass,
                toClass,
                transcoder);
    entries.add(entry);
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
      @NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    // A direct assignment needs no transcoder, so the target is the only answer. For example,
    // Bitmap to Object returns just Object.
    if (toClass.isAssignableFrom(fromClass)) {
      transcodeClasses.add(toClass);
      return transcodeClasses;
    }
    // toClass is added once for each matching entry, so two matching registrations put it in the
    // list twice.
    for (TranscoderEntry<?, ?> entry : entries) {
      if (entry.matches(fromClass, toClass)) {
        transcodeClasses.add(toClass);
      }
    }

    return transcodeClasses;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
    if (toClass.isAssignableFrom(fromClass)) {
      // For example, asking for Bitmap to Object returns the identity transcoder, which passes the
      // resource through unchanged.
      return (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
    }
    // The earliest registered match wins, so registration order decides between overlapping
    // entries.
    for (TranscoderEntry<?, ?> entry : entries) {
      if (entry.matches(fromClass, toClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }
    // Thrown when no entry matches, instead of returning null.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + fromClass + " to " + toClass);
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> fromClass;
    public final Class<R> toClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public TranscoderEntry(
        @NonNull Class<Z> fromClass,
        @NonNull Class<R> toClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }

    public boolean matches(@NonNull Class<?> fromClass, @NonNull Class<?> toClass) {
      // The entry must accept the requested source and produce a subtype of the requested target.
      // For example, an entry registered for Drawable to byte[] matches a request from
      // BitmapDrawable to Object.
      return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
    }
  }
}
