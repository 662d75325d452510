/*
 * Implements the X-FACEBOOK-PLATFORM SASL mechanism for Smack. It sends no initial text and
 * answers the server's challenge: it parses the form-encoded method and nonce and sends them back
 * with the password as access_token and the authentication id as api_key. password and
 * authenticationId are fields inherited from SASLMechanism.
 */
package com.calletro.util.facebook.xmpp;

import org.jivesoftware.smack.sasl.SASLMechanism;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;

/**
 * SASL X-FACEBOOK-PLATFORM: the server's challenge names a method and a nonce; the answer repeats them
 * with the access token (the login's password) and the app's API key (the login's user name).
 */
public class SASLXFacebookPlatformMechanism extends SASLMechanism {
	public static final String NAME = "X-FACEBOOK-PLATFORM";

	@Override
	protected void authenticateInternal(CallbackHandler cbh) {
		// This overload, which has only a callback handler, always throws, because the exchange
		// needs the api key and access token held in the inherited fields.
		throw new UnsupportedOperationException("needs an API key and an access token");
	}

	@Override
	protected byte[] getAuthenticationText() {
		return null;
	}

	@Override
	protected byte[] evaluateChallenge(byte[] challenge) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Pairs are split on '&' and at their first '='; a pair with no key before '=' is
			// dropped and values are URL-decoded, e.g. "method=a&nonce=b" gives method a and nonce
			// b.
			for (String pair : new String(challenge, "UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			// Every value is URL-encoded again before joining; call_id is fixed at 0 and v at 1.0.
			return toBytes("method=" + URLEncoder.encode(params.get("method"), "UTF-8")
					+ "&nonce=" + URLEncoder.encode(params.get("nonce"), "UTF-8")
					+ "&access_token=" + URLEncoder.encode(password, "UTF-8")
					+ "&api_key=" + URLEncoder.encode(authenticationId, "UTF-8")
					+ "&call_id=0&v=1.0");
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public void checkIfSuccessfulOrThrow() {
	}

	@Override
	protected SASLMechanism newInstance() {
		return new SASLXFacebookPlatformMechanism();
	}
}
