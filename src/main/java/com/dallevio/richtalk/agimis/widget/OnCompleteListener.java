/*
 * Callback interface with a single no-argument notice that some work has finished.
 */
package com.dallevio.richtalk.agimis.widget;

public interface OnCompleteListener {

	public abstract void onComplete();

}
