/*
 * Tests Queue's bookkeeping: finding offers, totals over agents and users, and average waiting
 * time from QueueStats. Each helper builds an entity and adds it to the queue.
 */
package telnolor.workgroupqueues.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import telnolor.xmpp.jid.BareJID;
import telnolor.xmpp.jid.JID;

class QueueTest {

	private final Queue queue;

	QueueTest() throws Exception {
		queue = new Queue(new BareJID("support@workgroup.example.org"), "conference.example.org");
	}

	/**
	 * Static so DummySchedulerTest can reuse it; a null maxChats stands for an agent with no
	 * limit.
	 */
	static Agent agent(Queue queue, String name, Integer maxChats, int busySlots) throws Exception {
		Agent agent = new Agent(new JID(name + "@example.org/desk"));
		agent.setMaxChats(maxChats);
		agent.setBusySlots(busySlots);
		queue.addAgent(agent);
		return agent;
	}

	private User user(String name, long joinTime) throws Exception {
		User user = new User(new JID(name + "@example.org/home"), queue.getJid());
		user.setJoinTime(new Date(joinTime));
		queue.addUser(user);
		return user;
	}

	@Test
	void offerAddedAsObjectIsRemovedByJIDs() throws Exception {
		Agent agent = agent(queue, "agent", 2, 0);
		Offer offer = new Offer(queue, user("alice", 0), agent);
		queue.addOffer(offer);
		// The offer is found from a newly built JID that is equal to alice's by string, together
		// with the agent object.
		assertSame(offer, queue.removeOffer(queue, new JID("alice@example.org/home"), agent));
		assertTrue(queue.getOffers().isEmpty());
	}

	@Test
	void figuresCountAgentsChatsAndOldestUser() throws Exception {
		assertNull(queue.getOldestTime());
		agent(queue, "limited", 3, 1);
		agent(queue, "unlimited", null, 2);
		user("bob", 2000);
		user("alice", 1000);
		assertEquals(2, queue.getAvailableAgents());
		// 1 + 2 busy slots.
		assertEquals(3, queue.getCurrentChats());
		assertEquals(8, queue.getMaxChats());
		// alice is added last but has the earlier time, so the oldest time is not the order of
		// insertion.
		assertEquals(new Date(1000), queue.getOldestTime());
	}

	@Test
	void averageWaitCoversOnlyTheLast100HandledUsers() {
		QueueStats stats = queue.getStats();
		assertEquals(0, stats.getAverageWaitTime());
		stats.addHandledUser(new Date(0), new Date(100_000));
		for (int i = 0; i < 100; i++) {
			stats.addHandledUser(new Date(0), new Date(2500));
		}
		// 101 users are handled, but the average is 2500, so the first 100_000 ms wait has dropped
		// out.
		assertEquals(2500, stats.getAverageWaitTime());
		// An average of 2500 ms gives 2, so this figure is in whole seconds and 2.5 comes out as
		// 2.
		assertEquals(2, queue.getAverageWaitingTime());
	}
}
