/*
 * Holds one customer record that callers fill and read through plain getters and setters, with no
 * logic of its own.
 */
package com.dallevio.richtalk.agimis.domain;

import java.sql.Timestamp;

/**
 * 客户：业务员可拜访的客户。
 */
public class Customer extends BaseBean {
	private String id;
	private String name;	// 客户名称
	private String contact;	// 联系人员
	private String telnum;	// 联系电话
	private String remark;
	private String address;
	private String terminal;
	private Timestamp createTime;
	/**
	 * Being an Integer it may be null, so a check such as status > 0 unboxes it and throws
	 * NullPointerException when it is unset.
	 */
	private Integer status;	// 大于0：已拜访，不能修改或删除

	public String getContact() {
		return contact;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getRemark() {
		return remark;
	}
	public Integer getStatus() {
		return status;
	}
	public String getTelnum() {
		return telnum;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
}
