package com.meta.android.mpg.mix.app;

import com.meta.android.mpg.mix.model.InitInfo;
import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * The game as the SDK knows it: its app key, its package and the game info verification sent.
 */
public class AppInfo {

    private static final AppInfo instance = new AppInfo();

    private String appKey;
    private InitInfo gameInfo;

    public static AppInfo getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getGamePackageName() {
        return ContextHolder.getContext().getPackageName();
    }

    public InitInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(InitInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
