/*
 * Screen for entering a new business-trip request: onCreate sets the layout, creates the logger,
 * binds the subject, time and remark fields and the submit button, then creates the handler.
 * validateInput accepts the form only when subject and time are non-blank after trimming, and
 * toasts the first missing one. The remark is never checked.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;

import org.apache.log4j.Logger;

/**
 * Activity - 添加出差申请
 */
public class BusinessAddActivity extends BaseActivity {

	// 日志记录器
	Logger logger;
	// 标题文本
	private TextView titleText;
	// 标题图片
	private ImageView headerImage;
	// 主题输入框
	EditText subjectEdit;
	// 时间输入框
	EditText timeEdit;
	// 备注输入框
	EditText remarkEdit;
	// 提交按钮
	Button submitButton;
	// 处理器
	Handler handler;

	/**
	 * Built with this activity during field initialization, before any view exists; bindViews
	 * attaches it to the submit button.
	 */
	private View.OnClickListener clickListener = new BusinessAddClickListener(this);

	/**
	 * 对输入项进行校验
	 * @return 是否通过校验
	 */
	final boolean validateInput() {
		boolean valid = false;
		// Subject is checked before time, so with both blank only the subject message appears;
		// whitespace-only input counts as blank because of trim().
		if (StringUtils.isEmpty(subjectEdit.getText().toString().trim())) {
			CallLauncher.showShortToast(this, "标题不能为空！");
			// Moves the cursor to the start of the rejected field.
			subjectEdit.setSelection(0);
		} else if (StringUtils.isEmpty(timeEdit.getText().toString().trim())) {
			CallLauncher.showShortToast(this, "时间安排不能为空！");
			timeEdit.setSelection(0);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 初始化视图UI
	 */
	private void bindViews() {
		headerImage = (ImageView) findViewById(IdRes.header_image);
		titleText = (TextView) findViewById(IdRes.title_text);
		titleText.setText(StringRes.business_add_title);
		subjectEdit = (EditText) findViewById(IdRes.subject_edit);
		timeEdit = (EditText) findViewById(IdRes.time_edit);
		remarkEdit = (EditText) findViewById(IdRes.remark_edit);
		submitButton = (Button) findViewById(IdRes.submit_button);
		submitButton.setOnClickListener(clickListener);
	}

	/**
	 * 初始化消息处理器
	 */
	private void initHandler() {
		handler = new BusinessAddHandler(this);
	}

	public void onBackView(View view) {
		// The public (View) signature fits an android:onClick layout attribute.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede bindViews, since findViewById only finds views in the content set here.
		setContentView(LayoutIds.activity_business_add);
		logger = Logger.getLogger(BusinessAddActivity.class);
		bindViews();
		initHandler();
	}
}
