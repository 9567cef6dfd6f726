/*
 * Pop-up dialog that lists the actions for one terminal: call, SMS and, when their modules are
 * enabled, talkback and Qchat calls. The constructor inflates the layout and then binds the
 * terminal, which builds the menu list shared by the list adapter and ItemClickListener. A row tap
 * reaches handleAction through that listener, which starts the chosen action and then dismisses
 * the dialog.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StyleIds;
import com.dallevio.richtalk.agimis.adapter.PopupListAdapter;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallHelper;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.ArrayList;
import java.util.List;

public class TerminalActionDialog extends Dialog {
	protected final int limit = 10;
	/**
	 * Package-private so that ItemClickListener can read it; while it is null, row taps do
	 * nothing.
	 */
	TerminalEntity selectedEntity = null;
	/**
	 * Row order here must match the adapter's positions, because ItemClickListener looks items up
	 * by position.
	 */
	List menuItems = new ArrayList();
	private Activity activity;
	private LayoutInflater inflater;
	private TextView titleView;
	private ListView listView;
	private ImageView closeButton;
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private View.OnClickListener closeClickListener = new CloseClickListener(this);
	

	public TerminalActionDialog(Activity activity, TerminalEntity userEntity) {
		super(activity, StyleIds.TERMINAL_DIALOG_THEME);

		this.activity = activity;
		// initView must run first, because bindData uses the title and list views that it looks
		// up.
		initView();
		bindData(userEntity, menuItems);
	}

	void handleAction(int actionCode, TerminalEntity selectedEntity) {

		if (actionCode == DrawableIds.ACTION_CALL) {
			DeviceUtils.dial(activity, selectedEntity.terminal);
		} else if (actionCode == DrawableIds.ACTION_SMS) {
			DeviceUtils.sendSms(activity, selectedEntity.terminal);
		} else if (actionCode == DrawableIds.ACTION_TALKBACK) {
			// The callee label is name(terminal) when a user name exists, so Desk and 8001 give
			// Desk(8001); otherwise it is just the terminal.
			String to = StringUtils.isEmpty(selectedEntity.userName) ? selectedEntity.terminal : selectedEntity.userName + "("
					+ selectedEntity.terminal + ")";
			CallLauncher.startSingleCall(activity, to, selectedEntity.terminal);
		} else if (actionCode == DrawableIds.ACTION_QCHAT) {
			// One specific device model is routed through CallHelper's one-to-one call; all others
			// use the Qchat launcher, which takes the logged-in user's tel as the caller.
			if (!"Hisense D5".equalsIgnoreCase(DeviceUtils.model)) {
				CallLauncher.startQchatCall(false, activity, AppSettings.getAuthInfo(activity).tel, selectedEntity.terminal, selectedEntity.userName,
						null);
			} else {
				CallHelper.callOneToOne(activity, selectedEntity.terminal);
			}
		}

		// Reached for every code, unknown ones included, so any row tap closes the dialog.
		dismiss();
	}

	private void bindData(final TerminalEntity entity, final List menuItems) {
		// Called with this.menuItems itself, so the adapter and buildActions work on one shared
		// list.
		this.menuItems = menuItems;
		this.selectedEntity = entity;

		PopupListAdapter adapter = new PopupListAdapter(activity, menuItems, LayoutIds.TERMINAL_ACTION_ITEM);
		listView.setAdapter(adapter);
		// With a null entity the title stays unset and the menu stays empty.
		if (null != entity) {
			titleView.setText(StringUtils.isEmpty(entity.userName) ? entity.terminal : entity.userName);
			buildActions();
			// Needed because buildActions adds items after the adapter was attached.
			adapter.notifyDataSetChanged();

		}

	}

	private void initView() {

		inflater = LayoutInflater.from(activity);
		RelativeLayout dialogElements = (RelativeLayout) inflater.inflate(LayoutIds.TERMINAL_ACTION_DIALOG, null);

		titleView = (TextView) dialogElements.findViewById(IdRes.TITLE);
		listView = (ListView) dialogElements.findViewById(IdRes.LIST);
		closeButton = (ImageView) dialogElements.findViewById(IdRes.CLOSE_BUTTON);
		closeButton.setOnClickListener(closeClickListener);
		listView.setOnItemClickListener(itemClickListener);

		setCanceledOnTouchOutside(true);
		setContentView(dialogElements);

	}

	private void buildActions() {

		// Call is always first and SMS always last; the two module-gated entries sit between them,
		// so the positions shift when a module is off.
		menuItems.add(new MenuItem(activity, "呼叫", DrawableIds.ACTION_CALL));

		if (AppSettings.hasModule(activity, "talkback_talkback")) {
			menuItems.add(new MenuItem(activity, "智能对讲", DrawableIds.ACTION_TALKBACK));
		}
		if (AppSettings.hasModule(activity, "qchat_call")) {
			menuItems.add(new MenuItem(activity, "QchatCall对讲", DrawableIds.ACTION_QCHAT));
		}
		menuItems.add(new MenuItem(activity, "发送短信", DrawableIds.ACTION_SMS));
	
	}

	public void display() {
		show();
	}

}
