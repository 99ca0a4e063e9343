/*
 * Starts the mpg SDK by fetching the Application, after the verification outcome has been set on
 * server.mpg, and then waits on three things: log lines under one tag, events recorded by
 * server.mpg, and activities started from the application. The outcomes covered are success,
 * refusal with the server's code, an optional update, a forced update and maintenance. Because
 * activities are not launched for the test, each dialog activity is built from the Intent the SDK
 * started. The login tests go through UBridge and then switch accounts directly through
 * LoginManager.
 */
package com.pririzo.mpg233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.initialize.internal.feature.update.UpdateDialogActivity;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.login.LoginManager;
import com.meta.android.mpg.mix.report.Event;
import com.pririzo.AppActivity;
import com.pririzo.AppTestBase;
import com.pririzo.UBridge;
import com.pririzo.standin.MpgStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The mpg SDK as MpgApp starts it when the application is made, and its login through UBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MpgAppTest extends AppTestBase {

    /**
     * Matches by substring over every entry for the tag, so "onInitializeFail" also matches a line
     * such as "onInitializeFail: 403".
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("HG-Mpg233App").stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Returns the first recorded event whose "event" field equals name, or null; the tests poll on
     * the null until it arrives.
     */
    private static JsonObject mpgEvent(String name) {
        return server.mpg.events().stream().filter(e -> name.equals(e.get("event").getAsString()))
                .findFirst().orElse(null);
    }

    @Test
    public void verificationKeepsTheGameInfoAndReportsInit() throws Exception {
        // Raised before the SDK started: it waits for the start and is sent then.
        Event.create("game_boot").put("step", 1).report();
        // Fetching the application is what starts the SDK here; every wait below depends on that
        // start.
        RuntimeEnvironment.getApplication();
        waitFor(() -> logged("onInitializeSuccess"));
        String gameId = AppInfo.getInstance().getGameInfo().gameId;
        // The expected id is "g" followed by the absolute hash of the key, so the same key always
        // gives the same id.
        assertEquals("g" + Math.abs("pririzo-mpg-key".hashCode()), gameId);
        waitFor(() -> mpgEvent("event_intermodal_sdk_init_success") != null && mpgEvent("game_boot") != null);
        // The early event keeps the parameter it was given before the start, here step 1.
        assertEquals(1, mpgEvent("game_boot").get("step").getAsInt());
        assertTrue(mpgEvent("event_intermodal_sdk_init") != null);
        assertEquals(gameId, mpgEvent("event_intermodal_sdk_init_success").get("gameId").getAsString());
    }

    @Test
    public void aRefusedGameFailsWithTheServersCodeAndStopsTracking() throws Exception {
        // Set before the application is fetched, because verification runs as the SDK starts.
        server.mpg.setVerification(MpgStandIn.Verification.REFUSED);
        RuntimeEnvironment.getApplication();
        waitFor(() -> logged("onInitializeFail: 403"));
        waitFor(() -> mpgEvent("event_intermodal_sdk_init_fail") != null);
        assertEquals("403", mpgEvent("event_intermodal_sdk_init_fail").get("err_code").getAsString());
        Robolectric.buildActivity(AppActivity.class).setup();
        // The activity was set up after the failure, yet the tracker holds no top activity:
        // tracking has stopped.
        assertNull(ActivityTracker.getInstance().getTopActivity());
    }

    @Test
    public void anUpdateIsOfferedAndContinuingCompletesInit() throws Exception {
        server.mpg.setVerification(MpgStandIn.Verification.UPDATE);
        var app = RuntimeEnvironment.getApplication();
        // The offer is started asynchronously; peeking leaves it queued so the next line can take
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // While the update offer is open, init has not finished.
        assertFalse(logged("onInitializeSuccess"));
        // The negative button continues without updating; idling the main looper runs the posted
        // completion.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("onInitializeSuccess"));
    }

    @Test
    public void aForcedUpdateOnlyOpensTheDownloadPage() throws Exception {
        server.mpg.setVerification(MpgStandIn.Verification.FORCED_UPDATE);
        var app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        var offer = Robolectric.buildActivity(UpdateDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the continue button, so the only way on is the download.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download page is started by the dialog activity, not by the application.
        Intent download = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.game-sdk.example/download/pririzo-mpg-key", download.getDataString());
        // The offer stays open after the download page starts, so the game stays blocked.
        assertFalse(offer.isFinishing());
    }

    @Test
    public void maintenanceShowsItsPageAndNoResult() throws Exception {
        server.mpg.setVerification(MpgStandIn.Verification.MAINTENANCE);
        var app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SystemMaintenanceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Maintenance logs neither a success nor a failure, so the game gets no init result.
        assertFalse(logged("onInitializeSuccess") || logged("onInitializeFail"));
    }

    @Test
    public void loginHandsTheUserToTheGameAndFollowsAccountChanges() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        UBridge.Login();
        // The login result reaches the game asynchronously, so the test waits for the success
        // message.
        waitFor(() -> unityMessages().stream().anyMatch(m -> m.contains("callback_loginSucceed")));
        String sid = activity.GetKeyValueFromNativeCode("yh_user_id");
        // The stored yh_user_id is the sid the game was told about, and it has the "mpg-" prefix.
        assertTrue(sid.startsWith("mpg-"));
        assertTrue(unityMessages().stream().anyMatch(m -> m.contains("callback_loginSucceed") && m.contains(sid)));

        // Another account, as the real-name dialogs' switch does: the listener MpgApp registered hears it.
        assertEquals(switchAccount(activity).sid, activity.GetKeyValueFromNativeCode("yh_user_id"));

        // After QuitApp the listener is gone: the next switch leaves the key store alone.
        UBridge.QuitApp();
        // QuitApp shows an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The new sid no longer reaches the key store, because the listener was removed.
        assertFalse(switchAccount(activity).sid.equals(activity.GetKeyValueFromNativeCode("yh_user_id")));
    }

    /**
     * Logs in through LoginManager with the arguments 3 and false and waits until loginSuccess
     * fills the array. loginFail does nothing, so a failed switch ends only when waitFor gives up.
     */
    private static UserInfo switchAccount(AppActivity activity) throws Exception {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        UserInfo[] switched = new UserInfo[1];
        LoginManager.getInstance().login(activity, 3, false, new LoginResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                switched[0] = userInfo;
            }

            @Override
            public void loginFail(int code, String message) {
            }
        });
        waitFor(() -> switched[0] != null);
        return switched[0];
    }

    @Test
    public void aFailedLoginTellsTheGame() throws Exception {
        // With login closed on the server, the game gets loginFailed with the server's message in
        // the parentheses.
        server.mpg.setLoginOpen(false);
        Robolectric.buildActivity(AppActivity.class).setup();
        UBridge.Login();
        waitFor(() -> unityMessages().stream().anyMatch(m -> m.contains("callback_loginFailed(登录服务繁忙)")));
    }
}
