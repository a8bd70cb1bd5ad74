/*
 * Checks a session against the remote HTTP API. `execute` appends `session_id` to the ping URL
 * built from the base address, fetches the reply through the configured proxy, and wraps it in a
 * response that parses the colon-separated status.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.StringTokenizer;

import weblogic.security.SSL.TrustManager;

public class ClickatellPingCommand extends ClickatellCommand {
	
	private static final String PING_PATH = "/http/ping";

	public ClickatellPingCommand (String apiURL, Proxy proxy, TrustManager trustManager) {
		super(apiURL + PING_PATH, proxy, trustManager);
	}

	public ClickatellPingResponse execute (String sessionID) throws IOException {
		StringBuffer pingURL = new StringBuffer(commandURL);
		addURLParam(pingURL, "session_id", sessionID);
		
		String response = getContent(new URL(pingURL.toString()), proxy);
		
		return new ClickatellPingResponse(response);
	}
	
	@Override
	public ClickatellCommandIdentifier getCommandIdentifier() {
		return ClickatellCommandIdentifier.PING;
	}
	
	public class ClickatellPingResponse extends ClickatellCommand.ClickatellResponse {
		
		public ClickatellPingResponse(String responseString) {
			super();
			// The reply is split on ':'; an empty reply makes the first `nextToken` throw
			// `NoSuchElementException`.
			StringTokenizer st = new StringTokenizer(responseString, ":");
			String returnString = st.nextToken().trim();
		
			if (returnString.equals("OK")) {
				success = true;
			} else {
				// For "ERR: 5", the trimmed second token gives `errorNumber` "5"; a non-OK reply
				// with no colon throws `NoSuchElementException` here.
				success = false;
				errorNumber = st.nextToken().trim();
			}
			
		}
		
		@Override
		public ClickatellCommandIdentifier getCommandIdentifier() {
			return ClickatellCommandIdentifier.PING;
		}
	}	

}
