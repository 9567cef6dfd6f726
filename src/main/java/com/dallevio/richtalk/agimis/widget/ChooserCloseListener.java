/*
 * The dialog is always dismissed, even when nothing is sent. sendResult runs first, so its result
 * goes out before the dialog closes.
 */
package com.dallevio.richtalk.agimis.widget;

import android.view.View;

/**
 * Attached to the chooser's close button. It asks the menu to uncheck its modules when a handler
 * is set, then dismisses.
 */
class ChooserCloseListener implements View.OnClickListener {

	final DispatcherChooserDialog chooser;
	
	ChooserCloseListener(DispatcherChooserDialog chooser) {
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
