/*
 * Screen for attaching a location and description to one image and uploading it. onCreate builds
 * the views, reads the phone number from the session and loads any existing image path passed as
 * the imageUrl extra. The camera, album and back actions each first test for an unsaved image
 * (imageUri set, its file present, MediaUtils.isLocatedFile false) and offer a save dialog whose
 * listeners read this class's package-visible fields. An upload click validates, compresses and
 * starts a FileUploadTask, whose messages return through UploadHandler to onUploadSuccess,
 * onUploadProgress or onUploadFailed, while the uploading flag blocks leaving the screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.domain.FileLocation;
import com.dallevio.richtalk.agimis.location.LocationTracker;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.BitmapCompressor;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.FileUploadTask;
import com.dallevio.richtalk.agimis.api.MediaUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.DialogHelper;
import com.dallevio.richtalk.agimis.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ImageUploadActivity extends Activity{

	private SessionState session;
	Logger logger;
	
	private TextView titleText;
	private ImageView backView;
	private ImageView imageView;
	private TextView locationText;
	private ImageButton cameraButton;
	private ImageButton albumButton;
	private EditText descriptionEdit;
	private Button uploadButton;
	
	/**
	 * Image currently shown and uploaded; null means none. takePhoto and compressImage replace it,
	 * resetImage clears it, and the dialog listeners read its path.
	 */
	Uri imageUri;
	private String imagePath;
	/**
	 * Location of the current image, package-visible so the save listeners can pass it on; both
	 * become -1 when the image file has no tagged location.
	 */
	double longitude;
	double latitude;
	String address;
	String locationTime;
	private String imageTime;
	
	/**
	 * Phone number from the session, passed to FileUploadTask and to MediaUtils.saveLocatedImage.
	 */
	String tel;
	private DialogHelper dialogHelper;

	LoadingDialog progressDialog = new LoadingDialog(this);
	
	private Map uploadParams = new HashMap();
	/**
	 * Set by uploadImage and cleared on success or failure; while true, BackClickListener and
	 * onKeyDown ignore back.
	 */
	boolean uploading = false;
	private FileUploadTask uploadTask;
	private LocationTracker locationTask;
	/**
	 * Both handlers are built during field initialization on the thread creating the activity;
	 * uploadHandler goes to FileUploadTask and locationHandler to LocationTracker.
	 */
	Handler uploadHandler = new UploadHandler(this);
	Handler locationHandler = new ImageUploadLocationHandler(this);

	/**
	 * Without a nonempty tel in the session it toasts and finishes; onCreate still goes on to
	 * loadImageFromIntent after this returns.
	 */
	public void loadUserTel() {
		if(session==null||session.authInfo==null||StringUtils.isEmpty(session.authInfo.tel)){
			CallLauncher.showShortToast(ImageUploadActivity.this, "模块异常,无法获取授权信息");
			finish();
		}else{
			tel = session.authInfo.tel;
		}
	}

	/**
	 * A fresh upload passes segment 0 and a null uploadTime; a retry passes the values from the
	 * failure message. The params are rebuilt each call from the current location fields and
	 * description text.
	 */
	public void uploadImage(int segment, String uploadTime) {

		// Set before the task starts so back presses are ignored for the whole upload.
		uploading = true;
		setControlsEnabled(false);
		progressDialog.showDialog("正在为你上传图片...请耐心等待！");

		uploadParams = MediaUtils.buildUploadParams(this,longitude, latitude, address, locationTime, 1, descriptionEdit.getText().toString(),imageTime);
		uploadTask = new FileUploadTask(this,imageUri.getPath(),uploadParams,uploadHandler, segment, uploadTime, tel);
		uploadTask.execute(FileUploadTask.uploadUrl);
	}

	/**
	 * msg.obj must be a BDLocation; its latitude and longitude go through
	 * CoordinateConverter2.bd09ToWgs84 before being stored. imageTime is stamped with the current
	 * time, not the location's time.
	 */
	public void onLocationReceived(Message msg) {
		BDLocation loc = (BDLocation) msg.obj;
		Coordinate latlon = CoordinateConverter2.bd09ToWgs84(loc.getLatitude(),loc.getLongitude());
		longitude = latlon.getLongitude();
		latitude = latlon.getLatitude();
		address = loc.getAddrStr();
		locationTime = loc.getTime();
		imageTime = DateUtil.formatMillis("yyyyMMddHHmmss", System.currentTimeMillis());
		
		locationText.setText("位置信息:"+(StringUtils.isEmpty(address)?"未获取到位置":address));
	}

	/**
	 * Camera, album and upload are switched together so that no image change or second upload can
	 * start while a task runs.
	 */
	public void setControlsEnabled(boolean enabled) {
		if(enabled) {
			uploadButton.setText("确认上传");
			cameraButton.setEnabled(true);
			albumButton.setEnabled(true);
			uploadButton.setEnabled(true);
		}else {
			uploadButton.setText("正在上传...");
			cameraButton.setEnabled(false);
			albumButton.setEnabled(false);
			uploadButton.setEnabled(false);
		}
	}

	/**
	 * Must run before any method here touches a view field; onCreate calls it first.
	 */
	public void initViews() {
		titleText = (TextView) findViewById(IdRes.titleText);
		titleText.setText("图片上传");
		backView = (ImageView) findViewById(IdRes.backImage);
		imageView = (ImageView) findViewById(IdRes.previewImage);
		imageView.setImageResource(DrawableIds.defaultImage);
		locationText = (TextView) findViewById(IdRes.locationText);
		cameraButton = (ImageButton) findViewById(IdRes.cameraButton);
		albumButton = (ImageButton) findViewById(IdRes.albumButton);
		descriptionEdit = (EditText) findViewById(IdRes.descriptionEdit);
		uploadButton = (Button) findViewById(IdRes.uploadButton);
		
		backView.setOnClickListener(new BackClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		albumButton.setOnClickListener(new AlbumClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
		dialogHelper = new DialogHelper(this);
	}

	/**
	 * Reads uploadSize as an int and fileSize as a long from the message data; for example 128 and
	 * 512 display as 128k/512k.
	 */
	public void onUploadProgress(Message msg) {
		Bundle bundle = msg.getData();
		progressDialog.updateMessage("当前上传进度为：" + bundle.getInt("uploadSize") + "k"+"/" + bundle.getLong("fileSize") + "k");
	}

	/**
	 * Only an existing file named by the imageUrl extra is loaded; otherwise imageUri stays null
	 * and the screen starts empty.
	 */
	public void loadImageFromIntent() {
		imagePath = getIntent().getStringExtra("imageUrl");
		if(!StringUtils.isEmpty(imagePath) && MediaUtils.fileExists(imagePath)) {
			imageUri = Uri.fromFile(new File(imagePath));
			imageView.setImageBitmap(MediaUtils.decodeSampledBitmap(this,imageUri.getPath()));
			loadLocationFromFile();
		}
	}

	/**
	 * A failure with a bundle offers a retry from its currSeg and uploadTime; one without a bundle
	 * shows its error text.
	 */
	public void onUploadFailed(Message msg) {
		// Cleared before any dialog so back works again; the controls are re-enabled by the retry
		// dialog's listeners, not here.
		uploading = false;
		progressDialog.dismissDialog();
		// peekData returns null when the task attached no data, which selects the toast branch
		// showing msg.obj as text.
		Bundle bundle = msg.peekData();
		if(bundle != null){
			int segment = bundle.getInt("currSeg");
			final String uploadTime = bundle.getString("uploadTime");
			new DialogHelper(this).showConfirmDialog("提示",
					"上传失败,是否重试？", new RetryUploadListener(this, segment,
							uploadTime), new CancelUploadListener(this));
		}else {
			CallLauncher.showLongToast(ImageUploadActivity.this, (String)msg.obj);
		}
	}

	/**
	 * Reuses the session's last location when DateUtil.isWithinSeconds accepts its loctime against
	 * now with Constants.DEFAULT_PAGE_SIZE as the limit; otherwise a LocationTracker reports back
	 * through locationHandler.
	 */
	public void loadSavedLocation() {
		if(session!=null && session.location!=null && DateUtil.isWithinSeconds(new Date(session.location.getLoctime()), new Date(), Constants.DEFAULT_PAGE_SIZE)) {
			longitude = session.location.getLongitude();
			latitude = session.location.getLattitude();
			address = session.location.getLocDesc();
			locationTime = DateUtil.formatMillis("yyyyMMddHHmmss", session.location.getLoctime());
			imageTime = DateUtil.formatMillis("yyyyMMddHHmmss", System.currentTimeMillis());
			locationText.setText("位置信息:"+(StringUtils.isEmpty(address)?"未获取到位置":address));
		}else {
			locationTask = new LocationTracker(this, locationHandler);
		}
	}
	
	/**
	 * Prefers location data tagged in the image file; when parseTaggedLocation returns null the
	 * coordinates become -1, the address empty, and imageTime comes from the file's modified time.
	 */
	public void loadLocationFromFile() {
		FileLocation loc = MediaUtils.parseTaggedLocation(imageUri.getPath());
		if(loc!=null) {
			longitude = loc.getLon();
			latitude = loc.getLat();
			address = loc.getLocinfo();
			locationTime = loc.getLocatime();
			locationText.setText("位置信息:"+(StringUtils.isEmpty(address)?"未获取到位置":address));
			imageTime = DateUtil.formatMillis("yyyyMMddHHmmss", loc.getCreateTime());
			descriptionEdit.setText(loc.getDescription());
		}else {
			longitude = -1;
			latitude = -1;
			address = "";
			locationTime = "";
			imageTime = MediaUtils.getFileModifiedTime(imageUri.getPath());
			locationText.setText("位置信息:"+(StringUtils.isEmpty(address)?"未获取到位置":address));
		}
		
	}
	
	/**
	 * Prompts only for an unsaved image; saving stores it and finishes, cancelling just finishes
	 * because ExitTargetListener gets a null target.
	 */
	public void confirmSaveAndExit() {
		if(imageUri!=null && !MediaUtils.isLocatedFile(imageUri.getPath()) && MediaUtils.fileExists(imageUri.getPath())){
			dialogHelper.showCustomConfirmDialog("提示", "保存", "取消", "是否保存图片和位置信息！",new SaveAndExitListener(this, null),new ExitTargetListener(this, null));
		}else {
			finish();
		}
	}
	
	public void onCameraClick() {
		if(!DeviceUtils.hasCamera(this)) {
			CallLauncher.showLongToast(this, "很抱歉，您的设备可能不支持摄像头功能！");
			return;
		}

		// Same unsaved-image test as confirmSaveAndExit; both dialog choices end in
		// loadSavedLocation then takePhoto, differing only in whether the current image is saved
		// first.
		if(imageUri!=null && !MediaUtils.isLocatedFile(imageUri.getPath()) && MediaUtils.fileExists(imageUri.getPath())) {
			dialogHelper.showCustomConfirmDialog("提示", "保存", "取消",
					"是否保存图片和位置信息！",new SaveAndTakePhotoListener(this), new TakePhotoListener(this));
		}else {
			loadSavedLocation();
			takePhoto();
		}
	}

	/**
	 * imageUri is set to a new media file before the capture intent, so onActivityResult can read
	 * the photo from that path; 100 is the request code onActivityResult checks.
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageUri = MediaUtils.getMediaUri(1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 100);
	}

	/**
	 * With an unsaved image both dialog choices go to ShowImageActivity, with or without saving;
	 * with no saved images it only toasts; otherwise it switches screens and finishes this one.
	 */
	public void openAlbum() {
		if(imageUri!=null && !MediaUtils.isLocatedFile(imageUri.getPath()) && MediaUtils.fileExists(imageUri.getPath())) {
			dialogHelper.showCustomConfirmDialog("提示", "保存", "取消",
					"是否保存图片和位置信息！",new SaveAndExitListener(this, ShowImageActivity.class), new ExitTargetListener(this, ShowImageActivity.class));
		}else if(!MediaUtils.hasSavedImages()) {
			CallLauncher.showShortToast(this, "你的相册中没有文件！请先拍照");
		}else {
			startActivity(new Intent(this,ShowImageActivity.class));
			finish();
		}
	}

	public void onUploadClick() {
		
		if(imageUri==null) {
			CallLauncher.showShortToast(this, "请选择图片");
			return;
		}
		if(!MediaUtils.fileExists(imageUri.getPath())) {
			CallLauncher.showShortToast(this, "请选择图片");
			return;
		}

		// The && order skips compression when checkNetwork fails, and the upload starts only if
		// compression succeeded.
		if(CallLauncher.checkNetwork(this) && compressImage()) {
			uploadImage(0, null);
		}
		
	}

	/**
	 * Returns false on a null bitmap or any exception; on success imageUri names the compressed
	 * copy, which uploadImage and later DeleteLocalImageListener use.
	 */
	public boolean compressImage() {
		boolean compressed = true;
		try {
			progressDialog.showDialog("正在压缩图片...请耐心等待！");
			Bitmap bitmap = BitmapCompressor.compressBitmap(imageUri.getPath());
			if(bitmap==null) {
				CallLauncher.showShortToast(this, "图片压缩失败");
				compressed =  false;
			}else {
				// the compressed copy replaces the original as the file to upload
				imageUri = MediaUtils.getMediaUri(3);
				
				MediaUtils.saveBitmap(new File(imageUri.getPath()), bitmap);
			}
		} catch (Exception e) {
			logger.info("图片压缩失败");
			compressed = false;
		}
		// Reached on every path because the catch does not return, so the compress dialog is
		// dismissed even after a failure.
		progressDialog.dismissDialog();
		return compressed;
	}

	public void onLocationFailed() {
		CallLauncher.showShortToast(this, "获取定位失败");
	}

	/**
	 * Re-enables the controls and offers to delete the uploaded file; null is passed as the
	 * dialog's negative action.
	 */
	public void onUploadSuccess() {
		uploading = false;
		setControlsEnabled(true);
		progressDialog.dismissDialog();
		new DialogHelper(this).showConfirmDialog("提示", "上传成功,是否删除本地图片", new DeleteLocalImageListener(this),null);
	}

	/**
	 * A null imageUri makes the unsaved-image checks false and onUploadClick report that no image
	 * is chosen.
	 */
	public void resetImage() {
		imageView.setImageResource(DrawableIds.defaultImage);
		descriptionEdit.setText("");
		imageUri = null;
		locationText.setText("位置信息：");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100, from takePhoto, is handled; a cancelled capture does nothing here, and
		// onResume resets the screen if no file was written.
		if(100==requestCode) {
			if(Activity.RESULT_OK == resultCode) {
				// A bitmap in the data extra is shown directly; otherwise the photo is read back
				// from imageUri's path through MediaUtils.loadThumbnail.
				if(data!=null && data.hasExtra("data")){
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					imageView.setImageBitmap(bitmap);
					locationText.setText("位置信息:"+(StringUtils.isEmpty(address)?"未获取到位置":address));
				}else {
					Bitmap bitmap = MediaUtils.loadThumbnail(imageView, imageUri.getPath());
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
						locationText.setText("位置信息:"+(StringUtils.isEmpty(address)?"未获取到位置":address));
					}else {
						CallLauncher.showShortToast(ImageUploadActivity.this, "生成缩略图失败");
					}
				}
			}
		}else {
			resetImage();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.imageUpload);
		session = AppSettings.getSession(getApplicationContext());
		logger = Logger.getLogger(ImageUploadActivity.class);

		// initViews must run before loadImageFromIntent, which writes to imageView, locationText
		// and descriptionEdit.
		initViews();
		loadUserTel();
		loadImageFromIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed during an upload and otherwise routed through the save prompt;
		// returning true in both cases keeps the default back handling from running.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(uploading) return true;
			confirmSaveAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns the new extras.
		setIntent(intent);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the screen when the image file is missing on resume, for example after a capture
		// that wrote no file.
		if (imageUri!=null && !MediaUtils.fileExists(imageUri.getPath())) {
			resetImage();
		}
	}
}
