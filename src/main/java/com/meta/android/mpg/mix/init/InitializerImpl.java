/*
 * Holder-based singleton that runs SDK init: it stores the app key, then runs doInit at once on a
 * real device or 400 ms later on the UI handler in a virtual environment. doInit sets up activity
 * tracking and monitoring, flushes cached events outside the virtual environment, tracks the
 * attempt and posts verification, whose InitCallbackHandler either sets the initialized flag or
 * calls reset. Each init call starts a new request.
 */
package com.meta.android.mpg.mix.init;

import android.app.Application;
import android.content.Context;

import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.cache.EventCacheManager;
import com.meta.android.mpg.mix.core.EnvHelper;
import com.meta.android.mpg.mix.lifecycle.ActivityMonitor;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.UiHandler;
import com.meta.android.mpg.mix.verify.VerificationApi;

import java.util.concurrent.atomic.AtomicBoolean;

class InitializerImpl implements Initializer {

    private static final String TAG = "InitializerImpl";

    private static class Holder {

        private static final InitializerImpl INSTANCE = new InitializerImpl();

    }

    private InitializerImpl() {
    }

    public static InitializerImpl getInstance() {
        return Holder.INSTANCE;
    }

    private void initSdk(Context context) {
        // Without an Application context the lifecycle setup and flush are skipped with a warning,
        // yet doInit still tracks the attempt and sends the request.
        if (context.getApplicationContext() instanceof Application) {
            Application application = (Application) context.getApplicationContext();
            ActivityTracker.getInstance().init(application);
            ActivityMonitor.getInstance().init(application);
            if (!EnvHelper.getInstance().isVirtual()) {
                EventCacheManager.getInstance().flush();
            }
            return;
        }
        Logger.w(TAG, "Context is not an application");
    }

    /**
     * Package-visible so InitCallbackHandler can set it; nothing here sets it back to false, reset
     * included.
     */
    final AtomicBoolean initialized = new AtomicBoolean(false);
    private final VerificationApi verifier = new VerificationApi();

    @Override
    public void init(Context context, String appKey, InitCallback callback) {
        AppInfo.getInstance().setAppKey(appKey);
        if (!EnvHelper.getInstance().isVirtual()) {
            doInit(context, appKey, callback);
            Logger.d("phone env");
        } else {
            Logger.d("sandbox env");
            UiHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doInit(context, appKey, callback);
                }
            }, 400);
        }
    }

    private void doInit(Context context, String appKey, InitCallback callback) {
        initSdk(context);
        InitTracker.trackInit();
        verifier.fetchVerification(new InitCallbackHandler(this, callback));
    }

    @Override
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Releases only the activity tracker after a failed verification; the activity monitor stays
     * set up.
     */
    final void reset() {
        ActivityTracker.getInstance().release();
    }

}
