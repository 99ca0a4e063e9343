package com.meta.android.mpg.account.model;

/**
 * Where the real-name dialog was opened from: its from code and the description reports carry.
 */
public enum RealNameAuthFrom {
    FROM_LOGIN(1, "登录"),
    FROM_GAME(2, "游戏"),
    FROM_PAY(3, "支付");

    private final int from;
    private final String desc;

    RealNameAuthFrom(int from, String desc) {
        this.from = from;
        this.desc = desc;
    }

    public int getFrom() {
        return from;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The entry point of that code; a code it does not know counts as the login's.
     */
    public static RealNameAuthFrom getRightEnumType(int from) {
        for (RealNameAuthFrom type : values()) {
            if (type.from == from) {
                return type;
            }
        }
        // An unknown code, such as 0 or 4, gives FROM_LOGIN rather than null, so callers need no
        // null check.
        return FROM_LOGIN;
    }
}
