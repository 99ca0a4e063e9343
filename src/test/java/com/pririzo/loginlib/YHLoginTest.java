package com.pririzo.loginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pririzo.AppActivity;
import com.pririzo.AppTestBase;
import com.pririzo.UBridge;
import com.pririzo.core.YHCore;
import com.pririzo.jsbridge.BridgeWebView;
import com.pririzo.loginlib.activity.LoginActivity;
import com.pririzo.loginlib.activity.RealNameActivity;
import com.pririzo.loginlib.activity.YHRealNameExitDialog;
import com.pririzo.loginlib.callback.YHLoginCallback;
import com.pririzo.loginlib.response.YHLoginResponse;
import com.pririzo.tracklib.YHInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The studio's login, started by YHTrack once the player agreed: quick login, the H5 page,
 * binding a phone and the real-name form.
 */
@RunWith(RobolectricTestRunner.class)
public class YHLoginTest extends AppTestBase {

    /**
     * Server paths whose hit counts the tests compare before and after a step.
     */
    private static final String CREATE = "/api/game/v1/account/create";
    private static final String VALIDATE = "/api/game/v1/token/validate";
    private static final String REAL_NAME = "/api/game/v1/account/realNameVerify";
    /**
     * Submitted as the adult identity number. The minor test builds its number from the same
     * six-digit prefix and four-digit suffix, with a yyyyMMdd date between them.
     */
    private static final String ADULT_ID = "110101199001011234";

    private AppActivity activity;

    @Before
    public void start() {
        // With the mpg login closed, the native key store holds the studio login's user alone.
        server.mpg.setLoginOpen(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone-state permission is granted before the activity is built, so startup already
        // runs with it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Logs in through the bridge and waits until the native key store holds yh_user_id, then
     * returns that id.
     */
    private String loginQuickly() throws Exception {
        UBridge.Login();
        waitFor(() -> activity.GetKeyValueFromNativeCode("yh_user_id") != null);
        return activity.GetKeyValueFromNativeCode("yh_user_id");
    }

    /**
     * Takes the next activity started from the given activity, checks that its class is the
     * expected type, and builds it with that same intent so its extras reach the new activity. The
     * started intent is consumed by this.
     */
    private <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Calls a handler the way the page's callHandler does, and returns the page's answer. */
    private static String callFromPage(BridgeWebView web, String name, String data, String id) throws Exception {
        ((BridgeWebView.PageBridge) shadowOf(web).getJavascriptInterface("YHBridge")).callHandler(name, data, id);
        // The page's answer is JavaScript that carries the callback id in quotes. Waiting for this
        // id ties the answer to this call, since earlier answers carry other ids.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"" + id + "\""));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /**
     * Keeps whichever callback arrived, so that waitFor can poll done until the success or the
     * error is set.
     */
    private static class Result implements YHLoginCallback {
        YHLoginResponse response;
        Exception error;

        @Override
        public void onSuccess(YHLoginResponse response) {
            this.response = response;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        boolean done() {
            return response != null || error != null;
        }
    }

    @Test
    public void quickLoginCreatesAnAccountThenValidatesItsToken() throws Exception {
        // The counts are read first because startup may already have called the server; only the
        // differences are checked.
        int creates = server.hits(CREATE);
        int validates = server.hits(VALIDATE);
        String userId = loginQuickly();
        // The first quick login must create exactly one account.
        assertEquals(creates + 1, server.hits(CREATE));

        // A second quick login reuses that account: it validates the token once, creates nothing
        // more and reports the same user id.
        Result again = new Result();
        YHInstance.getInstance().quick(activity, again);
        waitFor(again::done);
        assertEquals(userId, again.response.getUserId());
        assertEquals(validates + 1, server.hits(VALIDATE));
        assertEquals(creates + 1, server.hits(CREATE));
    }

    @Test
    @Config(qualifiers = "mcc998")
    public void accountLoginGoesThroughTheH5Page() throws Exception {
        // Under this configuration qualifier, Login opens the H5 login page in LoginActivity.
        UBridge.Login();
        LoginActivity login = startedFrom(activity, LoginActivity.class);
        BridgeWebView web = login.findViewById(R.id.login_web);
        assertEquals("file:///android_asset/h5_login/index.html", shadowOf(web).getLastLoadedUrl());

        // The answer is an escaped JSON string inside the evaluated JavaScript, hence the
        // backslash-quoted code field; sendSms answers with code 0.
        assertTrue(callFromPage(web, "sendSms", "{\"phoneNumber\":\"13812345678\"}", "cb0").contains("\\\"code\\\":0"));
        // A wrong code is answered with code 1003 and leaves the page open.
        String wrong = callFromPage(web, "smsLogin", "{\"phoneNumber\":\"13812345678\",\"code\":\"x\"}", "cb1");
        assertTrue(wrong.contains("\\\"code\\\":1003"));
        assertFalse(login.isFinishing());

        String code = server.smsCode("13812345678");
        ((BridgeWebView.PageBridge) shadowOf(web).getJavascriptInterface("YHBridge")).callHandler("smsLogin",
                "{\"phoneNumber\":\"13812345678\",\"code\":\"" + code + "\"}", "cb2");
        waitFor(login::isFinishing);
        // The stored user id is the phone number masked between its first three and last four
        // digits: 13812345678 becomes 138****5678.
        waitFor(() -> "138****5678".equals(activity.GetKeyValueFromNativeCode("yh_user_id")));
    }

    @Test
    public void bindingAPhoneMasksTheNumber() throws Exception {
        loginQuickly();
        Result bound = new Result();
        // bindPhone opens LoginActivity on the bind_phone page. The callback gets its result after
        // the page's bindPhone handler succeeds.
        YHInstance.getInstance().bindPhone(activity, bound);
        LoginActivity page = startedFrom(activity, LoginActivity.class);
        BridgeWebView web = page.findViewById(R.id.login_web);
        assertEquals("file:///android_asset/h5_login/bind_phone.html", shadowOf(web).getLastLoadedUrl());
        callFromPage(web, "sendSms", "{\"phoneNumber\":\"13900001111\"}", "cb0");
        ((BridgeWebView.PageBridge) shadowOf(web).getJavascriptInterface("YHBridge")).callHandler("bindPhone",
                "{\"phoneNumber\":\"13900001111\",\"code\":\"" + server.smsCode("13900001111") + "\"}", "cb1");
        waitFor(bound::done);
        assertTrue(bound.response.isBind());
        // The bound number comes back masked the same way: 13900001111 becomes 139****1111.
        assertEquals("139****1111", bound.response.getPhone());
        waitFor(page::isFinishing);
    }

    @Test
    public void pageLeftWithBackOpensAgain() throws Exception {
        loginQuickly();
        Result bound = new Result();
        YHInstance.getInstance().bindPhone(activity, bound);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The bind page is built and destroyed without ever answering. A second bindPhone must
        // still report no error and open the page again.
        Robolectric.buildActivity(LoginActivity.class, page).setup().pause().stop().destroy();
        YHInstance.getInstance().bindPhone(activity, bound);
        assertNull(bound.error);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void realNameVerifyNeedsBothFieldsAndALogin() throws Exception {
        Result missing = new Result();
        // With neither a name nor a login, the error is about the name, so the field check comes
        // before the login check.
        YHInstance.getInstance().realNameVerify(null, ADULT_ID, missing);
        assertEquals("name or code is null", missing.error.getMessage());
        Result notLoggedIn = new Result();
        YHInstance.getInstance().realNameVerify("张三", ADULT_ID, notLoggedIn);
        assertEquals("user not login", notLoggedIn.error.getMessage());

        // Once logged in, a successful verification answers with the same user id and token the
        // login produced.
        String userId = loginQuickly();
        String token = YHLogin.getInstance().getToken();
        Result verified = new Result();
        YHInstance.getInstance().realNameVerify("张三", ADULT_ID, verified);
        waitFor(verified::done);
        assertEquals(userId, verified.response.getUserId());
        assertEquals(token, verified.response.getToken());
    }

    /**
     * Logs in, asks for the real-name form and builds the RealNameActivity that was started.
     */
    private RealNameActivity openForm() throws Exception {
        loginQuickly();
        YHInstance.getInstance().launchRealNameVerify(activity);
        return startedFrom(activity, RealNameActivity.class);
    }

    /**
     * Fills both fields and clicks OK, as a player would.
     */
    private static void submit(RealNameActivity form, String name, String id) {
        ((EditText) form.findViewById(R.id.editText_real_name)).setText(name);
        ((EditText) form.findViewById(R.id.editText_real_id)).setText(id);
        form.findViewById(R.id.button_real_ok).performClick();
    }

    private static AlertDialog waitForDialog() throws Exception {
        // The verification answer comes back from another thread, so its dialog appears only after
        // waitFor has run the main looper.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theFormRefusesShortInputAndClosesForAnAdult() throws Exception {
        RealNameActivity form = openForm();
        int requests = server.hits(REAL_NAME);
        // A one-character name and a four-digit id are refused on the device with a toast; the
        // unchanged hit count shows no request was sent.
        submit(form, "张", "1101");
        assertEquals("格式错误，请重新填写", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.hits(REAL_NAME));

        // A valid adult submission marks the login validated and shows a dialog. Its neutral
        // button closes the form, after which the core reports a player age value of 4.
        submit(form, "张三", ADULT_ID);
        AlertDialog dialog = waitForDialog();
        assertTrue(YHLogin.getInstance().isValidated);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(4, YHCore.getInstance().getPlayerAge());
    }

    @Test
    public void aMinorIsToldThePlayTimeLeft() throws Exception {
        RealNameActivity form = openForm();
        // The id places a date exactly ten years before today between the same prefix and suffix
        // as ADULT_ID. The dialog then states the play-time limit, and the age value becomes 1.
        String tenYearsAgo = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        submit(form, "李四", "110101" + tenYearsAgo + "1234");
        AlertDialog dialog = waitForDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("当前实名用户已满8周岁，游戏时常为1小时"));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, YHCore.getInstance().getPlayerAge());
    }

    @Test
    public void leavingAForcedFormOffersOnlyExitOrVerify() throws Exception {
        // After server.setRealName(true, true), logging in starts the real-name form with no call
        // from the test, so the test polls until that start happens.
        server.setRealName(true, true);
        loginQuickly();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RealNameActivity form = startedFrom(activity, RealNameActivity.class);
        // Cancelling this form starts YHRealNameExitDialog instead of only closing. Its alert
        // shows the real_name_exit text with a visible negative button and a positive button.
        form.findViewById(R.id.button_cancel).performClick();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(YHRealNameExitDialog.class.getName(), exit.getComponent().getClassName());
        Robolectric.buildActivity(YHRealNameExitDialog.class, exit).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.real_name_exit), shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
