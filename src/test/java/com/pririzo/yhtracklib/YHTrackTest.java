/*
 * Checks that the studio's tracking sends events to the tracking server once the privacy agreement
 * is in place. Before each test, phone-state permission is granted and the server's event count is
 * saved, so trackedEvent looks only at this test's events. The tests run the app through
 * AppActivity's lifecycle and UBridge calls. They check app_open fields, the heartbeat across
 * stops and starts, and the user id kept from the server. They also check custom events and their
 * parameters, device identifiers before and after the agreement, and the event sent for an unpaid
 * purchase.
 */
package com.pririzo.yhtracklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.pririzo.AppActivity;
import com.pririzo.AppTestBase;
import com.pririzo.UBridge;
import com.pririzo.core.util.LocalData;
import com.pririzo.notify.NotificationCenter;
import com.pririzo.paylib.config.YHPayResponse;
import com.pririzo.paylib.event.YHPayCallback;
import com.pririzo.tracklib.YHHeart;
import com.pririzo.tracklib.YHInstance;
import com.pririzo.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The studio's tracking, started by the YHTrack service from g_sdk_config.
 */
@RunWith(RobolectricTestRunner.class)
public class YHTrackTest extends AppTestBase {

    /**
     * The index into the server's events at test start.
     */
    private int skip;

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        skip = server.events().size();
    }

    /**
     * Polls until the event is recorded, then reads it again to return it.
     */
    private JsonObject waitForEvent(String name) throws InterruptedException {
        waitFor(() -> trackedEvent(name, skip) != null);
        return trackedEvent(name, skip);
    }

    private static JsonObject params(JsonObject event) {
        return event.getAsJsonObject("params");
    }

    @Test
    public void eventsReachTheTrackingServerAfterTheAgreement() throws Exception {
        var controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Sent before Login; at the end it is checked never to have reached the server.
        UBridge.AnalyticsCustom("too_early", "");
        UBridge.Login();
        JsonObject open = waitForEvent("app_open");
        assertEquals("1001", open.get("app_id").getAsString());
        assertEquals("app.studio-host.example", open.get("host").getAsString());
        // The heartbeat runs while the game is in front, from its next start on.
        controller.pause().stop().restart().start().resume();
        waitForEvent("heartbeat");
        // A screen started over the game before the game stops: the beats go on.
        YHInstance.getInstance().onStart(Robolectric.buildActivity(Activity.class).get());
        controller.pause().stop();
        // heartTimer is private, so it is read through reflection. A non-null timer after the stop
        // means the beats were not stopped, because another screen had started.
        Field heartTimer = YHHeart.class.getDeclaredField("heartTimer");
        heartTimer.setAccessible(true);
        assertNotNull(heartTimer.get(YHHeart.getInstance()));
        controller.restart().start().resume();
        // Waits for an event sent to a host starting with "pubapi.", whose reply gives the user id
        // stored next.
        waitFor(() -> server.events().stream().anyMatch(e -> e.get("host").getAsString().startsWith("pubapi.")));
        // The user id the server gave back is kept and sent with the next events.
        waitFor(() -> !LocalData.getUserLocalData(activity, "userInfo", "trackUserId", "").isEmpty());
        String userId = LocalData.getUserLocalData(activity, "userInfo", "trackUserId", "");

        // The parameters are split on "#%#" into key and value pairs: "a#%#1#%#b" gives a = 1, and
        // b, which has no value, gets an empty string.
        UBridge.AnalyticsCustom("level_start", "a#%#1#%#b");
        JsonObject custom = waitForEvent("level_start");
        assertEquals("1", params(custom).get("a").getAsString());
        assertEquals("", params(custom).get("b").getAsString());
        // The event name is also sent as eventId in the parameters.
        assertEquals("level_start", params(custom).get("eventId").getAsString());
        assertEquals(userId, custom.get("user_id").getAsString());
        // The event from before Login is never sent, even after tracking starts.
        assertNull(trackedEvent("too_early", skip));

        UBridge.AnalyticsCustomSingleParam("shop_open", "home");
        assertEquals("home", params(waitForEvent("shop_open")).get("param").getAsString());
        UBridge.AnalyticsCustomWithEventToken("tutorial_done", "tk01");
        // The event token is not included in the parameters sent.
        assertFalse(params(waitForEvent("tutorial_done")).toString().contains("tk01"));
        // A rewarded-video notification from NotificationCenter is tracked as rewardADShow.
        NotificationCenter.getInstance().onRewardedVideoWasShowed();
        assertEquals("rewardADShow", params(waitForEvent("rewardADShow")).get("eventId").getAsString());
    }

    @Test
    public void identifiersWaitForThePrivacyAgreement() throws Exception {
        // A second start: the agreement was saved, so tracking starts at once, before the game
        // calls Login and the privacy terms are agreed to again for this run.
        UserData.getInstance().setAgreement(true);
        UserData.getInstance().writeData();
        Robolectric.buildActivity(AppActivity.class).setup();
        JsonObject open = waitForEvent("app_open");
        // Tracking has started before Login, but app_open carries no android_id yet.
        assertFalse(open.has("android_id"));

        UBridge.Login();
        // Once Login has run, events carry the android_id.
        UBridge.AnalyticsCustom("after_agreement", "");
        assertEquals("9774d56d682e549c", waitForEvent("after_agreement").get("android_id").getAsString());
    }

    @Test
    public void anUnpaidPurchaseIsTrackedAsFailed() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        UBridge.Login();
        waitForEvent("app_open");
        String[] result = new String[1];
        // The result is checked right after this call without waiting, so pay must call the
        // callback before it returns.
        YHInstance.getInstance().pay(activity, "alipay", "coin_6", "order-payload", new YHPayCallback() {
            @Override
            public void onSuccess(YHPayResponse response) {
                result[0] = "paid";
            }

            @Override
            public void onError(int code, String message, String productId, String payload, String orderId) {
                result[0] = productId + "/" + payload;
            }
        });
        // onError passes back the product id and the payload given to pay.
        assertEquals("coin_6/order-payload", result[0]);
        JsonObject purchase = waitForEvent("purchase");
        // The unpaid purchase is sent with is_success "no", the product id and channel passed to
        // pay, and a JSON null amount.
        assertEquals("no", params(purchase).get("is_success").getAsString());
        assertEquals("coin_6", params(purchase).get("content_id").getAsString());
        assertTrue(params(purchase).get("currency_amount").isJsonNull());
        assertEquals("alipay", params(purchase).get("payment_channel").getAsString());
        assertNotNull(purchase.get("user_id"));
        assertTrue(purchase.get("event_count").getAsInt() > 1);
    }
}
