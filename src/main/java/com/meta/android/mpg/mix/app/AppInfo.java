package com.meta.android.mpg.mix.app;

import com.meta.android.mpg.mix.model.InitInfo;
import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * The game as the SDK knows it: its app key, its package and the game info verification sent.
 */
public class AppInfo {

    private static AppInfo instance;

    private String appKey;
    private InitInfo gameInfo;

    /**
     * Synchronized, so two threads asking first both get the same instance.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getGamePackageName() {
        // Needs ContextHolder to hold a context, because the package name is read from it.
        return ContextHolder.getContext().getPackageName();
    }

    public InitInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(InitInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
