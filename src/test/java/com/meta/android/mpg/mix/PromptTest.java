/*
 * Checks the mpg SDK's prompt flow under Robolectric. Setup queues one prompt on the server,
 * builds a game activity and waits for the SDK's init log, and each test then advances the main
 * looper's clock to reach the prompt's display time. The tests cover the dialog's text and owning
 * activity, its closing after five more seconds, the detail link opening MpgWebActivity and
 * reporting to the open endpoint, and the fetch being held back while the game is paused.
 */
package com.meta.android.mpg.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.mix.prompt.PromptDialog;
import com.pririzo.AppTestBase;
import com.pririzo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The prompts the mpg server hands the game once the SDK is started.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptTest extends AppTestBase {

    /**
     * Base path of the prompt fetch; "/open" appended to it is the endpoint the detail link
     * reports to.
     */
    private static final String PROMPT = "/combine/sdk/v1/prompt";

    private ActivityController<Activity> game;

    @Before
    public void start() throws Exception {
        server.mpg.addPrompt("新版本", "新版本已上线", "https://app.game-sdk.example/news/1");
        game = Robolectric.buildActivity(Activity.class).setup();
        // The five-second idles in the tests count from this point, once the SDK has logged
        // onInitializeSuccess under that tag.
        waitFor(() -> ShadowLog.getLogsForTag("HG-Mpg233App").stream().anyMatch(item -> item.msg.contains("onInitializeSuccess")));
    }

    private static void idleFor(int seconds) {
        // Moves the paused main looper's clock forward and runs every task due in that span, so
        // delayed prompt work runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Dialog prompt() {
        // Gives null when the newest dialog is of another type, so a wait on prompt() != null
        // passes only once a PromptDialog is the latest.
        return ShadowDialog.getLatestDialog() instanceof PromptDialog ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void promptIsShownAFewSecondsAfterInitThenGoesAway() throws Exception {
        idleFor(5);
        waitFor(() -> prompt() != null);
        Dialog dialog = prompt();
        assertEquals("新版本已上线", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The prompt is attached to the game activity built in setup.
        assertEquals(game.get(), ((PromptDialog) dialog).getActivity());
        // Five further seconds of looper time are enough for the prompt to close by itself.
        idleFor(5);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailLinkOpensTheWebPageAndTellsTheServer() throws Exception {
        String url = "https://app.game-sdk.example/heroes/xinghuo";
        server.mpg.addPrompt("新英雄「星火」", "新英雄「星火」今日上线", url);
        idleFor(5);
        waitFor(() -> prompt() != null);
        click(prompt().findViewById(R.id.tv_see_detail));
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(MpgWebActivity.class.getName(), intent.getComponent().getClassName());
        waitFor(() -> server.hits(PROMPT + "/open") == 1);
        // The report carries id 2, the prompt this test queued after the one from setup.
        assertEquals(2, server.lastBody(PROMPT + "/open").get("id").getAsInt());

        // The page loads the prompt's URL under its title; the message does not stand in for it.
        MpgWebActivity page = Robolectric.buildActivity(MpgWebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
        // The loading cover is still visible because no page-finished callback has run here.
        assertTrue(page.findViewById(R.id.load_status_view).isShown());
        ArrayList<View> title = new ArrayList<>();
        page.findViewById(R.id.title_layout).findViewsWithText(title, "新英雄「星火」", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(title.get(0).isShown());
    }

    @Test
    public void promptWaitsWhileTheGameIsPaused() throws Exception {
        // Paused when the prompt is due: it is fetched on resume.
        int fetches = server.hits(PROMPT);
        // Taking the baseline before pausing means the assertion below only sees fetches started
        // while paused.
        game.pause();
        idleFor(5);
        // Five idle seconds pass while paused, yet the fetch count does not move.
        assertEquals(fetches, server.hits(PROMPT));
        // Paused again before the answer is handled: it is shown on the next resume.
        game.resume();
        game.pause();
        // Resuming starts exactly one fetch even though the game pauses again straight after.
        waitFor(() -> server.hits(PROMPT) == fetches + 1);
        // Gives the server's answer 300 ms of real time to arrive and be handled while the game is
        // paused.
        long handled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > handled);
        assertNull(prompt());
        game.resume();
        // After the second resume the held answer shows as a prompt.
        waitFor(() -> prompt() != null);
        assertTrue(prompt().isShowing());
    }
}
