/*
 * On a network error from the login request, stops the loading animation, hides its image and
 * posts a message asking the user to check network settings and retry.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class LoginErrorCallback implements ErrorListener {
    final LoginActivity activity;

    LoginErrorCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        activity.loadingAnim.stop();
        activity.loadingImage.setVisibility(View.INVISIBLE);
        activity.postStatus("请检测网络设置后, 重试！");
    }
}
