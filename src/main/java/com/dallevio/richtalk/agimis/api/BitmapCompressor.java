/*
 * Decodes an image file at reduced resolution in two passes. A bounds-only decode reads the
 * dimensions, calculateInSampleSize derives an integer step from a 480 by 800 target, and a second
 * decode returns the downsampled bitmap. An empty path returns null before any decoding.
 */
package com.dallevio.richtalk.agimis.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.apache.log4j.Logger;

public class BitmapCompressor {

    static Logger logger = Logger.getLogger(BitmapCompressor.class);
	private final static String TAG = BitmapCompressor.class.getName();

    /**
     * The step is the smaller of the rounded height/480 and width/800 ratios, so the side that
     * needs less reduction stays near its target. For example, a 1920-high, 1600-wide image gives
     * ratios 4 and 2, so the result is 2. Images within both limits keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > 480 || width > 800) {
            final int heightRatio = Math.round((float) height / (float) 480);
            final int widthRatio = Math.round((float) width / (float) 800);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     *
     * @param imagePath 图像的路径
     */
    public static Bitmap compressBitmap(String imagePath) {
        Bitmap bitmap = null;
        if (StringUtils.isEmpty(imagePath)) {
            Log.e(TAG, "图片原始路径为空");
            return null;
        }

        // 获取这个图片的宽和高，注意此处的bitmap为null
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 此时返回bm为空
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options);
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        options.inJustDecodeBounds = false;

        logger.info("图片压缩。。。。。。");
        // BitmapFactory returns null here if the file cannot be decoded, and that null is passed
        // straight to the caller.
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        return bitmap;

    }

}
