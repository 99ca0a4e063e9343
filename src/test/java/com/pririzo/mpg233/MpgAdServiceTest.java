/*
 * Drives the mpg ads through UBridge once an AppActivity is set up and checks two outputs: the
 * messages sent to the game since a saved index, and the ad events that reach the tracking server.
 * The first test checks a banner, an interstitial and a rewarded video, each with its message
 * order. The second runs under a mobile country code qualifier where the interstitial reports
 * unavailable, and checks that the other ad calls still work.
 */
package com.pririzo.mpg233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.pririzo.AppActivity;
import com.pririzo.AppTestBase;
import com.pririzo.UBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The mpg ads through UBridge, with the messages Unity gets and the studio's ad events.
 */
@RunWith(RobolectricTestRunner.class)
public class MpgAdServiceTest extends AppTestBase {

    /**
     * Returns only the messages recorded from index start on. Each caller takes start as the list
     * size just before its calls, so the messages from setup and login are left out.
     */
    private List<String> messagesSince(int start) {
        List<String> messages = unityMessages();
        return messages.subList(start, messages.size());
    }

    @Test
    public void adsShowAndTellTheGameAndTheTracking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Counts the server's events before this test's calls so that trackedEvent looks only at
        // events after this point.
        int skip = server.events().size();
        UBridge.Login();

        int start = unityMessages().size();
        UBridge.ShowBanner(false, "home");
        UBridge.HideBanner();
        // Hiding the banner sends nothing to the game, so one show and one hide leave exactly one
        // message.
        assertEquals(List.of("__yhapplication__.callback_bannerWasShowed()"), messagesSince(start));

        start = unityMessages().size();
        assertTrue(UBridge.IsInterstitialAdAvailableForTag("level_end"));
        UBridge.ShowInterstitialAdForTag("level_end");
        assertEquals(List.of("__yhapplication__.callback_didShowAdWithTag()",
                "__yhapplication__.callback_didHideAdWithTag()"), messagesSince(start));

        start = unityMessages().size();
        assertTrue(UBridge.IsIncentivizedAdAvailableForTag("revive"));
        UBridge.ShowIncentivizedAdForTag("revive");
        // The ad service reports show, reward and then close, and the game must get show, complete
        // and hide in that same order.
        assertEquals(List.of("__yhapplication__.callback_didShowAdWithTag()",
                "__yhapplication__.callback_didCompleteAdWithTag()",
                "__yhapplication__.callback_didHideAdWithTag()"), messagesSince(start));

        // Tracking events arrive after the ad calls return, so each one is polled for instead of
        // asserted at once.
        for (String event : List.of("bannerShow", "interADShow", "interADClose", "rewardADShow", "rewardADClose")) {
            waitFor(() -> trackedEvent(event, skip) != null);
        }
    }

    @Test
    @Config(qualifiers = "mcc997")
    public void aClosedAdTypeIsNotAvailable() {
        Robolectric.buildActivity(AppActivity.class).setup();
        int start = unityMessages().size();
        assertFalse(UBridge.IsInterstitialAdAvailableForTag("level_end"));
        UBridge.ShowInterstitialAdForTag("level_end");
        // Runs anything posted to the main looper, so a late callback would show up before the
        // check for no messages.
        ShadowLooper.idleMainLooper();
        assertTrue(messagesSince(start).isEmpty());
        // With no video ready, the debugger and the real-name news still reach the ad service.
        assertFalse(UBridge.IsIncentivizedAdAvailableForTag("revive"));
        UBridge.ShowAdDebugger();
        UBridge.DealRealNameVerified();
        UBridge.ShowBanner(false, "home");
        // The debugger and real-name calls add no game messages, so the banner's message is the
        // only one since start.
        assertEquals(List.of("__yhapplication__.callback_bannerWasShowed()"), messagesSince(start));
    }
}
