/*
 * Closes the dispatcher chooser dialog on cancel, first posting result code 1 through the dialog's
 * handler when one was supplied.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;

class ChooserCancelListener implements View.OnClickListener {

	final DispatcherChooserDialog chooser;
	
	ChooserCancelListener(DispatcherChooserDialog chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(View v) {
			if (chooser.handler != null) {
				chooser.sendResult();
			}
			chooser.dismiss();
		}
}
