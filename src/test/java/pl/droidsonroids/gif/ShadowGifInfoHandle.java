package pl.droidsonroids.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

/**
 * The GIF decoder is a native library, which a device has and the test host has not; as the
 * decoder does for a still image, it answers that the file is no GIF, so GifImageView shows the
 * image as a plain ImageView does.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * Replaces the static initializer so that the class loads without the native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Every descriptor is answered as not a GIF, whatever its contents.
     */
    @Implementation
    protected static long openFileDescriptor(FileDescriptor descriptor, long offset, boolean closeOriginalDescriptor) throws GifIOException {
        throw GifIOException.fromCode(GifError.NOT_GIF_FILE.errorCode);
    }
}
