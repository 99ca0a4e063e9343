/*
 * Hosts a WebView page under a title bar and a load-status overlay. It shows either an inline HTML
 * snippet or a remote URL, both taken from the fragment arguments. onCreate reads the arguments
 * and reports entry, onCreateView subscribes to three event-bus ids, and onViewCreated wires the
 * views, title and WebView clients before loading. The page and chrome clients drive the
 * loading/error overlay through the shared pageFailed flag. Event 1006 and the per-URL
 * titleVisibility entries decide whether the title bar shows after each page finishes. The integer
 * type picks the title style: 1 hides the back button, and 3 lets the page draw under the title.
 */
package com.meta.android.mpg.mix.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.view.CommonTitleLayout;
import com.meta.android.mpg.foundation.view.LoadStatusView;
import com.meta.android.mpg.mix.webview.DownloadHandler;
import com.meta.android.mpg.mix.webview.PageClient;
import com.meta.android.mpg.mix.webview.WebChromeHandler;
import com.meta.android.mpg.mix.webview.WebViewHelper;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.NetworkUtils;
import com.meta.android.mpg.mix.util.UiHandler;
import com.meta.android.mpg.mix.event.Event;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.event.EventListener;
import com.meta.android.mpg.mix.report.PageTracker;
import com.meta.android.mpg.mix.report.ReportHelper;

import java.util.HashMap;

public class WebFragment extends Fragment implements EventListener {

    /**
     * Loaded only when content is empty, and reused by both retry paths.
     */
    private String url;
    private FrameLayout webParent;
    private WebView webView;
    private String menuTitle;
    private CommonTitleLayout titleLayout;
    private LoadStatusView loadStatusView;
    //请用枚举判断
    private int type = 1;
    private String content;
    /**
     * Maps a page URL to the title-bar flag received with event 1006. It is created lazily and
     * dropped in onDestroyView.
     */
    private HashMap<String, Boolean> titleVisibility;
    private WebChromeHandler chromeClient;
    //页面加载失败时不再隐藏 LoadStatusView 的错误提示
    private boolean pageFailed = false;
    /**
     * Kept as a single instance so reloadPage can cancel a still-pending post with
     * removeCallbacks.
     */
    private Runnable showErrorTask = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    /**
     * Absent keys give a null url and empty menuTitle/content. The field default of 1 for type
     * survives only when there is no arguments bundle, because newInstance always stores
     * EXTRA_TYPE_FROM.
     */
    private void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            url = arguments.getString("extra_url");
            menuTitle = arguments.getString("extra_menu_title", "");
            content = arguments.getString("EXTRA_CONTENT", "");
            type = arguments.getInt("EXTRA_TYPE_FROM");
        }
    }

    /**
     * Empty strings are not stored, so readArguments falls back to its defaults for them.
     */
    public static WebFragment newInstance(String url,
                                          String content,
                                          String menuTitle, int type) {

        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();

        if (!TextUtils.isEmpty(url)) {
            args.putString("extra_url", url);
        }

        if (!TextUtils.isEmpty(menuTitle)) {
            args.putString("extra_menu_title", menuTitle);
        }

        if (!TextUtils.isEmpty(content)) {
            args.putString("EXTRA_CONTENT", content);
        }

        args.putInt("EXTRA_TYPE_FROM", type);
        fragment.setArguments(args);

        return fragment;
    }

    private String wrapHtml(String html) {
        // Only the exact lowercase "<body>" counts as already wrapped; a tag like "<body class=x>"
        // still gets wrapped.
        if (TextUtils.isEmpty(html) || html.contains("<body>")) {
            return html;
        }

        // For example, "<p>Hi</p>" becomes a full UTF-8 document with a device-width viewport and
        // the snippet inside body.
        return String.format("<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0\">\n" +
                "    <title>Document</title>\n" +
                "</head>\n" +
                "<body>\n" +
                "%s\n" +
                "</body>\n" +
                "</html>", html);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each id registered here is unregistered in onDestroyView, keeping the bus from holding
        // this fragment after its view is gone.
        EventBus.getInstance().register(1001, this);
        EventBus.getInstance().register(1006, this);
        EventBus.getInstance().register(1007, this);

        return inflater.inflate(
                ResourceUtils.getLayoutId("mpg_assistant_fragment_free_skin")
                , container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupTitle();
        // Retry goes through reloadPage's network check, while reload calls loadUrl directly.
        loadStatusView.setOnActionCallBack(new LoadStatusView.ActionCallback() {
            @Override
            public void onRetry() {
                reloadPage();
            }


            @Override
            public void onReload() {
                webView.loadUrl(url);
            }
        });
        // Clients must be attached before loadContent so the first load's start, progress and
        // error callbacks reach the overlay.
        initWebView();
        loadContent();
    }

    /**
     * Sets the title height and pushes the web area down by the same amount unless in overlay
     * mode.
     */
    private void applyTitleLayout(int heightPx, boolean isOverlay) {
        ViewGroup.LayoutParams titleParams = titleLayout.getLayoutParams();

        titleParams.height = heightPx;
        titleLayout.setLayoutParams(titleParams);
        FrameLayout.LayoutParams webParentParams = (FrameLayout.LayoutParams) webParent.getLayoutParams();
        // With a 50dp title outside overlay mode, the web area starts 50dp lower. When the title
        // is hidden, both the height and the margin are 0.
        webParentParams.topMargin = isOverlay ? 0 : heightPx;
        webParent.setLayoutParams(webParentParams);
    }

    private void putTitleVisibility(String url, boolean show) {

        if (titleVisibility == null) {
            titleVisibility = new HashMap<>();
        }

        titleVisibility.put(url, show);
    }

    /**
     * Inline content wins over url. Only the url branch shows loading here; content loads rely on
     * onPageStarted for that.
     */
    private void loadContent() {
        if (!TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, wrapHtml(content),
                    "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            loadStatusView.showLoading();
        } else {
            Logger.log("content\u548curl\u90fd\u4e3a\u7a7a");
        }
    }

    /**
     * Type 1 keeps the layout's own title height and only hides the back button. Every other type
     * gets an explicit height and margin.
     */
    private void setupTitle() {
        titleLayout.setTitle(menuTitle);
        if (type == 1) {
            titleLayout.setBackBtnVisible(false);
        } else {
            applyTitleLayout(getTitleHeight(), isOverlayMode());
        }
    }

    private void showLoading() {
        loadStatusView.showLoading();
        loadStatusView.setVisibility(View.VISIBLE);

    }

    private boolean isOverlayMode() {
        return type == 3;
    }

    /**
     * Runs for event 1007. When there is no history to pop, it finishes the host only if it is an
     * MpgWebActivity; otherwise it does nothing.
     */
    private void finishIfCannotGoBack() {
        if (!goBackIfPossible()) {
            Activity activity = getActivity();
            if (activity instanceof MpgWebActivity) {
                activity.finish();
            }
        }
    }

    private void initViews() {
        titleLayout = getView().findViewById(ResourceUtils.getId("title_layout"));
        titleLayout.setActionCallback(new CommonTitleLayout.ActionCallback() {
            @Override
            public void onActionClick() {

            }

            @Override
            public void onBackClick() {
                if (!goBackIfPossible()) {
                    Activity activity = getActivity();
                    if (activity instanceof MpgWebActivity) {
                        activity.finish();
                    }
                }
            }
        });
        loadStatusView = getView().findViewById(ResourceUtils.getId("load_status_view"));
        webView = getView().findViewById(ResourceUtils.getId(getView().getContext(), "wv_webview"));
        webParent = getView().findViewById(ResourceUtils.getId("fL_parent_web"));
    }

    /**
     * Returns false before initViews has found the WebView, so callers then treat the page as
     * having no history.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logTagged("WebFragment", "onActivityresult.......");
        // Forwards the result so the chrome handler, which was built with this fragment, can
        // complete whatever it started for a result.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void reportPageEnter() {
        // Types other than 1 and 3 report nothing.
        if (type == 1) {
            ReportHelper.reportWebShow(menuTitle);
        } else if (type == 3) {
            ReportHelper.reportOverlayEnter();
        }
    }


    private void showError() {

        loadStatusView.showError();
        loadStatusView.setVisibility(View.VISIBLE);
    }

    private void clearTitleVisibility() {
        if (titleVisibility != null) {
            titleVisibility.clear();
            titleVisibility = null;
        }
    }

    /**
     * Only http/https URLs with a stored entry can hide the title. Anything else, including inline
     * content pages, defaults to shown.
     */
    private boolean isTitleVisible(String url) {
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            if (titleVisibility != null && titleVisibility.containsKey(url)) {
                return titleVisibility.get(url);
            }
        }

        return true;
    }

    private int getTitleHeight() {
        // Type 1 uses a 42dp title and all other types use 50dp, converted to pixels for layout
        // params.
        return DensityUtils.dp2px(
                getActivity(), type == 1 ? 42.0F : 50.0F);
    }

    private void hideLoading() {
        loadStatusView.setVisibility(View.GONE);
    }

    private void reloadPage() {
        // Cancels an error post left by an earlier offline retry, so it cannot overwrite a load
        // that starts now.
        UiHandler.getMainHandler().removeCallbacks(showErrorTask);
        boolean networkAvailable = NetworkUtils.isNetworkAvailable();
        showLoading();
        if (networkAvailable) {
            webView.loadUrl(url);
        } else {
            // Offline: the loading state stays visible for 200ms, then the error replaces it
            // without any load being attempted.
            UiHandler.getMainHandler().postDelayed(showErrorTask, 200L);
        }
    }

    private void initWebView() {
        WebViewHelper.configure(webView);
        chromeClient = new WebChromeHandler(this) {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay is hidden once the page is 80% loaded, unless an error already
                // occurred for this load.
                if (newProgress >= 80 && !pageFailed) {
                    hideLoading();
                }

            }
        };
        webView.setWebChromeClient(chromeClient);

        PageClient client = new PageClient(new PageClient.Callback() {
            @Override
            public void onPageFinished(String url) {
                // Network images are blocked from page start until finish, then released here.
                webView.getSettings().setBlockNetworkImage(false);
                // Re-applies any title choice stored for this URL, so returning to a page restores
                // its title state.
                setTitleVisible(isTitleVisible(url));

                if (!pageFailed) {
                    hideLoading();
                }
            }

            @Override
            public void onPageError(String url) {
                // Set before showError so later progress or finish callbacks for the same load
                // keep the error visible.
                pageFailed = true;
                showError();
            }

            @Override
            public void onPageStarted(String url) {

                webView.getSettings().setBlockNetworkImage(true);
                // Each new navigation clears the failure flag, letting progress and finish hide
                // the overlay again.
                pageFailed = false;
                showLoading();
            }


        });
        webView.setWebViewClient(client);
        webView.setDownloadListener(new DownloadHandler());
        // Page scripts reach JsBridge through the global name MetaX.
        webView.addJavascriptInterface(new JsBridge(webView), "MetaX");
    }

    @Override
    public void onEvent(Event event) {
        int id = event.getId();
        Object data = event.getData();
        Logger.log("webFragment event id:" + id);

        if (id == 1001 && webView != null) {
            // Notifies the page by calling its realNameAuthCallBack function, and only once the
            // WebView exists.
            WebViewHelper.callJavascript(webView, "realNameAuthCallBack");
        }
        if (id == 1006) {
            if (data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                // A missing flag counts as showing the title.
                boolean show = bundle.getBoolean("EXTRA_SHOW_TITLE_LAYOUT", true);
                if (webView != null) {
                    // Stored under the WebView's current URL, which isTitleVisible looks up when
                    // that page finishes loading again.
                    putTitleVisibility(webView.getUrl(), show);
                }
                setTitleVisible(show);
            }
        } else if (id == 1007) {

            finishIfCannotGoBack();
        }
    }

    /**
     * Ignored until initViews has found the title layout. Hiding uses height 0, so outside overlay
     * mode the web area moves up to the top.
     */
    public void setTitleVisible(boolean show) {
        if (titleLayout != null) {
            applyTitleLayout(show ? getTitleHeight() : 0, isOverlayMode());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        reportPageEnter();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewHelper.resumeWebView(webView);
        PageTracker.getInstance().onPageEnter(menuTitle);
        Logger.logTagged("WebFragment", "onResume.......", webView, url);
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause, mirroring resume, which runs after
        // super.onResume.
        WebViewHelper.pauseWebView(webView);
        super.onPause();
        Logger.logTagged("WebFragment", "onPause.......", webView, url);
        PageTracker.getInstance().onPageExit(menuTitle);
    }

    @Override
    public void onDestroyView() {
        // Events are unregistered before the WebView is released, so a late 1001 or 1006 cannot
        // reach a released view.
        clearTitleVisibility();
        EventBus.getInstance().unregister(1001, this);
        EventBus.getInstance().unregister(1006, this);
        EventBus.getInstance().unregister(1007, this);
        WebViewHelper.release(webView);
        Logger.logTagged("WebFragment", "onDestroyView.......", webView, url);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logTagged("WebFragment", "onDestroy......." + url);
    }


}
