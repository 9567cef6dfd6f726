/*
 * Shows one customer, passed in as the Serializable extra "bean", and lets the user add a visit
 * remark for it. The title and the detail texts come from that Customer. The action row and its
 * image button each get their own CustomerVisitListener, while the add button gets a
 * VisitConfirmListener. validateRemark checks the remark, submitRecord starts a
 * CustomerAddRecordThread, and initHandler creates the CustomerAddRecordHandler, all working on
 * this activity's package-private fields.
 */
package com.dallevio.richtalk.agimis.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.Customer;

import org.apache.log4j.Logger;

public class CustomerAddRecordlActivity extends BaseActivity
{
    EditText remarkEdit;
    Customer customer;
    ProgressDialog progressDialog;
    Logger logger;
    Handler handler;
    private TextView nameView;
    private TextView contactView;
    private TextView telView;
    private TextView remarkView;
    private Button addRecordButton;
    private TextView titleView;
	private LinearLayout actionLayout;
    private ImageButton actionButton;

    /**
     * 绑定视图
     *
     */
    private void initViews()
    {
        // The intent must carry a Customer under "bean"; its getters are used straight away, so
        // the screen cannot be built without it.
        customer=(Customer)getIntent().getSerializableExtra("bean");
        
        titleView=(TextView)findViewById(IdRes.title_text);
        titleView.setText(customer.getName());
        
        nameView=(TextView)findViewById(IdRes.customer_name_text);
        nameView.setText(customer.getName());

        contactView=(TextView)findViewById(IdRes.customer_contact_text);
        contactView.setText(customer.getContact());

        telView=(TextView)findViewById(IdRes.customer_tel_text);
        telView.setText(customer.getTelnum());

        remarkView=(TextView)findViewById(IdRes.customer_remark_text);
        remarkView.setText(customer.getRemark());
        
        remarkEdit=(EditText)findViewById(IdRes.remark_edit);
        addRecordButton=(Button)findViewById(IdRes.add_record_button);
        actionLayout=(LinearLayout)findViewById(IdRes.action_layout);
        actionButton=(ImageButton)findViewById(IdRes.action_button);
        
        addRecordButton.setOnClickListener(addRecordListener);
        actionLayout.setOnClickListener(layoutListener);
        actionButton.setOnClickListener(imageListener);
        
    }

    /**
     * Two separate instances of the same listener class, one for the image button and one for the
     * row that holds it.
     */
    private View.OnClickListener imageListener=new CustomerVisitListener(this);
	private View.OnClickListener layoutListener=new CustomerVisitListener(this);
	private View.OnClickListener addRecordListener=new VisitConfirmListener(this);

	private void initHandler() {
		handler = new CustomerAddRecordHandler(this);
	}
	
    /**
     * 提交客户访问记录
     *
     */
    final void submitRecord()
    {
    	// Each call starts a new thread, given only this activity.
    	new CustomerAddRecordThread(this).start();
    }
    
    /**
     * 验证输入数据
     */
    final boolean validateRemark()
    {
        // Unlike in the add and update forms, the remark is not trimmed here, so a remark of only
        // spaces passes this check.
        if (StringUtils.isEmpty(remarkEdit.getText().toString()))
        {
            CallLauncher.showShortToast(this, "备注不能为空！");
            return false;
        }
        return true;
    }
    
    public void onBackView(View v)
    {
        this.finish();
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_customer_add_record);
        logger=Logger.getLogger(CustomerAddRecordlActivity.class);

        // initViews must follow setContentView, since it looks up the views and loads customer
        // from the intent.
        initViews();
        initHandler();
       
    }
}
