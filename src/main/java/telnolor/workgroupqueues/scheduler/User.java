/*
 * Represents one user waiting in a workgroup queue. It holds the user's join time, the time of the
 * last update sent, the current offer, the chat room, and whether queue notifications are wanted.
 * Identity is the pair of user JID and queue JID, so the same JID waiting in two queues gives two
 * distinct users.
 */
package telnolor.workgroupqueues.scheduler;

import java.util.Date;

import telnolor.xmpp.jid.BareJID;
import telnolor.xmpp.jid.JID;

public class User {

	private final JID jid;
	private final BareJID workgroupQueueJID;
	/**
	 * Defaults to construction time. Queue.getOldestTime compares these values to find the
	 * longest-waiting user.
	 */
	private Date joinTime = new Date();
	private Date lastUpdateSendTime;
	private Offer offer;
	private boolean queueNotifications;
	private Room room;

	public User(JID jid, BareJID workgroupQueueJID) {
		this.jid = jid;
		this.workgroupQueueJID = workgroupQueueJID;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		User user = (User) o;
		if (!jid.equals(user.jid))
			return false;
		// Users are equal only if both the user JID and the queue JID match.
		return workgroupQueueJID.equals(user.workgroupQueueJID);
	}

	public JID getJid() {
		return jid;
	}

	public Date getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(Date joinTime) {
		this.joinTime = joinTime;
	}

	public Date getLastUpdateSendTime() {
		return lastUpdateSendTime;
	}

	public void setLastUpdateSendTime(Date lastUpdateSendTime) {
		this.lastUpdateSendTime = lastUpdateSendTime;
	}

	public Offer getOffer() {
		return offer;
	}

	public void setOffer(Offer offer) {
		this.offer = offer;
	}


	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		// DummyScheduler sets this when it creates the user's room on joining a queue.
		this.room = room;
	}

	public BareJID getWorkgroupQueue() {
		return workgroupQueueJID;
	}

	@Override
	public int hashCode() {
		int result = jid.hashCode();
		// Uses the usual multiply-by-31 combination, so hashCode agrees with equals.
		result = 31 * result + workgroupQueueJID.hashCode();
		return result;
	}

	public boolean isQueueNotifications() {
		return queueNotifications;
	}

	public void setQueueNotifications(boolean queueNotifications) {
		this.queueNotifications = queueNotifications;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UserJID=").append(jid);
		sb.append(", queue=").append(workgroupQueueJID);
		// Prints the room through Room.toString, or "null" when no room is set.
		sb.append(", room=").append(room);
		return sb.toString();
	}
}
