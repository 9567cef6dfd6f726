/*
 * Shows a searchable list of leave records that supports pull-to-refresh, scrolling and item
 * clicks through helper listener classes in this package. onCreate binds the search box and add
 * button, builds the list with a footer and a LeaveHandler, reads auth info, then runs the first
 * search. Each load runs on a LeaveLoadThread, which reports back through the handler. The adapter
 * is given both the same handler and the same leaves list, so whatever fills that list is what the
 * list view shows.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.LeaveAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.AppState;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.EditTextWithDel;
import com.dallevio.richtalk.agimis.widget.PullToRefreshListView;
import com.dallevio.richtalk.agimis.widget.Refreshable;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 休假管理
 * 
 */
public class LeaveActivity extends BaseActivity {

    EditTextWithDel searchInput;
    PullToRefreshListView leaveListView;
    LeaveAdapter leaveAdapter;

    private Button addButton;
    /**
     * The same list instance is passed to LeaveAdapter in initList and backs the rows on screen.
     */
    List leaves = new ArrayList();

    // 异步方式显示数据的修饰
    View footerView;
    ProgressBar progressBar;
    ProgressBar footerProgressBar;
    TextView footerText;

    // 分页查询，设置当前页及页数据量
    int loadState;
    int loadedCount;
    Handler handler;
    Logger logger;
    private SessionState session;

    private android.view.View.OnKeyListener keyListener = new LeaveKeyListener(this);

    private void loadAuthInfo() {
        // The checks short-circuit left to right, so a null session never reaches authInfo.
        // finish() only schedules the close: execution continues, ServerApi.host is still set, and
        // onCreate still calls searchLeaves afterwards.
        if (session == null || session.authInfo == null || StringUtils.isEmpty(session.authInfo.tel)) {
            CallLauncher.showShortToast(this, "模块异常,无法获取授权信息");
            this.finish();
        } else {
            // AppState.terminalId is static, so the number is shared with any other code that reads
            // AppState.
            AppState.terminalId = session.authInfo.tel;
        }

        // 加载请求服务
        ServerApi.host = AppSettings.getPartitionUrl(this);
    }

    /**
     * 执行异步线程查询数据
     * 
     * @param search
     *            查询条件
     * @param page
     *            页码
     * @param handler
     *            异步回调句柄
     * @param refreshMode
     *            刷新类型
     */
    final void loadLeaves(String search, int page, Handler handler, int refreshMode) {
        // When the network check fails, no thread starts and the handler gets no message, so the
        // list keeps its current rows.
        if (!CallLauncher.checkNetwork(this)) {
            return;
        }

        // The query runs off the UI thread. The page and refresh mode are passed through unchanged
        // so the handler can tell how to apply the result.
        new LeaveLoadThread(this, search, page, refreshMode, handler).start();
    }

    private void bindViews() {
        searchInput = (EditTextWithDel) this.findViewById(IdRes.searchInput);
        progressBar = (ProgressBar) this.findViewById(IdRes.progressBar);

        // The view with the searchButton id is used as the add button and gets the add listener,
        // not a search action.
        addButton = (Button) this.findViewById(IdRes.searchButton);
        // addClickListener, keyListener and clearListener are field initialisers, so they already
        // exist when onCreate reaches this point.
        addButton.setOnClickListener(addClickListener);

        searchInput.setOnKeyListener(keyListener);
        searchInput.setClearListener(clearListener);
    }

    /**
     * 初始化列表数据
     */
    private void initList() {
        footerView = this.getLayoutInflater().inflate(LayoutIds.listFooter, null);
        footerText = (TextView) footerView.findViewById(IdRes.footerText);
        footerProgressBar = (ProgressBar) footerView.findViewById(IdRes.footerProgress);

        leaveListView = (PullToRefreshListView) this.findViewById(IdRes.leaveList);
        // The handler is created before the adapter because the adapter's constructor takes it.
        handler = createHandler();
        leaveAdapter = new LeaveAdapter(this, handler, leaves, LayoutIds.leaveListItem);

        leaveListView.addFooterView(footerView);
        leaveListView.setAdapter(leaveAdapter);

        leaveListView.setOnItemClickListener(new LeaveItemClickListener(this));
        leaveListView.setOnScrollListener(new LeaveScrollListener(this));
        // 监听下拉刷新
        leaveListView.setRefreshListener(new LeavePullRefreshListener(this));
    }

    /**
     * 接收web服务消息
     */
    private Handler createHandler() {
        return new LeaveHandler(this);
    }

    /**
     * 搜索数据
     */
    private void searchLeaves() {
        // Always starts again from page 1 with the current search box text and refresh mode 2.
        loadLeaves(searchInput.getText().toString(), 1, handler, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result codes 1000 and 1001 both reload the list from page 1. Any other code leaves it as
        // it is.
        if (resultCode == 1001 || resultCode == 1000) {// 添加异步回调数据刷新
            searchLeaves();
        }
    }

    private View.OnClickListener addClickListener = new LeaveAddClickListener(this);
    private Refreshable clearListener = new LeaveSearchClearListener(this);

    public void onBackView(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLeave);
        logger = Logger.getLogger(LeaveActivity.class);
        session = AppSettings.getSession(this.getApplicationContext());

        bindViews();
        initList();
        // Runs after initList and before searchLeaves, so ServerApi.host is set before the first
        // load thread starts.
        loadAuthInfo();
        searchLeaves();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key presses are consumed here. Only BACK has any
        // effect, and it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return true;
    }

}
