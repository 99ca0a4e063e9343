package com.pririzo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.eventcache.EventReporter;
import com.meta.android.mpg.mix.lifecycle.ActivityMonitor;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.login.LoginManager;
import com.meta.android.mpg.mix.prompt.PromptManager;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.pririzo.core.SdkManager;
import com.pririzo.core.YHCore;
import com.pririzo.loginlib.YHLogin;
import com.pririzo.loginlib.YHRealNameManager;
import com.pririzo.loginlib.activity.LoginActivity;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.paylib.PaymentManager;
import com.pririzo.realname.RealNameManager;
import com.pririzo.standin.StandInServer;
import com.pririzo.tracklib.YHHeart;
import com.pririzo.tracklib.YHInstance;
import com.pririzo.util.OKHTTPTool;
import com.pririzo.util.UserData;
import com.pririzo.yhtracklib.YHTrack;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * The program's singletons outlive a test; each test clears them after it so the next test's
 * BaseApplication starts them anew. The stand-in server runs for every test, and the application
 * is made only when first asked for, after the server has started.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    /**
     * Static so the static helpers below can reach it; a new server is started before every test.
     */
    protected static StandInServer server;

    @Before
    public void setUpPhone() throws Exception {
        // Started before anything asks for the application, so the program's first requests
        // already find this server.
        server = StandInServer.start();
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        // A phone's Android id; Settings.System hands it on from Secure there, Robolectric does not.
        // Robolectric keeps settings for all resolvers, so the application is not made here yet.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Settings.System.putString(null, Settings.System.ANDROID_ID, "9774d56d682e549c");
    }

    @After
    public void resetSingletons() throws Exception {
        // Answers still on their way belong to this test: they are awaited and handled before the
        // program's state is cleared, so none reaches the next test.
        var studioClient = OKHTTPTool.class.getDeclaredField("okHttpClient");
        // The studio client is a static field, read with get(null); the mpg client belongs to the
        // HttpManager instance.
        var mpgClient = HttpManager.class.getDeclaredField("client");
        studioClient.setAccessible(true);
        mpgClient.setAccessible(true);
        // Each client gets at most five seconds to empty its dispatcher; calls still running after
        // that are left and the reset goes on anyway.
        for (var client : List.of((OkHttpClient) studioClient.get(null), (OkHttpClient) mpgClient.get(HttpManager.getInstance()))) {
            long end = System.currentTimeMillis() + 5_000;
            while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
        // The pause and the idle run on the main thread whatever the finished calls posted there,
        // before any state is cleared.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        // Reset only after those handlers ran, so requests they made are dropped with this test's
        // records.
        server.reset();
        // Cancelled while YHHeart still holds its instance; its static fields are cleared in the
        // loop below.
        var heartCancel = YHHeart.class.getDeclaredMethod("heartCancel");
        heartCancel.setAccessible(true);
        heartCancel.invoke(YHHeart.getInstance());
        for (var type : List.of(SdkManager.class, UserData.class, YHCore.class, NotificationCenter.class,
                RealNameManager.class, AppActivity.class, YHHeart.class, YHInstance.class, YHLogin.class,
                YHRealNameManager.class, PaymentManager.class, LoginActivity.class, YHTrack.class,
                ContextHolder.class, AppInfo.class, LoginManager.class, EventReporter.class,
                ActivityTracker.class, ActivityMonitor.class, EventBus.class, PromptManager.class)) {
            for (var field : type.getDeclaredFields()) {
                var modifiers = field.getModifiers();
                var kind = field.getType();
                // Only static, non-final fields are cleared. Other primitives, Strings and Gson
                // fields keep their value, so a static int counter carries over into the next
                // test.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (kind == boolean.class || !kind.isPrimitive() && kind != String.class && kind != Gson.class)) {
                    field.setAccessible(true);
                    // A primitive field cannot take null, hence false for booleans and no change
                    // for other primitives.
                    field.set(null, kind == boolean.class ? false : null);
                }
            }
        }
        // FileProvider keeps each authority's roots, made from the first test's data folder.
        var cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper until done holds, for answers that come back from other threads.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds in all; the assertion fails the test instead of looping forever when done
        // never holds.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets other threads post their answers; idle() then runs them, which is
            // what can make done hold.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks the view a second after the last click, as a person does, and runs what it posted.
     */
    protected static void click(View view) {
        // Without this, two clicks in one test would fall at the same clock time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first event of that name the tracking server received after the first skipped ones.
     */
    protected static JsonObject trackedEvent(String name, int skip) {
        List<JsonObject> events = server.events();
        // Starts at index skip, so a caller can pass the count it saw earlier and look only at
        // newer events.
        for (int i = skip; i < events.size(); i++) {
            JsonObject event = events.get(i);
            if (name.equals(event.get("event_name").getAsString()) && !event.get("host").getAsString().startsWith("pubapi.")) {
                return event;
            }
        }
        // Null when no match arrived; hosts starting with "pubapi." never match.
        return null;
    }

    /**
     * The messages the game received, as "object.method(message)".
     */
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Messages come from the "Unity" log tag, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
