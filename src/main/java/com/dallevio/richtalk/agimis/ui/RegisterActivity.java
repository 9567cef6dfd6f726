/*
 * Handles phone registration with an SMS verification code. requestSmsCode sends the phone number
 * through ApiRequester on the shared Volley RequestQueue and disables the get-code button.
 * SmsCodeCallback or SmsErrorCallback receive the reply. The countdown state runs from 180
 * seconds, and cancelCountdown stops it and resets it. An SmsObserver watches the SMS content
 * provider with codeInput, and onDestroy unregisters it.
 */
package com.dallevio.richtalk.agimis.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.SmsObserver;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.net.ApiRequester;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class RegisterActivity extends BaseActivity {
    EditText phoneInput;
    EditText codeInput;
    Button getCodeButton;
    private Button submitButton;
    private SmsObserver smsObserver;
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * The remaining countdown in milliseconds: 1000 * 180 = 180000, which is three minutes.
     * cancelCountdown restores the same starting value.
     */
    long countdownMillis = 1000 * 180;
    Logger logger;
    RequestQueue requestQueue;

    void registerSmsObserver(Handler handler) {
        smsObserver = new SmsObserver(this, handler, codeInput);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    /**
     * The listeners and callbacks are built during instance initialisation, before onCreate runs.
     * They hold this activity but must not touch views or requestQueue until onCreate has set
     * them.
     */
    private View.OnClickListener submitClickListener = new RegisterSubmitListener(this);

    final void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownMillis = 1000 * 180;
    }

    ResponseListener registerCallback = new RegisterSuccessCallback(this);

    public void initViews() {
        phoneInput = (EditText) this.findViewById(IdRes.registerPhone);
        phoneInput.requestFocus();
        codeInput = (EditText) this.findViewById(IdRes.registerCode);
        submitButton = (Button) this.findViewById(IdRes.registerSubmit);
        submitButton.setOnClickListener(submitClickListener);
        getCodeButton = (Button) this.findViewById(IdRes.registerGetCode);
        getCodeButton.setOnClickListener(getCodeClickListener);
    }

    private View.OnClickListener getCodeClickListener = new SmsRequestListener(this);

    private ResponseListener codeCallback = new SmsCodeCallback(this);

    Handler handler = new CountdownHandler(this);

    /**
     * requestQueue is assigned in onCreate, so this method must run after it. The button is
     * disabled once the request is queued. If getVerifyCode throws synchronously, the button is
     * re-enabled so the user can try again.
     */
    public void requestSmsCode(String phoneNum) {
        ApiRequester requester = new ApiRequester(this.requestQueue);
        try {
            requester.getVerifyCode(this, phoneNum, codeCallback, new SmsErrorCallback(this));
            getCodeButton.setEnabled(false);
        } catch (Exception e) {
            logger.error("获取短信验证码异常", e);
            getCodeButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityRegister);
        requestQueue = RequestManager.getInstance(this.getApplicationContext()).getRequestQueue();
        logger = Logger.getLogger(RegisterActivity.class);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where registerSmsObserver was never called.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }
}
