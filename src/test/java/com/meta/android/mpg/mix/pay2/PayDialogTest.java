/*
 * Tests buying through the game bridge on AppActivity. Setup grants phone-state permission, builds
 * the activity, notes how many tracked events exist, logs in through UBridge and waits for a new
 * app_open event. Each purchase starts with UBridge.RequestBuy, which shows the pay dialog; the
 * tests click its views and then check the messages sent to the game, the order and query
 * endpoints, tracked events and mpg events. Paths covered are the default payment coming back
 * unpaid, the wechat option's page and unpaid give-up, a game closed mid-order, cancelling, an
 * order timeout, the real-name gate and product sync.
 */
package com.meta.android.mpg.mix.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meta.android.mpg.mix.callbacks.FillCallback;
import com.meta.android.mpg.mix.callbacks.RequestHandler;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.order.OrderManager;
import com.pririzo.AppActivity;
import com.pririzo.AppTestBase;
import com.pririzo.UBridge;
import com.pririzo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Buying through UBridge on the mpg233 build: MgpPay, MetaApi.pay and the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest extends AppTestBase {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * Event count before this test's login, so trackedEvent only looks at events after it.
     */
    private int skip;

    @Before
    public void startGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        skip = server.events().size();
        UBridge.Login();
        waitFor(() -> trackedEvent("app_open", skip) != null);
    }

    private Dialog buy() {
        UBridge.RequestBuy("coins_60", "60 coins", "6");
        // The pay dialog is read back as the newest dialog straight after the request.
        return ShadowDialog.getLatestDialog();
    }

    private boolean unityGot(String method) {
        // Substring match over every message sent to the game so far.
        return unityMessages().stream().anyMatch(message -> message.contains(method));
    }

    private static JsonObject mpgEvent(String name) {
        // Reducing to the later of each pair keeps the last matching event; null when none
        // matches.
        return server.mpg.events().stream().filter(e -> name.equals(e.get("event").getAsString()))
                .reduce((first, last) -> last).orElse(null);
    }

    @Test
    public void alipayAnswersUnpaidAndTheFailureReachesTheGame() throws Exception {
        Dialog pay = buy();
        assertEquals("60 coins", ((TextView) pay.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("\uffe56.00", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());
        // Price "6" shows with two decimals, in both the amount and the total.
        assertEquals("\uffe56.00", ((TextView) pay.findViewById(R.id.tv_total_amount)).getText().toString());

        click(pay.findViewById(R.id.btn_pay));
        waitFor(() -> unityGot("callback_failedTransaction"));
        // After the unpaid answer the dialog has closed and the game received
        // callback_failedTransaction.
        assertFalse(pay.isShowing());
        assertNotNull(server.lastBody("/combine/order/v1/compat/takeorder"));
        waitFor(() -> trackedEvent("purchase", skip) != null);
        JsonObject purchase = trackedEvent("purchase", skip).getAsJsonObject("params");
        // The tracked purchase records failure and the product code.
        assertEquals("no", purchase.get("is_success").getAsString());
        assertEquals("coins_60", purchase.get("content_id").getAsString());
    }

    @Test
    public void wechatHandsOverToWeixinAndGivesUpWhenTheOrderStaysUnpaid() throws Exception {
        Dialog pay = buy();
        click(pay.findViewById(R.id.rl_wechat_pay));
        click(pay.findViewById(R.id.btn_pay));
        // Without the package installed, paying only shows the not-installed toast.
        assertEquals(activity.getString(R.string.mpg_not_install_weixin), ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package of that name lets the option go ahead.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        click(pay.findViewById(R.id.btn_pay));
        // The payment's WebView is private, so it is read by reflection from the object
        // PaymentFactory.create("wxpay") returns; this relies on create giving the instance that
        // is paying.
        Field field = Class.forName("com.meta.android.mpg.mix.pay.WechatPayment").getDeclaredField("webView");
        field.setAccessible(true);
        Object payment = Class.forName("com.meta.android.mpg.mix.pay.PaymentFactory").getMethod("create", String.class)
                .invoke(null, "wxpay");
        // Polls until the payment has built its WebView.
        waitFor(() -> {
            try {
                return field.get(payment) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        WebView page = (WebView) field.get(payment);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://app.game-sdk.example/pay/wechat?order="));
        // The page is loaded with a Referer header naming the pay site.
        assertEquals("https://app.game-sdk.example", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));

        // A second pay while this one runs is refused.
        click(pay.findViewById(R.id.btn_pay));
        // The second click raises the busy toast instead of a new order.
        assertEquals("\u6b63\u5728\u652f\u4ed8\u4e2d,\u8bf7\u7a0d\u540e...", ShadowToast.getTextOfLatestToast());

        // The page hands over the weixin link; the player comes back without paying.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx01");
        Intent weixin = shadowOf(activity).getNextStartedActivity();
        // The weixin link is handed to an outside activity as the intent's data.
        assertEquals("weixin://wap/pay?prepayid=wx01", weixin.getDataString());
        int queries = server.hits("/combine/order/v1/compat/queryorder");
        // Pause then resume, as when the player comes back from the other app, starts the order
        // queries.
        controller.pause().resume();
        // Queries mix network and delayed looper tasks, so each turn sleeps 20 ms of real time and
        // advances the looper by 100 ms, within a 10-second real-time limit.
        long end = System.currentTimeMillis() + 10_000;
        while (!unityGot("callback_failedTransaction")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Four unpaid queries after the resume, then the payment gives up.
        assertEquals(queries + 4, server.hits("/combine/order/v1/compat/queryorder"));
        // The give-up is reported to mpg as event_pay_fail with err_code 8.
        assertEquals(8, mpgEvent("event_pay_fail").get("err_code").getAsInt());
    }

    @Test
    public void anOrderTakenAfterTheGameClosedFailsThePurchase() throws Exception {
        View pay = buy().findViewById(R.id.btn_pay);
        // The game closes before the server's answer to the order is handled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pay.performClick();
        // Finishing right after the click means the order's answer comes to a closed game, which
        // must still report failure.
        activity.finish();
        waitFor(() -> unityGot("callback_failedTransaction"));
    }

    @Test
    public void closingAsksFirstThenReportsTheCancel() throws Exception {
        Dialog pay = buy();
        click(pay.findViewById(R.id.iv_dialog_close));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Closing first asks for confirmation; the pay dialog stays until cancel is chosen.
        assertTrue(pay.isShowing());
        click(confirm.findViewById(R.id.btn_cancel));
        assertFalse(pay.isShowing());
        assertTrue(unityGot("callback_failedTransaction"));
    }

    @Test
    public void anOrderNotFilledInFiveSecondsTimesOut() {
        int[] code = new int[1];
        // A handler whose requestOrder never calls back, so no order is ever filled.
        PayDialog.show(activity, "60 coins", "", 0, 600, new RequestHandler() {
            @Override
            public void requestOrder(String productId, String productName, int price, int payId, int payType,
                                     String extra, FillCallback callback) {
            }

            @Override
            public void onResult(int result, String msg) {
                code[0] = result;
            }
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time without a fill gives result 9.
        assertEquals(9, code[0]);
    }

    @Test
    public void theServersRealNameRulesStopThePayment() throws Exception {
        // The server now demands real-name before any payment.
        server.mpg.setPayNeedsRealName(true);
        Dialog pay = buy();
        click(pay.findViewById(R.id.btn_pay));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("CommonDialog") != null);
        DialogFragment prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CommonDialog");
        assertEquals("充值前请先完成实名认证",
                ((TextView) prompt.getDialog().findViewById(R.id.tv_message)).getText().toString());
        // Cancelling the real-name prompt fails the purchase for the game.
        click(prompt.getDialog().findViewById(R.id.tv_cancel));
        assertTrue(unityGot("callback_failedTransaction"));

        // A ten-year-old may pay nothing above 50 yuan: the notice shows the server's words.
        String[] checked = new String[1];
        // Birth date ten years back as yyyyMMdd; "110101" + 8 digits + "1234" makes the 18
        // characters the server accepts.
        String birth = java.time.LocalDate.now().minusYears(10).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        OrderManager.getInstance().checkRealName("李四", "110101" + birth + "1234", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                checked[0] = "ok";
            }

            @Override
            public void onError(int code, String message) {
                checked[0] = message;
            }
        });
        waitFor(() -> checked[0] != null);
        // Price 68 is above the 50 limit for the ten-year-old checked just before.
        UBridge.RequestBuy("coins_680", "680 coins", "68");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay));
        // The limit notice appears under the RechargeLimitTipsDialogFragment tag.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("RechargeLimitTipsDialogFragment") != null);
    }

    @Test
    public void productsSyncTellsTheGame() {
        // Product ids are joined with "#%#" into one string.
        UBridge.SyncNetIapProducts("coins_60#%#coins_680");
        assertTrue(unityGot("callback_updateProductIdentifiers"));
    }
}
