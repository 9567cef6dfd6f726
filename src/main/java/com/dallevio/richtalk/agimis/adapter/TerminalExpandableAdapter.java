/*
 * Backs an expandable list whose groups are GroupEntity objects and whose children are each
 * group's terminals, with a checkbox on every row. Selection is held in two sets:
 * selectedTerminals for ticked terminals and selectedGroupIds for ticked group ids. The check
 * listeners write to these sets and call notifyDataSetChanged, and every child and group view
 * rebuilds its checkbox state from the sets rather than from the recycled view. A tap on a row's
 * label area goes to a RowClickListener built with that row's checkbox. Ids are plain positions,
 * and hasStableIds reports false.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可展开的列表
 */
public class TerminalExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * This set is public so GroupCheckListener and TerminalCheckListener can change it directly.
     * Terminals ticked one by one and terminals added through a group tick both end up here.
     */
    public Set selectedTerminals = new HashSet();//选中的对象合集
    public Set selectedGroupIds = new HashSet();//选中的组ID合集
    private List groups; //适配的数据集
    private Activity activity;
    private LayoutInflater inflater;//布局装载器对象

    public TerminalExpandableAdapter(List groups, Activity activity) {
        this.groups = groups;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Any status other than "1" or "2", including null, shows the offline icon. Calling equals on
     * the constant keeps a null status from throwing.
     */
    private void setStatusIcon(ImageView image, String status) {
        if ("0".equals(status)) {//离线
            image.setImageResource(DrawableIds.p);//R.drawable.im_user_offline
        } else if ("1".equals(status)) {//在线
            image.setImageResource(DrawableIds.t);//R.drawable.im_user_online
        } else if ("2".equals(status)) {//持机避险
            image.setImageResource(DrawableIds.q);//R.drawable.im_user_protect
        } else {
            image.setImageResource(DrawableIds.p);//R.drawable.im_user_offline
        }
    }

    public Object getChild(int groupPosition, int childPosition) {
        GroupEntity group = (GroupEntity) groups.get(groupPosition);
        return group.terminals.get(childPosition);
    }

    /**
     * A child id is only its index inside its group, so the same id repeats across groups.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 获取显示指定组中的指定子元素数据的视图。
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ExpandableViewHolder holder;//终端对象对应视图中项目容器
        // The holder is created once for each inflated view and reused through the tag afterwards.
        if (convertView == null) {
            holder = new ExpandableViewHolder();
            convertView = inflater.inflate(LayoutIds.aa, null);//R.layout.terminal_item
            holder.icon = (ImageView) convertView.findViewById(IdRes.aK);//R.id.terminal_icon
            holder.nameLabel = (TextView) convertView.findViewById(IdRes.dd);//R.id.terminal_name
            holder.checkBox = (CheckBox) convertView.findViewById(IdRes.F);//R.id.terminal_check
            holder.container = (RelativeLayout) convertView.findViewById(IdRes.bK);//R.id.terminal_label_view
            holder.subLabel = (TextView) convertView.findViewById(IdRes.cO);//R.id.label_mobile
            holder.divider = convertView.findViewById(IdRes.a);//R.id.divider
            holder.footer = convertView.findViewById(IdRes.b);//R.id.footer
            convertView.setTag(holder);//保存为终端对象对应视图中项目的容器
        } else {
            holder = (ExpandableViewHolder) convertView.getTag();//从终端对象对应视图中项目的容器处获取
        }

        TerminalEntity terminal = (TerminalEntity) ((GroupEntity) groups.get(groupPosition)).terminals.get(childPosition);
        // The listener must be detached first. Otherwise setChecked on a recycled checkbox would
        // fire the listener of the terminal that last used this row, and that terminal would be
        // added to or removed from the selection.
        holder.checkBox.setOnCheckedChangeListener(null);//先移除选中监听器

        if (selectedTerminals.contains(terminal)) {
            holder.checkBox.setChecked(true);//设置选中状态
        } else {
            holder.checkBox.setChecked(false);//设置非选中状态
        }
        // 设置状态图标
        setStatusIcon(holder.icon, terminal.onLineStatus);
        // 设置名称
        holder.nameLabel.setText(StringUtils.isEmpty(terminal.userName) ?
                terminal.terminal : terminal.userName);
        holder.subLabel.setText("(" + terminal.terminal + ")");//设置终端号
        holder.nameLabel.setTag(terminal);//保存当前终端对象
        // 最后一个隐藏线
        if (groupPosition == groups.size() - 1
                && childPosition == ((GroupEntity) groups.get(groupPosition)).terminals.size() - 1) {
            // Only the very last child of the last group shows the footer. For example, with 3
            // groups and 4 terminals in the last group, only child 3 of group 2 hides the divider.
            holder.divider.setVisibility(View.GONE);
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
        }

        // The listener is attached only after the checkbox state is restored, so only the user's
        // own changes reach selectedTerminals.
        holder.checkBox.setOnCheckedChangeListener(new TerminalCheckListener(this, terminal));//添加终端勾选事件监听器
        holder.container.setOnClickListener(new RowClickListener(this, holder.checkBox));//添加行单击事件监听器
        return convertView;//返回给列表设置视图
    }

    /**
     * 获取指定组中的子元素个数
     */
    public int getChildrenCount(int groupPosition) {
        return ((GroupEntity) groups.get(groupPosition)).terminals.size();
    }

    /**
     * 获取与给定组关联的数据
     */
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 获取组数
     */
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 获取给定组 ID
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取一个视图，显示给定组
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableViewHolder holder;//列表单项对应的视图封装持有者
        if (convertView == null) {
            holder = new ExpandableViewHolder();
            convertView = inflater.inflate(LayoutIds.X, null);//R.layout.terminal_group
            holder.nameLabel = (TextView) convertView.findViewById(IdRes.dd);//R.id.terminal_name
            holder.icon = (ImageView) convertView.findViewById(IdRes.av);//R.id.terminal_group_icon
            holder.checkBox = (CheckBox) convertView.findViewById(IdRes.B);//R.id.group_check
            holder.container = (RelativeLayout) convertView.findViewById(IdRes.bK);//R.id.terminal_label_view
            holder.divider = convertView.findViewById(IdRes.a);//R.id.divider
            holder.footer = convertView.findViewById(IdRes.b);//R.id.footer
            convertView.setTag(holder);
        } else {
            holder = (ExpandableViewHolder) convertView.getTag();
        }
        GroupEntity group = (GroupEntity) groups.get(groupPosition);//获取列表内容项位置对应的组信息
        holder.nameLabel.setText(group.name);//设置组名
        holder.nameLabel.setTag(group);
        //组Id与配置中的默认外拨组Id相同时显示外拨组图标,否则显示普通组图标
        if (!StringUtils.isEmpty(PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId"))
                && PreferenceStore.getInstance(activity).getProperty("defaultGroupOutId")
                .equals(group.id)) {
            // An empty or unset defaultGroupOutId never matches, so every group then gets the
            // normal group icon.
            holder.icon.setImageResource(DrawableIds.h);//R.drawable.terminal_group_out
        } else {
            holder.icon.setImageResource(DrawableIds.a);//R.drawable.terminal_group
        }
        // A recycled group row must not fire the previous group's listener while its checkbox is
        // being restored, so the listener is removed first.
        holder.checkBox.setOnCheckedChangeListener(null);//先移除选中监听器
        // The group tick comes only from selectedGroupIds, so ticking every terminal of a group
        // one by one does not tick the group.
        if (selectedGroupIds.contains(group.id)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The last group carries the footer only while it is collapsed. Once it is expanded, the
        // footer moves to its last child.
        if (groupPosition == groups.size() - 1 && !isExpanded) {
            holder.divider.setVisibility(View.GONE);
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.footer.setVisibility(View.GONE);
        }
        holder.checkBox.setOnCheckedChangeListener(new GroupCheckListener(this, group));//添加组勾选事件监听器
        holder.container.setOnClickListener(new RowClickListener(this, holder.checkBox));//添加行单击事件监听器
        return convertView;//返回给列表设置视图
    }

    /**
     * Ids are positions, so they do not stay attached to the same item when the data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row reports itself as selectable, so taps on terminal rows reach the list.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
