/*
 * Acts as the dialog button listener that carries a leave id and row position from
 * LeaveDeleteListener into a DeleteLeaveThread when the user confirms.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.content.DialogInterface;

class LeaveDeleteConfirmListener implements DialogInterface.OnClickListener 
{
	/**
	 * Package-private so that DeleteLeaveThread can reach the adapter and its handler through it.
	 */
	final LeaveDeleteListener clickListener;
	private final String leaveId;
	private final int position;

	LeaveDeleteConfirmListener(LeaveDeleteListener leaveDeleteListener, String id, int index) 
	{
		clickListener = leaveDeleteListener;
		leaveId = id;
		position = index;
	}

	/**
	 * Each confirm starts a new thread, so the deletion runs off the UI thread; confirming twice
	 * starts two threads.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    new DeleteLeaveThread(this, leaveId, position).start();
	}
}
