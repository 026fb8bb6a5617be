// Plain stand-in for the XMPP server's part: it creates the beans, injects them, answers the
// chat service's IQs and lets one user join a queue.

package telnolor.example;

import java.lang.reflect.Field;

import telnolor.component.PacketWriter;
import telnolor.component.responses.AsyncCallback;
import telnolor.kernel.beans.Inject;
import telnolor.server.Packet;
import telnolor.util.stringprep.TelnolorStringprepException;
import telnolor.workgroupqueues.Config;
import telnolor.workgroupqueues.scheduler.Agent;
import telnolor.workgroupqueues.scheduler.Controller;
import telnolor.workgroupqueues.scheduler.DummyScheduler;
import telnolor.workgroupqueues.scheduler.Queue;
import telnolor.workgroupqueues.scheduler.User;
import telnolor.xml.Element;
import telnolor.xmpp.jid.BareJID;
import telnolor.xmpp.jid.JID;

/**
 * Wires the beans by hand, answers every IQ at once, then has one user join a queue of three
 * agents and prints the agent and room that result.
 */
public class ServerExample {

	/**
	 * Sets each @Inject field of the bean to the first of the beans that fits the field's type.
	 */
	public static void inject(Object bean, Object... beans) throws IllegalAccessException {
		// getDeclaredFields covers only the bean's own class, so @Inject fields inherited from a
		// superclass are left unset.
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(Inject.class)) {
				for (Object candidate : beans) {
					// isInstance also accepts subtypes and never matches a null candidate. The
					// first fitting bean in argument order wins, and a field with no fitting bean
					// keeps its old value.
					if (field.getType().isInstance(candidate)) {
						// Needed because @Inject fields such as Controller.writer are private.
						field.setAccessible(true);
						field.set(bean, candidate);
						break;
					}
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		PacketWriter writer = new PacketWriter() {
			@Override
			public void write(Packet packet) {
				System.out.println("sent: " + packet);
			}

			@Override
			public void write(Packet packet, AsyncCallback callback) {
				write(packet);
				Element iq = packet.getElement();
				try {
					callback.onSuccess(Packet.packetInstance(new Element("iq", new String[]{"type", "id", "to", "from"},
							new String[]{"result", iq.getAttribute("id"), iq.getAttribute("from"), iq.getAttribute("to")})));
				} catch (TelnolorStringprepException e) {
					// packetInstance throws when a swapped address is malformed; that is reported
					// to the caller as a jid-malformed error instead.
					callback.onError(packet, "jid-malformed");
				}
			}
		};
		Config config = new Config();
		Controller controller = new Controller();
		DummyScheduler scheduler = new DummyScheduler();
		inject(controller, writer);
		// Each bean gets only the beans its field types fit; fields of any other type stay null.
		inject(scheduler, config, controller, writer);

		// Must be set before the user joins: DummySchedulerTest shows that with no bot, no room is
		// made.
		config.setInviteBotJID(new BareJID("invitebot@example.org"));
		Queue queue = new Queue(new BareJID("support@workgroup.example.org"), "conference.example.org");
		// Each pair is {maxChats, busySlots}, so the free slots are 0, 2 and 2. By the rule
		// DummySchedulerTest expects, agent1 is chosen, since it is the least busy agent with a
		// free slot (1 busy against 2).
		int[][] loads = {{2, 2}, {3, 1}, {4, 2}};
		for (int i = 0; i < loads.length; i++) {
			Agent agent = new Agent(new JID("agent" + i + "@example.org/desk"));
			agent.setMaxChats(loads[i][0]);
			agent.setBusySlots(loads[i][1]);
			queue.addAgent(agent);
		}
		User user = new User(new JID("alice@example.org/home"), queue.getJid());
		queue.addUser(user);

		System.out.println("best agent: " + scheduler.getBestAgent(queue, user).getJid());
		// Because every IQ here is answered with success at once, the room creation finishes
		// within this call, and the next line prints created as true.
		scheduler.onUserJoinedQueue(queue, user);
		System.out.println("room: " + user.getRoom() + ", created: " + user.getRoom().isCreated());
	}
}
