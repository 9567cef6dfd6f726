/*
 * Maps many alias names onto a smaller set of R.string ids, so code using different naming styles
 * reaches the same text. Many entries are pure aliases. The last_updated id has five names,
 * loading has four, and load_failed, load_more, load_finished, list_empty and app_name have three
 * each.
 */
package com.dallevio.richtalk.agimis;

/** Short names the code uses for resources, each an R field. */
public final class StringRes {
    /**
     * APP_NAME, appName and app_name all hold R.string.app_name, so changing that one resource
     * changes all three.
     */
    public static final int APP_NAME = R.string.app_name;
    public static final int appName = R.string.app_name;
    public static final int app_name = R.string.app_name;
    public static final int business_add_title = R.string.business_add_title;
    public static final int business_detail_title = R.string.business_detail_title;
    public static final int customer_add_title = R.string.customer_add_title;
    public static final int customer_update_title = R.string.customer_update_title;
    public static final int errorMessage = R.string.errorMessage;
    public static final int errorTitle = R.string.errorTitle;
    /**
     * These four names and list_last_update all hold the last_updated id; the Prefix and Time
     * suffixes do not select different strings.
     */
    public static final int lastUpdatePrefix = R.string.last_updated;
    public static final int lastUpdateTime = R.string.last_updated;
    public static final int lastUpdated = R.string.last_updated;
    public static final int last_updated = R.string.last_updated;
    public static final int leaveAddTitle = R.string.leaveAddTitle;
    public static final int leaveDetailTitle = R.string.leaveDetailTitle;
    public static final int list_empty = R.string.list_empty;
    /**
     * list_footer_empty holds the list_empty id and list_footer_no_more holds the load_finished
     * id. Footer text and list text therefore cannot differ unless new resources are added.
     */
    public static final int list_footer_empty = R.string.list_empty;
    public static final int list_footer_load_failed = R.string.load_failed;
    public static final int list_footer_load_more = R.string.load_more;
    public static final int list_footer_loading = R.string.loading;
    public static final int list_footer_no_more = R.string.load_finished;
    public static final int list_last_update = R.string.last_updated;
    public static final int loadFailed = R.string.load_failed;
    public static final int loadMore = R.string.load_more;
    public static final int load_failed = R.string.load_failed;
    public static final int load_finished = R.string.load_finished;
    public static final int load_more = R.string.load_more;
    public static final int loading = R.string.loading;
    public static final int loadingMore = R.string.loading;
    public static final int mainModuleFileName = R.string.mainModuleFileName;
    public static final int mainModuleUrlFormat = R.string.mainModuleUrlFormat;
    public static final int negativeLabel = R.string.negativeLabel;
    public static final int noData = R.string.list_empty;
    public static final int noMoreData = R.string.load_finished;
    public static final int positiveLabel = R.string.positiveLabel;
    public static final int pull_to_refresh = R.string.pull_to_refresh;
    public static final int refreshing = R.string.refreshing;
    public static final int release_to_refresh = R.string.release_to_refresh;
    /**
     * serverHost, serverRoot and server_address are three separate string resources, not aliases.
     */
    public static final int serverHost = R.string.serverHost;
    public static final int serverRoot = R.string.serverRoot;
    public static final int server_address = R.string.server_address;
    public static final int subModuleFileName = R.string.subModuleFileName;
    public static final int subModuleUrlFormat = R.string.subModuleUrlFormat;
    /**
     * u is one more alias of the loading id, as are loading, loadingMore and list_footer_loading.
     */
    public static final int u = R.string.loading;
}
