/*
 * Dialog that lists dispatchers in a DispatchAdapter built from the given list. It wires the
 * close, cancel and call buttons to listener objects that read its package-level fields. The call
 * listener reads the adapter's selected number and name, and the cancel listener posts code 1
 * through sendResult. When the context is an Activity, the window height is set to 65 percent of
 * the screen height.
 */
package com.dallevio.richtalk.agimis.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StyleRes;
import com.dallevio.richtalk.agimis.adapter.DispatchAdapter;
import com.dallevio.richtalk.agimis.domain.DispEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DispatcherChooserDialog extends Dialog {

	
	private LayoutInflater inflater;
	private List<DispEntity> items = new ArrayList<>();
	private ImageView closeButton;
	private ListView listView;
	private Button cancelButton;
	private Button callButton;
	/**
	 * Created in setItems; it holds the row the user picked, which ChooserCallListener reads.
	 */
	public DispatchAdapter adapter;
	Logger logger = Logger.getLogger(DispatcherChooserDialog.class);
	Context context;
	/**
	 * Stays null with the two-argument constructor; the cancel listener checks for null before
	 * calling sendResult.
	 */
	Handler handler = null;
	/**
	 * One Message instance is reused by every sendResult call.
	 */
	private Message message = new Message();
	private View.OnClickListener closeClickListener = new ChooserCloseListener(this);
	public DispatcherChooserDialog(Context context, Handler handler, List list) {
		super(context, StyleRes.custom_dialog);
		this.context = context;
		this.handler = handler;
		this.items = list;
		// initView must run before setItems, because setItems sets the adapter on listView, which
		// initView looks up.
		initView();
		setItems(list);
	}

	public DispatcherChooserDialog(Context context, List list) {
		super(context, StyleRes.custom_dialog);
		this.context = context;
		items = list;
		initView();
		setItems(list);
	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				LayoutIds.dispatcher_dialog, null);
		listView = (ListView) layout.findViewById(IdRes.dispatcher_list);
		closeButton = (ImageView) layout.findViewById(IdRes.btn_close);
		closeButton.setOnClickListener(closeClickListener);
		cancelButton = (Button) layout.findViewById(IdRes.btn_cancel);
		callButton=(Button)layout.findViewById(IdRes.btn_confirm);
		cancelButton.setOnClickListener(new ChooserCancelListener(this));
		callButton.setOnClickListener(new ChooserCallListener(this));
		setCanceledOnTouchOutside(false);
		setContentView(layout);

		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			WindowManager.LayoutParams lp = DispatcherChooserDialog.this
					.getWindow().getAttributes();
			// The cast truncates the result; for example, 0.65 × 1920 gives 1248. The window
			// attributes object is changed in place.
			lp.height = (int) (0.65 * dm.heightPixels);
		}
	}

	private void setItems(List list) {

		adapter = new DispatchAdapter(context, list,
				LayoutIds.dispatcher_item);

		listView.setAdapter(adapter);
	}
	
	final void sendResult() {
		message.what = 1;
		handler.sendMessage(message);
	}
}
