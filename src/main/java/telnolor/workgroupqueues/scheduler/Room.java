/*
 * Describes a chat room created for a queue user, pairing the room JID with the JID of its queue.
 * The created flag is changed only through its setter.
 */
package telnolor.workgroupqueues.scheduler;

import telnolor.xmpp.jid.BareJID;

public class Room {
	private final BareJID queueJID;
	private final BareJID roomJID;
	private boolean created = false;

	public Room(BareJID roomJID, BareJID queueJID) {
		this.roomJID = roomJID;
		this.queueJID = queueJID;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Room room = (Room) o;
		// Equality and hashCode use only roomJID, so two rooms with the same room JID are equal
		// even if their queue JIDs differ.
		return roomJID.equals(room.roomJID);
	}

	public BareJID getQueueJID() {
		return queueJID;
	}

	public BareJID getRoomJID() {
		return roomJID;
	}

	@Override
	public int hashCode() {
		return roomJID.hashCode();
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("RoomJID=").append(roomJID);
		sb.append(", queueJID=").append(queueJID);
		return sb.toString();
	}
}
