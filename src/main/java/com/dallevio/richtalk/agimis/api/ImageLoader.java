/*
 * Loads local image files as Bitmaps through a process-wide singleton: a hit in the LRU memory
 * cache is returned at once, otherwise a two-thread pool decodes the file downsampled to the
 * requested size, caches it and posts the result to the main thread through the callback. The
 * cache is keyed by path only, so a path first decoded at one size is served at that size
 * afterwards.
 */
package com.dallevio.richtalk.agimis.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载器: 内存缓存 + 后台按尺寸采样解码
 */
public class ImageLoader {

	private static ImageLoader instance;

	private LruCache<String, Bitmap> cache;
	private ExecutorService pool = Executors.newFixedThreadPool(2);
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		// The budget is one eighth of the VM heap limit, e.g. a 256 MB limit gives 32 MB, and
		// sizeOf counts each bitmap's bytes so the limit is in bytes rather than entries.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 加载图片: 有缓存直接返回, 否则后台解码后回调并返回null
	 * @param path 图片路径
	 * @param size 目标尺寸, 未测量时为0x0
	 * @param callback 回调
	 */
	public Bitmap loadBitmap(final String path, final Point size, final BitmapCallback callback) {
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		// A null size becomes 0x0, which decode treats as no downsampling.
		final int width = size == null ? 0 : size.x;
		final int height = size == null ? 0 : size.y;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(path, width, height);
				if (bmp != null) {
					cache.put(path, bmp);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onBitmapLoaded(bmp, path);
					}
				});
			}
		});
		// Null means the bitmap arrives later through the callback, which also fires with null
		// when decoding fails.
		return null;
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		if (width > 0 && height > 0) {
			// Doubles the sample size while halving once more still covers both targets; e.g.
			// 4000x3000 for 500x500 goes 1, 2, 4 and stops at 8 because 3000/8 = 375 < 500, so the
			// result is about 1000x750.
			while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height) {
				scale *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
