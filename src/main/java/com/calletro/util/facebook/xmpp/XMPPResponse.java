package com.calletro.util.facebook.xmpp;

/** The outcome of one chat request (connect or login) as FacebookChatManager's tasks report it. */
public class XMPPResponse {
	public enum RequestType {
		CONNECT, LOGIN
	}

	public RequestType requestType;
	public boolean didSucceed;
	public Exception exception;
}
