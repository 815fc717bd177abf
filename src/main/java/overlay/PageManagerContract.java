/*
 * Declares the page manager's operations. These are init and release, one hook for each activity
 * lifecycle stage, registering page classes, adding, removing and opening pages, clearing, and
 * looking pages up per activity, either one by tag or all as a tag-keyed map.
 */
package overlay;

import android.app.Activity;

import java.util.Map;

/**
 * Page manager interface
 */
public interface PageManagerContract {

  void init();

  void onActivityCreated(Activity activity);

  void onActivityStarted(Activity activity);

  void onActivityResumed(Activity activity);

  void onActivityPaused(Activity activity);

  void onActivityStopped(Activity activity);

  void onActivityDestroyed(Activity activity);

  void release();

  void registerPage(Class<? extends BasePage> pageClass);

  void addPage(BasePage pageBase);

  void removePage(String tag);

  BasePage getPage(Activity activity, String tag);

  Map<String, BasePage> getPages(Activity activity);

  void clear();

  void openPage(PageInfo pageInfo);
}
