/*
 * Tests MpgWebActivity by starting it from a game activity through open or start and then building
 * the started intent into a Robolectric activity. The page's JavaScript interface under the name
 * MetaX is fetched from the shadow WebView and called directly, and the WebViewClient callbacks
 * are fired by hand. Together these check the title bar height, back handling, the relay of event
 * 1001 to the page, HTML content under a title, and the loading and error cover.
 */
package com.meta.android.mpg.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.web.JsBridge;
import com.pririzo.AppTestBase;
import com.pririzo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The SDK's web page: MpgWebActivity with its WebFragment, and the page's MetaX bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends AppTestBase {

    private static final String URL = "https://app.game-sdk.example/help.html";

    private Activity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MpgWebActivity started() {
        // open and start only fire an intent from the game; the page exists once that intent is
        // built into an activity here.
        Intent intent = shadowOf(game).getNextStartedActivity();
        MpgWebActivity page = Robolectric.buildActivity(MpgWebActivity.class, intent).setup().get();
        // Fragment setup and bridge calls post work to the main looper; idling runs it before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static JsBridge bridge(WebView webView) {
        return (JsBridge) shadowOf(webView).getJavascriptInterface("MetaX");
    }

    /** The first view under parent that shows that text. */
    private static View withText(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // With no match, get(0) throws and the test fails.
        return found.get(0);
    }

    @Test
    public void pageLoadsItsUrlAndFollowsThePage() {
        MpgWebActivity.open(game, URL, "帮助");
        MpgWebActivity page = started();
        WebView webView = page.findViewById(R.id.wv_webview);
        View title = page.findViewById(R.id.title_layout);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // The title bar starts 50 dp tall, converted to pixels for this device's density.
        assertEquals(DensityUtils.dp2px(page, 50), title.getLayoutParams().height);

        bridge(webView).showTitleBar(false);
        shadowOf(Looper.getMainLooper()).idle();
        // showTitleBar(false) hides the bar by setting its height to 0.
        assertEquals(0, title.getLayoutParams().height);

        EventBus.getInstance().post(1001, null);
        // Posting event 1001 makes the page evaluate realNameAuthCallBack() in JavaScript.
        assertEquals("realNameAuthCallBack()", shadowOf(webView).getLastEvaluatedJavascript());

        // Leaving goes back in the page while it can.
        shadowOf(webView).setCanGoBack(true);
        bridge(webView).closePage();
        shadowOf(Looper.getMainLooper()).idle();
        // While the WebView has history, closePage goes back one step and keeps the page open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        // Without history the title's back text finishes the page.
        click(withText(title, "返回"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void messageIsShownAsAPageUnderItsTitle() {
        // A null URL with HTML content: the content is wrapped in a body and loaded as data
        // instead of a URL.
        MpgWebActivity.start(game, null, "公告", "<p>今晚维护</p>");
        MpgWebActivity page = started();
        WebView webView = page.findViewById(R.id.wv_webview);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The HTML is passed as the message, so a failure shows the whole page.
        assertTrue(html, html.contains("<body>\n<p>今晚维护</p>\n</body>"));
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertTrue(withText(page.findViewById(R.id.title_layout), "公告").isShown());
        bridge(webView).closePage();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadingCoversThePageUntilItFinishesButAnErrorStays() {
        MpgWebActivity.open(game, URL, "帮助");
        MpgWebActivity page = started();
        WebView webView = page.findViewById(R.id.wv_webview);
        View status = page.findViewById(R.id.load_status_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Callbacks are fired by hand because the shadow WebView loads nothing.
        client.onPageStarted(webView, URL, null);
        assertTrue(status.isShown());
        client.onPageFinished(webView, URL);
        assertFalse(status.isShown());

        client.onPageStarted(webView, URL, null);
        // A main-frame error between start and finish.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(URL); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, null);
        client.onPageFinished(webView, URL);
        // The error text stays shown after onPageFinished, unlike the plain loading cover, which
        // that callback hides.
        assertTrue(withText(status, "加载失败，点击重试").isShown());
    }
}
