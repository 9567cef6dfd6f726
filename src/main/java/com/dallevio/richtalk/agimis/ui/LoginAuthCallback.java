/*
 * Handles the login authorization response, branching on AuthInfoEntity.code. Code 1 enables the
 * guard flag, starts and binds MainService, logs, and opens the main screen. Code 2 opens
 * registration and finishes the login screen. Code 0 stops the loading animation, hides its image
 * and posts a failure status. Any other code only stops and hides the animation.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cari.guard.GuardPreferences;
import com.cari.guard.GuardService;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.service.MainService;

class LoginAuthCallback implements ResponseListener {
    final LoginActivity activity;

    LoginAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be an AuthInfoEntity, or the cast throws.
        this.handleAuthInfo((AuthInfoEntity)response);
    }

    public void handleAuthInfo(AuthInfoEntity result) {
        switch (result.code) {
            case 1:
                GuardPreferences.getInstance(activity).putBoolean(GuardService.KEY_GUARD_ENABLED, true);
                // Starting the service before binding it keeps the service running after the bind
                // ends. The bind uses the activity's serviceConnection.
                activity.startService(new Intent(activity, MainService.class));
                activity.bindService(new Intent(activity, MainService.class), activity.serviceConnection, Context.BIND_AUTO_CREATE);

                activity.logger.info("手机登录");

                activity.openMain();
                break;
            case 2:
                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 0:
                activity.loadingAnim.stop();
                activity.loadingImage.setVisibility(View.INVISIBLE);
                activity.postStatus("登录失败, 请联系管理员!");
                break;
            default:
                activity.loadingAnim.stop();
                activity.loadingImage.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
