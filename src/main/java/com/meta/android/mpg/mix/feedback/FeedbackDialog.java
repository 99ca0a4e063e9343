/*
 * Shows a plain alert with a multi-line text box and sends what the player typed, together with
 * the title, as a JSON post; the result appears only as a toast. The title travels in the
 * fragment's arguments, so a recreated dialog still has it.
 */
package com.meta.android.mpg.mix.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.net.ApiResponse;
import com.meta.android.mpg.mix.util.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the player writes what went wrong; it is sent to the mpg server under the title.
 */
public class FeedbackDialog extends DialogFragment {

    private static final String FEEDBACK_URL = UrlBuilder.build("combine/feedback/v1/submit");

    public static FeedbackDialog newInstance(String title) {
        FeedbackDialog dialog = new FeedbackDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance, which must be used to build this dialog.
        String title = getArguments().getString("title");
        EditText content = new EditText(getActivity());
        content.setHint("请描述遇到的问题");
        content.setMinLines(3);
        // The negative button has no listener and only closes; the positive one sends even empty
        // text, since nothing checks it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", (dialog, which) -> send(title, content.getText().toString()))
                .create();
    }

    /**
     * Static and using ContextHolder's context, so the toasts still show after the dialog and its
     * activity are gone.
     */
    private static void send(String title, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        HttpManager.getInstance().post(FEEDBACK_URL, params, new HttpCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> value) {
                // A reply that parses but is not a success shows the server's own message instead
                // of the confirmation text.
                Toast.makeText(ContextHolder.getContext(), value.isSuccess() ? "反馈已提交" : value.message,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(ContextHolder.getContext(), "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
