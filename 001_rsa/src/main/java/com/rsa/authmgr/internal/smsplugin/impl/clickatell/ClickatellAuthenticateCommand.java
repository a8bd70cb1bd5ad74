package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.StringTokenizer;

import weblogic.security.SSL.TrustManager;

public class ClickatellAuthenticateCommand extends ClickatellCommand {
	private static final String AUTH_PATH = "/http/auth";

	public ClickatellAuthenticateCommand(String baseURL, Proxy proxy, TrustManager customTrustManager) {
		super(baseURL + AUTH_PATH, proxy, customTrustManager);
	}

	public class ClickatellAuthenticateResponse extends ClickatellResponse {
		/**
		 * Stays null unless the status token was OK.
		 */
		private String sessionID = null;

		/**
		 * Expects "<status>:<value>". For example "OK: abc123" yields session ID "abc123", and any
		 * other status stores the second token as the error number. A response with no second
		 * token makes nextToken throw NoSuchElementException.
		 */
		public ClickatellAuthenticateResponse(String response) {
			super();

			StringTokenizer tokenizer = new StringTokenizer(response, ":");
			String status = tokenizer.nextToken().trim();
			if (status.equals("OK")) {
				success = true;
				sessionID = tokenizer.nextToken().trim();
			} else {
				success = false;
				errorNumber = tokenizer.nextToken().trim();
			}
		}

		public String getSessionID() {
			return sessionID;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.rsa.authmgr.internal.smsplugin.impl.clickatell.
		 * ClickatellCommand.ClickatellResponse#getCommandIdentifier()
		 */
		@Override
		public ClickatellCommandIdentifier getCommandIdentifier() {
			return ClickatellCommandIdentifier.AUTHENTICATE;
		}
	}

	/**
	 * Executes the Auth call.
	 * 
	 * @param api_id
	 *            The API ID of the Clickatell HTTP message gateway
	 * @param user
	 *            The username for the Clickatell HTTP message gateway
	 * @param password
	 *            The password for the Clickatell HTTP message gateway
	 * 
	 * @throws IOException
	 *             If one occurs communicating with the HTTP message gateway.
	 */
	public ClickatellAuthenticateResponse execute(String api_id, String user, String password) throws IOException {
		// commandURL has no query yet, so the first parameter gets '?' and the later ones get '&'.
		StringBuffer buffer = new StringBuffer(commandURL);

		// build the URL
		addURLParam(buffer, ClickatellConstants.API_ID_PARAM, api_id);
		addURLParam(buffer, ClickatellConstants.USER_PARAM, user);
		// The password is sent in the query string of the request URL.
		addURLParam(buffer, ClickatellConstants.PASSWORD_PARAM, password);
		URL url = new URL(buffer.toString());

		String content = getContent(url, proxy);
		return new ClickatellAuthenticateResponse(content);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.authmgr.internal.smsplugin.impl.clickatell.
	 * ClickatellCommand#getCommandIdentifier()
	 */
	@Override
	public ClickatellCommandIdentifier getCommandIdentifier() {
		return ClickatellCommandIdentifier.AUTHENTICATE;
	}

}
