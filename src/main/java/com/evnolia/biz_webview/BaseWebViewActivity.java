package com.evnolia.biz_webview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import web.FastClickUtil;
import common.WebResources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseWebViewActivity extends Activity implements View.OnClickListener {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String url, title;
    public View loadingView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WebResources.WebLayoutRes.webview);
        // Either extra may be null. A null or empty URL leaves the WebView blank, and a null title
        // shows as empty text.
        url = getIntent().getStringExtra("WEB_VIEW_URL");
        title = getIntent().getStringExtra("WEB_VIEW_ACTION_BAR_TITLE");
        initViews();
        initWebView();
    }

    /**
     * Only the system back key uses this; the on-screen back button finishes directly without
     * walking the history.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initWebView() {
        titleView.setText(title);
        final WebSettings webSettings = webView.getSettings();
        // 设置WebView是否支持加载页面脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);// 保存表单数据
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式;
        webSettings.setLoadWithOverviewMode(false);// 设置加载页面不需要显示全屏
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, an HTTPS page will not load plain HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {// 当前页面加载进展
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and reappears on any later progress value,
                // such as during the next navigation.
                if (100 == newProgress) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
                CookieManager.getInstance().getCookie(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("uppay://")) {
                    try {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No payment app for this link is installed; the page stays.
                    }
                    return true;
                } else {
                    if (url != null && url.startsWith("kkh://ToChatPage")) {
                        //to chat page
                        return false;
                    }
                    if (url != null && url.startsWith("kkh://CartToMall")) {
                        //mall
                        return false;
                    }
                    if (url != null && url.startsWith("kkh://CouponToMall")) {
                        //mall
                        return false;
                    }
                }
                return false;
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(WebResources.WebIdRes.left);
        titleView = (TextView) findViewById(WebResources.WebIdRes.title);
        loadingView = findViewById(WebResources.WebIdRes.loading_layout);
        webView = (WebView) findViewById(WebResources.WebIdRes.web_view);
        backButton.setOnClickListener(this);
        // The bar is built in code and added to the decor view, which is a FrameLayout, so it
        // floats over the content at a height of 32 pixels.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 32);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setProgress(10);
        final FrameLayout layout = (FrameLayout) getWindow().getDecorView();
        layout.addView(progressBar);
        ViewTreeObserver viewTreeObserver = progressBar.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float density = getResources().getDisplayMetrics().density;
                // With a density of 2, this gives 17 + ceil(50) - 10 = 57 pixels from the top. The
                // listener removes itself after the first layout, so the offset is set only once.
                float y = 17+(float) Math.ceil( 25 * density)-10;
                progressBar.setY(y);
                progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止过快点击
        if (FastClickUtil.isRapidClick())
            return;
        // Only the back button is registered with this listener.
        if (v.getId() == WebResources.WebIdRes.left) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // This runs before super.onDestroy. The appToken cookie that syncCookie sets has no
        // expiry, which makes it a session cookie, so it is cleared here too.
        removeSessionCookies(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Looks up the public no-argument onPause on the WebView's runtime class. Any failure
            // to find or invoke it is printed, and the activity pauses anyway.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every stored cookie, session and persistent, is removed before appToken is set for url, so
     * any other cookies are lost. A null token is written as appToken=null.
     */
    public static void syncCookie(Context context, String url, String token) {
        String cookieString = "appToken=" + token;
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, "" + cookieString);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Only session cookies are removed; persistent cookies remain.
     */
    public static void removeSessionCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
    }
}
