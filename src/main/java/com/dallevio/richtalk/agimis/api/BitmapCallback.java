package com.dallevio.richtalk.agimis.api;

import android.graphics.Bitmap;

/**
 * 图片异步加载完成的回调
 */
public interface BitmapCallback {

	/**
	 * 在主线程中回调
	 * @param bitmap 加载的图片, 失败为null
	 * @param url 图片路径
	 */
	void onBitmapLoaded(Bitmap bitmap, String url);
}
