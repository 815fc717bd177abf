package app.config;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.contrarywind.view";
  /**
   * @deprecated use {@link #libraryPackageName} for the library package name
   */
  @Deprecated
  public static final String applicationId = "com.contrarywind.view";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 31;
  public static final String versionName = "4.1.0";
}
