/*
 * Shows a warning screen whose title and body come from the launching Intent's "title" and
 * "content" string extras. A stop button and an exit button get listeners built around this
 * activity. Touch events that reach the activity itself are consumed here.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.apache.log4j.Logger;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;

/**
 * @ClassName: AlertActivity
 * @Description: 警告信息界面
 * 
 */
public class AlertActivity extends BaseActivity {
	private TextView alertTitle, alertMessage;
	private Button stopButton;
	private Button exitButton;
	Logger logger = Logger.getLogger(AlertActivity.class);
	private View.OnClickListener onStopClick = new StopServiceClickListener(this);
	private View.OnClickListener onCloseClick = new LogoutBroadcastListener(this);

	private void initViews() {
		alertTitle = (TextView) findViewById(IdRes.dc);
		alertMessage = (TextView) findViewById(IdRes.cg);
		stopButton = (Button) findViewById(IdRes.s);
		stopButton.setOnClickListener(onStopClick);
		exitButton = (Button) findViewById(IdRes.o);
		exitButton.setOnClickListener(onCloseClick);
	}

	private void fillContent() {
		// getStringExtra returns null when the extra is absent, and setText then shows empty text.
		String title = this.getIntent().getStringExtra("title");
		alertTitle.setText(title);
		String alertContent = this.getIntent().getStringExtra("content");
		alertMessage.setText(alertContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.E);
		initViews();
		// fillContent relies on initViews having bound alertTitle and alertMessage first.
		fillContent();

	}

	/**
	 * Returning true marks every touch that no child view handled as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 拦截所有触摸事件
		return true;
	}
}
