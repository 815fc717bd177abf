/*
 * Holds string keys for a web view's URL and action-bar title, and a WebViewClient that cancels
 * pages with certificate errors and loads every link in the same view.
 */
package web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebParams {

    public static final String URL_KEY = "WEB_VIEW_URL";
    public static final String TITLE_KEY = "WEB_VIEW_ACTION_BAR_TITLE";

    public static class SslBypassWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any SSL error instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

}
