/*
 * Refresh-completion listener for the customer records list. It reloads through the activity's own
 * loadRecords and passes the activity's handler, so the result is delivered back to that activity.
 */
package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

class CustomerRecordsReloadListener implements OnCompleteListener{
	final CustomerRecordsActivity activity;
	
	CustomerRecordsReloadListener(CustomerRecordsActivity _activity) {
		activity=_activity;
	}

	@Override
	public void onComplete() {
			// Pull-to-refresh reloads page 1 with mode 2, which replaces the list and resets the
			// last-updated time.
			activity.loadRecords(1, activity.handler, 2);
	}


}
