package com.meta.android.mpg.account.model;

import com.google.gson.Gson;

/**
 * The logged-in mpg user as the server sends it; sid is the user's id for the game.
 */
public class UserInfo {

    public String sid;
    public String nickName;

    @Override
    public String toString() {
        // Gson leaves null fields out of this text.
        return new Gson().toJson(this);
    }
}
