package rtmp.source;

/**
 * Fixed build constants for the RTMP extension. DEBUG is a compile-time constant, so blocks
 * guarded by it are left out of this build.
 */
public final class RtmpConfig {

    /**
     * Indicates whether this is a debug or release build.
     */
    public static final boolean DEBUG = false;

    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * A package name that identifies the RTMP extension.
     */
    public static final String EXTENSION_PACKAGE = "com.google.android.exoplayer2.ext.rtmp";


    /**
     * @deprecated Use EXTENSION_PACKAGE.
     */
    @Deprecated
    public static final String EXTENSION_PACKAGE_LEGACY = EXTENSION_PACKAGE;

    /**
     * The version name.
     */
    public static final String VERSION_NAME = "";

    /**
     * The version code.
     */
    public static final int VERSION_CODE = -1;

    /**
     * The build flavor.
     */
    public static final String FLAVOR = "";
}
