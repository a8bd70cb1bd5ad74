/*
 * Sends a text message over the remote HTTP API. `execute` appends `session_id`, `to` and `text`
 * to the sendmsg URL, fetches the reply through the configured proxy, and parses it into a
 * response carrying either a message ID or an error number.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.StringTokenizer;

import weblogic.security.SSL.TrustManager;

public class ClickatellSendMessageCommand extends ClickatellCommand {
	
	private static final String SENDMSG_PATH = "/http/sendmsg";

	public ClickatellSendMessageCommand (String apiURL, Proxy proxy, TrustManager trustManager) {
		super(apiURL + SENDMSG_PATH, proxy, trustManager);
	}
	
	public ClickatellSendMessageResponse execute(String sessionID, String to, String text) 
		throws IOException {
		
		StringBuffer sendMessageURL = new StringBuffer(commandURL);
		addURLParam(sendMessageURL, "session_id", sessionID);
		addURLParam(sendMessageURL, "to", to);
		// CRLF pairs become a single LF before the text is added; lone CR characters are left as
		// they are.
		addURLParam(sendMessageURL, "text", text.replace("\r\n", "\n"));
		
		String response = getContent(new URL(sendMessageURL.toString()), proxy);
		
		return new ClickatellSendMessageResponse(response);
	}
	
	@Override
	public ClickatellCommandIdentifier getCommandIdentifier() {
		return ClickatellCommandIdentifier.SEND_MESSAGE;
	}	
	
	public class ClickatellSendMessageResponse extends ClickatellCommand.ClickatellResponse {
		
		/**
		 * Stays null unless the reply starts with "ID".
		 */
		private String messageID = null;
		
		public ClickatellSendMessageResponse(String responseString) {
			
			super();
			
			StringTokenizer st = new StringTokenizer(responseString, ":");
			// Matching is exact and case-sensitive after trimming, so a reply starting with "id"
			// is treated as a failure.
			String returnString = st.nextToken().trim();
		
			if (returnString.equals("ID")) {
				success = true;
				// For "ID: abc123", the trimmed second token makes `messageID` "abc123".
				messageID = st.nextToken().trim();
			} else {
				success = false;
				errorNumber = st.nextToken().trim();		
			}
			
		}
		
		public String getMessageID() {
			return messageID;
		}
		
		@Override
		public ClickatellCommandIdentifier getCommandIdentifier() {
			return ClickatellCommandIdentifier.SEND_MESSAGE;
		}
		
	}

}
