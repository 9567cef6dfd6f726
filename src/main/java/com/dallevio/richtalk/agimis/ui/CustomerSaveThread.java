/*
 * Builds a Customer from the add screen's name, contact, phone and remark fields, each trimmed,
 * and inserts it on the server from a background thread. It then posts the outcome to the
 * activity's saveHandler from the finally block.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Message;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.domain.Customer;

class CustomerSaveThread extends Thread {
	
	final CustomerSaveClickListener clickListener;
	
	CustomerSaveThread(final CustomerSaveClickListener clickListener){
		this.clickListener = clickListener;
	}
		
	@Override
	public void run() {
		final Customer customer = new Customer();
		customer.setName(this.clickListener.activity.nameEdit.getText().toString().trim());
		customer.setContact(this.clickListener.activity.contactEdit.getText().toString().trim());
		customer.setTelnum(this.clickListener.activity.phoneEdit.getText().toString().trim());
		customer.setRemark(this.clickListener.activity.remarkEdit.getText().toString().trim());
		// A new Message has what 0, so an insert that returns false reaches CustomerSaveHandler as
		// a failure, the same as an exception.
		final Message msg = new Message();
		try {
			final boolean saved = ServerApi.insertCustomer(customer);
			if(saved){
				msg.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 0;
			this.clickListener.activity.logger.error("不好意思，保存客户信息失败啦！");
		}finally{
			this.clickListener.activity.saveHandler.sendMessage(msg);
		}
	}
}
