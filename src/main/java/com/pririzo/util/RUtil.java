/*
 * Collects Android helpers for dp and pixel conversion, calling public static methods by
 * reflection, reading manifest meta-data, looking up resources by name and reading asset files.
 * Most lookups go through the Application held by SdkManager, which getInstance copies into the
 * shared instance on every call. Instance methods therefore see whatever application SdkManager
 * holds at that moment. The static resource id helpers all delegate to getResId with a fixed
 * resource type.
 */
package com.pririzo.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

import com.pririzo.core.SdkManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RUtil {
    private static final String TAG = "HG-RUtil";
    private static RUtil instance;

    private Application application;

    public static RUtil getInstance() {
        if (instance == null) {
            instance = new RUtil();
        }
        instance.application = SdkManager.getInstance().getApplication();
        return instance;
    }

    public int dpToPx(Activity context, int dp) {
        // Rounds toward zero: 3 dp at density 1.5 gives 4.5, which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public int pxToDp(Activity context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds up instead: 3 px at density 2.0 gives 1.5, which is returned as 2.
        return (int) Math.ceil(px / density);
    }

    public static void callStaticFunc(String classFullName, String methodName) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        Class<?> c = Class.forName(classFullName);
        Method m = c.getMethod(methodName);
        // The named method must be public, static and take no parameters. Its return value is
        // printed to standard output, not returned.
        System.out.println(m.invoke(null));
    }

    public static void callStaticFunc(String classFullName, String methodName, String arg) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        Class<?> c = Class.forName(classFullName);
        Method m = c.getMethod(methodName, String.class);
        // Same as above, except the method must take exactly one String parameter.
        System.out.println(m.invoke(null, arg));
    }

    public String GetMetaString(String key) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Any failure, including an app with no meta-data bundle, yields "not found!". A
            // bundle that lacks the key returns null instead.
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            return "not found!";
        }
    }

    public String getString(Activity ctx, String id) {
        Resources res = ctx.getResources();
        // Looks in the activity's own package. An unknown name gives id 0, and getString then
        // throws Resources.NotFoundException.
        int resId = res.getIdentifier(id, "string", ctx.getPackageName());
        return ctx.getString(resId);
    }

    public static String getString(String id) {
        try {
            Application app = SdkManager.getInstance().getApplication();
            int resId = getStringResId(id);
            // An unknown name gives id 0, which makes getString throw; the catch turns that into
            // an empty string.
            return app.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getLayoutResId(String id) {
        return getResId("layout", id);
    }

    public static int getStringResId(String id) {
        return getResId("string", id);
    }

    public static int getDrawableResId(String id) {
        return getResId("drawable", id);
    }

    public static int getColorResId(String id) {
        return getResId("color", id);
    }

    public static int getIdRes(String id) {
        return getResId("id", id);
    }

    public static int getArrayResId(String id) {
        return getResId("array", id);
    }

    public static int getStyleResId(String id) {
        return getResId("style", id);
    }

    private static int getResId(String type, String name) {
        // Names are resolved in the application's package, so the resource must be bundled under
        // that exact name and type.
        return SdkManager.getInstance().getApplication().getResources().getIdentifier(name, type, SdkManager.getInstance().getApplication().getPackageName());
    }


    /**
     * Each line gets a trailing "\n", including the last; any read error yields an empty string.
     * The asset is closed on every path.
     */
    public static String getFromAssets(Activity context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(
                context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line + "\n";
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
