/*
 * Plays one session in the order a Unity game calls the bridge, after granting READ_PHONE_STATE
 * and building AppActivity. The session runs through SDK verification, login, an analytics event,
 * device info, banner and rewarded-ad calls, a purchase that ends unpaid, key values, UDID, the
 * pasteboard and quitting. After each call, show prints the answer followed by only the Unity
 * messages logged since the previous call, so the output reads as a transcript. There are no
 * assertions of its own: it fails only by a waitFor timing out or a call throwing. At the end it
 * prints what the mpg server and the tracking server received.
 */
package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.meta.android.mpg.mix.app.AppInfo;
import com.pririzo.activity.R;
import com.pririzo.loginlib.YHLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Android starts BaseApplication and AppActivity as on a phone, then this does the
 * game's part, calling UBridge as Unity does and printing each answer and every message the game
 * receives. Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample extends AppTestBase {

    /**
     * Number of Unity messages already printed; show advances it so that each message is printed
     * once.
     */
    private int seen;

    /**
     * Prints the call and its result, then every Unity message from index seen onward. For
     * example, with three messages logged and seen at 1, messages 1 and 2 are printed and seen
     * ends at 3.
     */
    private void show(String call, Object result) {
        System.out.println("UBridge." + call + " -> " + result);
        var messages = unityMessages();
        for (; seen < messages.size(); seen++) {
            System.out.println("    to Unity: " + messages.get(seen));
        }
    }

    @Test
    public void playAsTheGameDoes() throws Exception {
        // The player allows the phone-state permission the tracking asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        show("Start (by AppActivity.onCreate)", UBridge.GetAppActivity());
        // The mpg SDK's verification answers on another thread. waitFor runs the main looper until
        // the game info is set, and only then is gameId read.
        waitFor(() -> AppInfo.getInstance().getGameInfo() != null);
        show("(mpg SDK init)", "verified, game " + AppInfo.getInstance().getGameInfo().gameId);

        UBridge.Login();
        // Both the studio account id and the game's callback_loginSucceed message are awaited, so
        // the printed user id and key store value are final.
        waitFor(() -> YHLogin.getInstance().getAccountId() != null
                && unityMessages().stream().anyMatch(m -> m.contains("callback_loginSucceed")));
        show("Login()", "studio quick login as user " + YHLogin.getInstance().getAccountId()
                + "; mpg login, key store yh_user_id = " + activity.GetKeyValueFromNativeCode("yh_user_id"));
        // The parameters go as one #%#-joined string, here the four parts level, 1, mode and
        // story.
        UBridge.AnalyticsCustom("level_start", "level#%#1#%#mode#%#story");
        show("AnalyticsCustom(level_start, level#%#1#%#mode#%#story)", "done");
        show("GetDeviceInformation()", UBridge.GetDeviceInformation());
        UBridge.ShowBanner(false, "home");
        show("ShowBanner(false, home)", "done");
        show("IsIncentivizedAdAvailableForTag(revive)", UBridge.IsIncentivizedAdAvailableForTag("revive"));
        UBridge.ShowIncentivizedAdForTag("revive");
        show("ShowIncentivizedAdForTag(revive)", "done");
        // RequestBuy opens the pay dialog; its product name and amount views are read back to
        // print what the player sees.
        UBridge.RequestBuy("coin_6", "60金币", "6");
        var pay = ShadowDialog.getLatestDialog();
        show("RequestBuy(coin_6, 60金币, 6)", "pay dialog: " + ((TextView) pay.findViewById(R.id.tv_product_name)).getText()
                + " " + ((TextView) pay.findViewById(R.id.tv_amount)).getText());
        // click moves the clock a second ahead before it taps the pay button.
        click(pay.findViewById(R.id.btn_pay));
        // The payment is not completed in this run, so the wait is for the game to be told
        // callback_failedTransaction.
        waitFor(() -> unityMessages().stream().anyMatch(m -> m.contains("callback_failedTransaction")));
        show("(pay with Alipay)", "unpaid, the pay dialog closed: " + !pay.isShowing());
        UBridge.SetKeyValue2NativeCode("level", "7");
        show("SetKeyValue2NativeCode(level, 7)", "done");
        show("GetKeyValueFromNativeCode(level)", UBridge.GetKeyValueFromNativeCode("level"));
        show("GetUDID()", UBridge.GetUDID());
        UBridge.WritePasteboard("PRIRIZO-2026");
        show("WritePasteboard(PRIRIZO-2026)", "pasteboard now holds " + activity.GetClipBoardStr());

        // The quit dialog's title and message are printed; then the positive button is clicked and
        // the looper is run so that the activity starts finishing.
        UBridge.QuitApp();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        show("QuitApp()", "dialog: " + shadowOf(quit).getTitle() + " / " + shadowOf(quit).getMessage());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show("QuitApp() confirmed", "activity finishing: " + activity.isFinishing());

        // Uploads to the tracking server happen in the background. Waiting for level_start makes
        // sure the analytics call has arrived before the lists are printed.
        waitFor(() -> server.events().stream().anyMatch(e -> e.get("event_name").getAsString().equals("level_start")));
        // The mpg server's events name themselves in an event field. The tracking server's events
        // use host and event_name, and their params are printed only when present.
        System.out.println("The mpg server received events: " + server.mpg.events().stream()
                .map(e -> e.get("event").getAsString()).toList());
        System.out.println("The tracking server received:");
        for (var event : server.events()) {
            System.out.println("    " + event.get("host").getAsString() + " " + event.get("event_name").getAsString()
                    + (event.has("params") ? " " + event.get("params") : ""));
        }
    }
}
