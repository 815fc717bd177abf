/*
 * Observer contract: an implementer added to a Lifecycle gets onResumed on each resume and
 * onPaused on each pause.
 */
package com.evnolia.biz_webview;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface WebViewLifeCycle extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResumed();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPaused();
}
