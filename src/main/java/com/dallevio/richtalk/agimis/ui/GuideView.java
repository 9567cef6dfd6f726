/*
 * Builds one page of a first-use guide. The step picks a layout, and a small variant is used when
 * the screen is under 480 pixels wide. The layout's close and next images get click handlers that
 * share this object. createView must run before the buttons work, since it stores the activity,
 * measures the screen, inflates the layout and binds the views. Ending the guide writes a
 * preference flag, hides the pager and calls the host.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;

import org.apache.log4j.Logger;

/**
 * 
 * 数据采集新手指导视图
 * 
 * 
 */
public class GuideView {
	// 显示步骤
	int step;
	// 容器
	ViewPager pager;
	private com.a.a.a.j host;
	private SharedPreferences preferences;
	// 根视图
	private RelativeLayout root;
	// 为小屏幕标志
	private boolean isSmallScreen = false;

	private ImageView closeButton;
	private ImageView nextButton;

	private RequestQueue requestQueue;
	private Logger logger;
	private Activity activity;

	/**
	 * Both listeners are built with this object, so clicks on either button act on its step and
	 * pager.
	 */
	private OnClickListener closeListener = new GuideCloseListener(this);
	private OnClickListener nextListener = new GuideNextListener(this);

	/**
	 * 
	 * @param step
	 *            指定步骤
	 * @param pager
	 *            指导容器
	 * @param preferences
	 *            应用配置
	 */
	public GuideView(int step, ViewPager pager, com.a.a.a.j host,
			SharedPreferences preferences) {
		super();
		this.step = step;
		this.pager = pager;
		this.host = host;
		this.preferences = preferences;
	}

	/**
	 * 读取屏幕大小
	 */
	private void readScreenSize() {
		WindowManager wm = activity.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// For example, a 320-pixel-wide display picks the small layouts, while a width of exactly
		// 480 picks the regular ones.
		if (metrics.widthPixels < 480) {
			isSmallScreen = true;
		} else {
			isSmallScreen = false;
		}
	}

	private void bindViews() {
		closeButton = (ImageView) root.findViewById(IdRes.guideClose);
		closeButton.setOnClickListener(closeListener);
		nextButton = (ImageView) root.findViewById(IdRes.guideNext);
		nextButton.setOnClickListener(nextListener);
	}

	final void finishGuide() {
		Editor editor = preferences.edit();
		// commit writes synchronously, so the flag is stored before the pager is hidden.
		editor.putBoolean("isFirst", true);
		editor.commit();
		pager.setVisibility(View.GONE);
		host.f(0);
	}

	/**
	 * 
	 * @param activity
	 *            上下文
	 * @return 新手指导布局
	 */
	public RelativeLayout createView(Activity activity) {
		this.activity = activity;
		// This must come after the activity is stored, since measuring reads its window manager,
		// and before inflating, which picks a layout by the result.
		readScreenSize();
		LayoutInflater inflater = LayoutInflater.from(activity);
		switch (step) {
		case 0:
			root = (RelativeLayout) inflater
					.inflate(isSmallScreen ? LayoutIds.guideOneSmall : LayoutIds.guideOne, null);
			break;
		case 1:
			root = (RelativeLayout) inflater
					.inflate(isSmallScreen ? LayoutIds.guideTwoSmall : LayoutIds.guideTwo, null);
			break;
		case 2:
		// Step 2, the last, and any other value share the default layout.
		default:
			root = (RelativeLayout) inflater.inflate(
					isSmallScreen ? LayoutIds.guideDefaultSmall : LayoutIds.guideDefault, null);
			break;
		}
		logger = Logger.getLogger(GuideView.class);
		requestQueue = RequestManager.getInstance(
				activity.getApplicationContext()).getRequestQueue();
		bindViews();
		return root;
	}
}
