/*
 * Records that a queue user was offered to an agent, together with when the offer was made. The
 * static getKey gives the string a Queue uses to store and remove offers, so every lookup must
 * build it from the same three JIDs.
 */
package telnolor.workgroupqueues.scheduler;

import java.util.Date;

import telnolor.xmpp.jid.BareJID;
import telnolor.xmpp.jid.JID;

public class Offer {

	private final Agent agent;
	private final Queue queue;
	private final Date timestamp;
	private final User user;

	public static String getKey(Queue queue, User user, Agent agent) {
		return getKey(queue.getJid(), user.getJid(), agent.getJid());
	}

	public static String getKey(BareJID queue, JID user, JID agent) {
		// Example: queue q@h, user u@h/r and agent a@h give "q@h:u@h/r:a@h".
		return queue + ":" + user + ":" + agent;
	}

	public Offer(Queue queue, User user, Agent agent) {
		// The timestamp defaults to the moment the offer is constructed.
		this(queue, user, agent, new Date());
	}

	public Offer(Queue queue, User user, Agent agent, Date timestamp) {
		this.user = user;
		this.agent = agent;
		this.timestamp = timestamp;
		this.queue = queue;
	}

	public Agent getAgent() {
		return agent;
	}

	public String getKey() {
		return getKey(queue, user, agent);
	}

	public Queue getQueue() {
		return queue;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public User getUser() {
		return user;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Offer{");
		// Needs agent, queue and user to be non-null, since it reads each one's JID.
		sb.append("agent=").append(agent.getJid());
		sb.append(", queue=").append(queue.getJid());
		sb.append(", timestamp=").append(timestamp);
		sb.append(", user=").append(user.getJid());
		sb.append('}');
		return sb.toString();
	}
}
