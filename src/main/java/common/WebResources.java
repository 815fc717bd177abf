/*
 * Re-exports the app's layout, id, color and drawable ids as constants. They sit in nested
 * classes, one per resource kind, and each value equals the R field it copies.
 */
package common;

import com.evnolia.cycle.R;

/**
 * The web screens' resources, as the app's R holds them.
 */
public final class WebResources {

    /**
     * webview names a layout here and a view id in WebIdRes; the two are separate resources.
     */
    public static final class WebLayoutRes {
        public static final int activity_web = R.layout.activity_web;
        public static final int webview = R.layout.webview;
    }

    public static final class WebIdRes {
        public static final int webview = R.id.webview;
        public static final int constraint_layout = R.id.constraint_layout;
        public static final int left = R.id.left;
        public static final int title = R.id.title;
        public static final int loading_layout = R.id.loading_layout;
        public static final int web_view = R.id.web_view;
    }

    /**
     * These are color resource ids, not color values, so resolve them through a Context before
     * use.
     */
    public static final class WebColorRes {
        public static final int white = R.color.white;
        public static final int black_86 = R.color.black_86;
        public static final int black = R.color.black;
        public static final int transparent = R.color.transparent;
    }

    public static final class WebDrawableRes {
        public static final int ic_back_left = R.drawable.ic_back_left;
        public static final int ic_back_left_white = R.drawable.ic_back_left_white;
    }
}
