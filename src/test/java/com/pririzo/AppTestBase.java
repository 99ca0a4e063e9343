package com.pririzo;

import android.provider.Settings;

import com.pririzo.core.SdkManager;
import com.pririzo.core.YHCore;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.realname.RealNameManager;
import com.pririzo.util.UserData;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's singletons outlive a test; each test clears them after it so the next test's
 * BaseApplication starts them anew.
 */
public abstract class AppTestBase {

    @Before
    public void setUpPhone() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        // A phone's Android id; Settings.System hands it on from Secure there, Robolectric does not.
        var resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Settings.System.putString(resolver, Settings.System.ANDROID_ID, "9774d56d682e549c");
    }

    @After
    public void resetSingletons() throws Exception {
        reset(SdkManager.class, "yhSdkManager");
        reset(UserData.class, "yhUserData");
        reset(YHCore.class, "yhCore");
        reset(NotificationCenter.class, "notificationCenter");
        reset(RealNameManager.class, "yhRealNameManager");
        reset(AppActivity.class, "appActivity");
        // FileProvider keeps each authority's roots, made from the first test's data folder.
        var cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static void reset(Class<?> type, String field) throws Exception {
        var f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The messages the game received, as "object.method(message)".
     */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
