/*
 * Lets the user record or pick one video, tag it with a location and a description, and upload it
 * with FileUploadTask. On start, initViews resumes the first file found in the video directory and
 * shows its thumbnail and stored location. Tapping the preview either records a new video or plays
 * the current one. The location comes from a recent session location, from a LocationTracker
 * created with messageHandler, or from the file's tags. It fills the longitude, latitude, address,
 * locationTime and videoTime fields that uploadVideo packs into the form. The uploading flag is
 * set by uploadVideo and cleared by the failure and success callbacks or by cancelUpload; it locks
 * the buttons and the back key.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.domain.FileLocation;
import com.dallevio.richtalk.agimis.location.LocationTracker;
import com.dallevio.richtalk.agimis.receiver.CloseDialogReceiver;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.AuthCodeUtil;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.FileUploadTask;
import com.dallevio.richtalk.agimis.api.FileUtil;
import com.dallevio.richtalk.agimis.api.MediaUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.DialogHelper;
import com.dallevio.richtalk.agimis.widget.LoadingDialog;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报视频 Activity 类
 *
 */
public class ReportVideoActivity extends BaseActivity {

    /**
     * 经度
     */
    double longitude;
    /**
     * 纬度
     */
    double latitude;
    /**
     * 地址
     */
    String address;
    /**
     * 定位时间
     */
    String locationTime;
    /**
     * 视频创建时间
     */
    String videoTime;
    /**
     * 视频文件路径
     */
    String videoPath = "";
    /**
     * Entries listed from videoDir by initViews; this stays null when the directory is missing,
     * and only the first entry is ever used.
     */
    private List files;
    /**
     * 表单参数
     */
    private Map uploadParams = new HashMap();

    // 创建加载对话框
    LoadingDialog loadingDialog = new LoadingDialog(this);

    private ImageView backView;
    private TextView titleText;

    private ImageView imageView;
    private Button cancelButton;
    private Button uploadButton;
    private EditText descriptionEdit;
    private TextView locationText;

    /**
     * 文件上传任务器
     */
    private FileUploadTask uploadTask;

    /**
     * 字符串常量: 视频文件目录
     */
    String videoDir = Constants.PICTURES_DIR + File.separator
            + Constants.VIDEO_DIR_NAME + File.separator;

    /**
     * 授权编码
     */
    String authCode;

    /**
     * 是否正在上传
     */
    boolean uploading = false;

    /**
     * 会话状态
     */
    private SessionState session;

    /**
     * 上传事件处理器
     */
    Handler uploadHandler = new ReportVideoUploadHandler(this);

    /**
     * 消息事件处理器
     */
    Handler messageHandler = new ReportVideoMessageHandler(this);

    /**
     * 定位器
     */
    private LocationTracker locationTracker;

    /**
     * 关闭系统对话框广播接收器
     */
    private BroadcastReceiver closeReceiver;
    /**
     * 关闭系统对话框广播过滤器
     */
    private IntentFilter closeFilter;

    /**
     * Turns the bitmap into a Drawable through a throwaway ImageView that is never added to any
     * layout, and shows it as the preview layout's background rather than inside imageView.
     */
    private void showThumbnail(Bitmap bitmap) {
        ImageView thumbView = new ImageView(getApplicationContext());
        thumbView.setImageBitmap(bitmap);
        LinearLayout previewLayout = (LinearLayout) this
                .findViewById(IdRes.video_preview_layout);
        previewLayout.setBackgroundDrawable(thumbView.getDrawable());
    }

    /**
     * Deletes the file at videoPath before clearing the path, so a discarded recording is not left
     * in videoDir for initViews to pick up next time; the preview goes back to the default icon on
     * white.
     */
    final void resetForm() {
        FileUtil.deleteFile(videoPath);
        videoPath = "";
        descriptionEdit.setText("");
        locationText.setText("");
        imageView.setImageResource(DrawableIds.video_default);
        LinearLayout previewLayout = (LinearLayout) this
                .findViewById(IdRes.video_preview_layout);
        previewLayout.setBackgroundColor(Color.WHITE);
    }

    // 初始化UI
    public void initViews() {
        titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText("录制视频");
        backView = (ImageView) findViewById(IdRes.title_back);
        backView.setOnClickListener(new ReportVideoBackListener(this));

        cancelButton = (Button) findViewById(IdRes.cancel_button);
        uploadButton = (Button) findViewById(IdRes.upload_button);

        descriptionEdit = (EditText) findViewById(IdRes.description_edit);
        locationText = (TextView) findViewById(IdRes.location_text);
        imageView = (ImageView) findViewById(IdRes.preview_image);
        // 绑定事件
        cancelButton.setOnClickListener(new ReportVideoCancelClickListener(
                this));
        uploadButton.setOnClickListener(new ReportVideoUploadClickListener(
                this));
        imageView.setOnClickListener(new ReportVideoSelectClickListener(this));

        // Resumes an earlier recording: the first listed file becomes videoPath, and its thumbnail
        // and tagged location fill the form. With no directory or no files the form starts empty,
        // and a preview click will record.
        if (FileUtil.fileExists(videoDir)) {
            files = FileUtil.listFiles(videoDir);
        }
        if (files != null && files.size() > 0) {
            videoPath = ((File) files.get(0)).getPath();
            imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = MediaUtils.createVideoThumbnail(videoPath);
            showThumbnail(bitmap);
            loadLocationFromFile();
        }
        // 授权信息处理
        authCode = AuthCodeUtil.getAuthCode(session);
        // Without an authorization code the screen closes; finish only schedules that, so onCreate
        // still registers the close receiver, which onDestroy then unregisters.
        if (StringUtils.isEmpty(authCode)) {
            CallLauncher.showShortToast(ReportVideoActivity.this,
                    "模块异常,无法获取授权信息");
            finish();
        }
    }

    /**
     * 上传文件
     *
     * @param segment 起始分段
     * @param uploadTime 上传时间
     */
    public void uploadVideo(int segment, String uploadTime) {
        // 进入上传模式
        uploading = true;
        // uploading is set and the buttons are locked before the task starts, so neither the back
        // key nor the buttons can interfere while this upload runs.
        setControlsEnabled(false);
        loadingDialog.showDialog("正在为你上传视频...请耐心等待！");
        // 生成表单参数
        uploadParams = MediaUtils.buildUploadParams(this, longitude, latitude,
                address, locationTime, 2, this.descriptionEdit.getText()
                        .toString(), videoTime);

        // 执行异步任务上传视频
        uploadTask = new FileUploadTask(this, this.videoPath, uploadParams,
                uploadHandler, segment, uploadTime, authCode);
        // The form is rebuilt on each call from the current location fields, the fixed argument 2
        // and the description as typed now. segment is where the task starts: onUploadClick passes
        // 0 with locationTime as uploadTime, while onUploadFailed hands the failed message's
        // currSeg and uploadTime to the retry listener.
        uploadTask.execute(FileUploadTask.uploadUrl);
    }

    /**
     * Expects uploadSize as an int and fileSize as a long in the bundle; for uploadSize 512 and
     * fileSize 2048 the dialog reads 当前上传进度为：512k/2048k.
     */
    public void onUploadProgress(Message msg) {

        Bundle data = msg.getData();
        if (loadingDialog != null) {
            loadingDialog.updateMessage("当前上传进度为：" + data.getInt("uploadSize")
                    + "k/" + data.getLong("fileSize") + "k");
        }
    }

    /**
     * 设置上传控件
     */
    public void setControlsEnabled(boolean enabled) {
        // false while an upload runs, so neither another upload nor cancel can be pressed; true
        // restores the 确认上传 label once the upload ends.
        if (enabled) {
            // 上传结束
            uploadButton.setText("确认上传");
            uploadButton.setEnabled(true);
            cancelButton.setEnabled(true);
        } else {
            // 开始上传
            uploadButton.setText("正在上传...");
            uploadButton.setEnabled(false);
            cancelButton.setEnabled(false);
        }
    }

    /**
     * 注册广播动作接收器
     */
    public void registerCloseReceiver() {
        // Each call builds a new receiver and overwrites closeReceiver, and onDestroy unregisters
        // only the current one, so this is called once, from onCreate.
        closeReceiver = new CloseDialogReceiver(messageHandler);
        closeFilter = new IntentFilter();
        closeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeFilter.setPriority(100000);
        this.registerReceiver(closeReceiver, closeFilter);
    }

    public void onUploadFailed(Message msg) {
        // 上传结束
        uploading = false;
        loadingDialog.dismissDialog();
        setControlsEnabled(true);

        // peekData returns null when the message carries no Bundle, and then msg.obj is shown as
        // the error text. With a Bundle, the retry dialog is offered, carrying currSeg and
        // uploadTime.
        Bundle data = msg.peekData();
        if (data != null) {
            int currSeg = data.getInt("currSeg");
            String uploadTime = data.getString("uploadTime");
            // 对话框对象:
            DialogHelper dialogHelper = new DialogHelper(ReportVideoActivity.this);
            dialogHelper.showConfirmDialog("提示", "上传失败,是否重试？",
                    new ReportVideoRetryListener(this, currSeg, uploadTime),
                    null);
        } else {
            // 提示消息
            CallLauncher.showLongToast(this, (String) msg.obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK for request code 0 counts as a new video. Every other result, including a
        // cancelled capture, goes to resetForm, which deletes the file at videoPath.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Uri contentUri;
            if (intent != null) {
                contentUri = intent.getData();
            } else {
                contentUri = null;
            }
            // 获取选中视频的真实文件路径
            if (contentUri != null) {
                Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
                try {
                    // The DATA column of the first row gives the file path; with no cursor or no
                    // row, the Uri's own path is used. A null Uri skips the query and takes
                    // MediaUtils.videoPath. The finally block closes the cursor even when reading
                    // the column throws.
                    if (cursor != null && cursor.moveToNext()) {
                        videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } else {
                        videoPath = contentUri.getPath();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else {
                videoPath = MediaUtils.videoPath;
            }
            // 显示图标缩略图
            imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = MediaUtils.createVideoThumbnail(videoPath);
            showThumbnail(bitmap);
            // An empty address and the literal text null are both shown as 未获取到位置; the same check
            // is repeated wherever the location text is set.
            if (StringUtils.isEmpty(address) || "null".equals(address)) {
                locationText.setText("未获取到位置");
            } else {
                locationText.setText(address);
            }
        } else {
            // 取消保存,则清空表单
            resetForm();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Leaves upload mode first, then asks whether to delete the local video. The choice goes to
     * ReportVideoDeleteListener, and declining does nothing here.
     */
    public void onUploadSuccess() {
        // 上传结束
        uploading = false;
        setControlsEnabled(true);
        loadingDialog.dismissDialog();

        // 询问是否删除本地视频
        DialogHelper dialogHelper = new DialogHelper(ReportVideoActivity.this);
        dialogHelper.showConfirmDialog("提示", "上传成功,是否删除本地视频",
                new ReportVideoDeleteListener(this), null);
    }

    /**
     * Does nothing unless a task exists and an upload is in progress. cancel(true) may interrupt
     * the running task, and the activity then closes, so the buttons are not re-enabled.
     */
    public void cancelUpload() {
        if (this.uploadTask != null && uploading) {
            CallLauncher.showShortToast(ReportVideoActivity.this,
                    "你已经取消这次上传任务");
            this.uploadTask.cancel(true);

            // 退出上传模式
            uploading = false;
            loadingDialog.dismissDialog();
            finish();
        }
    }

    /**
     * 显示定位信息
     *
     * @param msg 携带定位结果的消息
     */
    public void onLocationReceived(Message msg) {

        // msg.obj must be a BDLocation. Its coordinates are converted from BD-09 to WGS-84 before
        // they are stored, and videoTime becomes the current time as yyyyMMddHHmmss.
        BDLocation loc = (BDLocation) msg.obj;
        Coordinate coord = CoordinateConverter2.bd09ToWgs84(loc.getLatitude(),
                loc.getLongitude());
        longitude = coord.getLongitude();
        latitude = coord.getLatitude();
        address = loc.getAddrStr();
        locationTime = loc.getTime();
        videoTime = DateUtil.formatMillis("yyyyMMddHHmmss",
                System.currentTimeMillis());
        // 更新文本
        if (StringUtils.isEmpty(address) || "null".equals(address)) {
            locationText.setText("未获取到位置");
        } else {
            locationText.setText(address);
        }
    }

    public void onLocationFailed() {
        CallLauncher.showShortToast(ReportVideoActivity.this, "获取百度定位失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.report_video);
        // The session is loaded before initViews because initViews reads the authorization code
        // from it.
        session = AppSettings.getSession(getApplicationContext());
        this.initViews();
        this.registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(closeReceiver);
    }

    /**
     * 加载文件中保存的位置信息
     */
    public void loadLocationFromFile() {
        // Nothing changes when the file yields no location. A createTime of 0 is treated as
        // missing, so videoTime falls back to the file's modification time; the saved description
        // is restored as well.
        FileLocation loc = MediaUtils.parseTaggedLocation(videoPath);
        if (loc != null) {
            longitude = loc.getLon();
            latitude = loc.getLat();
            address = loc.getLocinfo();
            locationTime = loc.getLocatime();
            address = loc.getLocinfo();
            if (loc.getCreateTime() != 0) {
                videoTime = DateUtil.formatMillis("yyyyMMddHHmmss",
                        loc.getCreateTime());
            } else {
                videoTime = MediaUtils.getFileModifiedTime(videoPath);
            }
            // 编辑框
            if (StringUtils.isEmpty(address) || "null".equals(address)) {
                locationText.setText("未获取到位置");
            } else {
                locationText.setText(address);
            }
            descriptionEdit.setText(loc.getDescription());
        }
    }

    /**
     * 加载保存的位置信息
     */
    public void loadSavedLocation() {
        // Reuses the session's last location when DateUtil.isWithinSeconds accepts its time
        // against the limit Constants.DEFAULT_PAGE_SIZE, formatting that time as yyyyMMddHHmmss.
        // Otherwise a LocationTracker is created with messageHandler, and the fields keep their
        // old values until a location is handled.
        if (session != null
                && session.location != null
                && DateUtil.isWithinSeconds(new Date(
                        session.location.getLoctime()), new Date(),
                        Constants.DEFAULT_PAGE_SIZE)) {
            longitude = session.location.getLongitude();
            latitude = session.location.getLattitude();
            address = session.location.getLocDesc();
            locationTime = DateUtil.formatMillis("yyyyMMddHHmmss",
                    session.location.getLoctime());
            videoTime = DateUtil.formatMillis("yyyyMMddHHmmss",
                    System.currentTimeMillis());
            if (StringUtils.isEmpty(address) || "null".equals(address)) {
                locationText.setText("未获取到位置");
            } else {
                locationText.setText(address);
            }
        } else {
            locationTracker = new LocationTracker(ReportVideoActivity.this,
                    messageHandler);
        }
    }

    public void recordVideo() {
        if (FileUtil.fileExists(videoPath)) {
            // 如果已经存在录制文件，则先删除，然后重新录制
            FileUtil.deleteFile(videoPath);
        }
        // The location lookup starts before the camera opens, so it runs while the user records.
        this.loadSavedLocation();

        // Build.BRAND must equal exactly htc, in lower case, to use the capture without a limit;
        // every other brand uses startVideoCapture.
        if (Build.BRAND.equals("htc")) {
            MediaUtils.startVideoCaptureWithoutLimit(this);
        } else {
            MediaUtils.startVideoCapture(this);
        }
    }

    public void previewVideo() {
        MediaUtils.playVideo(this, videoPath);
    }

    /**
     * 点击预览图: 没有视频则录制, 否则播放
     */
    public void selectVideo() {
        // A path whose file no longer exists is treated as no video and leads to a new recording.
        if (StringUtils.isEmpty(videoPath) || !FileUtil.fileExists(videoPath)) {
            recordVideo();
        } else {
            previewVideo();
        }
    }

    public void showRecordFirstHint() {
        CallLauncher.showShortToast(ReportVideoActivity.this, "请先录制视频再上传");

    }

    public void onUploadClick() {
        // 开始上传:
        if (CallLauncher.checkNetwork(this)) {
            if (StringUtils.isEmpty(videoPath)) {
                showRecordFirstHint();
            } else if (CallLauncher.checkNetwork(this)) {
                uploadVideo(0, locationTime);
            }
        }
    }

    /**
     * 存取确认
     */
    public void confirmSaveAndExit() {

        // The save prompt appears only when videoPath is set and MediaUtils.isLocatedFile rejects
        // it; otherwise the screen closes directly.
        if (!StringUtils.isEmpty(videoPath)
                && !MediaUtils.isLocatedFile(this.videoPath)) {
            DialogHelper dialogHelper = new DialogHelper(ReportVideoActivity.this);
            dialogHelper.showCustomConfirmDialog("提示", "保存", "取消",
                    "是否保存视频！", new ReportVideoSaveListener(this),
                    new ReportVideoDiscardListener(this));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches. During an upload it only shows a toast; otherwise it
        // goes through confirmSaveAndExit. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (uploading) {
                CallLauncher.showShortToast(ReportVideoActivity.this,
                        "正在上传视频请耐心等待！");
                return true;
            }
            confirmSaveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
