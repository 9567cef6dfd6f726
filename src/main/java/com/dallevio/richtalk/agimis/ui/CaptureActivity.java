/*
 * Screen that takes a photo or picks one from the gallery, previews it, reads its location,
 * description and time, compresses it and uploads it with a FileUploadTask while a dialog shows
 * progress. Camera and gallery results come back through onActivityResult by request code 37 or 18
 * and both end in loadPhotoInfo, which fills the location fields later sent with the upload.
 * submitUpload checks the image and the network, compressPhoto writes a compressed JPEG to
 * compressedPath, and uploadImage starts the task with progressHandler. The uploading flag,
 * imagePath and compressedPath are shared by these steps, the result handlers and the back key. A
 * failure that carries a segment can be retried from that segment.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.AuthCodeUtil;
import com.dallevio.richtalk.agimis.api.BitmapCompressor;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.CameraUtils;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.FileUploadTask;
import com.dallevio.richtalk.agimis.api.FileUtil;
import com.dallevio.richtalk.agimis.api.MediaUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.FileLocation;
import com.dallevio.richtalk.agimis.widget.DialogHelper;
import com.dallevio.richtalk.agimis.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Activity - 图片上传
 */
public class CaptureActivity extends Activity {

	// 日志记录器
	Logger logger;
	// 会话帮助
	SessionState sessionHelper;
	// 标题文本
	private TextView titleText;
	// 位置文本
	private TextView locationText;
	// 关闭按钮
	private ImageView closeView;
	// 预览图
	private ImageView previewImage;
	// 拍照按钮
	private Button cameraButton;
	// 相册按钮
	private Button galleryButton;
	// 添加备注
	private EditText descriptionEdit;
	// 上传按钮
	private Button uploadButton;
	// 上传任务
	private FileUploadTask uploadTask;
	// 压缩路径
	public String compressedPath;

	// 图片路径
	public String imagePath;
	// 当前位置经度
	public double longitude;
	// 当前位置纬度
	public double latitude;
	// 当前位置信息
	public String locInfo;
	// 当前位置时间
	public String locTime;
	// 拍照 URI
	private Uri photoUri;
	// 拍照目录
	private File photoDir;
	// 加载进度框
	LoadingDialog loadingDialog = new LoadingDialog(this);
	// 是否正在上传
	boolean uploading = false;
	// 上传参数
	private Map uploadParams = new HashMap();
	// 上传时间
	public String uploadTime;

	// 计时器
	private Timer clockTimer;
	// 计时任务
	private TimerTask clockTask;
	int tickCount = 0;
	// 相机开启
	boolean cameraLaunched = false;

	// 认证信息
	public String authInfo;
	// 结果处理器
	Handler resultHandler = new CaptureTimeoutHandler(this);
	// 进度处理器
	Handler progressHandler = new CaptureResultHandler(this);

	// 关闭系统对话框的广播接收器
	private BroadcastReceiver closeReceiver;
	/**
	 * Registered by initReceiver from onCreate and unregistered in onDestroy; the two calls must
	 * stay paired.
	 */
	private IntentFilter closeFilter;

	/**
	 * 初始化广播通知
	 */
	public void initReceiver() {
		// initialize receiver
		closeReceiver = new CloseDialogReceiver(this);
		// filter
		closeFilter = new IntentFilter();
		// Listens for the system broadcast asking open system dialogs to close.
		closeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		closeFilter.setPriority(100000);
		registerReceiver(closeReceiver, closeFilter);
	}

	/**
	 * 更新上传进度
	 * @param msg 进度消息
	 */
	public void updateProgress(Message msg) {
		// Reads "uploadSize" as int and "fileSize" as long; uploadSize 120 and fileSize 512
		// display "当前上传进度为：120k/512k".
		Bundle data = msg.getData();
		if (loadingDialog != null) {
			String prefix = "当前上传进度为：";
			loadingDialog.updateMessage(prefix + data.getInt("uploadSize") + "k/"
					+ data.getLong("fileSize") + "k");
		}
	}

	/**
	 * 取消上传操作
	 */
	public void cancelUpload() {
		// Acts only while an upload runs; it sets uploading to false, so a second call does
		// nothing.
		if (uploadTask != null && uploading) {
			CallLauncher.showShortToast(this, "你已经取消这次上传任务");
			uploadTask.cancel(true);
			uploading = false;
			loadingDialog.dismissDialog();
			// compressedPath is still set here because only clearPreview nulls it; the same path
			// goes to refreshMediaFile after the delete.
			FileUtil.deleteFile(this.compressedPath);
			AuthCodeUtil.refreshMediaFile(new File(this.compressedPath), this);
			finish();
		}
	}

	/**
	 * 开启计时器，每秒执行一次计时任务
	 */
	final void startClock() {
		// An earlier clock stops, so only this one counts.
		if (clockTimer != null) {
			clockTimer.cancel();
		}
		clockTimer = new Timer();
		clockTask = new CaptureTimeoutTask(this);
		// Starts at the current time and repeats every 1000 ms, so the first tick is immediate.
		clockTimer.schedule(clockTask, new Date(), 1000);
	}

	/**
	 * 开启拍照
	 */
	private void launchCamera() {
		// The directory is created before the camera app is asked to write into it.
		FileUtil.createDirectory(AuthCodeUtil.photoDirPath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name joins GPS time, latitude, longitude and address parts with underscores and ends
		// with the current milliseconds, so two shots with equal location parts still get distinct
		// files.
		String fileName = AuthCodeUtil.gpsTimePart() + "_" + AuthCodeUtil.latitudePart()
				+ "_" + AuthCodeUtil.longitudePart() + "_" + AuthCodeUtil.addressPart() + "_"
				+ System.currentTimeMillis() + ".jpg";
		photoDir = new File(AuthCodeUtil.photoDirPath);
		photoUri = Uri.fromFile(new File(photoDir, fileName));
		// The camera writes the full image to photoUri; handleCameraResult later takes imagePath
		// from this URI, not from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// Request code 37 is matched in onActivityResult.
		startActivityForResult(intent, 37);
	}

	/**
	 * 打开本地相册
	 */
	final void pickImage() {
		Intent intent = new Intent();
		// Accepts any image MIME type; the result returns under request code 18.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 18);
	}

	/**
	 * 初始化UI界面
	 */
	public void bindViews() {
		titleText = (TextView) findViewById(IdRes.capture_title);
		titleText.setText("图片上传");
		closeView = (ImageView) findViewById(IdRes.close_image);
		previewImage = (ImageView) findViewById(IdRes.preview_image);
		previewImage.setImageResource(DrawableIds.default_photo);
		locationText = (TextView) findViewById(IdRes.location_text);
		cameraButton = (Button) findViewById(IdRes.camera_button);
		galleryButton = (Button) findViewById(IdRes.gallery_button);
		descriptionEdit = (EditText) findViewById(IdRes.remark_edit);
		uploadButton = (Button) findViewById(IdRes.upload_button);
		closeView.setOnClickListener(new CaptureFinishListener(this));
		cameraButton.setOnClickListener(new LocationFetchListener(this));
		galleryButton.setOnClickListener(new CaptureGalleryListener(this));
		uploadButton.setOnClickListener(new CaptureUploadListener(this));

		// Read after the listeners are set; on empty info finish() only schedules closing, so
		// onCreate still goes on to initReceiver, and onDestroy unregisters the receiver.
		authInfo = AuthCodeUtil.getAuthInfo(sessionHelper);
		if (StringUtils.isEmpty(authInfo)) {
			CallLauncher.showShortToast(this, "模块异常,无法获取授权信息");
			finish();
		}
	}

	/**
	 * 功能：上传图片，显示圆圈提示框
	 * @param segment 当前上传分段
	 * @param uploadTime 上传时间
	 */
	public void uploadImage(int segment, String uploadTime) {
		// setControlsEnabled(false) disables all three buttons, so no second upload or new image can
		// start while this one runs.
		uploading = true;
		setControlsEnabled(false);
		loadingDialog.showDialog("正在为你上传图片...请耐心等待！");
		// Location fields come from loadPhotoInfo and the field uploadTime, while the parameter
		// uploadTime goes to the task separately; the first attempt from submitUpload passes
		// segment 0 and null, a retry passes the values from the failure message.
		uploadParams = MediaUtils.buildUploadParams(this, longitude, latitude, locInfo, locTime, 1,
				descriptionEdit.getText().toString(), this.uploadTime);
		uploadTask = new FileUploadTask(this, compressedPath, uploadParams, progressHandler,
				segment, uploadTime, authInfo);
		uploadTask.execute(new String[] { FileUploadTask.uploadUrl });
	}

	/**
	 * 处理本地相册返回的结果
	 * @param data 返回数据包
	 */
	public void handleGalleryResult(Intent data) {
		// resolveUri may swap a file URI for a media content URI before the path lookup.
		Uri uri = resolveUri(data);
		imagePath = AuthCodeUtil.getImagePath(uri, this);
		// When no path resolves, the preview falls back to the URI and imagePath stays empty.
		if (!StringUtils.isEmpty(imagePath)) {
			Bitmap bitmap = MediaUtils.loadThumbnail(previewImage, imagePath);
			previewImage.setImageBitmap(bitmap);
		} else {
			previewImage.setImageURI(uri);
		}
		loadPhotoInfo();
	}

	/**
	 * 处理上传结果
	 * @param msg 消息
	 */
	public void handleUploadResult(Message msg) {
		uploading = false;
		loadingDialog.dismissDialog();
		// peekData returns null when the message has no bundle; a bundle marks a retryable failure
		// with "currSeg" and "uploadTime", otherwise msg.obj is taken as a String and shown.
		Bundle data = msg.peekData();
		if (data != null) {
			int segment = data.getInt("currSeg");
			String uploadTime = data.getString("uploadTime");

			// The retry listener gets the failed segment and upload time so the next attempt can
			// resume from them.
			new DialogHelper(this).showConfirmDialog("提示", "上传失败,是否重试？",
					new UploadConfirmListener(this, segment, uploadTime),
					new CaptureCancelListener(this));
		} else {
			CallLauncher.showLongToast(this, (String) msg.obj);
		}
	}

	/**
	 * 设置正在上传状态
	 * @param enabled 是否可用
	 */
	public void setControlsEnabled(boolean enabled) {
		// true restores "确认上传" and enables all three buttons; false shows "正在上传..." and disables
		// them.
		if (enabled) {
			uploadButton.setText("确认上传");
			cameraButton.setEnabled(true);
			galleryButton.setEnabled(true);
			uploadButton.setEnabled(true);
		} else {
			uploadButton.setText("正在上传...");
			cameraButton.setEnabled(false);
			galleryButton.setEnabled(false);
			uploadButton.setEnabled(false);
		}
	}

	/**
	 * 解析图片的实际 Uri
	 * @param intent 返回数据包
	 * @return Uri 图片地址
	 */
	public Uri resolveUri(Intent intent) {
		// Expects the intent to carry a data URI; the type may be missing. Only file URIs with an
		// image type are converted; anything else is returned unchanged.
		Uri imageUri = intent.getData();
		String type = intent.getType();
		if (imageUri.getScheme().equals("file") && type != null && (type.contains("image/"))) {
			String path = imageUri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				// Builds the selection "(_data=?)" and passes the path as a bound argument, not as
				// SQL text.
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
						.append("?").append(")");
				Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID },
						buff.toString(), new String[] { path }, null);
				int index = 0;
				// Inside the call, index first takes the _ID column position and getInt then
				// overwrites it with the row's ID; after the loop it holds the last matching row's
				// ID.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(index
							= cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				}
				cur.close();
				if (index == 0) {
					// do nothing
				} else {
					Uri contentUri = Uri
							.parse("content://media/external/images/media/"
									+ index);
					if (contentUri != null) {
						imageUri = contentUri;
					}
				}
			}
		}
		return imageUri;
	}

	/**
	 * 处理拍照的图片结果
	 * @param data 返回数据包
	 */
	public void handleCameraResult(Intent data) {
		// imagePath is the file the camera wrote through EXTRA_OUTPUT, taken from photoUri set in
		// launchCamera.
		AuthCodeUtil.refreshMediaUri(photoUri, this);
		imagePath = photoUri.getPath();
				// With EXTRA_OUTPUT set, camera apps may return no intent, or one without a "data"
				// bitmap, and the preview is then built from the saved file.
				if (data != null && data.hasExtra("data")) {
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					previewImage.setImageBitmap(bitmap);
				} else {
					Bitmap bitmap = MediaUtils.loadThumbnail(previewImage, imagePath);
					if (bitmap != null) {
						previewImage.setImageBitmap(bitmap);
					} else {
						CallLauncher.showShortToast(this, "生成缩略图失败");
					}
				}
		loadPhotoInfo();
	}

	/**
	 * 功能：执行拍照前的准备工作并开启拍照
	 */
	public void takePhoto() {
		// cameraLaunched is set to true here and never reset in this class, so one activity
		// instance opens the camera at most once.
		if (!cameraLaunched) {
			cameraLaunched = true;
			CameraUtils.prepareCamera();
			launchCamera();
		}
	}

	/**
	 * 上传图片到服务器
	 */
	public void submitUpload() {
		// Checks run in order: image file exists, network available, compression succeeds; when
		// checkNetwork returns false, this method shows no message of its own.
		if (imagePath != null && MediaUtils.fileExists(imagePath)) {
			if (CallLauncher.checkNetwork(this)) {
				if (compressPhoto()) {
					uploadImage(0, null);
				} else {
					CallLauncher.showShortToast(this, "图片压缩失败");
				}
			}
		} else {
			CallLauncher.showShortToast(this, "请选择图片");
		}
	}

	/**
	 * 图片上传完成
	 */
	public void finishUpload() {
		uploading = false;
		setControlsEnabled(true);
		loadingDialog.dismissDialog();
		// The compressed file must be deleted before clearPreview, which sets compressedPath to
		// null.
		FileUtil.deleteFile(this.compressedPath);
		AuthCodeUtil.refreshMediaFile(new File(this.compressedPath), this);
		// 清空输入以及预览
		clearPreview();
		CallLauncher.showShortToast(this, "上传成功");
		// 删除缓存
		AuthCodeUtil.clearCacheDir(this, new File(Environment.getExternalStorageDirectory()
				+ "/cache/"));
	}

	/**
	 * Function: 功能 清空输入以及预览
	 */
	public void clearPreview() {
		previewImage.setImageResource(DrawableIds.default_photo);
		descriptionEdit.setText("");
		imagePath = null;
		compressedPath = null;
		locationText.setText("");
	}

	/**
	 * 压缩图片
	 * @return Boolean 是否压缩成功
	 */
	public boolean compressPhoto() {
		// Stays false when compressBitmap returns null; the dialog is dismissed on both the
		// success and the failure path.
		boolean result = false;
		try {
			// 使 IOException 的捕获块可以编译
			if (false) {
				throw (IOException) null;
			}
			loadingDialog.showDialog("正在压缩图片...请耐心等待！");
			Bitmap bitmap = BitmapCompressor.compressBitmap(imagePath);
			if (bitmap != null) {
				FileUtil.createDirectory(AuthCodeUtil.compressDirPath);
				// Named by the current milliseconds, so each compression writes a new file.
				compressedPath = AuthCodeUtil.compressDirPath
						+ System.currentTimeMillis() + ".jpg";
				MediaUtils.saveBitmap(new File(compressedPath), bitmap);
				AuthCodeUtil.refreshMediaFile(new File(compressedPath), this);
				result = true;
			}
			loadingDialog.dismissDialog();
		} catch (IOException e) {
			logger.info("图片压缩失败");
			loadingDialog.dismissDialog();
		}
		return result;
	}

	/**
	 * 加载图片信息
	 */
	public void loadPhotoInfo() {
		// 获取地址信息，可能为空
		FileLocation fileLocation = MediaUtils.parseLocation(imagePath);
		// Location fields are overwritten only when parsing returns something; otherwise values
		// from an earlier image remain.
		if (fileLocation != null) {
			longitude = fileLocation.getLon();
			latitude = fileLocation.getLat();
			locInfo = fileLocation.getLocinfo();
			locTime = fileLocation.getLocatime();
			// The literal text "null" is treated like an empty location.
			if ("null".equals(locInfo) || StringUtils.isEmpty(locInfo)) {
				locationText.setText("未获取到位置");
			} else {
				locationText.setText(locInfo);
			}
			descriptionEdit.setText(fileLocation.getDescription());
		}
		// 获取拍摄时间
		uploadTime = MediaUtils.getFileModifiedTime(imagePath);
		// Without a file modification time, the current time is used in yyyyMMddHHmmss form.
		if (StringUtils.isEmpty(uploadTime)) {
			uploadTime = DateUtil.formatMillis(
					"yyyyMMddHHmmss", new Date().getTime());
		}
	}

	// ================================================Lifecycle=======================

	// 请求返回数据回调处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, but super.onActivityResult still runs.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 18:
				// Exceptions are caught so a bad gallery pick shows a centered toast instead of
				// ending the activity.
				try {
					handleGalleryResult(data);
				} catch (Exception e) {
					logger.error("选择本地照片出异常！", e);
					CallLauncher.showToastAtGravity(this, Gravity.CENTER, "选择本地照片出错啦!");
				}
				break;
			case 37:
				try {
					handleCameraResult(data);
				} catch (Exception e) {
					logger.error("拍照出异常！", e);
					CallLauncher.showToastAtGravity(this, Gravity.CENTER, "拍照出错啦！");
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 当activity创建调用该方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_capture);
		// The session is loaded before bindViews, which reads the auth info from it.
		sessionHelper = AppSettings.getSession(this.getApplicationContext());
		logger = Logger.getLogger(CaptureActivity.class);
		bindViews();
		initReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While uploading, the back key is consumed by returning true; otherwise finish() runs
			// and the event still goes to super.
			if (uploading) {
				CallLauncher.showShortToast(this, "正常上传任务请耐心等待！");
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
