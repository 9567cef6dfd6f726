/*
 * Handles a tap on a group row. It first redraws the list and then asks the adapter to act on that
 * group. The action depends on whether the auth info enables RichTalk, on the device model, and on
 * which modules AppSettings reports. If the required module is absent, the redraw is the only
 * effect.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.GroupEntity;

/**
 * 列表行点击
 */
class GroupCallListener implements View.OnClickListener {
	final GroupAdapter adapter;
	private final GroupEntity group;
	private final AuthInfoEntity authInfo;

	GroupCallListener(GroupAdapter groupAdapter, AuthInfoEntity authInfo, GroupEntity group) {
		adapter = groupAdapter;
		this.authInfo = authInfo;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		adapter.notifyDataSetChanged();//刷新掉原来上次勾选过的地方选中效果

		if (authInfo.enabledRichTalk) {
			if (AppSettings.hasModule(adapter.activity, "talkback_talkback")) {
				adapter.broadcastDefaultGroup(adapter.activity, group, adapter);//群组对讲广播
			}
		} else {
			// A device whose model equals this string, ignoring case, takes the applyDefaultGroup
			// path, and every other model uses updateDefaultGroup. Both paths need the qchat_call
			// module.
			if (!"Hisense D5".equalsIgnoreCase(DeviceUtils.model)) {
				if (AppSettings.hasModule(adapter.activity, "qchat_call")) {
					adapter.updateDefaultGroup(group);//普通集群
				}
			} else {
				if (AppSettings.hasModule(adapter.activity, "qchat_call")) {
					adapter.applyDefaultGroup(group);//Hisense D5集群
				}
			}
		}
	}
}
