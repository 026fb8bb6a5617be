// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.server;

import telnolor.util.stringprep.TelnolorStringprepException;
import telnolor.xml.Element;
import telnolor.xmpp.jid.JID;

public class Packet {

	private final Element element;

	private Packet(Element element) {
		this.element = element;
	}

	/**
	 * Throws when the element's "to" or "from" is not a well-formed address.
	 */
	public static Packet packetInstance(Element element) throws TelnolorStringprepException {
		for (String address : new String[]{element.getAttribute("to"), element.getAttribute("from")}) {
			if (address != null) {
				new JID(address);
			}
		}
		return new Packet(element);
	}

	public Element getElement() {
		return element;
	}

	@Override
	public String toString() {
		return element.toString();
	}
}
