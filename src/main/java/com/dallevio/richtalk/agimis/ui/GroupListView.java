/*
 * Builds and drives the expandable group list. createView inflates the layout, wires the child
 * click, expand and response listeners, and starts a first load with an empty group name; refresh
 * reloads later. Loads go through GroupRelsApi with the logged-in phone number. The response goes
 * to GroupListCallback and errors to GroupLoadErrorListener, and both clear requestCount. A
 * successful load replaces groups, which the adapter shows, and is written to a content provider
 * as an id-to-name map.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.GroupAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.net.GroupRelsApi;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class GroupListView {
    Activity activity;
    RequestQueue requestQueue;
    Logger logger;
    ExpandableListView listView;
    private LinearLayout rootView;
    /**
     * Created in initView, so refresh, which shows it, needs createView to have run first.
     */
    View footerView;
    TextView footerText;
    ProgressBar footerProgress;
    AuthInfoEntity authInfo;
    public GroupAdapter adapter;
    /**
     * Set by refresh when a group name is given; GroupListCallback reads it and clears it after
     * expanding every group.
     */
    boolean expandOnLoad = false;
    /**
     * Shared with the adapter and the listeners. The callbacks replace its contents in place, so
     * the adapter keeps showing this same list.
     */
    public List groups = new ArrayList();
    //组子项监听
    private ExpandableListView.OnChildClickListener childClickListener = new GroupChildClickListener(
            this);
    //展开某个组的监听
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new GroupExpandListener(
            this);
    //返回组的监听
    private ResponseListener requestCallback = new GroupListCallback(
            this);
    /**
     * Acts as a busy flag. refresh starts a load only while it is 0; it is cleared once the load
     * ends, whatever its outcome.
     */
    int requestCount = 0;
    ProgressBar loadingBar;

    public GroupListView(ProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    private void initView() {
        listView = (ExpandableListView) rootView.findViewById(IdRes.groupList);
        //创建适配器
        adapter = new GroupAdapter(0, groups, activity);
        //设置组子项监听
        listView.setOnChildClickListener(childClickListener);
        //展开某组的监听
        listView.setOnGroupExpandListener(groupExpandListener);
        footerView = activity.getLayoutInflater().inflate(LayoutIds.listFooter, null);
        footerText = (TextView) footerView.findViewById(IdRes.footerText);
        footerProgress = (ProgressBar) footerView.findViewById(IdRes.footerProgress);
        listView.addFooterView(footerView);
        //连接到适配器
        listView.setAdapter(adapter);
    }

    void saveGroups(List groupList) {
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        // Both the id and the outcode of each group map to the group's name, so a lookup by either
        // key finds it. Empty keys are skipped, and a later duplicate key overwrites the earlier
        // one. For example, a group with id 12 and outcode A7 adds two entries with the same name.
        Map map = new HashMap();
        for (GroupEntity entity : (List<GroupEntity>) groupList) {
            if (!StringUtils.isEmpty(entity.id)) {
                map.put(entity.id, entity.name);
            }
            if (!StringUtils.isEmpty(entity.outcode)) {
                map.put(entity.outcode, entity.name);
            }
        }
        ContentResolver cr = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The whole map goes into one insert call as a single JSON string under groupInfos.
        String groupInfos = JSON.toJSONString(map);
        values.put("groupInfos", groupInfos);
        cr.insert(Uri.parse("content://com.dallevio.content.provider/batchinsertgroup"), values);
    }

    private void loadGroups(String queryGroupName) {
        GroupRelsApi api = new GroupRelsApi(requestQueue);
        try {
            // The result goes to requestCallback and a failure goes to a new
            // GroupLoadErrorListener, whichever happens.
            api.queryGroupTerminals(
                    AppSettings.getAuthInfo(this.activity).tel,
                    queryGroupName,
                    this.activity,
                    this.requestCallback,
                    new GroupLoadErrorListener(
                            this));
        } catch (Exception e) {
            logger.error("获取群组终端数据异常", e);
            CallLauncher.showShortToast(this.activity, "获取群组终端数据异常!");
            // Clearing requestCount lets the next refresh try again after a request that failed to
            // send.
            requestCount = 0;
        }
    }

    //重连
    final void showRetryDialog(String message) {
        // Retry goes back to the login screen, and exit quits the app.
        AlertDialogHelper dialog = new AlertDialogHelper(activity);
        dialog.showDialog("提示", message, "重试", "退出", new ReloginClickListener(this, dialog),
                new ExitClickListener(this, dialog));
    }

    public LinearLayout createView(Activity activity, AuthInfoEntity authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
        this.rootView = (LinearLayout) LayoutInflater.from(this.activity).inflate(LayoutIds.groupList, null);
        this.logger = Logger.getLogger(GroupListView.class);
        this.requestQueue = RequestManager.getInstance(this.activity.getApplicationContext()).getRequestQueue();
        initView();
        loadGroups("");
        return rootView;
    }

    public void refresh(String groupName) {
        footerView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        // A non-empty name marks the next load to expand all groups. The flag is set even while a
        // load is running, so that load's result expands them.
        if (!StringUtils.isEmpty(groupName)) {
            expandOnLoad = true;
        }
        // While a load is running, another refresh only shows the indicators and sends nothing.
        if (requestCount == 0) {
            requestCount++;
            loadGroups(groupName);
        }
    }
}
