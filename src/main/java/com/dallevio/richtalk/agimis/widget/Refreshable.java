/*
 * Interface with one no-argument refresh method that returns nothing.
 */
package com.dallevio.richtalk.agimis.widget;

public interface Refreshable {
	 void refresh();
}
