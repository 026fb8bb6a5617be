package telnolor.workgroupqueues.scheduler;

import telnolor.xmpp.jid.JID;

public class Agent {

	/**
	 * Chats the agent has now.
	 */
	private int busySlots;
	private final JID jid;
	/**
	 * Null when the agent reports no limit.
	 */
	private Integer maxChats;

	public Agent(JID jid) {
		this.jid = jid;
	}

	public int getBusySlots() {
		return busySlots;
	}

	public void setBusySlots(int busySlots) {
		this.busySlots = busySlots;
	}

	public JID getJid() {
		return jid;
	}

	public Integer getMaxChats() {
		return maxChats;
	}

	public void setMaxChats(Integer maxChats) {
		this.maxChats = maxChats;
	}
}
