/*
 * Runs the main screen after login. It loads the modules the session grants, then builds a bottom
 * module menu, two module grids, a drawer, a first-run guide pager and a content pager of talk
 * group pages, checks network and login, and starts background tasks. onCreate's order matters,
 * since each step reads state set by earlier ones. moduleNames is the shared list behind the
 * bottom menu and both grid adapters, and refreshAdapters rebuilds it from saved preferences. The
 * static messageHandler lets other code post to the live instance. Key handlers add a two-press
 * back exit and, on one device model, counting of rapid key presses.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallevio.richtalk.agimis.AppManager;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.adapter.ModuleGridAdapter;
import com.dallevio.richtalk.agimis.adapter.GuidePagerAdapter;
import com.dallevio.richtalk.agimis.domain.AgimisModuleEntity;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.GroupCallScheduler;
import com.dallevio.richtalk.agimis.api.PreferenceStore;
import com.dallevio.richtalk.agimis.api.ProgressTask;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.AlertDialogHelper;
import com.dallevio.richtalk.agimis.widget.BottomMenu;
import com.dallevio.richtalk.agimis.widget.EditTextWithDel;
import com.dallevio.richtalk.agimis.widget.Refreshable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerActivity extends BaseActivity {
	ViewPager contentPager;
	GroupListView talkPageHelper;// 对讲
	GroupListPanel qchatPageHelper;// QChat对讲
	Logger logger;
	BottomMenu bottomMenu;
	/**
	 * Created in initDrawer and null before it, so initGuide, which calls methods on it, must run
	 * after initDrawer.
	 */
	com.a.a.a.j drawer;
	private TextView telView;
	private AuthInfoEntity authInfo;
	private TextView nameView;
	private RelativeLayout menuLayout;
	private RelativeLayout callLayout;
	private List pageList;
	private ViewPager guidePager;
	private View emptyView;
	/**
	 * refreshModuleNames clears and refills this same object, which is the instance passed to the
	 * bottom menu and to both grid adapters.
	 */
	ArrayList moduleNames = new ArrayList();
	private boolean guideDone;
	View hintView;
	EditTextWithDel inputEdit;
	private ProgressBar progressBar;
	private ImageView actionImage;
	View drawerFirstView;
	View drawerSecondView;
	private GridView mainGrid;
	private GridView secondaryGrid;
	private SharedPreferences barPreferences;
	private ModuleGridAdapter mainAdapter;
	private ModuleGridAdapter secondaryAdapter;
	private View emptyHint;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long lastBackTime = 0;
	/**
	 * Set only at the end of initNetworkCheck, after the network and login checks pass, and cleared
	 * when the instance it points at is destroyed. A failed check leaves it null or keeps the
	 * value from an earlier instance that is still alive.
	 */
	public static Handler messageHandler;
	/**
	 * Key presses closer than this many milliseconds to the previous counted press are counted by
	 * onKeyUp.
	 */
	private static int maxPressInterval = 600;
	/**
	 * After each counted key press, the scheduler's reset task is re-posted this many milliseconds
	 * ahead, so it runs only after a pause.
	 */
	private static int resetDelay = 800;
	private List moduleList;
	private com.a.a.a.n openedListener = new EmptyCallback(this);
	private com.a.a.a.o closingListener = new HideHintCallback(this);
	private com.a.a.a.r closedListener = new ViewSwitchCallback(this);
	private View.OnClickListener cancelClickListener = new BottomBarCancelClickListener(
			this);
	private View.OnClickListener confirmClickListener = new BottomBarSaveClickListener(this);
	private View.OnClickListener moduleOneClick = new SystemSetClickListener(
			this);
	private View.OnClickListener moduleTwoClick = new LogoutBroadcastClickListener(
			this);
	private View.OnClickListener moduleThreeClick = new BottomBarEditClickListener(
			this);
	private View.OnClickListener callClickListener = new ReloadClickListener(this);
	private Refreshable clearListener = new PagerSearchClearListener(this);
	private View.OnKeyListener keyListener = new PagerSearchKeyListener(this);
	private View.OnClickListener actionClickListener = new ToggleViewClickListener(
			this);
	boolean pending = false;
	int currentPage = 0;

	private void initDrawer(Activity activity) {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Integer division runs first, giving three fifths of the screen width: 1080 pixels gives
		// 1080/5=216, times 3 = 648, and 1081 also gives 648.
		int width = metrics.widthPixels / 5 * 3;
		drawer = new com.a.a.a.j(this);
		drawer.c(0);
		drawer.f(0);
		drawer.h(R.drawable.menu_shadow);// 设置阴影的显示图片
		drawer.e(width);
		drawer.b(0.35F);
		drawer.a(new ShowHintCallback(this));
		drawer.a(activity, 1);
		drawer.b(R.layout.sliding_menu);
		drawerFirstView = drawer.findViewById(R.id.drawer_first);
		drawerSecondView = drawer.findViewById(R.id.drawer_second);
		drawer.a(closedListener);
		drawer.a(closingListener);
		drawer.a(openedListener);
		// The grid and empty views are looked up only here, after the sliding_menu layout has been
		// passed to the drawer.
		initViews();
	}

	private void showLoginError(String errorMessage) {
		final AlertDialogHelper helper = new AlertDialogHelper(this);
		helper.showDialog("登录出错!", errorMessage, "重试", "退出",
				new LogoutClickListener(this, helper),
				new ViewPagerExitListener(this, helper));
	}

	/**
	 * Turns a JSON array of objects into TerminalEntity items read from the terminal, userName and
	 * groupId keys. Null or empty input and an empty array give an empty set. A parse error is
	 * printed and ends the loop, so the entries added before it are still returned.
	 */
	private Set parseTerminals(String selectedTerminals) {
		JSONArray items;
		Set terminals = new HashSet();
		try {
			if (!StringUtils.isEmpty(selectedTerminals)) {
				JSONObject item = null;
				items = new JSONArray(selectedTerminals);
				if (items != null && items.length() != 0) {
					for (int i = 0; i < items.length(); i++) {
						item = items.getJSONObject(i);
						terminals.add(new TerminalEntity(item.optString("terminal"),
								item.optString("userName"), item
										.optString("groupId")));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return terminals;
	}

	/**
	 * @Description: 加载模块列表
	 */
	private void loadModules() {
		// Reset first so moduleList is non-null even when the early return below is taken.
		moduleList = new ArrayList();
		List list = AppSettings.getAuthInfo(this).modules;
		// With no modules, refreshModuleNames is skipped and moduleNames keeps its current
		// contents, which are empty on first load; updateEmptyView then shows the empty hints.
		if (list == null || list.size() == 0) {
			return;
		}
		AgimisModuleEntity module;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			module = (AgimisModuleEntity) iterator.next();
			// Four modules, matched by their Chinese display name, are left out of the menu and
			// grids.
			if (module.cnname.equals("上报") || module.cnname.equals("任务")
					|| module.cnname.equals("考勤") || module.cnname.equals("qchat对讲")) {
				continue;
			}
			moduleList.add(module);
		}
		refreshModuleNames();
	}

	/**
	 * @Description: 刷新模块名称列表
	 */
	final void refreshModuleNames() {
		// With no saved choice, the English names of the first five modules are used, or of every
		// module if there are fewer: 3 modules give 3 names, 7 give the first 5.
		int size = 5;
		moduleNames.clear();
		String savedModules = barPreferences.getString("module", null);
		if (StringUtils.isEmpty(savedModules)) {
			if (moduleList.size() < size) {
				size = moduleList.size();
			}
			for (int i = 0; i < size; i++) {
				moduleNames.add(((AgimisModuleEntity) moduleList.get(i)).enname);
			}
			return;
		}
		// A saved comma-separated list under the module key is added as stored and in order,
		// without the five-name cap.
		String modules = barPreferences.getString("module", null);
		final String[] names = modules.split(",");
		moduleNames.addAll(Arrays.asList(names));
	}

	/**
	 * @Description: 初始化页面View
	 */
	final void initViews() {
		// The two lookup steps must come first, since updateEmptyView and initAdapters use the
		// views they find.
		initGridViews();
		initTopViews();
		updateEmptyView();
		initAdapters();
	}

	/**
	 * @Description: 初始化Adapter
	 */
	private void initAdapters() {
		// Both adapters share moduleNames, moduleList and barPreferences; only the leading boolean
		// differs between them.
		mainAdapter = new ModuleGridAdapter(true, moduleNames, moduleList,
				barPreferences, this);
		secondaryAdapter = new ModuleGridAdapter(false, moduleNames, moduleList,
				barPreferences, this);
		mainGrid.setAdapter(mainAdapter);
		secondaryGrid.setAdapter(secondaryAdapter);
	}

	private void updateEmptyView() {
		if (moduleList != null && moduleList.size() != 0) {
			// The hints show only when there are no modules.
			emptyView.setVisibility(View.GONE);
			emptyHint.setVisibility(View.GONE);
			return;
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.VISIBLE);
			return;
		}
	}

	/**
	 * @Description: 初始化上面的顶部View
	 */
	private void initTopViews() {
		emptyHint = findViewById(R.id.empty_hint);
		mainGrid = (GridView) findViewById(R.id.main_grid);
		TextView cancelView = (TextView) findViewById(R.id.search_text);
		TextView confirmView = (TextView) findViewById(R.id.groups_text);
		cancelView.setOnClickListener(cancelClickListener);
		confirmView.setOnClickListener(confirmClickListener);
	}

	/**
	 * @Description: 刷新Adapter
	 */
	final void refreshAdapters() {
		// Names are rebuilt before both notifications, so each grid redraws from the updated list.
		refreshModuleNames();
		secondaryAdapter.notifyDataSetChanged();
		mainAdapter.notifyDataSetChanged();
	}

	private void initGridViews() {
		emptyView = findViewById(R.id.empty_view);
		secondaryGrid = (GridView) findViewById(R.id.secondary_grid);
		RelativeLayout moduleTwoLayout = (RelativeLayout) findViewById(R.id.module_two_layout);
		RelativeLayout moduleOneLayout = (RelativeLayout) findViewById(R.id.module_one_layout);
		RelativeLayout moduleThreeLayout = (RelativeLayout) findViewById(R.id.module_three_layout);
		moduleOneLayout.setOnClickListener(moduleOneClick);
		moduleTwoLayout.setOnClickListener(moduleTwoClick);
		moduleThreeLayout.setOnClickListener(moduleThreeClick);
	}

	private void initMainViews() {
		guidePager = (ViewPager) findViewById(R.id.ViewPager2);
		hintView = findViewById(R.id.hint_view);
		inputEdit = (EditTextWithDel) findViewById(R.id.input_edit);
		inputEdit.setOnKeyListener(keyListener);
		inputEdit.setClearListener(clearListener);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		actionImage = (ImageView) findViewById(R.id.action_image);
		actionImage.setOnClickListener(actionClickListener);
		bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		nameView = (TextView) findViewById(R.id.name_text);
		telView = (TextView) findViewById(R.id.tel_text);
		callLayout = (RelativeLayout) findViewById(R.id.call_layout);
		callLayout.setOnClickListener(callClickListener);
		nameView.setFocusable(true);
		nameView.setFocusableInTouchMode(true);
		nameView.requestFocus();
		nameView.requestFocusFromTouch();
		// The phone number is always shown in brackets, and the name view falls back to the number
		// when no name is set; authInfo is non-null here because onCreate returns early otherwise.
		telView.setText("(" + authInfo.tel + ")");
		if (StringUtils.isEmpty(authInfo.name))
			nameView.setText(authInfo.tel);
		else
			nameView.setText(authInfo.name);
		contentPager = (ViewPager) findViewById(R.id.ViewPager1);
		updateMenuVisibility();
		// moduleNames is already filled by loadModules at this point, which is why onCreate calls
		// loadModules first.
		bottomMenu.setModules(moduleNames);
	}

	private void updateMenuVisibility() {
		if (moduleNames == null || moduleNames.size() == 0)
			bottomMenu.setVisibility(View.GONE);
		else
			bottomMenu.setVisibility(View.VISIBLE);
	}

	private void initPager() {
		pageList = new ArrayList();// 总页面
		talkPageHelper = new GroupListView(progressBar);
		LinearLayout talkView = talkPageHelper.createView(this, authInfo);
		// Both helpers are built even when the QChat page is left out, so onActivityResult can use
		// qchatPageHelper without a null check.
		qchatPageHelper = new GroupListPanel();
		LinearLayout qchatView = qchatPageHelper.createView(this, authInfo);
		pageList.add(talkView);
		// 未开启智能对讲且拥有qchat_call模块时, 添加QChat对讲页面
		if (!authInfo.enabledRichTalk
				&& AppSettings.hasModule(this, "qchat_call")) {
			pageList.add(qchatView);
		}
		contentPager.setAdapter(new ViewPagerAdapter(this, pageList));
		contentPager.setCurrentItem(0);
		contentPager.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	final void hideHint() {
		Animation hideAnimation = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.hide_hint);
		hintView.startAnimation(hideAnimation);
		hintView.setVisibility(View.GONE);
	}

	private void initGuide() {
		final SharedPreferences preferences = getSharedPreferences("isFirst", 0);
		// A stored true under isFirst means the guide was completed: the pager is hidden and the
		// drawer gets 0; otherwise the pager shows and the drawer gets 2.
		guideDone = preferences.getBoolean("isFirst", false);
		if (guideDone) {
			drawer.f(0);
			guidePager.setVisibility(View.GONE);
		} else {
			drawer.f(2);
			guidePager.setVisibility(View.VISIBLE);
		}
		List views = new ArrayList();
		// All three guide pages are built even when the guide is hidden, each holding the pager,
		// drawer and preferences.
		for (int i = 0; i < 3; i++) {
			GuideView guideView = new GuideView(i, guidePager, drawer,
					preferences);
			View view = guideView.createView(this);
			views.add(view);
		}

		guidePager.setAdapter(new GuidePagerAdapter(views));
		guidePager.setCurrentItem(0);
	}

	private void initNetworkCheck() {
		// Network is checked before login info, so with no network the dialog asks about network
		// settings even if login info is also missing.
		if (!DeviceUtils.isNetworkAvailable(this)) {
			showLoginError("请检测网络设置后, 重试！");
			return;
		}

		if (authInfo == null || StringUtils.isEmpty(authInfo.tel)) {
			showLoginError("登录信息获取异常！");
			return;
		}

		messageHandler = new ViewPagerHandler(this);
	}

	private void startServices() {
		// The main program task always starts; the other two depend on granted modules and on
		// installed companion packages (version code above 0).
		new ProgressTask(this, "主程序", null).launch(this, false);
		// The QChat task is skipped on one device model even when its module is granted.
		if (!"Hisense D5".equalsIgnoreCase(DeviceUtils.deviceModel)
				&& AppSettings.hasModule(this, "qchat_call")) {
			if (DeviceUtils.getVersionCode(this,
					"com.cari.qchatcall") > 0) {
				new ProgressTask(this, "QchatCall对讲",
						"qchat_call").launch(this, false);
			}
		}

		// 如果开始任一项功能, 开始"对讲"模块
		if (AppSettings.hasModule(this, "report_livevideo")
				|| authInfo.enabledRichTalk
				&& AppSettings.hasModule(this, "talkback_talkback")) {
			final String talkName = authInfo.enabledRichTalk
					&& AppSettings.hasModule(this,
							"talkback_talkback") ? "智能对讲"
					: "实时视频";
			if (DeviceUtils
					.getVersionCode(this, "com.dallevio.richtalk.linphone") > 0) {
				new ProgressTask(this, talkName, "talkback_talkback")
						.launchTalkback(false, this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 with result 1 restarts the QChat task. Request 8888 with result 1 builds a
		// temporary group and stores it.
		if (requestCode == 1001 && resultCode == 1) {
			new ProgressTask(this, "QchatCall对讲",
					"qchat_call").launch(this, false);
		} else if (requestCode == 8888 && resultCode == 1) {
			// A result of 1 for request 8888 must come with an Intent, since data is read without
			// a null check.
			String selectedTerminals = data
					.getStringExtra("selectedTerminals");
			String groupName = data.getStringExtra("groupName");
			Set terminals = parseTerminals(selectedTerminals);
			final GroupEntity group = new GroupEntity();
			// The id is a random UUID with its dashes removed, giving 32 hex characters.
			group.id = UUID.randomUUID().toString().replace("-", "");
			group.name = groupName;
			// 把自己添加到列表
			terminals.add(new TerminalEntity(AppSettings.getTel(this), "我"));
			group.terminals.addAll(terminals);
			qchatPageHelper.groups.add(group);
			// The whole group list, not just the new group, is saved as JSON under tempGroupsList.
			PreferenceStore.getInstance(this).put("tempGroupsList",
					JSON.toJSONString(qchatPageHelper.groups));
			qchatPageHelper.footerView.setVisibility(View.GONE);
			qchatPageHelper.groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);
		logger = Logger.getLogger(ViewPagerActivity.class);
		authInfo = AppSettings.getSession(this).authInfo;
		// Without login info or a phone number, the login screen opens and this one finishes
		// before any view is set up, so later steps can rely on authInfo.tel.
		if (authInfo == null || StringUtils.isEmpty(authInfo.tel)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// Must be loaded before loadModules, whose refreshModuleNames reads it.
		barPreferences = getSharedPreferences("custonbars", 0);
		// loadModules fills moduleNames for initMainViews. initDrawer creates drawer for
		// initGuide. initMainViews finds progressBar and contentPager for initPager.
		loadModules();
		initMainViews();
		initDrawer(this);
		initGuide();
		initPager();
		initNetworkCheck();
		startServices();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Two back presses within 2000 ms exit the app; a first or slower press shows the toast
		// and records its time. Presses at 0 and 1500 ms exit; at 0 and 2500 ms the second only
		// shows the toast again. Returning true keeps the default back action from closing the
		// screen, and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackTime > 2000L) {
				CallLauncher
						.showShortToast(
								this,
								"再按一次退出" + getString(R.string.app_name));
				lastBackTime = System.currentTimeMillis();
			} else {
				AppManager.getInstance().exit();
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// On one device model, up events of key code 271 are counted as rapid presses; other keys
		// and models return false for default handling.
		if ("Hisense D5".equalsIgnoreCase(DeviceUtils.deviceModel)
				&& keyCode == 271
				&& event.getAction() == KeyEvent.ACTION_UP) {
			GroupCallScheduler scheduler = GroupCallScheduler
					.getInstance(this);
			// The pending reset is cancelled first, so re-posting below pushes it back and it runs
			// only after 800 ms with no key press.
			scheduler.handler.removeCallbacks(scheduler.resetTask);
			final long now = System.currentTimeMillis();
			// When lastTime is 0, it is set to now, giving interval 0, so that press is counted.
			// Presses at 0, 300 and 1000 ms count the first two; the third is 700 ms after
			// lastTime, so it is not counted and lastTime stays at 300.
			if (scheduler.lastTime == 0) {
				scheduler.lastTime = now;
			}
			long interval = now - scheduler.lastTime;
			if (interval < maxPressInterval) {
				scheduler.pendingAction++;
				scheduler.lastTime = now;
			}
			scheduler.handler.postDelayed(scheduler.resetTask, resetDelay);
		} else {
			result = false;
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// Clears the static handler only if it belongs to this instance, so destroying an older
		// instance does not drop a newer instance's handler.
		if (messageHandler instanceof ViewPagerHandler
				&& ((ViewPagerHandler) messageHandler).activity == this) {
			messageHandler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the bottom menu selection and broadcasts the stored default group
		// name and out code with a fixed app name.
		bottomMenu.uncheckAll();
		Intent intent = new Intent("action.cari.com.getDefaultGroupCallInfo");
		intent.putExtra("defaultGroupName", PreferenceStore.getInstance(
				this).getProperty("defaultGroupName"));
		intent.putExtra("appName",
				"keshihua");
		intent.putExtra("defaultGroupOutCode", PreferenceStore.getInstance(this)
				.getProperty("defaultGroupOutCode"));
		String tempGroupCall = PreferenceStore.getInstance(this).getProperty(
				"tempGroupCall");
		// A non-empty tempGroupCall is added together with a true isTempGroupCall flag; otherwise
		// both extras are left out of the broadcast.
		if (!StringUtils.isEmpty(tempGroupCall)) {
			intent.putExtra("tempGroupCall", tempGroupCall);
			intent.putExtra("isTempGroupCall", true);
		}
		sendBroadcast(intent);
	}

}
