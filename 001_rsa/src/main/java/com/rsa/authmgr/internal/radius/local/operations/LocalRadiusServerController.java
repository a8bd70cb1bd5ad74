package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.InvalidConfigurationException;

/**
 * Provides an API for fetching basic status and control operations for local SBR server.
 * 
 * 
 */
public interface LocalRadiusServerController {

	// Bean name
	public static final String	BEAN_NAME	= "LocalRadiusServerController";

	/**
	 * Gets the state of the RADIUS server.</br> The possible states are</br> - STARTING - RUNNING (sbrsvcmgr is running, sbrd is running, and CLUnet is running) - STOPPING - STOPPED (sbrsvcmgr is running, sbrd is stopped, CLUnet is running) - UNRECOVERABLE_ERROR (sbrsvcmgr is
	 * running, sbrd is stopped, CLUnet is stopped)
	 * 
	 * @return - current state of RADIUS Server
	 */
	public ServerState getServerState() throws InvalidConfigurationException;

	/**
	 * Starts up the local RADIUS service/daemon by the way of Services Manager. The Services Manager (sbrsvcmgr) will be running when this call will be made. The server start is synchronous so this call blocks till server is started.
	 * 
	 */
	public void startServer() throws InvalidConfigurationException, InvalidRadiusServerStateException;

	/**
	 * Stops the local RADIUS service/daemon by the way of Services Manager. The Services Manager (sbrsvcmgr) will be running when this call will be made. The server stop is synchronous so this call blocks till server is stopped.
	 * 
	 */
	public void stopServer() throws InvalidConfigurationException, InvalidRadiusServerStateException;

	/**
	 * The possible states of the local RADIUS Server.
	 * 
	 * 
	 */
	public static enum ServerState {
		/**
		 * These are the states getServerState() can report. UNRECOVERABLE_ERROR differs from
		 * STOPPED: the javadoc ties it to the control processes also being down. Reordering the
		 * constants changes their ordinal() and compareTo results.
		 */
		STARTING, RUNNING, STOPPING, STOPPED, UNRECOVERABLE_ERROR
	}

}
