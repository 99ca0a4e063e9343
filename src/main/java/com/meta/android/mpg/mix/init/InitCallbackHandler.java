/*
 * Takes one verification result and routes init to failure, the update dialog, the maintenance
 * screen or success. Errors reset the initializer, notify the caller and track the failure.
 * Success skips the update check in a virtual environment or when updateInfo is null; otherwise a
 * needed update opens the dialog, whose continue path returns to handleInitResult. The initialized
 * flag set here is the one InitializerImpl.isInitialized reads.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.initialize.internal.feature.update.UpdateDialogActivity;
import com.meta.android.mpg.mix.core.EnvHelper;
import com.meta.android.mpg.mix.model.InitInfo;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.prompt.PromptManager;
import com.meta.android.mpg.mix.util.ContextHolder;

class InitCallbackHandler implements ResultCallback<InitInfo> {

    final InitializerImpl initializer;
    final InitCallback callback;

    InitCallbackHandler(InitializerImpl initializer, InitCallback callback) {
        this.initializer = initializer;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        //回调失败
        initializer.reset();
        if (null != callback) {
            callback.onInitializeFail(code, message);
        }
        InitTracker.trackInitFail(String.valueOf(code), message);
    }

    @Override
    public void onSuccess(InitInfo result) {
        if (EnvHelper.getInstance().isVirtual()) {
            //虚拟环境无需更新检测
            handleInitResult(result);
            return;
        }
        if (result.updateInfo == null) {
            handleInitResult(result);
            return;
        }
        // The flag is set and success is tracked before the dialog is shown, so isInitialized is
        // already true while the user decides.
        if (result.updateInfo.needUpdate()) {
            //需要更新
            this.initializer.initialized.set(true);
            InitTracker.trackInitSuccess();
            UpdateDialogActivity.show(ContextHolder.getContext(), new InitUpdateCallback(this, result));
        } else {
            //不需要更新
            handleInitResult(result);
        }
    }

    public void handleInitResult(InitInfo result) {
        // An unavailable result shows the maintenance screen and calls neither caller callback.
        if (result.available) {
            this.initializer.initialized.set(true);
            //回调成功
            if (null != callback) {
                callback.onInitializeSuccess();
            }
            InitTracker.trackInitSuccess();
            // Prompts start only after a successful, available init.
            PromptManager.getInstance().start();
        } else {
            InitTracker.trackMaintenanceShow();
            //当前系统正在维护中
            SystemMaintenanceActivity.start(ContextHolder.getContext());
        }
    }
}
