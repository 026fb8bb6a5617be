// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.util.stringprep;

public class TelnolorStringprepException extends Exception {

	public TelnolorStringprepException(String message) {
		super(message);
	}
}
