/*
 * Reacts to a bottom-menu module button being checked or unchecked, using the AgimisModuleEntity
 * stored as the button's tag. Checking unchecks the others, shows the "_true" drawable and checked
 * text color, then acts by key: live video, gate card opening, or an activity launched by an
 * action built from the key. Unchecking restores the "_false" drawable and unchecked color.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Intent;
import android.widget.CompoundButton;

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.adapter.ModuleGridAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.ProgressTask;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AgimisModuleEntity;

class ModuleCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BottomMenu menu;
	
	ModuleCheckedListener(BottomMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AgimisModuleEntity module = (AgimisModuleEntity) buttonView.getTag();
		String key = module.enname;
		int idx = module.order;
		//通过辨别选中与没选中，更新下方模块的样式
		if (isChecked) {
			// Clearing every other module first keeps only this one selected.
			menu.uncheckExcept(idx);
			buttonView.setChecked(true);
			buttonView.setCompoundDrawablesWithIntrinsicBounds(null,
					menu.getModuleDrawable(key, "_true"), null, null);
			buttonView.setTextColor(menu.getResources().getColor(ColorRes.module_text_checked));
			if (!StringUtils.isEmpty(key)) {
				if ("report_livevideo".equals(key)) {
					// The ProgressTask starts before the check. A negative version code then
					// returns without calling startVideo.
					int verCode = DeviceUtils.getInstalledVersionCode(menu.context,
							"com.dallevio.richtalk.linphone");
					new ProgressTask(menu.context,
							"实时视频",
							"talkback_talkback")
							.start(menu.context, false);
					if (verCode < 0)
						return;
					menu.startVideo(menu.context);
				} else if ("attend_mjsk".equals(key)) {
					boolean issuccess = ModuleGridAdapter
							.openGateCard(menu.context,
									AppSettings.getTel(menu.context));
					// When opening fails, the button is drawn as unchecked again, while its
					// checked state stays true.
					if (!issuccess) {
						buttonView.setCompoundDrawablesWithIntrinsicBounds(null,
								menu.getModuleDrawable(key, "_false"), null, null);
						buttonView.setTextColor(menu.getResources()
								.getColor(ColorRes.module_text_unchecked));
					}
				} else {
					// For example, key "foo" gives action
					// com.dallevio.richtalk.agimis.submodule.foo. startActivity throws
					// ActivityNotFoundException if nothing handles it.
					String action = "com.dallevio.richtalk.agimis.submodule."+key;
					Intent intent = new Intent(action);
					menu.context.startActivity(intent);
				}
			}
		} else {
			buttonView.setChecked(false);
			buttonView.setCompoundDrawablesWithIntrinsicBounds(null,
					menu.getModuleDrawable(key, "_false"), null, null);
			buttonView.setTextColor(menu.getResources().getColor(ColorRes.module_text_unchecked));
		}
	}

	
}
