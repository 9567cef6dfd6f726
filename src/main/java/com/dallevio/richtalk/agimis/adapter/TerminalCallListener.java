/*
 * Starts a one-to-one call to a terminal when its row control is tapped. The call mechanism is
 * chosen from the auth info's RichTalk flag and the device model.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;

import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallHelper;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

class TerminalCallListener implements View.OnClickListener {
	final GroupAdapter adapter;
	private final TerminalEntity terminal;
	private final AuthInfoEntity authInfo;

	TerminalCallListener(GroupAdapter groupAdapter, AuthInfoEntity authInfo, TerminalEntity terminal) {
		adapter = groupAdapter;
		this.authInfo = authInfo;
		this.terminal = terminal;
	}
	
	@Override
	public void onClick(View v) {
		if (authInfo.enabledRichTalk) {
			// The display name is the user name followed by the terminal number in brackets, or
			// just the number when no user name is set. For example, user name "ops" with terminal
			// 1001 gives "ops(1001)".
			String displayName = StringUtils.isEmpty(terminal.userName) ? 
					terminal.terminal :terminal.userName + "(" + terminal.terminal + ")";
			CallLauncher.startSingleCall(adapter.activity, displayName, terminal.terminal);
		} else {
			if (!"Hisense D5".equalsIgnoreCase(DeviceUtils.model)) {
				// Devices that do not match the model go through startQchatCall, using the local
				// number from the stored auth info. The matched model dials directly through
				// CallHelper instead.
				String localTel = AppSettings.getAuthInfo(adapter.activity).tel;
				CallLauncher.startQchatCall(false, adapter.activity, localTel, terminal.terminal, terminal.userName, null);
			} else {// Hisense D5
				CallHelper.callOneToOne(adapter.activity, terminal.terminal);
			}
		}
	}
}
