package com.dallevio.richtalk.agimis.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener 
{
	final LeaveDeleteListener clickListener;
	private final String leaveId;
	private final int position;

	DeleteConfirmListener3(LeaveDeleteListener leaveDeleteListener, String strId, int nPos) 
	{
		clickListener = leaveDeleteListener;
		leaveId = strId;
		position = nPos;
	}

	/**
	 * Each confirm starts a new thread, so the deletion runs off the UI thread; confirming twice
	 * starts two threads.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    Thread thread = new DeleteCustomerThread(this, leaveId, position);
	    thread.start();
	}
}
