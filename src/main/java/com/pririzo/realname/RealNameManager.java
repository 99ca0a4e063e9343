/*
 * Enforces play-time limits for users under the adult check. postYHRealNameConfig fetches the
 * current year's holiday table at most once per successful year and stores it as JSON under
 * holidayDataFromYear. realNameNotAdultCheckPlay later reads that JSON to decide whether today is
 * a play day, meaning a listed holiday or an unlisted weekend day. On a play day runNotAdultPlay
 * schedules a warning toast and a forced exit dialog for 21:00; otherwise RealNameActivity's exit
 * dialog is shown at once. After the first check, onResume repeats it on every resume.
 */
package com.pririzo.realname;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pririzo.AppActivity;
import com.pririzo.holiday.HolidayElem;
import com.pririzo.holiday.HolidayRequest;
import com.pririzo.holiday.HolidayResponse;
import com.pririzo.util.OKHTTPTool;
import com.pririzo.util.OKHttpDataResponse;
import com.pririzo.util.UserData;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class RealNameManager {

    private static final String TAG = "HG-RealNameManager";
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static RealNameManager yhRealNameManager;

    public static RealNameManager getInstance() {
        if (yhRealNameManager == null) {
            yhRealNameManager = new RealNameManager();
        }
        return yhRealNameManager;
    }

    private static String BaseUrl = "https://app.studio-host.example";//线上地址
    private static String BaseDebugUrl = "https://pub-test.studio-host.example";//测试地址

    /**
     * Set while realNameNotAdultCheckPlay runs so that a nested call returns early; it is cleared
     * when the check finishes.
     */
    boolean isRunningNotAdultCheck = false;
    /**
     * Kept in the singleton so a later check can cancel the pending exit and tips tasks before
     * scheduling new ones.
     */
    Timer runNotAdultPlayTimer;
    Timer runNotAdultTipsTimer;


    /**
     * Turned on at the end of the first realNameNotAdultCheckPlay; until then onResume does
     * nothing.
     */
    private boolean notAdultOnResume = false;

    public void onResume(Activity activity) {
        if (notAdultOnResume) {
            realNameNotAdultCheckPlay(activity);
        }
    }

    public void postYHRealNameConfig() throws NoSuchAlgorithmException {
        postYHRealNameConfig("YOUR_GAME_ID", false);
    }

    public void postYHRealNameConfig(String gameId, boolean isDebug) throws NoSuchAlgorithmException {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // saveYear defaults to 0, so a fresh install always fetches; once the current year is
        // stored, later calls in that year make no request.
        int saveYear = UserData.getLocalData("saveYear", 0);
        if (saveYear != year) {
            Log.d(TAG, "postYHRealNameConfig: do");
            HolidayRequest request = new HolidayRequest(gameId, "" + year);
            request.create();
            // isDebug only swaps the host; the path is the same for both.
            String url = String.format("%s%s", BaseUrl, "/api/game/v1/config/holiday");
            if (isDebug) {
                url = String.format("%s%s", BaseDebugUrl, "/api/game/v1/config/holiday");
            }
            OKHTTPTool.post(url, request, new OKHttpDataResponse<HolidayResponse>() {
                @Override
                public void onError(Exception exception) {
                    Log.d(TAG, "postYHRealNameConfig onError: 获取节日失败:" + exception.getMessage());
                }

                @Override
                public void onSuccess(HolidayResponse data) {
                    Log.d(TAG, "postYHRealNameConfig onSuccess: " + data.getMsg());
                    if (data.getCode() == 0) {
                        // The year and data are saved only for code 0, so an error response or a
                        // network failure leaves saveYear unchanged and the next call retries.
                        UserData.setLocalData("saveYear", year);
                        UserData.setLocalData("holidayDataFromYear", new Gson().toJson(data));
                    }
                }
            });
        }
    }

    /**
     * realNameDialog
     *
     * @param allowClosed // false :强制跳转闪退
     */
    public void realNameDialog(Activity activity, boolean allowClosed, String msg) {
        RealNameActivity.exitDialog(activity, allowClosed, msg);
    }

    /**
     * realNameDialog
     *
     * @param allowClosed // false :强制跳转闪退
     */
    public void realNameDialog(Activity activity, boolean allowClosed) {
        RealNameActivity.exitDialog(activity, allowClosed);
    }

    /**
     * realNameDialog allowClosed false
     */
    public void realNameDialog(Activity activity) {
        RealNameActivity.exitDialog(activity, false);
    }

    public void realNameNotAdultCheckPlay(Activity activity) {
        if (isRunningNotAdultCheck) {
            return;
        }
        isRunningNotAdultCheck = true;
        // Without stored holiday JSON no play day can be established, so the exit dialog is shown
        // with no close button.
        String save = UserData.getLocalData("holidayDataFromYear", null);
        if (save == null) {
            Log.d(TAG, "realNameNotAdultCheckPlay: holidayDataFromYear is null");
            RealNameActivity.exitDialog(activity, false);
        } else {
            HolidayResponse response = new Gson().fromJson(save, HolidayResponse.class);
            long time = System.currentTimeMillis();
            Date curDate = new Date(time);//获取当前时间
            // Today is formatted in the local time zone as month-day, for example "10-01", which
            // is the key looked up in the stored holiday map.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            String curDay = formatter.format(curDate);
            Log.d(TAG, "curDay: " + curDay);
            // A day listed in the table overrides the weekday rule: a listed non-holiday weekend
            // day is blocked, and a listed holiday on a weekday is allowed.
            if (response.getData().containsKey(curDay)) {
                HolidayElem elem = response.getData().get(curDay);
                Log.d(TAG, "isHoliday: " + elem.isHoliday());
                if (elem.isHoliday()) {
                    runNotAdultPlay(activity, time);
                } else {
                    RealNameActivity.exitDialog(activity, false);
                }
            } else {
                if (isWeekEnd(curDate)) {
                    Log.d(TAG, "isWeekEnd: ");
                    runNotAdultPlay(activity, time);
                } else {
                    RealNameActivity.exitDialog(activity, false);
                }
            }
        }
        // startActivity returns before the dialog appears, so the re-entry flag only covers this
        // synchronous pass.
        isRunningNotAdultCheck = false;
        notAdultOnResume = true;
    }

    void runNotAdultPlay(Activity activity, long time) {
        // Example at UTC+8, 20:30 local: the day floor of the local time gives local midnight,
        // plus 20 h is 20:00 local, so curClipTime is 30 min and shutdown is 30 min.
        Log.d(TAG, "runNotAdultPlay: ");

        //获取当天的20点
        long today20 = ((time + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset() + 20 * 60 * 60 * 1000;
        //当前时间距当天20点已过去的毫秒数
        long curClipTime = time - today20;
        //距21点关闭剩余的毫秒数
        long shutdown = 1 * 60 * 60 * 1000 - curClipTime;
        // curClipTime from 0 to 3,600,000 ms inclusive means 20:00 to 21:00 local; before 20:00 or
        // after 21:00 the exit dialog is shown straight away.
        Log.d(TAG, "curClipTime: " + curClipTime + " shutdown:" + shutdown);
        //仅在20:00～21:00区间执行
        if (curClipTime >= 0 && curClipTime <= 1 * 60 * 60 * 1000) {
            // Cancelling both earlier timers before rescheduling leaves one exit task and at most
            // one tips task pending when the check reruns on resume.
            if (runNotAdultPlayTimer != null) {
                runNotAdultPlayTimer.cancel();
                runNotAdultPlayTimer.purge();
                runNotAdultPlayTimer = null;
            }
            if (runNotAdultTipsTimer != null) {
                runNotAdultTipsTimer.cancel();
                runNotAdultTipsTimer.purge();
                runNotAdultTipsTimer = null;
            }
            //提前提示时间
            long showTipsAhead = 5 * 60 * 1000;
            //距弹出提示的时间
            long showTipsTime = shutdown - showTipsAhead;
            //前5分钟弹窗提示：根据国家相关规定，游戏将在 5 分钟之后退出
            int finalTipsShowTime = 5;
            //不足5分钟时立即提示，按剩余分钟数显示
            if (shutdown > 0 && showTipsTime < 0) {
                // Example: with 3 min 20 s left, showTipsTime is negative, so the tip fires now
                // and reads 200000 / 60000 + 1 = 4 minutes.
                showTipsTime = 0;
                finalTipsShowTime = (int) (shutdown / (60 * 1000)) + 1;
            }
            // At exactly 21:00 shutdown is 0, the tips delay stays at minus five minutes and no
            // tip is scheduled; the exit task still runs with zero delay.
            if (showTipsTime >= 0) {
                runNotAdultTipsTimer = new Timer();
                int finalTipsShowTime1 = finalTipsShowTime;
                runNotAdultTipsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //提示即将退出
                        AppActivity.appActivity().runOnUiThread(() -> Toast.makeText(activity, "根据国家相关规定，游戏将在 " + finalTipsShowTime1 + " 分钟之后退出", Toast.LENGTH_LONG).show());
                    }
                }, showTipsTime);
            }
            // Timer tasks run on a background thread, so both the toast and the exit dialog are
            // posted to the main activity's UI thread. The exit dialog is launched from
            // AppActivity.appActivity(), not from the activity passed in.
            runNotAdultPlayTimer = new Timer();
            runNotAdultPlayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "run: exit");
                    //退出画面
                    AppActivity.appActivity().runOnUiThread(() -> RealNameActivity.exitDialog(AppActivity.appActivity(), false));
                }
            }, shutdown);
        } else {
            RealNameActivity.exitDialog(activity, false);
        }
    }

    /**
     * @param date
     * @return 判断该日期是否为周末
     */
    boolean isWeekEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so after subtracting 1, Sunday is
        // 0 and Saturday is 6: the two days treated as weekend.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay < 0) {
            weekDay = 0;
        }
        return weekDay == 0 || weekDay == 6;
    }

}
