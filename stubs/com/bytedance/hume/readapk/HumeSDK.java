// Stand-in for the packer's channel reader: the channel is written into a signed APK by the
// packer, and this build has none, so there is no channel and YHCore uses the app's channel string.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
