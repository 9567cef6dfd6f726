/*
 * Edit form for an existing customer, reusing the add form's layout under the update title.
 * initViews binds the fields and attaches a CustomerUpdateClickListener. initData then creates the
 * CustomerUpdateHandler and fills the fields from the Customer passed as the Serializable extra
 * "bean". validateInput applies the same rules as the add form.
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
import com.dallevio.richtalk.agimis.domain.Customer;

import org.apache.log4j.Logger;

public class CustomerUpdateActivity extends BaseActivity {

    Logger logger;
    EditText nameEdit;
    EditText contactEdit;
    EditText phoneEdit;
    EditText remarkEdit;
    private Button submitButton;
    Customer customer;
    private TextView titleView;

    Handler handler;
    
    
    private void initViews() {
    	titleView=(TextView)findViewById(IdRes.title_text);
    	titleView.setText(StringRes.customer_update_title);
    	
    	nameEdit = (EditText) findViewById(IdRes.name_edit);
    	contactEdit = (EditText) findViewById(IdRes.contact_edit);
    	phoneEdit = (EditText) findViewById(IdRes.phone_edit);
    	remarkEdit = (EditText) findViewById(IdRes.remark_edit);
    	submitButton = (Button) findViewById(IdRes.submit_button);
    	// submitListener is a field initializer, so it already exists when this line runs.
    	submitButton.setOnClickListener(submitListener);
    }
    
    private void initData()
    {
    	handler=new CustomerUpdateHandler(this);
        // The intent must carry a Customer under "bean"; its values pre-fill the form, and the
        // object stays in the customer field afterwards.
        customer=(Customer)getIntent().getSerializableExtra("bean");
        
        nameEdit.setText(customer.getName());
        contactEdit.setText(customer.getContact());
        phoneEdit.setText(customer.getTelnum());

        remarkEdit.setText(customer.getRemark());

    }
    
    
    final boolean validateInput()
    {
        // Trimmed checks run in the order name, contact, phone, and the first empty one shows its
        // toast and returns false. For example, a phone of only spaces fails once name and contact
        // have passed. The remark may stay empty.
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim()))
        {
            CallLauncher.showShortToast(this, "客户名称不能为空！");
            return false;
        }
        if (StringUtils.isEmpty(contactEdit.getText().toString().trim()))
        {
            CallLauncher.showShortToast(this, "联系人员不能为空！");
            return false;
        }
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()))
        {
            CallLauncher.showShortToast(this, "联系电话不能为空！");
            return false;
        }

        return true;
    }

    private View.OnClickListener submitListener = new CustomerUpdateClickListener(this);

    public void onBackView(View v)
    {
        this.finish();
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_customer_edit);
        
        logger=Logger.getLogger(CustomerUpdateActivity.class);
        
        // Order matters: initData writes into the EditTexts that initViews looks up.
        initViews();
        initData();
       
    }
}
