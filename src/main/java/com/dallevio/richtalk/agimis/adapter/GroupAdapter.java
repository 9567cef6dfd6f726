/*
 * Feeds an expandable list where each group row is a GroupEntity and its children are that group's
 * TerminalEntity members, with call buttons shown according to the user's auth info and enabled
 * modules. The chosen default group is kept in PreferenceStore under defaultGroupOutId,
 * defaultGroupOutCode, defaultGroupName and tempGroupCall. The setter methods write those keys and
 * some also broadcast the choice, while getGroupView reads defaultGroupOutId to mark the selected
 * row. groupIndex is shared: getGroupView syncs it to the drawn default row, and nextGroup and
 * previousGroup step it cyclically for navigateGroup.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallHelper;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.List;

/**
 * 组和成员列表的显示扩展适配器
 * <p/>
 * 该适配器用于展示组成员列表信息，以及执行组呼和单呼的启动逻辑
 */
public class GroupAdapter extends BaseExpandableListAdapter {
    /**
     * Raw list of GroupEntity objects; every accessor casts its elements to that type, and each
     * group's terminals list supplies the child rows.
     */
    private List groups;
    /**
     * Chooses the selected-group icon in getGroupView: 0 gives selectedIconA and any other value
     * gives selectedIconB.
     */
    private int callMode;
    Activity activity;
    /**
     * Set once by checkNarrowScreen in the constructor, so a later change of screen width is not
     * picked up by this adapter.
     */
    private boolean narrowScreen = false;
    private LayoutInflater inflater;

    /**
     * The inflater and the screen-width check both need the activity, so it is stored before
     * either is set up.
     */
    public GroupAdapter(int callMode, List groups, Activity activity) {
        this.callMode = callMode;
        this.groups = groups;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        checkNarrowScreen();
    }

    /**
     * Makes entity the default group with no toggling, saves its id, name and outcode, shows a
     * toast and broadcasts it on action.cari.com.getDefaultGroupCallInfo. A group that is not
     * synced is also serialized to JSON with fastjson, sent with isTempGroupCall true and stored
     * as tempGroupCall. A synced group clears tempGroupCall so an older temporary group does not
     * linger. The given adapter is refreshed so the selected icon moves to the new row.
     */
    void broadcastDefaultGroup(Activity activity, GroupEntity entity, GroupAdapter adapter) {
        Intent intent = new Intent("action.cari.com.getDefaultGroupCallInfo");
        PreferenceStore.getInstance(activity).put("defaultGroupOutCode", entity.outcode);
        PreferenceStore.getInstance(activity).put("defaultGroupOutId", entity.id);
        PreferenceStore.getInstance(activity).put("defaultGroupName", entity.name);
        CallLauncher.showShortToast(activity, "默认组设置为" + entity.name);

        intent.putExtra("defaultGroupName", entity.name);
        intent.putExtra("appName", "keshihua");
        intent.putExtra("defaultGroupOutCode", entity.outcode);

        if (!entity.isSync) {
            intent.putExtra("tempGroupCall", JSON.toJSONString(entity));
            intent.putExtra("isTempGroupCall", true);
            PreferenceStore.getInstance(activity).put("tempGroupCall", JSON.toJSONString(entity));
        } else {
            PreferenceStore.getInstance(activity).put("tempGroupCall", "");
        }
        activity.sendBroadcast(intent);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps status codes to icons: "1" is online, "2" is busy, and "0" or any other value is
     * offline. equals is called on the literal, so a null code does not throw and also shows
     * offline.
     */
    private void setStatusIcon(ImageView iconView, String statusCode) {
        if ("0".equals(statusCode)) {
            iconView.setImageResource(DrawableIds.statusOffline);
        } else if ("1".equals(statusCode)) {
            iconView.setImageResource(DrawableIds.statusOnline);
        } else if ("2".equals(statusCode)) {
            iconView.setImageResource(DrawableIds.statusBusy);
        } else {
            iconView.setImageResource(DrawableIds.statusOffline);
        }
    }

    /**
     * Toggles the default group, and refuses with a toast when the group has no outcode. If the
     * stored id already matches, all four keys are cleared and the list refreshed. Otherwise the
     * group is stored and broadcast on action.cari.com.getgroupoutcode with its name, outcode and
     * id. This setting branch writes no tempGroupCall and does not refresh the list.
     */
    private void toggleDefaultGroup(GroupEntity entity) {
        if (StringUtils.isEmpty(entity.outcode)) {
            CallLauncher.showShortToast(activity, "该群组未绑定呼叫号码!");
        } else {
            String outId = PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId");
            if (!StringUtils.isEmpty(outId) && outId.equals(entity.id)) {
                PreferenceStore.getInstance(activity).put("defaultGroupOutId", "");
                PreferenceStore.getInstance(activity).put("defaultGroupOutCode", "");
                PreferenceStore.getInstance(activity).put("defaultGroupName", "");
                PreferenceStore.getInstance(activity).put("tempGroupCall", "");
                notifyDataSetChanged();
            } else {
                PreferenceStore.getInstance(activity).put("defaultGroupOutCode", entity.outcode);
                PreferenceStore.getInstance(activity).put("defaultGroupOutId", entity.id);
                PreferenceStore.getInstance(activity).put("defaultGroupName", entity.name);
                Intent intent = new Intent("action.cari.com.getgroupoutcode");
                intent.putExtra("defaultGroupName", entity.name);
                intent.putExtra("defaultGroupOutCode", entity.outcode);
                intent.putExtra("defaultGroupOutId", entity.id);
                activity.sendBroadcast(intent);
                CallLauncher.showShortToast(activity, "默认组设置成功!");
            }
        }
    }

    /**
     * Position in groups of the current default group; it stays null until getGroupView draws the
     * selected row or navigation starts.
     */
    private Integer groupIndex = null;

    /**
     * Steps groupIndex forward with wrap-around: from null it starts at 0, otherwise it adds 1,
     * and past the last group it returns to 0. With 3 groups and index 2 the step gives 3, which
     * resets to 0. On an empty list groups.get(0) throws, so navigateGroup checks the size first.
     */
    public GroupEntity nextGroup() {
        if(groupIndex != null) {
            groupIndex += 1;
        } else {
            groupIndex = 0;
        }
        if(groupIndex >= this.getGroupCount()) {
            groupIndex = 0;
        }
        return (GroupEntity) groups.get(groupIndex);
    }

    /**
     * Moves the default one group forward or back and broadcasts the result through
     * broadcastDefaultGroup; an empty list leaves everything unchanged.
     */
    public void navigateGroup(boolean next) {
        if (groups.size() == 0) {
            return;
        }
        if (next) {
            GroupEntity group = this.nextGroup();
            broadcastDefaultGroup(activity, group, this);
        } else {
            GroupEntity group = this.previousGroup();
            broadcastDefaultGroup(activity, group, this);
        }
    }

    /**
     * Steps groupIndex backward with wrap-around. From null it starts at 0 rather than at the last
     * group. With 3 groups and index 0 it drops to -1 and wraps to 2.
     */
    public GroupEntity previousGroup() {
        if(groupIndex != null) {
            groupIndex -= 1;
        } else {
            groupIndex = 0;
        }
        if(groupIndex < 0) {
            groupIndex = this.getGroupCount() - 1;
        }
        return (GroupEntity) groups.get(groupIndex);
    }

    /**
     * Toggles the default and broadcasts on action.cari.com.getDefaultGroupCallInfo either way. If
     * entity is already the default, the keys are cleared, the list refreshed, and empty name and
     * outcode are sent with clearDefaultGroup true. Otherwise the group is stored and broadcast as
     * broadcastDefaultGroup does, with the same tempGroupCall handling, but without refreshing the
     * list.
     */
    final void updateDefaultGroup(final GroupEntity entity) {
        String outId = PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId");
        Intent intent = new Intent("action.cari.com.getDefaultGroupCallInfo");
        if (!StringUtils.isEmpty(outId) && outId.equals(entity.id)) {
            PreferenceStore.getInstance(activity).put("defaultGroupOutId", "");
            PreferenceStore.getInstance(activity).put("defaultGroupOutCode", "");
            PreferenceStore.getInstance(activity).put("defaultGroupName", "");
            PreferenceStore.getInstance(activity).put("tempGroupCall", "");
            notifyDataSetChanged();

            intent.putExtra("defaultGroupName", "");
            intent.putExtra("appName", "keshihua");
            intent.putExtra("defaultGroupOutCode", "");
            intent.putExtra("clearDefaultGroup", true);
            activity.sendBroadcast(intent);

            CallLauncher.showShortToast(activity, "默认组删除成功!");
        } else {
            PreferenceStore.getInstance(activity).put("defaultGroupOutCode", entity.outcode);
            PreferenceStore.getInstance(activity).put("defaultGroupOutId", entity.id);
            PreferenceStore.getInstance(activity).put("defaultGroupName", entity.name);

            intent.putExtra("defaultGroupName", entity.name);
            intent.putExtra("appName", "keshihua");
            intent.putExtra("defaultGroupOutCode", entity.outcode);

            if (!entity.isSync) {
                intent.putExtra("tempGroupCall", JSON.toJSONString(entity));
                intent.putExtra("isTempGroupCall", true);
                PreferenceStore.getInstance(activity).put("tempGroupCall", JSON.toJSONString(entity));
            } else {
                PreferenceStore.getInstance(activity).put("tempGroupCall", "");
            }
            activity.sendBroadcast(intent);
            CallLauncher.showShortToast(activity, "默认组设置成功!");
        }
    }

    /**
     * Reads the default display's pixel width; widths below 480 select the narrow group and
     * terminal layouts, so a 480-pixel-wide screen still gets the regular ones.
     */
    private void checkNarrowScreen() {
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels < 480) {
            narrowScreen = true;
        } else {
            narrowScreen = false;
        }
    }

    /**
     * Toggles the default, only saving and refreshing, with no broadcast. When a group that is not
     * synced is set, the stored outcode is blanked and its JSON goes to tempGroupCall. A synced
     * group stores its outcode and clears tempGroupCall, so the call target sits in one key or the
     * other.
     */
    final void applyDefaultGroup(final GroupEntity entity) {
        String outId = PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId");
        if (!StringUtils.isEmpty(outId) && outId.equals(entity.id)) {
            PreferenceStore.getInstance(activity).put("defaultGroupOutId", "");
            PreferenceStore.getInstance(activity).put("defaultGroupOutCode", "");
            PreferenceStore.getInstance(activity).put("defaultGroupName", "");
            PreferenceStore.getInstance(activity).put("tempGroupCall", "");
            notifyDataSetChanged();
        } else {
            PreferenceStore.getInstance(activity).put("defaultGroupOutId", entity.id);
            PreferenceStore.getInstance(activity).put("defaultGroupName", entity.name);
            if (!entity.isSync) {
                PreferenceStore.getInstance(activity).put("defaultGroupOutCode", "");
                PreferenceStore.getInstance(activity).put("tempGroupCall", JSON.toJSONString(entity));
            } else {
                PreferenceStore.getInstance(activity).put("tempGroupCall", "");
                PreferenceStore.getInstance(activity).put("defaultGroupOutCode", entity.outcode);
            }
            notifyDataSetChanged();
            CallLauncher.showShortToast(activity, "默认组设置成功!");
        }
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        // Child rows are the group's terminals, indexed directly by childPos.
        return ((GroupEntity) groups.get(groupPos)).terminals.get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPos;
    }

    @Override
    public View getChildView(final int groupPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Views are found and cached in an ItemHolder only for a new row. A recycled row reuses
        // the holder from its tag, so every view state below must be set again on each call.
        if (convertView == null) {
            holder = new ItemHolder();
            View view;
            if (narrowScreen) {
                view = inflater.inflate(LayoutIds.terminalItemLayoutNarrow, null);
            } else {
                view = inflater.inflate(LayoutIds.terminalItemLayout, null);
            }
            holder.icon = (ImageView) view.findViewById(IdRes.terminalStatusIcon);
            holder.label = (TextView) view.findViewById(IdRes.nameView);
            holder.callButton = (ImageView) view.findViewById(IdRes.callButton);
            holder.subLabel = (TextView) view.findViewById(IdRes.terminalNumberView);
            holder.divider = view.findViewById(IdRes.dividerView);
            holder.footer = view.findViewById(IdRes.footerView);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        AuthInfoEntity authInfo = AppSettings.getAuthInfo(activity);
        // The call button shows when the module for the user's call mode is enabled:
        // talkback_talkback for RichTalk users and qchat_call otherwise. Child rows use INVISIBLE
        // so the row keeps its width, while group rows use GONE.
        if ((authInfo.enabledRichTalk && AppSettings.hasModule(activity, "talkback_talkback")) ||
                (!authInfo.enabledRichTalk && AppSettings.hasModule(activity, "qchat_call"))) {
            holder.callButton.setVisibility(View.VISIBLE);
        } else {
            holder.callButton.setVisibility(View.INVISIBLE);
        }
        TerminalEntity entity = (TerminalEntity) ((GroupEntity) groups.get(groupPos)).terminals.get(childPos);
        setStatusIcon(holder.icon, entity.onLineStatus);
        // A fresh listener on each bind, so a recycled row calls the terminal it now shows rather
        // than the one it showed before.
        holder.callButton.setOnClickListener(new TerminalCallListener(this, authInfo, entity));
        // Falls back to the terminal number when the user name is empty; the number is also shown
        // in parentheses in the sub-label.
        holder.label.setText(StringUtils.isEmpty(entity.userName) ? entity.terminal : entity.userName);
        holder.label.setTag(entity);
        holder.subLabel.setText("(" + entity.terminal + ")");
        // Hides the button on the user's own terminal, overriding the visibility chosen above.
        // authInfo.tel is dereferenced here, so it must not be null.
        if (authInfo.tel.equals(entity.terminal)) {
            holder.callButton.setVisibility(View.GONE);
        }
        // Only the last child of the last group swaps its divider for the footer. For example,
        // with 2 groups of 3 terminals, only groupPos 1 with childPos 2 does.
        if (groupPos == groups.size() - 1 && childPos == ((GroupEntity) groups.get(groupPos)).terminals.size() - 1) {
                holder.divider.setVisibility(View.GONE);
                holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        return ((GroupEntity) groups.get(groupPos)).terminals.size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return groups.get(groupPos);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    @Override
    public View getGroupView(final int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Same holder caching as in getChildView, with the group layout and its group call icon
        // instead of a status icon and number.
        if (convertView == null) {
            holder = new ItemHolder();
            View view;
            if (narrowScreen) {
                view = inflater.inflate(LayoutIds.groupItemLayoutNarrow, null);
            } else {
                view = inflater.inflate(LayoutIds.groupItemLayout, null);
            }
            holder.label = (TextView) view.findViewById(IdRes.nameView);
            holder.callButton = (ImageView) view.findViewById(IdRes.callButton);
            holder.icon = (ImageView) view.findViewById(IdRes.groupCallIcon);
            holder.divider = view.findViewById(IdRes.dividerView);
            holder.footer = view.findViewById(IdRes.footerView);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Final so the click listener below can capture them; it uses the auth info and group as
        // they were when the row was bound.
        final AuthInfoEntity authInfo = AppSettings.getAuthInfo(activity);
        final GroupEntity group = (GroupEntity) groups.get(groupPos);

        if ((authInfo.enabledRichTalk && AppSettings.hasModule(activity, "talkback_talkback")) ||
                (!authInfo.enabledRichTalk && AppSettings.hasModule(activity, "qchat_call"))) {
            holder.callButton.setVisibility(View.VISIBLE);
        } else {
            holder.callButton.setVisibility(View.GONE);
        }
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RichTalk users start a group call directly; others use Qchat, except on the one
                // device model checked below, which dials through CallHelper by outcode for synced
                // groups and by the whole group otherwise.
                if (authInfo.enabledRichTalk) {
                    CallLauncher.startGroupCall(activity, group);
                } else {
                    if (!"Hisense D5".equalsIgnoreCase(DeviceUtils.model)) {
                        CallLauncher.startQchatCall(true, activity, authInfo.tel, group.outcode, null, group);
                    } else {
                        if (group.isSync) {
                            CallHelper.callPredefinedGroup(activity, group.outcode);
                        } else {
                            CallHelper.callGroup(activity, group);
                        }
                    }
                }
            }
        });

        // The group icon only gets a GroupCallListener when the user has talkback.
        if (authInfo.hasTalkback) {
            holder.icon.setOnClickListener(new GroupCallListener(this, authInfo, group));
        }
        holder.label.setText(group.name);
        holder.label.setTag(group);
        // Marks the row whose id equals the stored default id. It also syncs groupIndex to that
        // row, so next and previous navigation continues from the default as drawn. groupIndex
        // changes only when that row is actually drawn.
        if (!StringUtils.isEmpty(PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId")) &&
                PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId").equals(group.id)) {
            if (callMode == 0) {
                holder.icon.setImageResource(DrawableIds.selectedIconA);
            } else {
                holder.icon.setImageResource(DrawableIds.selectedIconB);
            }
            this.groupIndex = groupPos;
        } else {
            holder.icon.setImageResource(DrawableIds.unselectedIcon);
        }
        // The last group shows the footer only while collapsed; when expanded, its last child
        // carries the footer instead.
        if (groupPos == groups.size() - 1 && !isExpanded) {
            holder.divider.setVisibility(View.GONE);
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }

}
