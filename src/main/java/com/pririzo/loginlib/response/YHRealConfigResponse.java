package com.pririzo.loginlib.response;

/**
 * The server's real-name config: whether players must give their real name, and whether the game
 * may not go on without it.
 */
public class YHRealConfigResponse {

    private boolean realName;
    /**
     * Gson leaves a missing field false, so an empty config asks for no real name.
     */
    private boolean force;

    public boolean isRealName() {
        return realName;
    }

    public boolean isForce() {
        return force;
    }
}
