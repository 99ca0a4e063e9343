/*
 * Shows the update offer from the game info that verification stored, in an uncancellable dialog,
 * and reports its display and clicks. Update opens the info's url; a non-forced update also offers
 * continuing, which closes this screen and calls the callback passed to show.
 */
package com.meta.android.mpg.initialize.internal.feature.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.init.InitTracker;
import com.meta.android.mpg.mix.model.InitInfo;

/**
 * Offers the update verification found: update opens its download page; continue goes on with
 * the old version, which a forced update does not allow.
 */
public class UpdateDialogActivity extends Activity {

    /**
     * Static so the started activity can reach it; each show replaces it.
     */
    private static UpdateCallback callback;

    public static void show(Context context, UpdateCallback callback) {
        UpdateDialogActivity.callback = callback;
        context.startActivity(new Intent(context, UpdateDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the game info set before show, since its update info is read here.
        InitInfo.UpdateInfo info = AppInfo.getInstance().getGameInfo().updateInfo;
        InitTracker.trackUpdateDialogShow(info.force);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(info.message == null ? "新版本已发布，请更新后游戏" : info.message)
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    InitTracker.trackUpdateDialogClick("update");
                    InitTracker.trackDownloadStart();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                    // A forced update keeps this activity open behind the download page.
                    if (!info.force) {
                        finish();
                    }
                });
        if (!info.force) {
            builder.setNegativeButton("继续游戏", (dialog, which) -> {
                InitTracker.trackUpdateDialogClick("continue");
                // Finishes before notifying, so the game resumes with this screen already closing.
                finish();
                callback.onContinue();
            });
        }
        builder.show();
    }
}
