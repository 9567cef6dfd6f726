/*
 * On a failed dispatcher request, dismisses the owning adapter's progress dialog, if there is one,
 * and shows a centred failure toast.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.Gravity;

import com.android.volley.VolleyError;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;

class ModuleErrorCallback implements ErrorListener {

    final ModuleGridAdapter owner;

    ModuleErrorCallback(ModuleGridAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(owner.progressDialog != null){
            owner.progressDialog.dismiss();
        }
        CallLauncher.showToastAtGravity(owner.context, Gravity.CENTER,"获取在线调度员列表失败!");
    }
}
