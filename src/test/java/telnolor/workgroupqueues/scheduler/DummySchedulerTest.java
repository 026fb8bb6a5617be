/*
 * Tests DummyScheduler's choice of agent and the packets it sends when a user joins. The writer
 * records each packet as a string and answers each IQ synchronously. The answer is success, unless
 * refuseOwnerIQ is set and the packet is the muc#owner IQ, which gets a forbidden error. JUnit
 * builds a new instance for each test method, so each test starts with an empty queue and a fresh
 * sent list.
 */
package telnolor.workgroupqueues.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import telnolor.component.PacketWriter;
import telnolor.component.responses.AsyncCallback;
import telnolor.example.ServerExample;
import telnolor.server.Packet;
import telnolor.workgroupqueues.Config;
import telnolor.xmpp.jid.BareJID;
import telnolor.xmpp.jid.JID;

class DummySchedulerTest {

	private final Config config = new Config();
	private final Queue queue;
	/**
	 * The writer reads this field at call time, so a test can set it after join() has run but
	 * before the user joins.
	 */
	private boolean refuseOwnerIQ;
	private final DummyScheduler scheduler = new DummyScheduler();
	private final List<String> sent = new ArrayList<>();
	private final User user;

	DummySchedulerTest() throws Exception {
		queue = new Queue(new BareJID("support@workgroup.example.org"), "conference.example.org");
		user = new User(new JID("alice@example.org/home"), queue.getJid());
	}

	@BeforeEach
	void join() throws Exception {
		PacketWriter writer = new PacketWriter() {
			@Override
			public void write(Packet packet) {
				sent.add(packet.toString());
			}

			@Override
			public void write(Packet packet, AsyncCallback callback) {
				write(packet);
				if (refuseOwnerIQ && packet.toString().contains("muc#owner")) {
					callback.onError(packet, "forbidden");
				} else {
					// The success answer is the request packet itself; Controller's onSuccess
					// ignores the stanza and only marks the room created.
					callback.onSuccess(packet);
				}
			}
		};
		Controller controller = new Controller();
		ServerExample.inject(controller, writer);
		ServerExample.inject(scheduler, config, controller, writer);
		config.setInviteBotJID(new BareJID("invitebot@example.org"));
	}

	@Test
	void bestAgentIsTheLeastBusyWithAFreeSlot() throws Exception {
		QueueTest.agent(queue, "full", 1, 1);
		Agent best = QueueTest.agent(queue, "best", 3, 1);
		QueueTest.agent(queue, "busy", 4, 2);
		assertSame(best, scheduler.getBestAgent(queue, user));
		// Filling every limited agent up to its maxChats leaves none with a free slot, so null is
		// expected.
		queue.getAgents().forEach(agent -> agent.setBusySlots(agent.getMaxChats()));
		assertNull(scheduler.getBestAgent(queue, user));
		// An agent with no maxChats is expected to be picked at 4 busy slots but not at 5. This is
		// consistent with a limit of five, which QueueTest's maxChats total of 8 (3 plus one
		// unlimited agent) also implies.
		Agent noLimit = QueueTest.agent(queue, "noLimit", null, 4);
		assertSame(noLimit, scheduler.getBestAgent(queue, user));
		noLimit.setBusySlots(5);
		assertNull(scheduler.getBestAgent(queue, user));
	}

	@Test
	void joiningUserGetsACreatedRoomWithTheBotInvited() {
		scheduler.onUserJoinedQueue(queue, user);
		String room = user.getRoom().getRoomJID().toString();
		assertTrue(room.endsWith("@conference.example.org"));
		// Expected order: the join presence, the owner configuration IQ, the admin affiliation IQ
		// for the bot, then the invite message.
		assertEquals(4, sent.size());
		assertTrue(sent.get(0).startsWith("<presence") && sent.get(0).contains("to=\"" + room + "/")
				   && sent.get(0).contains("\"http://jabber.org/protocol/muc\""));
		assertTrue(sent.get(1).contains("\"http://jabber.org/protocol/muc#owner\"><x xmlns=\"jabber:x:data\" type=\"submit\""));
		assertTrue(sent.get(2).contains("muc#admin\"><item affiliation=\"admin\" jid=\"invitebot@example.org\""));
		// The invite goes from the room to the bot and names the queue as the inviter.
		assertTrue(sent.get(3).startsWith("<message from=\"" + room + "\" to=\"invitebot@example.org\"")
				   && sent.get(3).contains("<invite from=\"support@workgroup.example.org\""));
		assertTrue(user.getRoom().isCreated());
	}

	@Test
	void noInviteBotMeansNoRoom() {
		config.setInviteBotJID(null);
		scheduler.onUserJoinedQueue(queue, user);
		assertTrue(sent.isEmpty());
		// With no bot configured, no room is even assigned to the user, not just left uncreated.
		assertNull(user.getRoom());
	}

	@Test
	void errorToOwnerIQStopsBeforeAdminAndInvite() {
		refuseOwnerIQ = true;
		scheduler.onUserJoinedQueue(queue, user);
		// Only the presence and the refused owner IQ are sent; the error stops the sequence, so no
		// admin IQ or invite follows.
		assertEquals(2, sent.size());
		assertFalse(user.getRoom().isCreated());
	}
}
