// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.component;

import telnolor.component.responses.AsyncCallback;
import telnolor.server.Packet;

public interface PacketWriter {

	void write(Packet packet);

	/**
	 * Sends a request; the callback gets its answer.
	 */
	void write(Packet packet, AsyncCallback callback);
}
