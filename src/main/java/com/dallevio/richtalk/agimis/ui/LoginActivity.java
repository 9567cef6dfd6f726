/*
 * Splash and authorization screen. onCreate takes the shared Volley request queue, starts the
 * loading animation and creates a LoginHandler. It then waits for one full pass of the animation
 * before LoginRunnable runs. authorize checks the device id and the network, then sends the auth
 * request with success and error callbacks. Problems reach the user either through postStatus
 * messages (what 11) sent to the handler or through the retry/exit dialog. openMain moves on to
 * ViewPagerActivity, and onDestroy unbinds serviceConnection.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.net.ApiRequester;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

import org.apache.log4j.Logger;

public class LoginActivity extends BaseActivity {

    ImageView loadingImage;
    AnimationDrawable loadingAnim;

    private Handler handler = null;
    private final int messageWhat = 11;// 接收消息

    private ResponseListener authCallback = new LoginAuthCallback(this);
    ServiceConnection serviceConnection = new LoginServiceConnection(this);

    Logger logger;
    private RequestQueue requestQueue;

    /**
     * 显示授权退出错误的提示框
     * 
     * @param message
     */
    final void showLoginError(String message) {
        // 清除动画
        loadingAnim.stop();
        // The image is hidden after the animation stops, so the error dialog does not appear over
        // a spinning indicator.
        loadingImage.setVisibility(View.INVISIBLE);
        AlertDialogHelper helper = new AlertDialogHelper(this);
        helper.showDialog("登录出错!", message, "重试", "退出", new LoginRetryClickListener(
                this, helper), new LoginExitClickListener(this, helper));
    }

    /**
     * 等待动画播放完毕后继续
     */
    final void waitForAnimation() {
        // The delay is the sum of all frame durations. For example, 3 frames of 200 ms give 600
        // ms. A Handler created here binds to the main thread's Looper, because this is called
        // from onCreate.
        int duration = 0;
        for (int i = 0; i < loadingAnim.getNumberOfFrames(); i++) {
            duration += loadingAnim.getDuration(i); // 总播放时长
        }
        new Handler().postDelayed(new LoginRunnable(this), duration); // 延迟时长
    }

    /**
     * 发送状态消息
     * 
     * @param status
     */
    final void postStatus(String status) {
        // Requires handler to be set, which initViews does. Calling this before initViews would
        // throw a NullPointerException.
        Message message = new Message();
        message.what = messageWhat;
        message.obj = status;
        handler.sendMessage(message);
    }

    /**
     * 接收调用服务端异步数据
     */
    private void initHandler() {
        handler = new LoginHandler(this);
    }

    /**
     * 请求授权
     */
    final void authorize() {
        String deviceId = DeviceUtils.getDeviceId(this);
        // With an empty device id, only a status message is posted and no request is sent.
        if (StringUtils.isEmpty(deviceId)) {
            postStatus("请检测手机卡是否插好！");
        } else {
            try {
                if (!CallLauncher.checkNetwork(this)) {
                    postStatus("请检测网络设置后, 重试！");
                    return;
                }
                new ApiRequester(requestQueue).auth(deviceId, this,
                        authCallback, new LoginErrorCallback(this));
            } catch (Exception e) {
                logger.error("授权异常", e);
                loadingAnim.stop();
                loadingImage.setVisibility(View.INVISIBLE);
                postStatus("请检测网络设置后, 重试！");
            }
        }
    }

    /**
     * 打开主页面
     */
    final void openMain() {
        // finish() removes this screen from the back stack, so Back from the main screen does not
        // return here.
        Intent intent = new Intent(LoginActivity.this, ViewPagerActivity.class);
        startActivity(intent);
        this.finish();
    }

    public void initViews() {
        loadingImage = (ImageView) this.findViewById(IdRes.loadingImage);

        // The image's drawable must be an AnimationDrawable, otherwise this cast throws.
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        // 启动动画
        loadingAnim.start();
        initHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLogin);

        logger = Logger.getLogger(LoginActivity.class);

        requestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();

        initViews();
        waitForAnimation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws IllegalArgumentException when the connection was never bound,
            // so the failure is only logged.
            unbindService(serviceConnection);
        } catch (Exception e) {
            logger.error("服务绑定解除操作失败!");
        }
    }

}
