/*
 * Bridges the Unity player to native Android features and leaves login, ads, tracking and
 * verification abstract for a subclass. It adds debug mode, a display-cutout layout, a lazily
 * inflated banner container, and share, mail, clipboard, memory, device-ID and APK-install
 * helpers. State kept here is the debug flag, the SKU list from SyncNetIapProducts, an in-memory
 * key-value store for the game and the ad view. onCreate calls UBridge.Start only after debug and
 * window setup. Results go back to Unity through SendMessageToUnity, which targets the object
 * named __yhapplication__.
 */
package com.pririzo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.pririzo.activity.R;
import com.pririzo.config.AppInfoUtils;
import com.pririzo.debug.DebugDialog;
import com.pririzo.debug.UniException;
import com.pririzo.permission.Permission;
import com.pririzo.permission.UsesPermission;
import com.pririzo.util.RUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BridgeActivity extends UnityPlayerActivity {

    private static final String TAG = "HG-BridgeActivity";

    /**
     * True only when the debug resource string equals on; the debug quit dialog reads it through
     * IsAppDebug.
     */
    private boolean app_debug = false;
    /**
     * Filled only by SyncNetIapProducts, and getIabSkus returns this same list, so a later sync
     * clears and refills it in place for every holder.
     */
    private ArrayList<String> mIabSkus = new ArrayList<>();

    /**
     * Game data kept in memory only; nothing here writes it out, so values are lost when the
     * process ends.
     */
    private HashMap<String, String> gameKeyValues = new HashMap<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // RUtil.getString returns "" when the "debug" string is absent, so debug mode stays
            // off; the catch only guards the debug setup below.
            if (RUtil.getString("debug").equals("on")) {
                app_debug = true;
                UniException.getInstance().init();
                Log.d(TAG, "ShowNativeDebugDialog: Show");
                DebugDialog.launch(this);
            }
        } catch (Exception e) {
            Log.d(TAG, "ShowNativeDebugDialog error: " + e.getMessage());
        }

        // Short-edges mode lets the window draw into the cutout area on the short screen edges;
        // the constant exists from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } catch (Exception e) {
                Log.d(TAG, "not support layoutInDisplayCutoutMode! ");
            }
        }
        Log.d(TAG, "onCreate: ");
        UBridge.Start(this);
    }

    public boolean IsAppDebug() {
        return app_debug;
    }

    /**
     * Shows a confirm-to-quit dialog on the given activity: Cancel has a null listener and only
     * dismisses, while Confirm finishes the activity. It reads the static AppActivity instance, so
     * AppActivity.onCreate must have run first.
     */
    public final void QuitAppByDebug(final Activity activity) {
        Log.d(TAG, "QuitAppByDebug: " + AppActivity.appActivity().IsAppDebug());
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(activity.getString(R.string.yh_title_message));
        alert.setMessage(activity.getString(R.string.yh_title_quit));
        alert.setNegativeButton(activity.getString(R.string.yh_title_cancel), null);
        alert.setPositiveButton(activity.getString(R.string.yh_title_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.finish();
                }
            }
        });
        // The Debug button, which reopens the debug dialog, appears only in debug mode.
        if (AppActivity.appActivity().IsAppDebug()) {
            alert.setNeutralButton("Debug", (dialog, which) -> DebugDialog.launch(activity));
        }
        alert.show();
    }

    public abstract void Login();

    public abstract void QuitApp();

    /**
     * Returns the Unity player view, a FrameLayout, which is the root the ad layout is inflated
     * into.
     */
    public FrameLayout frameLayout() {
        return mUnityPlayer;
    }

    private View mAdView;

    /**
     * LayoutInflater.inflate with a root attaches the layout to mUnityPlayer and returns that
     * root. mAdView therefore holds the player view itself, and findViewById searches the whole
     * player hierarchy. Inflation happens only on first use.
     */
    public View getAdView() {
        if (mAdView == null) {
            Log.d(TAG, "getAdView: 创建adView");
            //创建bannerView
            mAdView = this.getLayoutInflater().inflate(R.layout.g_ad_view, mUnityPlayer);
        }
        return mAdView;
    }

    /**
     * Inflates the ad view first if no banner has made it yet.
     */
    public void SetBannerVisible(boolean show) {
        // GONE also removes the container from layout, so the space it took is freed, unlike
        // INVISIBLE.
        if (show) {
            getAdView().findViewById(R.id.bannerContainer).setVisibility(View.VISIBLE);
        } else {
            getAdView().findViewById(R.id.bannerContainer).setVisibility(View.GONE);
        }
    }

    /**
     * 显示广告
     *
     * @param placement 广告点位
     */
    public abstract void ShowBanner(boolean adaptive, String placement);

    /**
     * 隐藏横幅广告
     */
    public abstract void HideBanner();

    public abstract void ShowInterstitialAdForTag(String tag);

    public abstract boolean IsInterstitialAdAvailableForTag(String tag);

    public abstract void ShowIncentivizedAdForTag(String tag);

    public abstract boolean IsIncentivizedAdAvailableForTag(String tag);


    /**
     * Default: reports no native ad ready; AppActivity overrides it to ask the manager.
     */
    public boolean IsNativeAdReady() {
        return false;
    }

    /**
     * 展示原生广告
     */
    public void ShowNativeAd(String adStyle, int position) {
    }

    public void ShowAdDebugger() {
    }

    public void HideNativeAd() {

    }

    public void RequestBuy(String purchaseId) {
        Log.d(TAG, "RequestBuy: " + purchaseId);
    }

    public void RequestBuy(final Activity activity, String productId, String productName, String productPrice) {
        Log.d(TAG, "RequestBuy: " + productId + "," + productName + "," + productPrice);
    }

    /**
     * Splits on the literal #%#, so a#%#b gives [a, b]. String.split drops trailing empty parts,
     * so a#%# gives [a], while an empty string gives one empty entry.
     */
    public void SyncNetIapProducts(String products) {
        Log.d(TAG, "SyncNetIapProducts: " + products);
        mIabSkus.clear();
        for (String sku : products.split("#%#")) {
            mIabSkus.add(sku);
        }
    }

    public void RequestRestore() {
        Log.d(TAG, "Do RequestRestore: ");
    }

    public ArrayList<String> getIabSkus() {
        return mIabSkus;
    }

    /**
     * 游戏保存的数据
     */
    public String GetKeyValueFromNativeCode(String key) {
        // Returns null for a key that was never set.
        return gameKeyValues.get(key);
    }

    /**
     * 游戏保存数据
     */
    public void SetKeyValue2NativeCode(String key, String value) {
        gameKeyValues.put(key, value);
    }

    public abstract void Track(String eventName);

    public abstract void Track(String eventName, String value);

    public abstract void Track(String eventName, HashMap<String, String> map);

    /**
     * 事件跟踪
     * @param event 事件名称
     * @param eventToken 事件token
     */
    public void TrackWithEventToken(String event ,String eventToken) {

    }

    /**
     * 获取设备信息
     */
    public abstract String GetDeviceInformation();

    public void AddProgressionEvent(int status, String mainStage, String subStage, String value) {
    }

    /**
     * 排行榜
     * @param score 数据
     * @param gpgsLeaderBoardID 上传至排行榜id
     */
    public void ReportScoreToLeaderboard(long score, String gpgsLeaderBoardID) {
    }

    /**
     * 是否支持排行榜
     * @return true false
     */
    public boolean IsLeaderboardSupported() {
        return false;
    }

    /**
     * 显示排行榜
     */
    public void ShowLeaderboard() {
    }

    public void Withdraw(int amount, int id) {
        Log.d(TAG, "WithDraw: ");
    }

    /**
     * The callbacks below report results to Unity under fixed callback_ method names; the success
     * path sends an empty string.
     */
    public void onWithdrawSucceed() {
        SendMessageToUnity("callback_withdrawSucceed", "");
    }

    public void onWithdrawFailed(String info) {
        SendMessageToUnity("callback_withdrawFailed", info);
    }

    public void onLoginSucceed(String info) {
        SendMessageToUnity("callback_loginSucceed", info);
    }

    public void onLoginFailed(String info) {
        SendMessageToUnity("callback_loginFailed", info);
    }

    /**
     *  获取实名认证状态
     */
    public void GetRealNameVerifiedInfo() {

    }

    /**
     * 注册认证服务
     */
    public abstract void DealRealNameVerified();

    /**
     * 防沉迷服务注册
     */
    public void RegisterAntiAddictionService() {
    }

    public void RateByUrl() {
        try {
            // If no app can open the URI, startActivity throws and the error is only logged.
            Uri uri = Uri.parse(RUtil.getString("app_rate_url"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "RateByUrl: " + e.getMessage());
        }
    }

    /**
     * 分享功能
     * @param content 分享内容
     * @param shareImage  图片路径
     */
    public void Share(String content, String shareImage) {
        // Returns only when both are null; empty strings still open the chooser, as text/plain
        // with no text.
        if (content == null && shareImage == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A missing image file shares the text alone, as text/plain.
        if (shareImage != null && !shareImage.equals("")) {
            File file = new File(shareImage);
            if (file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N a file URI in an intent throws FileUriExposedException. The
                    // image is therefore shared as a FileProvider content URI with a read grant,
                    // and the packageName.fileprovider authority must match the provider declared
                    // in the manifest.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("text/plain");
            }
        } else {
            shareIntent.setType("text/plain");
        }
        if (content != null && !content.equals("")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        }

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.yh_title_share)));
    }

    /**
     * addr becomes a one-element recipient array; the chooser offers apps that accept a text/plain
     * send.
     */
    public void SendEmail(String subject, String addr, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{addr});
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.yh_title_mail)));
    }

    /**
     * Hashes ANDROID_ID with MD5 into 32 lowercase hex characters; any failure, including a null
     * ID, returns an empty string.
     */
    public String GetUDID() {
        try {
            String androidId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5sum = digest.digest(androidId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(md5sum.length * 2);
            for (byte b : md5sum) {
                // Masks the signed byte to 0 to 255, so -1 becomes 255 and prints as ff instead of
                // the sign-extended ffffffff.
                int v = b & 0xFF;
                if (v < 16) {     // add 0 before single hex digit
                    sb.append('0');
                }

                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String GetChannel() {
        return RUtil.getString("channel");
    }

    public String GetTag() {
        return RUtil.getString("tag");
    }

    public int GetRemianMemory() {
        ActivityManager am = (ActivityManager) mUnityPlayer.getContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Converts bytes to MiB with integer division: 3,221,225,472 available bytes gives 3072,
        // and anything under 1 MiB gives 0.
        return (int) (memoryInfo.availMem / 1024 / 1024);
    }

    /**
     * Returns the first clip item's text, or an empty string when there is no clipboard service,
     * no clip, or the item has no text.
     */
    public String GetClipBoardStr() {
        ClipboardManager clipboardManager = (ClipboardManager) mUnityPlayer.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // 从数据集中获取（粘贴）第一条文本数据
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && item.getText() != null)
                    return item.getText().toString();
            }
        }
        return "";
    }

    public void SetClipBoardStr(String copyStr) {
        ClipboardManager clipboardManager = (ClipboardManager) mUnityPlayer.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip has a null label and replaces the current primary clip.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copyStr));
    }


    public void SaveAppIcon2Png(String path) {
        Log.d(TAG, "SaveAppIcon2Png: " + path);
        Bitmap bitmap = AppInfoUtils.getIconBitmap(this);
        File pngfile = new File(path);
        // Writes only when no file exists at path, so an existing file is never overwritten; PNG
        // is lossless, so the quality value 100 is ignored.
        if (!pngfile.exists()) {
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(pngfile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "SaveAppIcon2Png: 完成");
        }
    }

    public String GetAppName() {
        return RUtil.getInstance().getString(this, "app_name");
    }

    public void InstallApk(String apkpath) {
        Log.d(TAG, "InstallApk: " + apkpath);
        // An empty path returns without asking for the install permission.
        if (apkpath.isEmpty()) return;

        // The anonymous UsesPermission subclass is created only for its effect; its onTrue
        // override builds the install intent and posts it to the UI thread.
        new UsesPermission(this, Permission.REQUEST_INSTALL_PACKAGES) {
            @Override
            protected void onTrue(ArrayList<String> allGranted) {
                BridgeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri;
                        File apkFile = new File(apkpath);
                        // On N and above the APK is passed as a FileProvider content URI with a
                        // read grant; older versions use a plain file URI with NEW_TASK.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(BridgeActivity.this, BridgeActivity.this.getPackageName() + ".fileprovider", apkFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        }
                        BridgeActivity.this.startActivity(intent);
                    }
                });
            }
        };
    }

    public abstract Activity GetAppActivity();

    public void SendMessageToUnity(String methodName, String info) {
        // UnitySendMessage goes to the GameObject named __yhapplication__, so that object must
        // exist in the Unity scene; a null info is sent as an empty string.
        if (info == null) {
            UnityPlayer.UnitySendMessage("__yhapplication__", methodName, "");
        } else {
            UnityPlayer.UnitySendMessage("__yhapplication__", methodName, info);
        }
    }
}
