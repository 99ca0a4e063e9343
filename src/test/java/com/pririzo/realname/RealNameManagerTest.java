/*
 * Checks the play-time rules for players under age with an AppActivity set up before each test.
 * postYHRealNameConfig fetches the year's holiday table from the server and saves it under
 * saveYear and holidayDataFromYear in UserData. realNameNotAdultCheckPlay and runNotAdultPlay
 * decide from that table and the clock whether to start RealNameActivity. realNameDialog's two
 * forms set the dialog's message and whether its negative button shows.
 */
package com.pririzo.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pririzo.AppActivity;
import com.pririzo.AppTestBase;
import com.google.gson.JsonObject;
import com.pririzo.activity.R;
import com.pririzo.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Play time for players under age: the holiday table from the studio server and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest extends AppTestBase {

    /**
     * The request path whose hits and last body the server records.
     */
    private static final String HOLIDAY_PATH = "/api/game/v1/config/holiday";

    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Today's date as MM-dd in the default time zone, the key form used in the saved table.
     */
    private static String today() {
        return new SimpleDateFormat("MM-dd").format(new Date());
    }

    /**
     * Takes the next started activity and checks that it is RealNameActivity. Because it is taken
     * off the queue, a second call sees the next start.
     */
    private Intent exitDialogStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void holidayTableIsFetchedOnceAYear() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int before = server.hits(HOLIDAY_PATH);
        RealNameManager.getInstance().postYHRealNameConfig("game-7", false);
        // The fetch is asynchronous and may post to the main thread, so this polls up to 10
        // seconds, idling the main looper every 20 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (UserData.getLocalData("saveYear", 0) != year && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(year, (int) UserData.getLocalData("saveYear", 0));
        // The saved table is the server's raw reply, which marks 10-01 as a holiday.
        assertTrue(UserData.getLocalData("holidayDataFromYear", "").contains("\"10-01\":{\"holiday\":true}"));
        JsonObject body = server.lastBody(HOLIDAY_PATH);
        assertEquals("game-7", body.get("app").getAsString());
        assertEquals("" + year, body.get("year").getAsString());
        // The request carries the app id, the year and a 40-character lowercase hex signature.
        assertTrue(body.get("sign").getAsString().matches("[0-9a-f]{40}"));

        RealNameManager.getInstance().postYHRealNameConfig("game-7", false);
        // Waits briefly so that a second request, if one were made, would be counted; the hits
        // rise by only one in total.
        Thread.sleep(200);
        assertEquals(before + 1, server.hits(HOLIDAY_PATH));
    }

    @Test
    public void playIsRefusedWithoutATableOrOnASchoolDay() {
        // With no saved table, play is refused. The extra defaults to true, so reading false shows
        // it was set to false.
        RealNameManager.getInstance().realNameNotAdultCheckPlay(activity);
        assertFalse(exitDialogStarted().getBooleanExtra("needReal", true));

        // A table that marks today as no holiday also refuses play.
        UserData.setLocalData("holidayDataFromYear", "{\"code\":0,\"data\":{\"" + today() + "\":{\"holiday\":false}}}");
        RealNameManager.getInstance().realNameNotAdultCheckPlay(activity);
        exitDialogStarted();
    }

    @Test
    public void aHolidayAllowsPlayOnlyFromEightToNine() {
        TimeZone zone = TimeZone.getDefault();
        // Fixes the zone so that the set hour means the same clock time on any machine; the
        // finally block restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        RealNameManager manager = RealNameManager.getInstance();
        try {
            Calendar evening = Calendar.getInstance();
            evening.set(Calendar.HOUR_OF_DAY, 20);
            evening.set(Calendar.MINUTE, 30);
            // 20:30 is inside the allowed hour: no dialog, and both the play and tips timers
            // start.
            manager.runNotAdultPlay(activity, evening.getTimeInMillis());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNotNull(manager.runNotAdultPlayTimer);
            assertNotNull(manager.runNotAdultTipsTimer);

            // 19:30 is before the allowed hour, so the exit dialog starts.
            evening.set(Calendar.HOUR_OF_DAY, 19);
            manager.runNotAdultPlay(activity, evening.getTimeInMillis());
            exitDialogStarted();
        } finally {
            // Cancels the timers started at 20:30 so they cannot fire during later tests.
            manager.runNotAdultPlayTimer.cancel();
            manager.runNotAdultTipsTimer.cancel();
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theExitDialogLetsTheGameGoOnOnlyWhenAllowed() {
        // With true and a message, the dialog shows that message and a visible negative button.
        RealNameManager.getInstance().realNameDialog(activity, true, "今日游戏时间已用完");
        Robolectric.buildActivity(RealNameActivity.class, exitDialogStarted()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The no-argument form shows the default real-name message and hides the negative button.
        RealNameManager.getInstance().realNameDialog(activity);
        Robolectric.buildActivity(RealNameActivity.class, exitDialogStarted()).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.real_name_msg), shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
