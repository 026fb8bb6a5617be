// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.xmpp.jid;

import telnolor.util.stringprep.TelnolorStringprepException;

/**
 * An address "local@domain/resource"; the resource may be left out.
 */
public class JID {

	private final String jid;

	public JID(String jid) throws TelnolorStringprepException {
		int slash = jid.indexOf('/');
		new BareJID(slash < 0 ? jid : jid.substring(0, slash));
		if (slash >= 0 && slash == jid.length() - 1) {
			throw new TelnolorStringprepException("Empty resource in '" + jid + "'");
		}
		this.jid = jid;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JID && jid.equals(((JID) o).jid);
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
