package telnolor.workgroupqueues.scheduler;

import java.util.List;
import java.util.UUID;

import telnolor.component.PacketWriter;
import telnolor.kernel.beans.Bean;
import telnolor.kernel.beans.Inject;
import telnolor.server.Packet;
import telnolor.util.stringprep.TelnolorStringprepException;
import telnolor.workgroupqueues.util.sequencer.Actions;
import telnolor.workgroupqueues.util.sequencer.ISequenceAction;
import telnolor.xml.Element;
import telnolor.xmpp.jid.BareJID;

@Bean(name = "Controller", active = true)
public class Controller {

	@Inject
	private PacketWriter writer;

	/**
	 * A room with a fresh random name in the queue's chat domain. Nothing is sent yet.
	 */
	public Room createRoomInstance(Queue queue, User user) throws TelnolorStringprepException {
		return new Room(new BareJID(UUID.randomUUID() + "@" + queue.getMucDomain()), queue.getJid());
	}

	/**
	 * The queue joins the room, which creates it, then accepts the default room configuration.
	 * Only a success answer to that marks the room created; an error or a timeout stops the
	 * sequence.
	 */
	public List<ISequenceAction> getRoomCreateActions(Queue queue, User user, Room room)
			throws TelnolorStringprepException {
		// The queue's JID serves as its nickname in the room.
		Element presence = new Element("presence", new String[]{"from", "to"},
									   new String[]{queue.getJid().toString(), room.getRoomJID() + "/" + queue.getJid()});
		presence.addChild(new Element("x", new String[]{"xmlns"}, new String[]{"http://jabber.org/protocol/muc"}));
		Packet presencePacket = Packet.packetInstance(presence);

		Element iq = new Element("iq", new String[]{"type", "to", "from", "id"},
								new String[]{"set", room.getRoomJID().toString(), queue.getJid().toString(), UUID.randomUUID().toString()});
		Element query = new Element("query", new String[]{"xmlns"}, new String[]{"http://jabber.org/protocol/muc#owner"});
		iq.addChild(query);
		query.addChild(new Element("x", new String[]{"xmlns", "type"}, new String[]{"jabber:x:data", "submit"}));

		return List.of(new Actions.CallMethod() {
			@Override
			public void proxy() {
				writer.write(presencePacket);
			}
		}, new Actions.WriteIQPacket(writer, Packet.packetInstance(iq)) {
			@Override
			protected void onSuccess(Packet responseStanza) {
				room.setCreated(true);
			}
		});
	}
}
