/*
 * Declares the abstract base type for overlay pages, combining the page lifecycle callbacks, the
 * drag callbacks of TouchController and the listener PageManager notifies when a page is added.
 * Every method declared here has an empty body or returns a fixed value: null, 0, false or true.
 * createView, onContextReady, attachToContainer and onPause from PageLifecycle are not declared
 * here, so any concrete subclass must supply them.
 */
package overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

/**
 * Base class of an overlay page
 */
public abstract class BasePage implements PageLifecycle, TouchController.DragCallback, PageManager.PageListener {
  public void onCreate(Bundle arguments) { }

  public void onPageStart() { }

  public void onViewCreated(View view) { }

  public void onPageEnd() { }

  /**
   * Returns null for every id, so callers must check for null before using the result.
   */
  public <T extends View> T findViewById(@IdRes int viewId) {
    return null;
  }

  /**
   * Pages report themselves draggable unless a subclass overrides this to return false.
   */
  public boolean isDraggable() {
    return true;
  }

    /**
     * Update the POSITION of View object
     *
     * @param x positions in the direction of the X-axis
     * @param y positions in the direction of the Y-axis
     */
  @Override
  public void setPosition(int x, int y) {

  }

  public void setFlags(int flag) {

  }

  public void setTag(String tag) {

  }


  public void setTagWithFlag(String tag, boolean flag) {

  }

  @Override
  public void onSizeChanged(int w, int h) {

  }

  @Override
  public void onMarginChanged(int leftMargin, int topMargin, int percentX, int percentY) {

  }

  @SuppressLint("ClickableViewAccessibility")
  public void initRootView(Context context) {

  }

  public FrameLayout.LayoutParams createLayoutParams() {
    return null;
  }

  @Override
  public void addPage(BasePage page) {

  }

  public void onAttach(Activity activity) {
  }

  @Override
  public void onDestroy() {

  }

  public void setContainer(FrameLayout container) {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onHide() {

  }

  public void onShow() {

  }

  public void refresh() {

  }

  /**
   * Both isShowing and isVisible answer false here, so a page counts as hidden unless a subclass
   * overrides them.
   */
  public boolean isShowing() {
    return false;
  }

  @Override
  public void onResume() {

  }

  /**
   * By default a page accepts touches but isFocusable reports false.
   */
  @Override
  public boolean isTouchable() {
    return true;
  }

  @Override
  public void applyLayoutParams(ViewLayoutParams lp) {
  }

  /**
   * Width, height and gravity all read as 0 until a subclass overrides them.
   */
  public int getWidth() {
    return 0;
  }

  public int getHeight() {
    return 0;
  }

  public int getGravity() {
    return 0;
  }

  public WindowManager.LayoutParams getWindowLayoutParams() {
    return null;
  }

    public Activity getActivity() {
        return null;
    }

    public Context getContext() {
        return null;
    }

    public String getStringById(@StringRes int resId) {
        return null;
    }

    public Bundle getArguments() {
        return null;
    }

    public View getRootView() {
        return null;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

  @Override
  public boolean isVisible() {
    return false;
  }

  public String getTag() {
    return null;
  }

    public boolean isBackEnabled() {
        return true;
    }

    public Resources getResources() {
        return null;
    }

  public void post(Runnable runnable) {
  }

  public void postDelayed(Runnable runnable, long delay) {
  }
}
