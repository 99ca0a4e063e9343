package com.meta.android.mpg.account.internal.feature.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.web.WebFragment;

/**
 * The SDK's web page: it hosts a WebFragment showing a url, or else a message as a page, under a title.
 * Back goes back in the page first.
 */
public class MpgWebActivity extends Activity {

    private static final String CUSTOMER_SERVICE_URL = "http://webcdn.example/app/customerService/index.html";

    /**
     * Opens the url under the title, with no message.
     */
    public static void open(Activity activity, String url, String title) {
        start(activity, url, title, null);
    }

    /**
     * The url is loaded under the title; the message is shown as the page only where there is no url.
     */
    public static void start(Activity activity, String url, String title, String message) {
        Intent intent = new Intent(activity, MpgWebActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_menu_title", title);
        // A message goes along only when the url is null or empty, so the fragment never gets
        // both.
        intent.putExtra("EXTRA_CONTENT", TextUtils.isEmpty(url) ? message : null);
        activity.startActivity(intent);
    }

    public static void openCustomerService(Activity activity) {
        open(activity, CUSTOMER_SERVICE_URL, "客服中心");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("mpg_activity_web"));
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            WebFragment fragment = WebFragment.newInstance(intent.getStringExtra("extra_url"),
                    intent.getStringExtra("EXTRA_CONTENT"), intent.getStringExtra("extra_menu_title"), 2);
            getFragmentManager().beginTransaction()
                    .add(ResourceUtils.getId("fl_web_container"), fragment, "WebFragment")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The tag must match the one the fragment was added under in onCreate.
        WebFragment fragment = (WebFragment) getFragmentManager().findFragmentByTag("WebFragment");
        // Back leaves the activity only when there is no fragment, or the page has nothing left to
        // go back to.
        if (fragment == null || !fragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }
}
