// Plain stand-in for the XMPP server's API, which loads this code; not the server itself.
package telnolor.xml;

import java.util.ArrayList;
import java.util.List;

public class Element {

	private final String[] attNames;
	private final String[] attValues;
	private final List<Element> children = new ArrayList<>();
	private final String name;

	public Element(String name, String[] attNames, String[] attValues) {
		this.name = name;
		this.attNames = attNames;
		this.attValues = attValues;
	}

	public void addChild(Element child) {
		children.add(child);
	}

	/**
	 * The attribute's value, or null when the element has none of that name.
	 */
	public String getAttribute(String attName) {
		for (int i = 0; i < attNames.length; i++) {
			if (attNames[i].equals(attName)) {
				return attValues[i];
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (int i = 0; i < attNames.length; i++) {
			sb.append(' ').append(attNames[i]).append("=\"").append(escape(attValues[i])).append('"');
		}
		if (children.isEmpty()) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		children.forEach(sb::append);
		return sb.append("</").append(name).append('>').toString();
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
