// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.xmpp.jid;

import telnolor.util.stringprep.TelnolorStringprepException;

/**
 * An address "local@domain" or "domain", with no resource.
 */
public class BareJID {

	private final String jid;

	public BareJID(String jid) throws TelnolorStringprepException {
		int at = jid.indexOf('@');
		if (at >= 0) {
			checkPart(jid.substring(0, at));
		}
		checkPart(jid.substring(at + 1));
		this.jid = jid;
	}

	static void checkPart(String part) throws TelnolorStringprepException {
		if (!part.matches("[^\\s\"&'/:<>@]+")) {
			throw new TelnolorStringprepException("Malformed JID part: '" + part + "'");
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BareJID && jid.equals(((BareJID) o).jid);
	}

	@Override
	public int hashCode() {
		return jid.hashCode();
	}

	@Override
	public String toString() {
		return jid;
	}
}
