package com.pririzo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.pririzo.activity.R;
import com.pririzo.core.SdkManager;
import com.pririzo.core.YHCore;
import com.pririzo.permission.Permission;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

/**
 * The game's calls through UBridge, with the app started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class UBridgeTest extends AppTestBase {

    /**
     * The activity built for the current test. Tests compare it with what UBridge and AppActivity
     * report as the current activity, and read its shadow for started intents and requested
     * permissions.
     */
    private AppActivity activity;

    @Before
    public void startApp() {
        // setup() runs create, start and resume, so the startup work done in onCreate has finished
        // before any test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Takes the next started intent, which must be a chooser, and returns the intent the chooser
     * wraps. Each call consumes one started activity, so calls must follow the order of the
     * UBridge calls that started them.
     */
    private Intent chooserTarget() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void appStartLoadsTheConfiguredServices() {
        // containsAll lets startup load further SDK types, as long as these three are among them.
        assertTrue(SdkManager.getInstance().getSdkTypes().containsAll(java.util.Set.of("oaid", "bugly", "yhtrack")));
        assertTrue(SdkManager.getInstance().isInit);
        // Both UBridge and AppActivity must report this test's activity as the current one.
        assertEquals(activity, UBridge.GetAppActivity());
        assertEquals(activity, AppActivity.appActivity());
    }

    @Test
    public void aRecreatedActivityStillTellsTheGame() {
        // The first activity runs its whole lifecycle down to destroy before a second one is
        // built. The banner callback must still reach the game through the Unity log after that.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(AppActivity.class).setup();
        UBridge.ShowBanner(false, "home");
        assertTrue(unityMessages().contains("__yhapplication__.callback_bannerWasShowed()"));
    }

    @Test
    public void loginSavesTheAgreementAndStartsTheServices() throws Exception {
        // Before Login the core is not ready; Login is the call that records the agreement.
        assertFalse(YHCore.getInstance().isReady());
        UBridge.Login();
        // The agreement is stored as JSON under yh_userdata in the shareLocalConfig preferences.
        // If the entry were missing, the empty default would make the JSONObject constructor
        // throw, so the test fails rather than passes.
        String saved = activity.getSharedPreferences("shareLocalConfig", Context.MODE_PRIVATE)
                .getString("yh_userdata", "");
        assertTrue(new JSONObject(saved).getBoolean("agreement"));
        assertTrue(YHCore.getInstance().isReady());
        // After Login the crash reporter carries the app id from the app's configuration.
        assertEquals("pririzo-bugly-app", CrashReport.getAppID());
    }

    @Test
    public void deviceInformationComesFromCoreTrack() throws Exception {
        // The answer is a JSON string; the package name and the app tag are present even before
        // the player has agreed.
        JSONObject info = new JSONObject(UBridge.GetDeviceInformation());
        assertEquals("com.pririzo.activity", info.getString("package_name"));
        assertEquals("cn_meta", info.getJSONObject("app_tag").getString("tag"));
        // The Android id is read only after the privacy agreement.
        assertFalse(info.has("android_id"));
        UBridge.Login();
        assertTrue(new JSONObject(UBridge.GetDeviceInformation()).has("android_id"));
    }

    @Test
    public void quitAppAsksAndConfirmFinishes() {
        // QuitApp shows a confirmation dialog. Outside debug mode its neutral button is hidden;
        // the last test in this file shows the debug case.
        UBridge.QuitApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productsAndKeyValuesAreKept() {
        // Product ids arrive as one string joined by #%#; "coin_6#%#coin_30" splits into the
        // two-item list in the same order.
        UBridge.SyncNetIapProducts("coin_6#%#coin_30");
        assertEquals(java.util.List.of("coin_6", "coin_30"), activity.getIabSkus());
        // Values are kept as strings by key. An unknown key reads back as null, not as an empty
        // string.
        UBridge.SetKeyValue2NativeCode("level", "7");
        assertEquals("7", UBridge.GetKeyValueFromNativeCode("level"));
        assertNull(UBridge.GetKeyValueFromNativeCode("unknown"));
    }

    @Test
    public void bannerVisibilityShowsAndHidesTheContainer() {
        // The container switches between VISIBLE and GONE, not INVISIBLE, so a hidden banner takes
        // no layout space.
        UBridge.SetBannerVisible(true);
        View banner = activity.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        UBridge.SetBannerVisible(false);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void shareSendsTextOrTheImageThroughFileProvider() throws Exception {
        // With an empty image path the share sends the first argument as plain text.
        UBridge.Share("来玩", "");
        Intent text = chooserTarget();
        assertEquals("来玩", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", text.getType());

        // The image lives under the cache folder so that FileProvider can map it. One byte of
        // content is enough, since only the intent is checked.
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1});
        // With a null text and a file path, the image goes out as a content uri under the app's
        // fileprovider authority. The cache folder maps to the cache segment of that uri, and the
        // intent grants the receiver read access.
        UBridge.Share(null, image.getAbsolutePath());
        Intent shared = chooserTarget();
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pririzo.activity.fileprovider/cache/shot.png", uri.toString());
        assertEquals("image/*", shared.getType());
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sendEmailAddressesTheMail() {
        // The address goes into EXTRA_EMAIL as a one-element array; the subject and the body go
        // into the subject and text extras.
        UBridge.SendEmail("help@pririzo.example", "反馈", "内容");
        Intent mail = chooserTarget();
        assertArrayEquals(new String[]{"help@pririzo.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("内容", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void udidChannelTagAndPasteboard() {
        // The UDID must be exactly 32 lower-case hex digits. The channel and the tag come from the
        // app's configuration.
        assertTrue(UBridge.GetUDID().matches("[0-9a-f]{32}"));
        assertEquals("mpg", UBridge.GetChannel());
        assertEquals("cn_meta", UBridge.GetTag());
        // The text must land as the first item of the clipboard's primary clip.
        UBridge.WritePasteboard("兑换码");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("兑换码", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveAppIconWritesAPngOnce() throws Exception {
        // The file does not exist yet. The first call writes the app icon as a PNG, which is
        // checked by the four signature bytes 0x89, 'P', 'N', 'G'.
        File png = new File(activity.getCacheDir(), "icon.png");
        UBridge.SaveAppIcon2Png(png.getAbsolutePath());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        // The file is overwritten with a single byte and the call is repeated. The byte surviving
        // shows that an existing file is left as it is.
        Files.write(png.toPath(), new byte[]{7});
        UBridge.SaveAppIcon2Png(png.getAbsolutePath());
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(png.toPath()));
    }

    @Test
    public void installApkOpensThePackageThroughFileProvider() {
        // With an empty path and the install permission not granted, no activity is started.
        UBridge.InstallApk("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once REQUEST_INSTALL_PACKAGES is granted, a path under the files folder maps to the
        // files segment of the fileprovider uri and opens with the package-archive MIME type. The
        // apk itself is never created, so building the intent does not need the file.
        shadowOf(activity.getApplication()).grantPermissions(Permission.REQUEST_INSTALL_PACKAGES);
        File apk = new File(activity.getFilesDir(), "update.apk");
        UBridge.InstallApk(apk.getAbsolutePath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.pririzo.activity.fileprovider/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installApkAsksForThePermissionFirst() {
        // Without the install permission, a call with a real path requests exactly that one
        // permission.
        UBridge.InstallApk(new File(activity.getFilesDir(), "update.apk").getAbsolutePath());
        assertArrayEquals(new String[]{Permission.REQUEST_INSTALL_PACKAGES},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rateByUrlOpensTheStorePage() {
        // The store link is a market: uri built from the app's package name.
        UBridge.RateByUrl();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.pririzo.activity", rate.getDataString());
    }

    @Test
    public void tapticVibratesTenTwentyAndThirtyMs() {
        // Each strength gives a one-shot pattern of no delay followed by 10, 20 or 30 ms. A repeat
        // of -1 means the pattern plays once.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        UBridge.TapticImpactLight();
        assertArrayEquals(new long[]{0, 10}, shadowOf(vibrator).getPattern());
        UBridge.TapticImpactMedium();
        assertArrayEquals(new long[]{0, 20}, shadowOf(vibrator).getPattern());
        UBridge.TapticImpactHeavy();
        assertArrayEquals(new long[]{0, 30}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void debugModeShowsTheDebugDialogAndQuitOffersIt() {
        // Under this configuration qualifier IsAppDebug is true. The latest dialog is then a debug
        // dialog whose message lists the loaded SDK types.
        assertTrue(UBridge.IsAppDebug());
        AlertDialog debug = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(debug).getMessage().toString()
                .contains("SDK: " + SdkManager.getInstance().getSdkTypes()));
        UBridge.QuitApp();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // In debug mode the quit dialog's neutral button opens a second dialog that starts with
        // the package name. The identity check against quit shows a new dialog appeared, rather
        // than the quit dialog being read again.
        quit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(again);
        assertTrue(shadowOf(again).getMessage().toString().startsWith("package: com.pririzo.activity"));
        assertFalse(again == quit);
    }
}
