/*
 * Renders a grid of modules, each cell showing an icon and a name, in one of two modes. In custom
 * mode a tap toggles the module in a static selection list capped at five, and
 * `saveSelectedModules` persists that list. In normal mode a tap launches the module: an implicit
 * submodule intent, an external gate-card activity, or the live-video flow. The live-video flow
 * shows a progress dialog, then fetches online dispatchers with `ModuleDispatchCallback` and
 * `ModuleErrorCallback`, and both callbacks dismiss that dialog. Icons are looked up by module
 * name, and the default icons are used when no drawable has that name.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.ProgressTask;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AgimisModuleEntity;
import com.dallevio.richtalk.agimis.net.DispatchApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ModuleGridAdapter extends BaseAdapter {
    static Logger logger = Logger.getLogger(ModuleGridAdapter.class);
	/**
	 * Set by `loadDispatchers` and dismissed by the two callbacks, so it stays null until a
	 * live-video request has been made.
	 */
	ProgressDialog progressDialog;
	Context context;
	// 定义一个LayoutInflater
	private LayoutInflater inflater;
	/**
	 * Both listeners are created with this adapter so they can reach `progressDialog` and
	 * `context`.
	 */
	private ResponseListener dispatchCallback = new ModuleDispatchCallback(this);
	private ErrorListener errorCallback = new ModuleErrorCallback(this);

	private List modules;

	/**
	 * When true, taps toggle selection and icons use the "_custom_" drawable variants; when false,
	 * taps launch the module.
	 */
	boolean customStyle = false;
	/**
	 * These three fields are static but are assigned from the constructor, so every adapter
	 * instance shares them and the most recently constructed adapter's list and preferences win.
	 */
	private static ArrayList selectedModules;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;

	/**
	 * The selected list is kept by reference, so toggles change the caller's list as well.
	 */
	public ModuleGridAdapter(boolean customStyle,ArrayList selectedModules,List modules,
			SharedPreferences prefs,Context context) {
    	this.customStyle = customStyle;
		this.prefs = prefs;
		this.modules = modules;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.selectedModules = selectedModules;
	}
    /**
     * Returns 0 when no drawable resource has this name, and callers treat 0 as the sign to fall
     * back to the default icons.
     */
    private int getModuleIconId(String name){
    	return context.getResources().getIdentifier(name,"drawable",context.getPackageName());
    }
    /**
     * Requires that an adapter has been constructed first, because `prefs` and `selectedModules`
     * are only set there.
     */
    public static void saveSelectedModules(){
    	StringBuffer result = new StringBuffer();
    	prefsEditor = prefs.edit();
    	if(selectedModules.size() != 0){
	    	for (int i=0; i < selectedModules.size(); i++) {
	    	  result.append(selectedModules.get(i) + ",");
	    	}
	    	// Each name is appended with a trailing comma, and the last comma is then cut off;
	    	// ["a","b"] builds "a,b," and is stored as "a,b".
	    	prefsEditor.putString("module", result.toString().substring(0, result.toString().length()-1));
    	}else{
    		// An empty selection stores null under "module" rather than an empty string.
    		prefsEditor.putString("module", null);
    	}
		prefsEditor.commit();
    }
	/**
	 * Shows the progress dialog before the request so the callbacks have a dialog to dismiss; an
	 * exception thrown while starting the request is only logged and leaves the dialog showing.
	 */
	private void loadDispatchers(Context context) {
		Log.e("startLiveVideo", "正在读取在线调度员信息...");
		progressDialog = CallLauncher.createProgressDialog(context,
				"正在读取在线调度员信息...");
		progressDialog.show();

		DispatchApi dispatchApi = new DispatchApi(RequestManager.getInstance(
				context.getApplicationContext()).getRequestQueue());
		
		try {
			dispatchApi.fetchOnlineDispatchers(context, dispatchCallback,
					errorCallback);
		} catch (Exception e) {
		Logger.getLogger(ModuleAdapter.class).error("启动实时视频出错啦!", e);
		}
	}
    /**
     * Only used in custom mode, which is why it always picks the "_custom_check" and
     * "_custom_uncheck" icons.
     */
    final void toggleModuleSelection(ImageView icon,TextView label,AgimisModuleEntity entity){
    	Drawable drawable;
    	int moduleIconId = getModuleIconId(entity.enname);
		if(selectedModules.contains(entity.enname)){
			selectedModules.remove(entity.enname);
			// The label colour is updated only for modules using default icons, because `getView`
			// hides the label for modules that have their own icon.
			if(moduleIconId == 0){
				drawable = getDrawableByName("default_module_custom_uncheck");
				if(label != null)
					label.setTextColor(context.getResources().getColor(ColorRes.module_text_uncheck));
			}else{
				drawable = getDrawableByName(entity.enname+"_custom_uncheck");
			}
			icon.setImageDrawable(drawable);
		}else{
			// A module can be added only while fewer than five are selected, so the fifth addition
			// succeeds and a sixth shows a toast and changes nothing.
			if (selectedModules.size() < 5) {
				selectedModules.add(entity.enname);
				if(moduleIconId == 0){
					drawable = getDrawableByName("default_module_custom_check");
					if(label != null)
						label.setTextColor(context.getResources().getColor(ColorRes.module_text_check));
				}else{
					drawable = getDrawableByName(entity.enname+"_custom_check");
				}
				icon.setImageDrawable(drawable);
			} else {
				CallLauncher.showLongToast(context, "最多设置5项模块，请先移除后再设置！");
			}
		}
    }

	/**
	 * Starts a fixed external activity with the number passed as the "tel" extra; if starting it
	 * throws, a centred toast is shown and false is returned.
	 */
	public static boolean openGateCard( Context context,String callNum) {
		boolean started = false;
		try {
			Intent intent = new Intent();
			intent.setClassName("com.fjdy.jytxgk",
					"com.fjdy.jytxgk.CardActivity");
			intent.putExtra("tel", callNum);
			context.startActivity(intent);
			started = true;
		} catch (Exception e) {
			logger.error("门禁刷卡出异常", e);
			CallLauncher.showToastAtGravity(context, Gravity.CENTER,
					"门禁刷卡应用未安装!");
			started = false;
		}
		return started;
	}

    /**
     * `getIdentifier` gives 0 for an unknown name, and `getDrawable(0)` then throws
     * `Resources.NotFoundException`, so every name built here must exist as a drawable.
     */
    private Drawable getDrawableByName(String name){
    	int id = context.getResources().getIdentifier(name,"drawable",context.getPackageName());
        return context.getResources().getDrawable(id); 
    }
	/**
	 * Builds an implicit intent whose action is the fixed prefix plus `enname`; `startActivity`
	 * throws `ActivityNotFoundException` if no activity declares that action.
	 */
	final void openSubmodule(String enname) { // 启动小模块
		String action = "com.dallevio.richtalk.agimis.submodule." + enname;
		Intent intent = new Intent(action);
		context.startActivity(intent);
	}
	@Override
	public int getCount() {
		return modules.size();
	}
	@Override
	public Object getItem(int position) {
		return modules.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ModuleViewHolder holder;
		// Inflates and caches the cell's views only when there is no recycled view; otherwise the
		// holder stored in the view's tag is reused.
		if (view == null) {
			holder = new ModuleViewHolder(this);
			view = inflater.inflate(LayoutIds.module_grid_item, null);
			holder.icon = (ImageView) view.findViewById(IdRes.module_icon);
			view.setTag(holder);

			holder.label = (TextView) view.findViewById(IdRes.module_name);
		} else {
			holder = (ModuleViewHolder) view.getTag();
		}
		String iconName = "";
		final AgimisModuleEntity entity = (AgimisModuleEntity)modules.get(position);
		int moduleIconId = getModuleIconId(entity.enname);
		// Modules with their own drawable show only the icon and hide the label, while
		// default-icon modules show the label so the cell can be told apart.
		if(selectedModules.contains(entity.enname)){
			if(moduleIconId == 0){
				iconName = customStyle?"default_module_custom_check":"default_module_check";

				holder.label.setVisibility(View.VISIBLE);
				holder.label.setTextColor(context.getResources().getColor(ColorRes.module_text_check));
				holder.label.setText(entity.cnname);
			}else{
				// Drawable names take the form `enname` + "_custom_check" in custom mode and
				// `enname` + "_check" otherwise, and the same pattern applies to "uncheck".
				iconName = customStyle?entity.enname+"_custom_check":entity.enname+"_check";

				holder.label.setText(entity.cnname);
				holder.label.setTextColor(context.getResources().getColor(ColorRes.module_text_uncheck));
				holder.label.setVisibility(View.GONE);
			}
		}else{
			if(moduleIconId == 0){
				iconName = customStyle?"default_module_custom_uncheck":"default_module_uncheck";

				holder.label.setVisibility(View.VISIBLE);
				holder.label.setTextColor(context.getResources().getColor(ColorRes.module_text_uncheck));
				holder.label.setText(entity.cnname);
			}else{
				iconName = customStyle?entity.enname+"_custom_uncheck":entity.enname+"_uncheck";

				holder.label.setText(entity.cnname);
				holder.label.setTextColor(context.getResources().getColor(ColorRes.module_text_uncheck));
				holder.label.setVisibility(View.GONE);
			}
		}
		Drawable drawable = getDrawableByName(iconName);
		holder.icon.setImageDrawable(drawable);
		final ImageView icon = holder.icon;
		final TextView label = holder.label;
		// The listener is replaced on every bind, so on a recycled view it refers to the entity at
		// the current position.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(customStyle){
					toggleModuleSelection(icon,label,entity);
				}else{
					// Reads the entity from the icon's tag, which is set below on each bind.
					AgimisModuleEntity moduleEntity = (AgimisModuleEntity) view
							.getTag();

					// 跳转动作
					// 触发模块点击事件
					String enname = moduleEntity.enname;
					if (!StringUtils.isEmpty(enname)) {
						if (moduleEntity.moduletype == 0) { // submodule

							if ("attend_mjsk".equals(enname)) {
								String tel = AppSettings.getTel(context);
								openGateCard(context, tel);
							} else {
								openSubmodule(moduleEntity.enname);
							}

						} else {

							// Any module type other than 0 only reacts when its name is
							// "report_livevideo"; other names do nothing.
							if("report_livevideo".equals(enname)){
								int versionCode = DeviceUtils.getVersionCode(context,"com.dallevio.richtalk.linphone");
								
								ProgressTask progressTask = new ProgressTask(context,
										"实时视频", "talkback_talkback");
								progressTask.execute(context, false);
								// The progress task always runs, but dispatchers are fetched only
								// when `getVersionCode` returns a non-negative value for that
								// package.
								if (versionCode >= 0) {
									loadDispatchers(context);
								}
							}

						}
					}
				}
			}

		});
		holder.icon.setBackgroundResource(DrawableIds.module_icon_bg); 
		// This tag is what the normal-mode click handler reads back to find the tapped module.
		holder.icon.setTag(entity);
		return view;
	}
    
}
