/*
 * Carries the handler and result through the update dialog; choosing to continue sends the stored
 * result through handleInitResult, the same availability check the no-update path uses.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.initialize.internal.feature.update.UpdateCallback;
import com.meta.android.mpg.mix.model.InitInfo;

class InitUpdateCallback implements UpdateCallback {

    final InitCallbackHandler handler;
    final InitInfo info;

    InitUpdateCallback(InitCallbackHandler handler, InitInfo info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void onContinue() {
        handler.handleInitResult(info);
    }
}
