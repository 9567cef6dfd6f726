/*
 * Collects the R.drawable ids the code refers to under fixed names. They cover call, chat, SMS and
 * talkback action icons, placeholders, selection and status icons, map markers and list
 * backgrounds. Each field only copies one drawable id, so which image appears is decided by the
 * resources, not here.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class DrawableIds {
    public static final int ACTION_CALL = R.drawable.action_call;
    public static final int ACTION_QCHAT = R.drawable.action_qchat;
    public static final int ACTION_SMS = R.drawable.action_sms;
    public static final int ACTION_TALKBACK = R.drawable.action_talkback;
    /**
     * a and h map to the terminal group drawable and its out variant.
     */
    public static final int a = R.drawable.terminal_group;
    public static final int attendance_done = R.drawable.attendance_done;
    /**
     * defaultIcon, defaultImage and default_photo are three different drawables, so pick by name
     * with care.
     */
    public static final int defaultIcon = R.drawable.default_icon;
    public static final int defaultImage = R.drawable.default_image;
    public static final int default_photo = R.drawable.default_photo;
    public static final int delete_active = R.drawable.delete_active;
    public static final int delete_idle = R.drawable.delete_idle;
    public static final int edit_placeholder = R.drawable.edit_placeholder;
    public static final int h = R.drawable.terminal_group_out;
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    public static final int itemBackground = R.drawable.item_background;
    public static final int map_marker = R.drawable.map_marker;
    public static final int module_icon_bg = R.drawable.module_icon_bg;
    /**
     * p, q and t map to the offline, protect and online IM user drawables, a set apart from
     * statusOnline, statusBusy and statusOffline.
     */
    public static final int p = R.drawable.im_user_offline;
    public static final int poiMarker = R.drawable.poi_marker;
    public static final int pull_arrow = R.drawable.pull_arrow;
    public static final int q = R.drawable.im_user_protect;
    public static final int search_icon = R.drawable.search_icon;
    public static final int selectedIconA = R.drawable.selected_icon_a;
    public static final int selectedIconB = R.drawable.selected_icon_b;
    public static final int statusBusy = R.drawable.status_busy;
    public static final int statusOffline = R.drawable.status_offline;
    public static final int statusOnline = R.drawable.status_online;
    public static final int t = R.drawable.im_user_online;
    public static final int task_item_icon = R.drawable.task_item_icon;
    public static final int unselectedIcon = R.drawable.unselected_icon;
    public static final int video_default = R.drawable.video_default;
}
