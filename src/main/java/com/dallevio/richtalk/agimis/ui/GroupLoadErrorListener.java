/*
 * When the group list request fails, hides the loading indicators and clears requestCount so a
 * later refresh can load again. It then shows an error toast and the retry dialog.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class GroupLoadErrorListener implements ErrorListener {
	final GroupListView parent;
	GroupLoadErrorListener(GroupListView parent) {
		this.parent=parent;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		parent.footerView.setVisibility(View.GONE);
		parent.loadingBar.setVisibility(View.GONE);
		parent.requestCount = 0;
		CallLauncher.showShortToast(parent.activity, "获取群组终端数据异常!");
		parent.showRetryDialog("群组终端信息获取异常！");
	}
}
