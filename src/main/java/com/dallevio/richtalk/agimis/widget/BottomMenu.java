/*
 * Bottom navigation bar of module checkboxes, kept in step with a ViewPager. setModules clears the
 * container and keeps only the auth info's modules whose enname is in the given list. It then adds
 * at most five checkboxes, each an equal share of the screen width, taken from the end of that
 * list. onPageSelected checks the box at the page index and unchecks the rest. uncheckAll resets
 * checked boxes to normal text and the '_false' icon. startVideo shows a progress dialog and
 * requests the online dispatchers, and DispatcherListListener or DispatcherErrorListener gets the
 * result.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.ModuleAdapter;
import com.dallevio.richtalk.agimis.adapter.ViewPagerAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.domain.AgimisModuleEntity;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.net.DispatchApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 底部菜单导航栏，和viewpager联动
 */
public class BottomMenu extends RelativeLayout implements
		android.support.v4.view.ViewPager.OnPageChangeListener,
		android.view.View.OnTouchListener {

	/**
	 * Module ennames allowed on the bar. setModules stores them and loadModules reads them, so
	 * they must be set before modules are loaded.
	 */
	private ArrayList enabledModuleNames;

	/**
	 * 初始化状态
	 */
	private boolean dirty = false;

	private List selectedModules = new ArrayList();

	private LinearLayout checkBoxContainer;
	private ViewPagerAdapter adapter = null;

	/**
	 * Modules from the auth info that pass the enabledModuleNames filter, in auth-info order;
	 * addModuleBoxes reads them from the end.
	 */
	private List visibleModules = new ArrayList();

	/**
	 * One listener instance is shared by every module checkbox; it finds the module through each
	 * box's tag.
	 */
	private android.widget.CompoundButton.OnCheckedChangeListener checkedListener = new ModuleCheckedListener(
			this);

	private ResponseListener loadCallback = new DispatcherListListener(this);

	private ErrorListener errorCallback = new DispatcherErrorListener(this);

	Handler handler = new MenuHandler(this);
	Logger logger = Logger.getLogger(BottomMenu.class);
	ProgressDialog loadingDialog;
	private LayoutInflater inflater;
	Context context;

	public BottomMenu(Context context) {
		super(context);
	}

	/**
	 * Inflates the bottom_menu layout into this view and finds the checkbox container, which the
	 * other methods use.
	 */
	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	/**
	 * Resolves a drawable by resource name in the app package; getModuleDrawable uses it only for
	 * the default_module fallback.
	 */
	private Drawable getDrawableByName(String moduleEnname) {
		int id = this.context.getResources().getIdentifier(moduleEnname,
				"drawable", this.context.getPackageName());
		return this.context.getResources().getDrawable(id);
	}

	/**
	 * Builds the name from the module enname plus a state suffix. Example: enname abc with _false
	 * looks up drawable abc_false. If getIdentifier returns 0 for that name, default_module_false
	 * is used instead.
	 */
	final Drawable getModuleDrawable(String moduleEnname, String suffix) {
		String resName = moduleEnname + suffix;
		int id = this.context.getResources().getIdentifier(resName, "drawable",
				this.context.getPackageName());
		return id == 0 ? getDrawableByName("default_module" + suffix) : this.context
				.getResources().getDrawable(id);
	}

	/**
	 * The index is a child position in the container; every other box is set unchecked.
	 */
	void uncheckExcept(int index) {
		for (int i = 0; i < this.checkBoxContainer.getChildCount(); i++) {
			if (index == i) {
				continue;
			}
			CheckBox checkBox = (CheckBox) this.checkBoxContainer
					.getChildAt(i);
			checkBox.setChecked(false);
		}
	}

	/**
	 * @param context
	 */
	private void loadModules(Context context) {
		// With no modules in the auth info it returns before clearing, so visibleModules keeps its
		// previous contents.
		List modules = AppSettings.getAuthInfo(context).modules;
		if ((modules == null) || (modules.size() == 0)) {
			return;
		}
		this.visibleModules.clear();
		for (Object m : modules) {
			AgimisModuleEntity module = (AgimisModuleEntity) m;
			if (this.enabledModuleNames.contains(module.enname)) {
				this.visibleModules.add(module);
			}
		}
	}

	private void initView() {
		inflater.inflate(LayoutIds.bottom_menu, this);
		// setBackground exists only from API 16, hence the version check.
		if (DeviceUtils.sdkVersion >= 16) {
			this.setBackground(null);
		}

		this.checkBoxContainer = ((LinearLayout) findViewById(IdRes.bottom_menu_container));
		return;
	}

	/**
	 * The dialog is shown before the request. A failure thrown while starting the request is logged
	 * and dismisses the dialog.
	 */
	final void startVideo(Context context) {
		this.loadingDialog = CallLauncher.createProgressDialog(context,
				"正在读取在线调度员信息...");
		this.loadingDialog.show();
		// The request goes through the shared queue that RequestManager keeps for the application
		// context.
		DispatchApi api = new DispatchApi(RequestManager.getInstance(
				context.getApplicationContext()).getRequestQueue());
		try {
			api.fetchOnlineDispatchers(context, this.loadCallback,
					this.errorCallback);
		} catch (Exception e) {
			Logger logger = Logger.getLogger(ModuleAdapter.class);
			logger.error("启动实时视频出错啦!", e);
			this.loadingDialog.dismiss();
		}
	}

	private void addModuleBoxes() {
		// dirty is reset even when there are no modules and the method returns early.
		dirty = false;
		if ((this.visibleModules == null) || (0 == this.visibleModules.size())) {
			return;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		int dispMax = 5;

		// Example: 7 visible modules give moduleCount 5, and on a 1080-pixel-wide screen each box
		// is 1080 / 5 = 216 pixels wide.
		int moduleCount = dispMax > this.visibleModules.size() ? this.visibleModules
				.size() : dispMax;

		int itemWidth = metrics.widthPixels / moduleCount;

		for (int i = 0; i < moduleCount; i++) {
			// Takes modules from the end: with 7 modules, box 0 shows module 6 and box 4 shows
			// module 2, so modules 0 and 1 get no box.
			AgimisModuleEntity module = (AgimisModuleEntity) this.visibleModules
					.get(this.visibleModules.size() - 1 - i);

			// The item layout is inflated only to reach its checkbox. removeAllViews detaches the
			// checkbox from that layout so it can be added to the container, since a view with a
			// parent cannot be added elsewhere.
			LinearLayout box = (LinearLayout) inflater.inflate(LayoutIds.module_item, null);

			CheckBox moduleBox = (CheckBox) box
					.findViewById(IdRes.module_checkbox);
			box.removeAllViews();
			moduleBox.setText(module.cnname);

			// order is overwritten with the box position, 0 for the leftmost box.
			module.order = i;
			moduleBox.setTag(module);

			moduleBox.setOnCheckedChangeListener(this.checkedListener);

			moduleBox.setFocusable(true);
			moduleBox.setCompoundDrawablesWithIntrinsicBounds(null,
					getModuleDrawable(module.enname, "_false"), null, null);

			// Any remainder of the width division is left as unused space at the end of the row.
			this.checkBoxContainer.addView(moduleBox, itemWidth,
					LayoutParams.WRAP_CONTENT);
		}
	}

	public void uncheckAll() {
		for (int i = 0; i < this.checkBoxContainer.getChildCount(); i++) {
			// Only checked boxes are reset. They get the normal text color and the same '_false'
			// icon that addModuleBoxes first set.
			if (((CheckBox) this.checkBoxContainer.getChildAt(i))
					.isChecked()) {
				CheckBox button = (CheckBox) this.checkBoxContainer
						.getChildAt(i);
				button.setChecked(false);
				button.setTextColor(getResources().getColor(
						ColorRes.menu_text_normal));
				AgimisModuleEntity module = (AgimisModuleEntity) button
						.getTag();
				button.setCompoundDrawablesWithIntrinsicBounds(null,
						getModuleDrawable(module.enname, "_false"), null, null);
			}
		}
	}

	/**
	 * Order matters: the container is emptied first, the filter is stored before loadModules reads
	 * it, and then the boxes are rebuilt.
	 */
	public void setModules(ArrayList enabledModuleNames) {
		this.checkBoxContainer.removeAllViews();
		this.enabledModuleNames = enabledModuleNames;
		loadModules(this.context);
		addModuleBoxes();
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Treats page index i as box i in the container, so page order must match box order.
	 */
	public void onPageSelected(int index) {
		CheckBox checkBox = (CheckBox) this.checkBoxContainer
				.getChildAt(index);
		checkBox.setChecked(true);
		uncheckExcept(index);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
