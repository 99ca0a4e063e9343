/*
 * Collects a name and an ID number and sends them to YHLogin.realNameVerify, then acts on the JSON
 * answer. The static show and force methods record the launching activity and a mode (0 or 1) in
 * static fields before starting the screen. onCreate reads these, together with an optional "msg"
 * extra, to pick the tip text. A negative code or any unknown remark keeps the form open. An adult
 * remark or a minor remark shows a reminder dialog whose button passes an age level to
 * YHRealNameManager.changeAge and then closes the screen. The minor branch derives that level from
 * the answer's age and the level YHCore already holds, and can add the time left until a cutoff.
 * Cancel and back both report the end to YHRealNameManager.onRealOver with the launching activity.
 */
package com.pririzo.loginlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pririzo.core.YHCore;
import com.pririzo.loginlib.R;
import com.pririzo.loginlib.YHLogin;
import com.pririzo.loginlib.YHRealNameManager;
import com.pririzo.loginlib.response.YHLoginWebResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class RealNameActivity extends Activity {
    static String TAG = "YHLogin-YHRealNameActivity";
    private EditText idEditText;
    private EditText nameEditText;
    private Button cancelButton;
    private TextView tipText;
    boolean isfinishVerify;
    String msg = null;
    /**
     * 0 comes from show and 1 from force. The field is static and read by the next onCreate, so
     * the last call made before launch decides the tip.
     */
    static int operationCode = 0;
    /**
     * The activity that opened this screen; it is passed to onRealOver when the user cancels or
     * presses back.
     */
    static Activity inActivity;

    /**
     * The message replaces the tip text. The variants without a message leave the extra unset, so
     * onCreate reads null and falls back to the mode's string.
     */
    public static void show(Activity activity, String msg) {
        inActivity = activity;
        operationCode = 0;
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }

    public static void show(Activity activity) {
        inActivity = activity;
        operationCode = 0;
        activity.startActivity(new Intent(activity, RealNameActivity.class));
    }

    public static void force(Activity activity, String msg) {
        inActivity = activity;
        operationCode = 1;
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra("msg", msg);
        activity.startActivity(intent);
    }

    public static void force(Activity activity) {
        inActivity = activity;
        operationCode = 1;
        activity.startActivity(new Intent(activity, RealNameActivity.class));
    }

    Activity mThis;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msg = getIntent().getStringExtra("msg");
        mThis = this;
        isfinishVerify = false;
        setContentView(R.layout.activity_real_name);
        tipText = findViewById(R.id.textView_real_tips);
        okButton = findViewById(R.id.button_real_ok);
        nameEditText = findViewById(R.id.editText_real_name);
        idEditText = findViewById(R.id.editText_real_id);
        cancelButton = findViewById(R.id.button_cancel);
        // An explicit message always wins; only without one does the mode pick between the two
        // string resources.
        if (msg == null) {

            switch (operationCode) {
                case 0:
                    tipText.setText(R.string.real_name_tip);
                    break;
                case 1:
                    tipText.setText(R.string.real_name_verify);
                    break;
                default:
                    tipText.setText(R.string.real_name_tip);
            }
        } else {
            tipText.setText(msg);
        }

        // Closes without a result and tells the manager the flow ended, with the launcher activity
        // rather than this one.
        cancelButton.setOnClickListener((view) -> {
            mThis.finish();
            YHRealNameManager.getInstance().onRealOver(inActivity);
        });

        okButton.setOnClickListener((view) -> {
            // Only lengths are checked: an ID of 16 characters or a one-character name is refused
            // with a toast and nothing is sent; 17 and 2 characters pass.
            if (idEditText.getText().length() < 17 || nameEditText.getText().length() < 2) {
                Toast.makeText(this, "格式错误，请重新填写", Toast.LENGTH_LONG).show();
                return;
            }
            YHLogin.getInstance().realNameVerify(nameEditText.getText().toString(), idEditText.getText().toString(), new YHLoginWebResult() {
                @Override
                public void onResult(String data) {
                    Log.d(TAG, "验证结果 " + data);
                    try {
                        JSONObject resObj = new JSONObject(data);
                        // A missing code makes getInt throw, which lands in the catch below and
                        // shows the failure toast.
                        int code = resObj.getInt("code");
                        // A negative code is YHLogin's own error answer (not logged in, a missing
                        // field, or no server reply). The form is kept as is and the message is
                        // shown only if one is present.
                        if (code < 0) {
                            if (resObj.has("message")) {
                                Toast.makeText(RealNameActivity.this, resObj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                            return;
                        }

                        // Starting from an empty remark sends an answer without data or remark to
                        // the final else, which clears both fields.
                        String remark = "";
                        if (resObj.has("data") && resObj.getJSONObject("data").has("remark")) {
                            remark = resObj.getJSONObject("data").getString("remark");
                        }

                        if (remark.equals("成年")) {
                            Toast.makeText(RealNameActivity.this, "实名认证成功", Toast.LENGTH_LONG).show();
                            isfinishVerify = true;
                            YHLogin.getInstance().isValidated = true;
                            // An outside touch does not close this dialog; its neutral button
                            // applies age level 4 and then finishes the screen.
                            runOnUiThread(() -> {
                                String title = "";
                                String message = "游戏过程中注意适当休息，合理安排时间，避免长期沉迷游戏";

                                AlertDialog alertDialog = new Builder(mThis).create();
                                alertDialog.setTitle(title);
                                alertDialog.setMessage(message);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确定",
                                        (dialog, which) -> {
                                            YHRealNameManager.getInstance().changeAge(4);

                                            mThis.finish();
                                        });
                                alertDialog.show();
                            });


                        } else if (remark.equals("未成年")) {
                            Toast.makeText(RealNameActivity.this, "实名认证成功", Toast.LENGTH_LONG).show();
                            isfinishVerify = true;
                            YHLogin.getInstance().isValidated = true;
                            String title = "";
                            StringBuilder ageHintBuilder = new StringBuilder();
                            // Without an age from the server the level stays 4, as for an adult.
                            int finalAge = 4;
                            long leftSecondToDay = 0;
                            // Without an age in the answer, none of the hint or time computation
                            // runs and only the base reminder is shown.
                            if (resObj.getJSONObject("data").has("age")) {
                                finalAge = resObj.getJSONObject("data").getInt("age");
                                // The larger level wins. For example, a server age of 1 with a
                                // YHCore level of 2 gives 2.
                                finalAge = Math.max(finalAge, YHCore.getInstance().getPlayerAge());
                                if (resObj.getJSONObject("data").has("leftMinuteToDay")) {
                                    int leftMinuteToDay = resObj.getJSONObject("data").getInt("leftMinuteToDay");
                                    int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                    int currMin = Calendar.getInstance().get(Calendar.MINUTE);
                                    // Minutes from now until the cutoff given in minutes of the
                                    // day. With a cutoff of 1320 at 20:30, this is 1320 - 1230 =
                                    // 90, giving 5400 seconds.
                                    int leftMin = leftMinuteToDay - (currHour * 60 + currMin);
                                    // A past cutoff counts toward the next day. With a cutoff of
                                    // 1320 at 23:00, leftMin is -60 and the result is 86400 - 3600
                                    // = 82800 seconds.
                                    if (leftMin < 0) {
                                        leftSecondToDay = leftSecondToDay + 24 * 60 * 60;
                                    }
                                    leftSecondToDay = leftSecondToDay + leftMin * 60;
                                }
                                // Levels 1 to 3 each have a fixed hint text; any other level uses
                                // the default text with level + 1 hours, so level 0 shows 1. The
                                // time until the cutoff is appended only when it is nonzero: if
                                // the answer has no leftMinuteToDay, or the cutoff is the current
                                // minute, it is left out.
                                switch (finalAge) {
                                    case 1:
                                        ageHintBuilder.append("\n当前实名用户已满8周岁，游戏时常为1小时");
                                        if (leftSecondToDay != 0) {
                                            ageHintBuilder.append("，离睡眠"
                                                    + YHLogin.formatGameTime(leftSecondToDay));
                                        }
                                        break;
                                    case 2:
                                        ageHintBuilder.append("\n当前实名用户已满16周岁，游戏时常为2小时");
                                        if (leftSecondToDay != 0) {
                                            ageHintBuilder.append("，离睡眠"
                                                    + YHLogin.formatGameTime(leftSecondToDay));
                                        }
                                        break;
                                    case 3:
                                        ageHintBuilder.append("\n当前实名用户已满18周岁，游戏时常为3小时");
                                        if (leftSecondToDay != 0) {
                                            ageHintBuilder.append("，离睡眠"
                                                    + YHLogin.formatGameTime(leftSecondToDay));
                                        }
                                        break;
                                    default:
                                        ageHintBuilder.append("\n当前实名用户未满8周岁，游戏时常为" + (finalAge + 1) + "小时");
                                        if (leftSecondToDay != 0) {
                                            ageHintBuilder.append("，离睡眠"
                                                    + YHLogin.formatGameTime(leftSecondToDay));
                                        }

                                }
                            }

                            String message = "游戏过程中注意适当休息，合理安排时间，避免长期沉迷游戏"
                                    + ageHintBuilder;
                            // Copied to a final local so the dialog button lambda can capture it.
                            final int ageLevel = finalAge;
                            if (!message.isEmpty()) {
                                runOnUiThread(() -> {
                                    AlertDialog alertDialog = new Builder(mThis).create();
                                    alertDialog.setTitle(title);
                                    alertDialog.setMessage(message);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确定",
                                            (dialog, which) -> {
                                                YHRealNameManager.getInstance()
                                                        .changeAge(ageLevel);
                                                mThis.finish();
                                            });
                                    alertDialog.show();
                                });
                            } else {
                                YHRealNameManager.getInstance().changeAge(3);
                                mThis.finish();

                            }
                        } else {
                            // Any other remark is a failure. Both fields are cleared and the
                            // screen stays open for another try.
                            Toast.makeText(RealNameActivity.this, "实名认证失败", Toast.LENGTH_LONG).show();
                            nameEditText.setText("");
                            idEditText.setText("");
                        }
                    } catch (JSONException e1) {
                        // A malformed answer, or a data or age field of the wrong type, ends here
                        // with the failure toast; the fields keep their text.
                        e1.printStackTrace();
                        Toast.makeText(RealNameActivity.this, "实名认证失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes the screen first; then, as with cancel, the manager is
        // told the flow ended.
        super.onBackPressed();
        Log.d(TAG, "onBackPressed: ");
        YHRealNameManager.getInstance().onRealOver(inActivity);
    }

}
