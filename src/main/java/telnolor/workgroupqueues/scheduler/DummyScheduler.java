/*
 * Schedules chat users in a workgroup queue. When a user joins and an invite bot is configured, it
 * creates a room for that user and hands a Sequencer, in order, the controller's room-create
 * actions, an IQ that makes the invite bot an admin of the room, and a message that invites the
 * bot into the room. getBestAgent chooses, among a queue's agents, one that still has free chat
 * slots.
 */
package telnolor.workgroupqueues.scheduler;

import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import telnolor.component.PacketWriter;
import telnolor.kernel.beans.Bean;
import telnolor.kernel.beans.Inject;
import telnolor.server.Packet;
import telnolor.util.stringprep.TelnolorStringprepException;
import telnolor.workgroupqueues.Config;
import telnolor.workgroupqueues.util.sequencer.Actions;
import telnolor.workgroupqueues.util.sequencer.ISequenceAction;
import telnolor.workgroupqueues.util.sequencer.Sequencer;
import telnolor.xml.Element;

@Bean(name = "Scheduler", active = true)
public class DummyScheduler
        implements Scheduler {

	@Inject
	Config config;
	@Inject
	private Controller controller;
	@Inject
	private PacketWriter writer;

	// Picks the least busy agent that still has free chat slots; an agent that reports no limit
	// has the queue's default.
	@Override
	public Agent getBestAgent(Queue queue, User user) {
		// Returns null when the queue has no agents or every agent is full. Example: busy 2 with
		// max 5, busy 5 with no limit (default 5) and busy 1 with max 1 leaves only the first.
		// Equal busy counts keep the order of the agents map's values.
		return queue.getAgents()
				.stream()
				.filter(Objects::nonNull)
				.filter(agent -> Queue.getMaxChats(agent) > agent.getBusySlots())
				.sorted(Comparator.comparingInt(Agent::getBusySlots))
				.findFirst()
				.orElse(null);

	}

	@Override
	public void onUserJoinedQueue(Queue queue, User user) {


		// Without an invite bot JID nothing happens: no room is created and the user's room stays
		// as it was.
		if (config.getInviteBotJID() != null) {
			try {
				final Room room = controller.createRoomInstance(queue, user);
				// The room is set on the user before any packet is built, so a stringprep failure
				// below still leaves this room on the user.
				user.setRoom(room);

				Sequencer sequencer = new Sequencer() {
					@Override
					public void onFailure() {

					}

					@Override
					public void onFinish() {

					}
				};

				sequencer.add(controller.getRoomCreateActions(queue, user, room));

				// The admin grant is added before the invite.
				sequencer.add(createAdminAction(queue, room));
				sequencer.add(createInviteAction(queue, room));

				sequencer.run();


			} catch (TelnolorStringprepException e) {
				e.printStackTrace();
			}
		}
	}


	private ISequenceAction createAdminAction(Queue queue, Room room) throws TelnolorStringprepException {
		Element iq = new Element("iq", new String[]{"type", "to", "from", "id"},
								new String[]{"set", room.getRoomJID().toString(), queue.getJid().toString(), UUID.randomUUID().toString()});
		Element query = new Element("query", new String[]{"xmlns"}, new String[]{"http://jabber.org/protocol/muc#admin"});
		iq.addChild(query);
		// The item grants the admin affiliation to the invite bot's JID. The IQ gets a random UUID
		// as its id.
		query.addChild(new Element("item", new String[]{"affiliation", "jid"},
							   new String[]{"admin", config.getInviteBotJID().toString()}));
		return new Actions.WriteIQPacket(writer, Packet.packetInstance(iq));
	}

	private ISequenceAction createInviteAction(Queue queue, Room room) throws TelnolorStringprepException {
		Element message = new Element("message", new String[]{"from", "to"},
								new String[]{room.getRoomJID().toString(), config.getInviteBotJID().toString()});
		Element x = new Element("x", new String[]{"xmlns"}, new String[]{"http://jabber.org/protocol/muc#user"});
		message.addChild(x);
		x.addChild(new Element("invite", new String[]{"from"}, new String[]{queue.getJid().toString()}));

		// The packet is built here, once. The CallMethod action only writes it when proxy is
		// called.
		Packet packet = Packet.packetInstance(message);

		return new Actions.CallMethod() {
			@Override
			public void proxy() {
				writer.write(packet);
			}
		};
	}
}
