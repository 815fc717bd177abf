/*
 * Extends the com.tencent.smtt WebView with fixed settings that init applies from each
 * constructor. It exposes a JsBridge to page scripts under the name evnolia and reduces the user
 * agent to printable ASCII. Two clients built as field initializers receive the events: the page
 * client keeps pageFinished current and forwards page start, page finish and error codes, and the
 * chrome client shows script alerts as dialogs and forwards titles and file chooser requests.
 * Events go to one optional WebViewLoadListener, which is read at each event, so it can be set or
 * replaced at any time. When the context is a FragmentActivity, its lifecycle drives pausing and
 * resuming.
 */
package com.evnolia.biz_webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.evnolia.basic.util.EvnoLiaLog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import web.JsBridge;

public class FBWebVIew extends WebView implements WebViewLifeCycle {
    public Context context;
    /**
     * Field initializers run after the superclass constructor and before init, so this client
     * already exists when init installs it.
     */
    public WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Set to false at each page start and to true at each finish.
            pageFinished = true;
            EvnoLiaLog.error("WEBVIEW", "onPageFinished-------->" + url);
            if (null != loadListener) {
                loadListener.onPageFinished2(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageFinished = false;
            EvnoLiaLog.error("WEBVIEW", "onPageStarted-------->");
            if (null != loadListener) {
                loadListener.onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (null != loadListener) {
                // Forwards the legacy error code; the newer onReceivedError overload below only
                // logs and calls super.
                loadListener.onErrorCode(errorCode);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (null != errorResponse) {
                EvnoLiaLog.error("WEBVIEW", "onReceivedHttpError-------->" + errorResponse.getStatusCode());
            } else {
                EvnoLiaLog.error("WEBVIEW", "onReceivedHttpError-------->");
            }
            if (null != loadListener) {
                loadListener.onErrorCode(errorResponse.getStatusCode());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            EvnoLiaLog.error("WEBVIEW", "shouldInterceptRequest-------->");
            // Cancelling refuses the certificate error, so that load does not go on.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            EvnoLiaLog.error("WEBVIEW", "shouldInterceptRequest-------->");
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            EvnoLiaLog.error("WEBVIEW", "shouldOverrideUrlLoading-------->" + s);

            return super.shouldOverrideUrlLoading(webView, s);
        }


        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            EvnoLiaLog.error("WEBVIEW", "onReceivedError-------->");
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    };
    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is built on the context given to the constructor. Returning true tells
            // the WebView that the app shows the alert itself.
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle("Alert");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // The dialog cannot be cancelled, so OK is the only way out, and result.confirm always
            // runs to release the script waiting on the alert.
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            EvnoLiaLog.error("TAG", "TITLE=" + title);
            if (null != loadListener) {
                loadListener.onReceivedTitle2(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the listener owns filePathCallback; with no
            // listener set, this code never calls the callback.
            if (null != loadListener) {
                loadListener.onShowFileChooser2(filePathCallback);
            }
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (null != loadListener) {
                loadListener.onOpenFileChooser(valueCallback);
            }
        }
    };
    public JsBridge jsBridge;
    public boolean pageFinished;

    private void init(Context context) {
        this.context = context;
        // Colour 0 is fully transparent, and the background alpha is also set to 0, so whatever is
        // behind the view shows through until content draws.
        setBackgroundColor(0);
        getBackground().setAlpha(0);
        WebSettings webSettings = getSettings();
        // Pages loaded from file URLs may not read other files or other origins. Script, pinch
        // zoom without on-screen buttons, a wide viewport and overview fitting are turned on.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(-1);
        webSettings.setDomStorageEnabled(true);
        setWebViewClient(pageClient);
        setWebChromeClient(chromeClient);
        jsBridge = new JsBridge(this.context);
        // Page scripts reach the bridge as window.evnolia. Because init runs inside the
        // constructor, the bridge is in place before any caller can load a URL.
        addJavascriptInterface(jsBridge, "evnolia");
        String ua = buildUserAgent(webSettings);
        webSettings.setUserAgentString(ua);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The extension is used only when it returns non-null.
        if (null != getX5WebViewExtension()) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only a debuggable build can be inspected.
            setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // The view registers as an observer only for a FragmentActivity context; other hosts are
        // not observed.
        if (context instanceof FragmentActivity         )
            ((FragmentActivity) context).getLifecycle().addObserver(this);
    }

    // keeps printable ASCII and escapes every other character as a unicode escape
    @NonNull
    public static String buildUserAgent(@NonNull WebSettings webSettings) {
        String ua = webSettings.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = ua.length(); i < length; i++) {
            char c = ua.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) (c)));
            }
        }
        return sb.toString();
    }

    /**
     * Children, tag and history are cleared before destroy, which comes last. Any exception is
     * swallowed, and the view should not be used after this call.
     */
    public void release() {
        try {
            this.removeAllViews();
            this.setTag(null);
            this.clearHistory();
            this.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * onErrorCode receives either a legacy error code or an HTTP status code, with nothing to tell
     * the two apart.
     */
    public interface WebViewLoadListener {
        void onProgressChanged(WebView view, int newProgress);

        void onErrorCode(int statusCode);

        void onReceivedTitle2(WebView view,String title);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        void onOpenFileChooser(ValueCallback<Uri> filePathCallback);

        void onShowFileChooser2(ValueCallback<Uri[]> filePathCallback);
    }

    public WebViewLoadListener loadListener;

    public void setWebViewLoadListener(WebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Each constructor calls init after the superclass is built, so all three configure the view
     * the same way.
     */
    public FBWebVIew(Context context) {
        super(context);
        init(context);
    }

    public FBWebVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FBWebVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Maps the observed pause and resume events to the WebView's own onPause and onResume.
     */
    @Override
    public void onPaused() {
        this.onPause();
    }

    @Override
    public void onResumed() {
        this.onResume();
    }

}
