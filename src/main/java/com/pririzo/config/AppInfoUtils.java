/*
 * Reads the host app's own package: its version name through PackageManager, and its application
 * icon drawn into a new ARGB_8888 bitmap.
 */
package com.pririzo.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * 应用信息：版本名与图标
 */
public class AppInfoUtils {

    private static final String TAG = "HG-AppInfoUtils";

    /**
     * Returns "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getVersionName: " + e.getMessage());
            return "";
        }
    }

    /**
     * Draws the application icon into a new bitmap of the icon's own size.
     */
    public static Bitmap getIconBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A ColorDrawable reports -1 for its intrinsic size; taking max with 1 keeps createBitmap
        // from throwing on such sizes and gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into an empty rect.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
