/*
 * Describes one terminal with its user name, group and online status as public fields. Only
 * terminal decides equals and hashCode, so instances with the same terminal but different names or
 * groups are equal and collapse into one HashSet entry or HashMap key.
 */
package com.dallevio.richtalk.agimis.domain;

public class TerminalEntity extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String groupId;
	public String onLineStatus;
	public String terminal;
	public String userName;

	public TerminalEntity() {

	}

	public TerminalEntity(String terminal, String userName) {
		super();
		this.terminal = terminal;
		this.userName = userName;
	}

	public TerminalEntity(String terminal, String userName, String groupId) {
		super();
		this.terminal = terminal;
		this.userName = userName;
		this.groupId = groupId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TerminalEntity other = (TerminalEntity) obj;
		// Two instances whose terminal is null are equal to each other.
		if (terminal == null) {
			if (other.terminal != null)
				return false;
		} else if (!terminal.equals(other.terminal))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((terminal == null) ? 0 : terminal.hashCode());
		return result;
	}

}
