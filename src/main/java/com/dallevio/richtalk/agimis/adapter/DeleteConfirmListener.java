/*
 * When the confirm dialog reports a click, starts a DeleteRecordThread for the stored customer id
 * and row position; which button was reported is not checked.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    private final String customerId;
    private final int position;
	/**
	 * Lets the thread reach the adapter's handler and logger.
	 */
	final CustomerDeleteClickListener owner;
    DeleteConfirmListener(final CustomerDeleteClickListener listener, String id, int index) {
        owner = listener;
        customerId = id;
        position = index;
        
    }

    public void onClick(DialogInterface dialog, int which) {
       new DeleteRecordThread(this, customerId, position).start();
    }

}
