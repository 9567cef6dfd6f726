/*
 * Leave request bean with approval data, plus two static methods that turn the approval status
 * code into a label. getCurrentStatus names all three states. getCurrentResult names only the
 * decided outcomes 1 and 2 and returns the empty string for pending 0 and for any unknown value.
 * LeaveList.parse fills the instances.
 */
package com.dallevio.richtalk.agimis.domain;

import java.sql.Timestamp;

public class Leave extends BaseBean {
	private String id;	// 主键ID
	private String checkerCnname;	// 调度员中文名
	private String checkerEnname;	// 调度员英文名
	/**
	 * LeaveList.parse leaves this null when "checktime" is missing or not positive.
	 */
	private Timestamp checktime;	// 审批时间
	private Timestamp createTime;	// 创建时间
	private String leavedesc;	// 请假原因
	private String remark;	// 审核说明
	private String terminal;

	private Integer status;	// 审核状态：0 未审批，1 通过，2 未通过
	
	/**
	 * For example, getCurrentResult(0) returns "" while getCurrentStatus(0) returns "未审批". Use
	 * this method where only a decided result should show.
	 */
	public static String getCurrentResult(int argStatus) {
		String status = "";
		switch(argStatus) {
		case 1:
			status = "通过";
			break;
		case 2:
			status = "未通过";
			break;
		default:
			break;
		}
		return status;
	}
	
	/**
	 * Values outside 0 to 2 fall to default and yield "".
	 */
	public static String getCurrentStatus(int argStatus) {
		String status = "";
		switch(argStatus) {
		case 0:
			status = "未审批";
			break;
		case 1:
			status = "已审批通过";
			break;
		case 2:
			status = "已审批未通过";
			break;
		default:
			break;
		}
		return status;
	}
	
	public String getCheckerCnname() {
		return checkerCnname;
	}
	public String getCheckerEnname() {
		return checkerEnname;
	}
	public Timestamp getChecktime() {
		return checktime;
	}
	public Timestamp getCreateTime() {
		return createTime;
	}
	public String getId() {
		return id;
	}
	public String getLeavedesc() {
		return leavedesc;
	}
	public String getRemark() {
		return remark;
	}
	public Integer getStatus() {
		return status;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setCheckerCnname(String checkerCnname) {
		this.checkerCnname = checkerCnname;
	}
	public void setCheckerEnname(String checkerEnname) {
		this.checkerEnname = checkerEnname;
	}
	public void setChecktime(Timestamp checktime) {
		this.checktime = checktime;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLeavedesc(String leavedesc) {
		this.leavedesc = leavedesc;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
}
