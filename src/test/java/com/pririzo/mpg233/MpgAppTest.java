package com.pririzo.mpg233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pririzo.AppTestBase;
import com.meta.android.mpg.mix.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MpgAppTest extends AppTestBase {

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("HG-Mpg233App").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void verificationKeepsTheGameInfo() throws Exception {
        RuntimeEnvironment.getApplication();
        waitFor(() -> logged("onInitializeSuccess"));
        assertNotNull(AppInfo.getInstance().getGameInfo().gameId);
    }
}
