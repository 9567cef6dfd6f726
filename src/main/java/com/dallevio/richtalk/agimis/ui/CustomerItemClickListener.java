/*
 * On a row click, opens the visit-record screen for the clicked customer, passing 1003. The
 * Customer comes from the tag of the row's customer_item_layout view, not from the position.
 */
package com.dallevio.richtalk.agimis.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.Navigator;
import com.dallevio.richtalk.agimis.domain.Customer;

/**
 * 点击客户列表项的事件监听类
 *
 */
class CustomerItemClickListener implements AdapterView.OnItemClickListener {
	
	final CustomerActivity activity;
	
	CustomerItemClickListener(final CustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		LinearLayout itemLayout = (LinearLayout)view.findViewById(IdRes.customer_item_layout);
		// Rows without that layout, or whose layout has no Customer tag, do nothing on click.
		if(itemLayout != null){
			Customer customer = (Customer)itemLayout.getTag();
			if(customer != null){
				Navigator.startCustomerAddRecord(this.activity, customer, 1003);
			}
		}
	}

}
