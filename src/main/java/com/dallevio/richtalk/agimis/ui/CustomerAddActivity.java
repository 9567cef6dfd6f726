/*
 * Form for entering a new customer's name, contact, phone and remark. The submit button gets a
 * CustomerSaveClickListener, and initHandler creates a CustomerSaveHandler, both built around this
 * activity. Those classes can reach the package-private fields, and validateInput is the check
 * they can call before a save.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;

import org.apache.log4j.Logger;

public class CustomerAddActivity extends BaseActivity {

    EditText nameEdit;
    EditText contactEdit;
    EditText phoneEdit;
    EditText remarkEdit;
    Button submitButton;
    private TextView titleView;

    Logger logger;
    Handler saveHandler;
    
    private void initViews() {
    	
    	titleView=(TextView)findViewById(IdRes.title_text);
    	titleView.setText(StringRes.customer_add_title);
    	nameEdit = (EditText) findViewById(IdRes.name_edit);
    	contactEdit = (EditText) findViewById(IdRes.contact_edit);
    	phoneEdit = (EditText) findViewById(IdRes.phone_edit);
    	remarkEdit = (EditText) findViewById(IdRes.remark_edit);
    	submitButton = (Button) findViewById(IdRes.submit_button);
    	// submitListener is a field initializer, so it already exists when onCreate calls
    	// initViews.
    	submitButton.setOnClickListener(submitListener);
    }
  
    private void initHandler() {
		saveHandler = new CustomerSaveHandler(this);
	}

	final boolean validateInput() {
		
		// Each field is trimmed, so a name of only spaces counts as empty. The checks stop at the
		// first failure: with both name and contact empty, only the name toast is shown. The
		// remark is never checked.
		if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
			CallLauncher.showShortToast(this, "客户名称不能为空！");
			return false;
		}

		if (StringUtils.isEmpty(contactEdit.getText().toString().trim())) {
			CallLauncher.showShortToast(this, "联系人员不能为空！");
			return false;
		}

		if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			CallLauncher.showShortToast(this, "联系电话不能为空！");
			return false;
		}
		
		return true;
	}

    private View.OnClickListener submitListener = new CustomerSaveClickListener(this);

    public void onBackView(View v) {
        this.finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_customer_edit);
		logger=Logger.getLogger(CustomerAddActivity.class);
	
		// initViews needs the layout set just above; initHandler has no such dependency.
		initViews();
		initHandler();
	}
}
