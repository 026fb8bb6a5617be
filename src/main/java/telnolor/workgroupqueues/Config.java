package telnolor.workgroupqueues;

import telnolor.kernel.beans.Bean;
import telnolor.xmpp.jid.BareJID;

@Bean(name = "Config", active = true)
public class Config {

	/**
	 * The bot invited into each new room; null when none is configured.
	 */
	private BareJID inviteBotJID;

	public BareJID getInviteBotJID() {
		return inviteBotJID;
	}

	public void setInviteBotJID(BareJID inviteBotJID) {
		this.inviteBotJID = inviteBotJID;
	}
}
