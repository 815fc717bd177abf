/*
 * Bundles what is needed to open a page: its class, activity, arguments, tag and flags.
 */
package overlay;

import android.app.Activity;
import android.os.Bundle;

/**
 * used to attach page to view pagemanager
 */
public class PageInfo {
  public Class<? extends BasePage> pageClass;
  public Activity activity;
  public Bundle arguments;
  public String tag;
  public int flags = FLAG_DEFAULT;

  /**
   * The flags are separate bits (1 and 2), so they can be combined with a bitwise OR.
   */
  public static final int FLAG_DEFAULT = 1;
  public static final int FLAG_SECONDARY = 1 << 1;

  /**
   * The body assigns nothing, so pageClass stays null until the field is set directly.
   */
  public PageInfo(Class<? extends BasePage> pageClass) {
  }

  public String getTag() {
    return tag;
  }

}
