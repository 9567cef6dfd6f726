/*
 * Group bean whose identity is its id alone. equals and hashCode ignore name, outcode, isSync and
 * terminals, so two groups with the same id are equal as set members and map keys.
 */
package com.dallevio.richtalk.agimis.domain;

import java.util.ArrayList;
import java.util.List;

public class GroupEntity extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public String id;
	public boolean isSync; // 是否同步请求调用
	public String name;
	public String orgid;
	public String outcode;
	/**
	 * GroupList.parseJsonObject fills this with TerminalEntity items whose groupId is this group's
	 * id.
	 */
	public List terminals = new ArrayList();

	public GroupEntity() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupEntity other = (GroupEntity) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id hashes to 31 (31 * 1 + 0), which matches equals, since equals treats two null
		// ids as equal.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
}
