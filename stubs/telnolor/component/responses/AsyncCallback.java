// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.component.responses;

import telnolor.server.Packet;

public interface AsyncCallback {

	void onError(Packet responseStanza, String errorCondition);

	void onSuccess(Packet responseStanza);

	void onTimeout();
}
