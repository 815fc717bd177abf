/*
 * Implements the page manager contract as one process-wide instance reached through getInstance,
 * which reads it from the nested holder class. Every lifecycle hook, and every register, add,
 * remove, open and update method, has an empty body. getPage, getPages and getWindowManager return
 * null, so callers get nothing back from lookups.
 */
package overlay;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.util.Map;

/**
 * Inflate / Update View Manager
 */
public class PageManager implements PageManagerContract {

  public static PageManager getInstance() {
    return PageManagerHolder.get();
  }

  @Override
  public void init() {
  }

  public void dismissAll() {

  }

  @Override
  public void onActivityCreated(Activity activity) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void release() {
  }

  /**
   * INSTANCE is built when the holder class is first initialised. Because the field is public and
   * not final, whatever is later assigned to it is what getInstance returns.
   */
  public static class PageManagerHolder {
    public static PageManager INSTANCE = new PageManager();

    public static PageManager get() {
      return INSTANCE;
    }
  }

  public void setContext(Context context) {
  }

  @Override
  public void registerPage(Class<? extends BasePage> pageClass) {
  }

  /**
   * add a page to page manager
   */
  @Override
  public void addPage(BasePage page) {
  }

  public void updatePosition(String tag, int xPercent, int yPercent) {

  }

  /**
   * remove a page from the manager
   */
  @Override
  public void removePage(String tag) {
  }

  /**
   * BasePage implements this interface, so a page can be handed to addListener.
   */
  public interface PageListener {
    void addPage(BasePage page);
  }

  public void addListener(PageListener listener) {
  }

  public void removeListener(PageListener listener) {
  }

  /**
   * Returns null for every activity and tag.
   */
  public BasePage getPage(Activity activity, String tag) {
    return null;
  }

  public Map<String, BasePage> getPages(Activity activity) {
    return null;
  }

  public WindowManager getWindowManager() {
    return null;
  }

  @Override
  public void clear() {

  }

  @Override
  public void openPage(PageInfo pageInfo) {

  }
}
