/*
 * Camera, file and thumbnail helpers for photos and videos that are later uploaded with their
 * location. Captured files live under Constants.PICTURES_DIR in an image or video subdirectory
 * created by createMediaFile. saveLocatedImage and saveLocatedVideo then rename them so the name
 * itself carries phone, GPS time, latitude, longitude, place text and a millisecond stamp, which
 * isLocatedFile and parseTaggedLocation read back by splitting on underscores. The bitmap helpers
 * decode in two passes: first bounds only, then pixels with a sample size chosen from the target
 * size. Video capture writes to the one path held in videoPath.
 */
package com.dallevio.richtalk.agimis.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.widget.ImageView;

import com.dallevio.richtalk.agimis.domain.FileLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Both static paths are built when the class loads, which creates the picture and video
 * directories. imagePath carries the timestamp of that moment and stays fixed for the life of the
 * process. A path whose directory can't be created stays null.
 */
public class MediaUtils {
	
	/**
	 * Logger for decode and save failures.
	 */
	private static Logger logger = Logger.getLogger(MediaUtils.class);
	
	/**
	 * getMediaUri runs twice per field, once for the null test and once for the path. The video
	 * name is always VID_cari.mp4, so each capture overwrites the last.
	 */
	public static String videoPath = getMediaUri(2) != null ? getMediaUri(2).getPath() : null;
	/**
	 * Each of the two calls formats the current second, so if they straddle a second boundary the
	 * stored name comes from the second call.
	 */
	public static String imagePath = getMediaUri(1) != null ? getMediaUri(1).getPath() : null;
	
	/**
	 * 获取SDK版本
	 * @return
	 */
	public static int getSdkVersion(){
		int version = -1;
		try {
			// Build.VERSION.SDK is a string; a value that is not an integer leaves -1, which
			// createVideoThumbnail treats as too old.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	
	/**
	 * 根据屏幕尺寸 解析图片
	 * @param activity
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(Activity activity, String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, so the image is measured without
        // loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int widthPixels = display.getWidth();
        int heightPixels = display.getHeight();
        // Only the longer side is compared, against the matching screen side. Example: a 4000x3000
        // photo on a 1080-wide screen gives scale 4000/1080 = 3 by integer division; a picture
        // that fits keeps scale 1.
        if (width > height) {
        	if (width > widthPixels) {
        		scale = width / widthPixels;
			}
		} else {
			if (height > heightPixels) {
				scale = height / heightPixels;
			}
		}
        // The decoder rounds a sample size down to a power of two, so a scale of 3 decodes at half
        // size.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
	
	/**
	 * 加载缩略图
	 * @param thumbnailView
	 * @param path
	 * @return
	 */
	public static Bitmap loadThumbnail(ImageView thumbnailView, String path) {
		Bitmap bitmap = null;
		try {
			if (!StringUtils.isEmpty(path)) {
				// The view must already be laid out: a zero width or height makes the division
				// throw, and the catch below then returns null.
				int imageWidth = thumbnailView.getWidth();
				int imageHeight = thumbnailView.getHeight();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int originalWidth = options.outWidth;
				int originalHeight = options.outHeight;
				int widthScale = originalWidth / imageWidth;
				int heightScale = originalHeight / imageHeight;
				// The smaller ratio keeps the thumbnail at least as large as the view on one side,
				// e.g. 2000x1000 into 200x200 gives min(10, 5) = 5. A ratio of 0, from an image
				// smaller than the view, decodes at full size.
				int scale = Math.min(widthScale, heightScale);
				options.inJustDecodeBounds = false;
				options.inSampleSize = scale;
				// inPurgeable lets older platforms reclaim the pixel memory; newer ones ignore it.
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeFile(path, options);
			}
		} catch (Exception e) {
			logger.error("获取缩略图失败");
		}
		return bitmap;
	}

	/**
	 * 获取媒体文件Uri
	 * @param type
	 * @return
	 */
	public static Uri getMediaUri(int type) {
		// Null when the directory could not be created or the type matched no file name.
		File mediaFile = createMediaFile(type);
		return mediaFile != null ? Uri.fromFile(mediaFile) : null;
	}
	
	/**
	 * 创建查勘参数列表
	 * @param context
	 * @param lat
	 * @param lon
	 * @param locinfo
	 * @param locatime
	 * @param type
	 * @return
	 */
	public static Map buildUploadParams(Context context, double lat, double lon, String locinfo, String locatime, int type, String contactTel, String createTime) {
		Map params = new HashMap();
		params.put("imsi", DeviceUtils.getImsi(context));
		params.put("maketime", createTime);
		params.put("gpstime", locatime);
		// Type 1 is a photo and 2 a video, the same codes createMediaFile uses; any other type
		// leaves suffix unset.
		if (type == 1) {
			params.put("suffix", "jpg");
		} else if (type == 2) {
			params.put("suffix", "mp4");
		}
		// The contact phone number travels in the description field.
		params.put("description", contactTel);
		params.put("lon", String.valueOf(lat));
		params.put("lat", String.valueOf(lon));
		params.put("locinfo", locinfo);
		return params;
	}
	
	/**
	 * 拍摄视频（高画质）
	 * @param context
	 */
	public static void startVideoCaptureWithoutLimit(Context context) {
		if (!DeviceUtils.hasCamera(context)) {
			CallLauncher.showLongToast(context, "很抱歉，您的设备可能不支持摄像头功能！");
		} else {
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// Quality 1 asks the camera app for high quality, and no duration limit is set, unlike
			// startVideoCapture.
			takeVideoIntent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// videoPath must be non-null here, since new File(null) throws. The context must be an
			// Activity for the cast on the next line, and the result comes back with request code
			// 0.
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
			((Activity)context).startActivityForResult(takeVideoIntent, 0);
		}
	}
	
	/**
	 * 播放视频
	 * @param context
	 * @param filePath
	 */
	public static void playVideo(Context context, String filePath){
		if (!StringUtils.isEmpty(filePath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets a non-Activity context start the player.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
            context.startActivity(intent);
		}
	}
	
	/**
	 * 保存拍照后形成的图片文件
	 * @param file
	 * @param bitmap
	 */
	public static void saveBitmap(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
        	// A null file or bitmap throws into the generic catch below, where the message is
        	// logged and nothing is written.
        	if (file == null) {
        		throw new Exception("文件不存在");
			}
        	if (bitmap == null) {
        		throw new Exception("图片数据不存在");
			}
			out = new FileOutputStream(file);
			// JPEG at quality 100, the encoder's highest setting, so the saved file keeps as much
			// detail as the format allows.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					throw MediaUtils.<RuntimeException>rethrow(e1);
				}
			}
			logger.error("图片保存异常", e);
		} catch (Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					throw MediaUtils.<RuntimeException>rethrow(e1);
				}
			}
			logger.error("图片保存异常", e);
		}
    }
	
	/**
	 * 保存经纬度信息到图片文件名
	 */
	public static void saveLocatedImage(String contactTel, String gpsTime, double lat, double lon, String info, String filePath){
		// Builds contactTel_gpsTime_lat_lon_info_millis.jpg, six underscore parts, the form
		// parseTaggedLocation expects; a field that contains an underscore shifts the parts and
		// breaks parsing.
		FileUtil.renameFile(filePath, Constants.PICTURES_DIR + File.separator + Constants.IMAGE_DIR_NAME + File.separator + contactTel + "_" + gpsTime + "_" + lat + "_" + lon + "_" + info + "_" + System.currentTimeMillis() + ".jpg");
	}
	
	/**
	 * 判断是否包含经纬度的图片文件
	 * @param fileName
	 * @return
	 */
	public static boolean isLocatedFile(String fileName){
		if (!StringUtils.isEmpty(fileName)) {
			String[] array = FileUtil.getFileName(fileName).split("_");
			// More than three parts marks a renamed file. IMG_yyyyMMdd_HHmmss.jpg from
			// createMediaFile splits into three parts and counts as not located, while the
			// six-part renamed form does.
			if (array.length > 3) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 创建本地存储视频、照片的存储路径 和文件
	 * @param type
	 * @return
	 */
	public static File createMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = null;
		try {
			// Type 3, the compressed copy, shares the image directory with type 1.
			if (type == 1 || type == 3) {
				mediaStorageDir = new File(Constants.PICTURES_DIR, Constants.IMAGE_DIR_NAME);
			} else if (type == 2) {
				mediaStorageDir = new File(Constants.PICTURES_DIR, Constants.VIDEO_DIR_NAME);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()) {
            // mkdirs also creates missing parents; a false result means the directory is unusable
            // and the caller gets null.
            if (! mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
        } else if(type == 2) {
            // The video name has no timestamp, so every capture goes to the same file until it is
            // renamed.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ "cari" + ".mp4");
        } else if (type == 3) {
        	// Also a fixed name: each compression overwrites the previous compressed copy.
        	mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_COMPRESS" + ".jpg");
		}
        return mediaFile;
	}
	
	/**
	 * 拍摄视频
	 * @param context
	 */
	public static void startVideoCapture(Context context) {
		if (!DeviceUtils.hasCamera(context)) {
			CallLauncher.showLongToast(context, "很抱歉，您的设备可能不支持摄像头功能！");
		} else {
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			takeVideoIntent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// Caps recording at 120 seconds; otherwise identical to startVideoCaptureWithoutLimit.
			takeVideoIntent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 120);
			takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
			((Activity)context).startActivityForResult(takeVideoIntent, 0);
		}
	}
	
	/**
	 * 保存经纬度信息到视频文件名
	 * @param contactTel
	 * @param gpsTime
	 * @param lat
	 * @param lon
	 * @param locinfo
	 * @param filePath
	 */
	public static void saveLocatedVideo(String contactTel, String gpsTime, double lat, double lon, String locinfo, String filePath){
		// Same six-part pattern as saveLocatedImage, placed in the video directory with an .mp4
		// suffix.
		FileUtil.renameFile(filePath, Constants.PICTURES_DIR + File.separator + Constants.VIDEO_DIR_NAME + File.separator + contactTel + "_" + gpsTime + "_" + lat + "_" + lon + "_" + locinfo + "_" + System.currentTimeMillis() + ".mp4");
	}
	
	/**
	 * 检查是否存在已保存的图片文件
	 * @return
	 */
	public static boolean hasSavedImages(){
		List<String> files = FileUtil.listFiles(Constants.PICTURES_DIR + File.separator + Constants.IMAGE_DIR_NAME + File.separator);
		if (files.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 文件是否存在
	 * @param filePath
	 * @return
	 */
	public static boolean fileExists(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * 解析文件名（6段格式）中包含的经纬度信息
	 * @param fileName
	 * @return
	 */
	public static FileLocation parseTaggedLocation(String fileName){
		FileLocation loc = new FileLocation();
		String baseFileName = FileUtil.getFileName(fileName);
		String[] array = baseFileName.split("_");
		// Only a six-part name is parsed; any other count returns an empty FileLocation. Part 0,
		// the contact phone, is skipped.
		if (array.length == 6) {
			loc.setLocatime(array[1]);
			// Double.valueOf throws NumberFormatException when a part is not numeric, such as
			// place text shifted into this slot by an extra underscore.
			loc.setLat(array[2]!=null?Double.valueOf(array[2]):0.0);
			loc.setLon(array[3]!=null?Double.valueOf(array[3]):0.0);
			loc.setLocinfo(array[4]);
			// The last part still holds the extension, so the millisecond stamp is cut at the last
			// dot; with no dot, substring gets -1 and throws.
			loc.setCreateTime(Long.valueOf(array[5].substring(0, array[5].lastIndexOf("."))));	
		}
		return loc;
	}
	
	/**
	 * 解析文件名（5段格式）中包含的经纬度信息
	 * @param fileName
	 * @return
	 */
	public static FileLocation parseLocation(String fileName){
		FileLocation loc = new FileLocation();
		String baseFileName = FileUtil.getFileName(fileName);
		String[] array = baseFileName.split("_");
		// Five-part form without the contact phone, time_lat_lon_info_millis.ext, so every index
		// is one lower than in parseTaggedLocation.
		if (array.length == 5) {
			loc.setLocatime(array[0]);
			loc.setLat(array[1]!=null?Double.valueOf(array[1]):0.0);
			loc.setLon(array[2]!=null?Double.valueOf(array[2]):0.0);
			loc.setLocinfo(array[3]);
			loc.setCreateTime(Long.valueOf(array[4].substring(0, array[4].lastIndexOf("."))));
		}
		return loc;
	}
	
	/**
	 * 在android-8之后 才有该方法的支持
	 * @param videoPath
	 * @return
	 */
	public static Bitmap createVideoThumbnail(String videoPath){
		// FROYO is API level 8; below it, or when the SDK string did not parse, the result is
		// null. MINI_KIND asks for the small thumbnail size.
		if (getSdkVersion() >= Build.VERSION_CODES.FROYO) {
			return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		} else {
			return null;
		}
	}
	
	public static String getFileModifiedTime(String filePath){
		File file = new File(filePath);
		// A missing file reports 0, which formats as the epoch in the device's time zone instead
		// of failing.
		long modifiedTime = file.lastModified();
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date(modifiedTime));
	}

	/**
	 * 不经声明直接抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so with T inferred as RuntimeException a checked
		// exception is thrown without being declared; the return type only lets callers write
		// throw.
		throw (T) thrown;
	}
}
