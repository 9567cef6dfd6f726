/*
 * Pairs a public date string with a public raw list, subList, that starts empty.
 */
package com.dallevio.richtalk.agimis.domain;

import java.util.ArrayList;
import java.util.List;

public class TaskListEntity extends BaseEntity{
	
	private static final long serialVersionUID = 1L;
	public String taskDate;
	public List subList = new ArrayList();
}
