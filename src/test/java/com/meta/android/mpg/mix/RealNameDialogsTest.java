/*
 * Drives the mpg SDK's real-name dialogs on a plain Robolectric activity. Each test shows a dialog
 * fragment through its static show method, finds it by tag after idling the main looper, fills or
 * clicks its views and checks what reaches the server, the toasts, the result callbacks, the event
 * bus and the broadcast receivers. assertRulesHold first proves the local input rules stop bad
 * input before any request, and the tests then submit SHORT_ID and ADULT_ID to walk the server's
 * failure and success paths. The limit dialog is also checked for its text, for quitting the game
 * and for switching accounts to a new mpg login.
 */
package com.meta.android.mpg.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.internal.feature.realname.RealNameReceiver;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.realname2.RealNameDialogFragment;
import com.meta.android.mpg.mix.realname2.RealNameLimitDialogFragment;
import com.pririzo.AppTestBase;
import com.pririzo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The mpg SDK's real-name dialogs: the recharge check (realname), the player's real name and the
 * play-time limit (realname2).
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogsTest extends AppTestBase {

    /**
     * Eighteen characters, the length the server accepts; used wherever a submission should pass.
     */
    private static final String ADULT_ID = "110101199001011234";
    /** Passes the dialogs' rules (15 digits); the server wants 18. */
    private static final String SHORT_ID = "110101900101123";

    private Activity activity;
    /**
     * Results handed to the dialogs' result callbacks, in order, so index 0 is the first outcome.
     */
    private final List<RealNameResult> results = new ArrayList<>();

    /** Keeps the login's outcome. */
    private static class Login implements LoginResultCallback {
        UserInfo user;
        int failCode;

        @Override
        public void loginSuccess(UserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void loginFail(int code, String message) {
            failCode = code;
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogFragment shown(String tag) {
        // Fragment transactions commit on the main looper, so idling first makes a just shown or
        // just dismissed fragment visible to the lookup; null means no fragment under that tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment fragment, int id) {
        // Works for both TextView and EditText ids, since EditText is a TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static int visibility(DialogFragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    /**
     * Each call replaces both fields' text before clicking submit, so earlier cases leave nothing
     * behind.
     */
    private static void submit(DialogFragment form, String name, String idNumber) {
        ((EditText) form.getView().findViewById(R.id.etIdentifyRealName)).setText(name);
        ((EditText) form.getView().findViewById(R.id.etIdentifyNumber)).setText(idNumber);
        click(form.getView().findViewById(R.id.tvStartIdentifyCertification));
    }

    /** Empty fields, a name outside 2 to 15 and a number outside 15 to 18 never reach the server. */
    private static void assertRulesHold(DialogFragment form, String path) {
        // Request count before the six cases; it must be the same after them.
        int hits = server.hits(path);
        // Each row is name, number and expected string resource: an empty name or number gives the
        // no-input message, a one-character or over-long name gives the name-too-short message,
        // and a 14-character number (6 + 8 digits) or a 19-character one (ADULT_ID plus one) gives
        // the number message.
        String[][] cases = {{"", ADULT_ID, "mpg_error_name_no_input"}, {"张三", "", "mpg_error_name_no_input"},
                {"张", ADULT_ID, "mpg_error_name_too_short"}, {"张三三三三三三三三三三三三三三三", ADULT_ID, "mpg_error_name_too_short"},
                {"张三", "11010119900101", "mpg_error_no_too_short"}, {"张三", ADULT_ID + "1", "mpg_error_no_too_short"}};
        for (String[] c : cases) {
            submit(form, c[0], c[1]);
            // Only the latest toast is read, so each case must raise its own; the case's name and
            // number label any failure.
            assertEquals(c[0] + "/" + c[1], ResourceUtils.getString(c[2]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(hits, server.hits(path));
    }

    @Test
    public void rechargeCheckKeepsTheRulesThenAsksTheServer() throws Exception {
        // The realname package's dialog, written out in full because realname2 has a class of the
        // same name, shown with a custom description.
        com.meta.android.mpg.mix.realname.RealNameDialogFragment.show2(activity.getFragmentManager(), "请确认实名信息");
        DialogFragment form = shown("RechargeLimitTipsDialogFragment");
        assertEquals("请确认实名信息", text(form, R.id.tv_desc));
        assertRulesHold(form, "/order/v1/realname/check");

        // SHORT_ID has 15 characters, so it passes the local rules and the refusal comes from the
        // server.
        submit(form, "张三", SHORT_ID);
        waitFor(() -> shown("CommonDialog") != null);
        DialogFragment failure = shown("CommonDialog");
        assertEquals("身份信息校验失败", text(failure, R.id.tv_message));
        // While the failure dialog shows, the form's dialog is hidden but the fragment stays.
        assertFalse(form.getDialog().isShowing());
        click(failure.getView().findViewById(R.id.tv_confirm));
        assertNull(shown("CommonDialog"));
        // Confirming the failure brings the same form back with the entered number kept, so the
        // player can correct it.
        assertTrue(form.getDialog().isShowing());
        assertEquals(SHORT_ID, text(form, R.id.etIdentifyNumber));

        submit(form, "张三", ADULT_ID);
        waitFor(() -> shown("CommonDialog") != null);
        DialogFragment success = shown("CommonDialog");
        assertEquals(ResourceUtils.getString("mpg_verify_success"), text(success, R.id.tv_message));
        click(success.getView().findViewById(R.id.tv_confirm));
        // Confirming the success closes the form as well.
        assertNull(shown("RechargeLimitTipsDialogFragment"));

        // Cancel on the failure closes it and the form.
        com.meta.android.mpg.mix.realname.RealNameDialogFragment.show2(activity.getFragmentManager(), null);
        submit(shown("RechargeLimitTipsDialogFragment"), "张三", SHORT_ID);
        waitFor(() -> shown("CommonDialog") != null);
        // Cancel, unlike confirm, closes the failure dialog and the form together.
        click(shown("CommonDialog").getView().findViewById(R.id.tv_cancel));
        assertNull(shown("CommonDialog"));
        assertNull(shown("RechargeLimitTipsDialogFragment"));
    }

    @Test
    public void realNameTellsTheResultToTheGameAndTheListener() throws Exception {
        List<RealNameResult> registered = new ArrayList<>();
        // The registered listener sees every outcome, failures included, whereas the results
        // callback gets only the final result after confirm.
        MetaApi.registerRealNameCall(false, registered::add);
        List<Integer> events = new ArrayList<>();
        // Event 1001 follows a successful real-name; collecting ids lets the test assert it fires
        // exactly once.
        EventBus.getInstance().register(1001, event -> events.add(event.getId()));
        RealNameDialogFragment.show(activity.getFragmentManager(), RealNameAuthFrom.FROM_GAME.getFrom(), results::add, null);
        DialogFragment form = shown("RealNameDialogFragment");
        assertEquals(ResourceUtils.getString("mpg_limit_play_game_desc"), text(form, R.id.tv_desc));
        // With FROM_GAME and no login callback the switch-account link is gone.
        assertEquals(View.GONE, visibility(form, R.id.tvSwitchAccount));
        assertRulesHold(form, "/combine/account/v1/realname");

        submit(form, "张三", SHORT_ID);
        waitFor(() -> shown("CommonDialog") != null);
        DialogFragment failure = shown("CommonDialog");
        assertEquals(ResourceUtils.getString("mpg_real_name_auth_failed"), text(failure, R.id.tv_title));
        assertEquals("身份信息校验失败", text(failure, R.id.tv_message));
        // 4001 is the server's refusal code, the same one OrderManagerTest sees from
        // checkRealName.
        assertEquals(4001, registered.get(0).getReturnCode());
        click(failure.getView().findViewById(R.id.tv_confirm));
        assertNull(shown("CommonDialog"));

        submit(form, "张三", ADULT_ID);
        waitFor(() -> shown("CommonDialog") != null);
        // Exactly one 1001 event, posted before the success dialog is confirmed.
        assertEquals(List.of(1001), events);
        assertTrue(registered.get(1).isSuccess());
        // The status is read from the auth info's text form, so the check depends on its toString.
        assertTrue(registered.get(1).getAuthInfo().toString().contains("verifyStatus=1"));
        // Success reaches the results callback only when the success dialog is confirmed.
        assertTrue(results.isEmpty());
        click(shown("CommonDialog").getView().findViewById(R.id.tv_confirm));
        assertTrue(results.get(0).isSuccess());
        assertNull(shown("RealNameDialogFragment"));

        // From pay: the pay warning, and closing tells code 10.
        RealNameDialogFragment.show(activity.getFragmentManager(), RealNameAuthFrom.FROM_PAY.getFrom(), results::add, null);
        form = shown("RealNameDialogFragment");
        assertEquals(ResourceUtils.getString("mpg_pay_real_name_warn"), text(form, R.id.tv_desc));
        click(form.getView().findViewById(R.id.iv_dialog_close));
        // Closing the form opened from pay reports return code 10 through the results callback.
        assertEquals(10, results.get(1).getReturnCode());
        assertNull(shown("RealNameDialogFragment"));
    }

    @Test
    public void aBroadcastAgeAboveZeroCountsAsRealNamed() {
        RealNameDialogFragment.show(activity.getFragmentManager(), RealNameAuthFrom.FROM_GAME.getFrom(), results::add, null);
        shown("RealNameDialogFragment");
        List<String> limitPassed = new ArrayList<>();
        // A limit dialog is shown too, so the same broadcast can be seen clearing it through its
        // pass callback.
        RealNameLimitDialogFragment.show(activity.getFragmentManager(), null, null, () -> limitPassed.add("ok"));
        // One intent is reused: the second putExtra replaces EXTRA_AGE, changing 0 to 20 on the
        // second send.
        Intent broadcast = new Intent(RealNameReceiver.ACTION_REAL_NAME).putExtra(RealNameReceiver.EXTRA_USER_ID, "mpg-1");
        activity.sendBroadcast(broadcast.putExtra(RealNameReceiver.EXTRA_AGE, 0));
        // Age 0 does not count: no success dialog appears and the limit callback does not run.
        assertNull(shown("CommonDialog"));
        assertTrue(limitPassed.isEmpty());

        activity.sendBroadcast(broadcast.putExtra(RealNameReceiver.EXTRA_AGE, 20));
        click(shown("CommonDialog").getView().findViewById(R.id.tv_confirm));
        assertTrue(results.get(0).isSuccess());
        // The age from the broadcast is carried into the result's auth info.
        assertTrue(results.get(0).getAuthInfo().toString().contains("age=20"));
        assertEquals(List.of("ok"), limitPassed);

        // Once both are closed, neither listens any more.
        shown("RealNameDialogFragment").dismiss();
        assertNull(shown("RealNameDialogFragment"));
        // No receiver is left on the application for this intent, so both dialogs stop listening
        // once closed.
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(broadcast));
    }

    @Test
    public void limitDialogShowsItsTextAndQuitsTheGame() {
        Login login = new Login();
        RealNameLimitDialogFragment.show(activity.getFragmentManager(), "今日游戏时间已用完", login, null);
        DialogFragment limit = shown("RealNameDialogFragment");
        // Given text is shown as it stands.
        assertEquals("今日游戏时间已用完", text(limit, R.id.tv_content));
        limit.dismiss();

        // With null text a default content is used, whose first coloured span covers the allowed
        // play hours.
        RealNameLimitDialogFragment.show(activity.getFragmentManager(), null, login, null);
        limit = shown("RealNameDialogFragment");
        Spanned content = (Spanned) ((TextView) limit.getView().findViewById(R.id.tv_content)).getText();
        ForegroundColorSpan span = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals("周五、周六、周日和法定节假日每日20时至21时",
                content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString());
        // The switch-account link is hidden here; under the mcc998 config below it is present and
        // clicked.
        assertEquals(View.GONE, visibility(limit, R.id.tv_switch_account));

        // Quitting kills the process, finishes the activity and reports code 19 to the login
        // callback.
        click(limit.getView().findViewById(R.id.tv_quit_game));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        assertEquals(19, login.failCode);
    }

    @Test
    @Config(qualifiers = "mcc998")
    public void switchingAccountReachesTheMpgLogin() throws Exception {
        int logins = server.hits("/combine/account/v1/login");
        Login fromRealName = new Login();
        RealNameDialogFragment.show(activity.getFragmentManager(), RealNameAuthFrom.FROM_LOGIN.getFrom(), results::add, fromRealName);
        DialogFragment form = shown("RealNameDialogFragment");
        // A form opened from login has no close button.
        assertEquals(View.GONE, visibility(form, R.id.iv_dialog_close));
        click(form.getView().findViewById(R.id.tvSwitchAccount));
        assertNull(shown("RealNameDialogFragment"));
        waitFor(() -> fromRealName.user != null);

        Login fromLimit = new Login();
        RealNameLimitDialogFragment.show(activity.getFragmentManager(), null, fromLimit, null);
        click(shown("RealNameDialogFragment").getView().findViewById(R.id.tv_switch_account));
        waitFor(() -> fromLimit.user != null);
        // Each switch makes one login request, two in all, counted from the baseline taken at the
        // start.
        assertEquals(logins + 2, server.hits("/combine/account/v1/login"));
        assertNotNull(server.lastBody("/combine/account/v1/login"));
        // The last login request carries from = 4.
        assertEquals(4, server.lastBody("/combine/account/v1/login").get("from").getAsInt());
    }
}
