/*
 * Holds the state of one workgroup queue: its agents and waiting users keyed by JID, pending
 * offers keyed by Offer.getKey, handled-user statistics and an open, active or closed status. The
 * collections are ConcurrentHashMaps, and the getters return views of them rather than copies.
 * Capacity figures are totals over the agents, with a shared default used for agents that report
 * no limit.
 */
package telnolor.workgroupqueues.scheduler;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import telnolor.xmpp.jid.BareJID;
import telnolor.xmpp.jid.JID;

public class Queue {

	/**
	 * Static, so one default applies to every queue.
	 */
	private static int defaultMaxChats = 5;

	private final ConcurrentHashMap<JID, Agent> agents = new ConcurrentHashMap<>();
	private final BareJID jid;
	private final String mucDomain;
	private final ConcurrentHashMap<String, Offer> offers = new ConcurrentHashMap<>();
	private final QueueStats stats = new QueueStats();
	private final ConcurrentHashMap<JID, User> users = new ConcurrentHashMap<>();
	private Status status = Status.open;

	public Queue(BareJID jid, String mucDomain) {
		this.jid = jid;
		this.mucDomain = mucDomain;
	}

	public void addAgent(Agent agent) {
		// A second agent with the same JID replaces the first.
		agents.put(agent.getJid(), agent);
	}

	public void addOffer(Offer offer) {
		offers.put(offer.getKey(), offer);
	}

	public void addUser(User user) {
		users.put(user.getJid(), user);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Queue queue = (Queue) o;
		// Equality and hashCode depend only on the queue JID.
		return jid.equals(queue.jid);
	}

	public Agent getAgent(JID jid) {
		return agents.get(jid);
	}

	public Collection<Agent> getAgents() {
		// A read-only view that still follows later adds and removes.
		return Collections.unmodifiableCollection(agents.values());
	}

	public int getAvailableAgents() {
		// Counts every registered agent, including full ones.
		return agents.size();
	}

	public int getAverageWaitingTime() {
		// Converts the millisecond average to whole seconds, truncating: 1999 ms gives 1.
		return (int) (stats.getAverageWaitTime() / 1000);
	}

	public int getCurrentChats() {
		int result = 0;
		for (Agent agent : agents.values()) {
			result += agent.getBusySlots();
		}
		return result;
	}

	public BareJID getJid() {
		return jid;
	}

	public int getMaxChats() {
		int result = 0;
		for (Agent agent : agents.values()) {
			// Example: agents limited to 3 and to none give 3 + 5 = 8.
			result += getMaxChats(agent);
		}
		return result;
	}

	/**
	 * The agent's chat limit, or the default when it reports none.
	 */
	static int getMaxChats(Agent agent) {
		return agent.getMaxChats() == null ? defaultMaxChats : agent.getMaxChats();
	}

	public String getMucDomain() {
		return mucDomain;
	}

	public Collection<Offer> getOffers() {
		// The map's live values view, not read-only.
		return offers.values();
	}

	public Date getOldestTime() {
		Date result = null;
		for (User user : users.values()) {
			// Returns null when no users are waiting. Otherwise it returns the earliest join time.
			if (result == null || result.after(user.getJoinTime())) {
				result = user.getJoinTime();
			}
		}
		return result;
	}

	public QueueStats getStats() {
		return stats;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public User getUser(JID jid) {
		return users.get(jid);
	}

	public Collection<User> getUsers() {
		return Collections.unmodifiableCollection(users.values());
	}

	@Override
	public int hashCode() {
		return jid.hashCode();
	}

	public void removeAgent(Agent agent) {
		agents.remove(agent.getJid());
	}

	public Offer removeOffer(Queue queue, final JID userJID, Agent agent) {
		// Builds the key from the queue's JID, the user JID and the agent's JID, the same way
		// Offer.getKey does.
		return offers.remove(Offer.getKey(queue.getJid(), userJID, agent.getJid()));
	}

	public void removeUser(User user) {
		users.remove(user.getJid());
	}

	private Offer getOffer(Queue queue, User user, Agent agent) {
		return offers.get(Offer.getKey(queue, user, agent));
	}

	private Offer removeOffer(Queue queue, User user, Agent agent) {
		return offers.remove(Offer.getKey(queue, user, agent));
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Queue{");
		sb.append("JID=").append(jid);
		sb.append(", agents=").append(agents.size());
		sb.append(", offers=").append(offers.size());
		sb.append(", users=").append(users.size());
		sb.append(", status=").append(status);
		sb.append('}');
		return sb.toString();
	}

	public enum Status {
		open, active, closed
	}

}
