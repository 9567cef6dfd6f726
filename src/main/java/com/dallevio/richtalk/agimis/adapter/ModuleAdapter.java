/*
 * Shows each module as a text tile with its icon above the name and turns taps into launches.
 * Modules of type 0 start a sub-module activity through an implicit action built from their
 * enname. The report_livevideo module runs a ProgressTask and, when the linphone package version
 * lookup returns zero or more, fetches online dispatchers through DispatchApi behind a progress
 * dialog. Icons are found by enname among the app's drawables, with a default icon as fallback.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.ProgressTask;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.ErrorListener;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AgimisModuleEntity;
import com.dallevio.richtalk.agimis.net.DispatchApi;

import java.util.List;

import org.apache.log4j.Logger;

public class ModuleAdapter extends BaseAdapter {
    /**
     * Raw list of AgimisModuleEntity objects; getView casts each element.
     */
    private List modules;
    Context context;
    /**
     * Dialog shown while dispatchers load; startLiveVideo itself dismisses it only when the fetch
     * call throws.
     */
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Handed to fetchOnlineDispatchers as its success and error callbacks.
     */
    private ResponseListener dispatchersListener;
    private ErrorListener dispatchersErrorListener;

    public ModuleAdapter(List modules, Context context) {
        this.modules = modules;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Resolves a drawable by name at run time, so enname "report" looks up the drawable resource
     * named report in this app's package. getIdentifier returns 0 when no such drawable exists,
     * and the default icon is used then.
     */
    private Drawable loadIcon(String enname) {
        Drawable drawable;
        int imageResId = context.getResources().getIdentifier(
                enname, "drawable", context.getPackageName()
        );
        if (imageResId != 0) {
            drawable = context.getResources().getDrawable(imageResId);
        } else {
            drawable = context.getResources().getDrawable(DrawableIds.defaultIcon);
        }
        return drawable;
    }

    private void startLiveVideo(Context context) {
        progressDialog = CallLauncher.createProgressDialog(context, "正在读取在线调度员信息...");
        progressDialog.show();
        DispatchApi api = new DispatchApi(RequestManager.getInstance(context.getApplicationContext()).getRequestQueue());
        // Only exceptions thrown by the call itself are caught; the error is then logged and the
        // dialog closed so it does not stay on screen.
        try {
            api.fetchOnlineDispatchers(context, dispatchersListener, dispatchersErrorListener);
        } catch (Exception e) {
            Logger.getLogger(ModuleAdapter.class).error("启动实时视频出错啦!", e);
            progressDialog.dismiss();
        }
    }

    final void launchSubmodule(String enname) {
        // Sub-modules start through an implicit action, e.g. enname "report" gives
        // "com.dallevio.richtalk.agimis.submodule.report"; startActivity throws
        // ActivityNotFoundException if nothing handles it.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ModuleNameHolder holder;
        if (view == null) {
            holder = new ModuleNameHolder(this);
            view = inflater.inflate(LayoutIds.moduleItemLayout, null);
            holder.nameView = (TextView) view.findViewById(IdRes.moduleNameView);
            view.setTag(holder);
        } else {
            holder = (ModuleNameHolder) view.getTag();
        }
        AgimisModuleEntity module = (AgimisModuleEntity) modules.get(position);
        holder.nameView.setText(module.cnname);

        final String enname = module.enname;
        Drawable drawable = loadIcon(enname);
        // setCompoundDrawables draws a drawable only inside its bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // 图标放在文字上方，纵向排列
        holder.nameView.setCompoundDrawables(null, drawable, null, null);

        // A fresh listener on each bind; the tapped module is read from the view tag set at the
        // end of getView, so it matches the row as last bound.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgimisModuleEntity module = (AgimisModuleEntity) view.getTag();
                String clickedName = module.enname;
                // enname is the value captured at bind time; when it is empty the tap does
                // nothing.
                if (!StringUtils.isEmpty(enname)) {
                    if (module.moduletype == 0) {
                        launchSubmodule(module.enname);
                    } else if ("report_livevideo".equals(clickedName)) {
                        int versionCode = DeviceUtils.getVersionCode(context, "com.dallevio.richtalk.linphone");
                        // The ProgressTask runs whatever the version lookup returns; dispatchers
                        // are fetched only when versionCode is zero or more.
                        new ProgressTask(context, "实时视频", "talkback_talkback").execute(context, false);
                        if (versionCode >= 0) {
                            startLiveVideo(context);
                        }
                    }
                }
            }
        });
        holder.nameView.setBackgroundResource(DrawableIds.itemBackground);
        holder.nameView.setTag(module);
        return view;
    }

}
