/*
 * Opens the customer update screen for the Customer tagged on the tapped detail area, launched
 * from the adapter's activity with request code 1002.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.view.View;

import com.dallevio.richtalk.agimis.api.Navigator;
import com.dallevio.richtalk.agimis.domain.Customer;

class CustomerItemClickListener implements android.view.View.OnClickListener {
    final CustomerAdapter adapter;

    CustomerItemClickListener(CustomerAdapter owner) {
        adapter = owner;
        
    }

    public void onClick(View v) {
        Customer bean = (Customer)v.getTag();
    	Navigator.startCustomerUpdate(adapter.activity,bean, 1002);
    }
}
