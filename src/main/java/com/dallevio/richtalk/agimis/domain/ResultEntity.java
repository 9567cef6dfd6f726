/*
 * Carries a numeric state and a message text as public fields, with no behaviour.
 */
package com.dallevio.richtalk.agimis.domain;

public class ResultEntity {
   
	public int state;
	public String msg;
}
