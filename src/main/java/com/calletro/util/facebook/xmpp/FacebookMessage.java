package com.calletro.util.facebook.xmpp;

import org.jivesoftware.smack.packet.Message;

/** A chat message kept in a conversation's log, with when it arrived and whether it was read. */
public class FacebookMessage {
	private final Message message;
	private String timeReceived;
	private boolean read;

	public FacebookMessage(Message message) {
		this.message = message;
	}

	public void setTimeReceived(String timeReceived) {
		this.timeReceived = timeReceived;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
