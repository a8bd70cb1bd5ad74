/*
 * Controls a RADIUS server on Unix by running a control script with one argument, "status",
 * "start" or "stop", and reading its exit code. The script path is the install directory joined to
 * the script name, so both fields must be set before any operation. The three-argument constructor
 * rejects blank values and can also require the directory to exist, while the setters store values
 * unchecked. Each run goes through executeOSCommand, which collects the process output, logs it
 * with the exit code and returns only the code.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.local.operations.InvalidRadiusServerStateException;
import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.authmgr.internal.util.process.ProcessBuilderUtil;
import com.rsa.authmgr.internal.util.process.handler.impl.CollectingProcessOutputHandler;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang.StringUtils;

public class UnixLocalRadiusServerControllerImpl implements LocalRadiusServerController {
	static TraceLog trace = TraceLog.getTraceLogger(UnixLocalRadiusServerControllerImpl.class);
	/**
	 * Exit codes of the status operation; any other code maps to UNRECOVERABLE_ERROR in
	 * getServerState.
	 */
	private static final int STATUS_EXIT_CODE_STOPPED = 0;
	private static final int STATUS_EXIT_CODE_STARTED = 1;

	/**
	 * The directory where the RADIUS server is installed.
	 */
	private String radiusServerDir;
	/**
	 * The operations execution control script which is used to get the
	 * status/start/stop server operations.
	 * 
	 */
	private String unixControlScript;
	/**
	 * Timeout handed to ProcessBuilderUtil for every script run; no code in this class assigns it,
	 * so it keeps the int default of 0.
	 */
	private int controlExecutionTimeout;
	/**
	 * Only the constructor acts on this flag; after construction it is just stored and returned.
	 */
	private boolean validateDirectory;

	/**
	 * Leaves directory and script null; the setters must supply both before any operation builds
	 * the script path.
	 */
	public UnixLocalRadiusServerControllerImpl() {

	}

	public UnixLocalRadiusServerControllerImpl(
			String radiusServerDir, String unixControlScript, boolean validateDirectory) {
		validateInputs(radiusServerDir, unixControlScript, validateDirectory);
		
		this.radiusServerDir = radiusServerDir;
		this.unixControlScript = unixControlScript;
		this.validateDirectory = validateDirectory;
	
	}

	/**
	 * Throws IllegalArgumentException when either string is null, empty or whitespace only, and,
	 * when validateDirectory is true, when the path is not an existing directory; the returned
	 * true is ignored by the constructor.
	 */
	private boolean validateInputs(String radiusServerDir,
			String unixControlScript, boolean validateDirectory) {
		if(StringUtils.isBlank(radiusServerDir) || StringUtils.isBlank(unixControlScript)) {
			throw new IllegalArgumentException("Invalid inputs -radiusServerDir  :"+radiusServerDir+"unixControlScript :"+unixControlScript );	
		}
		
		if(validateDirectory) {
			File file = new File(radiusServerDir);
			if(!file.isDirectory()) {
				throw new IllegalArgumentException("Invalid Directory :"+radiusServerDir);		
			}
		}
		return true;
	}

	@Override
	public ServerState getServerState() throws InvalidConfigurationException {

		switch (execControlScript("status")) {
		case STATUS_EXIT_CODE_STOPPED:
			return ServerState.STOPPED;
		case STATUS_EXIT_CODE_STARTED:
			return ServerState.RUNNING;
		default:
			return ServerState.UNRECOVERABLE_ERROR;
		}
	}

	/**
	 * Joins directory and script with the platform separator, e.g. /opt/radius and ctl give
	 * /opt/radius/ctl on Unix, and passes the operation as the only argument.
	 */
	private int execControlScript(String operation) {
		return executeOSCommand(radiusServerDir + File.separator
				+ unixControlScript, new String[] { operation });
	}

	/**
	 * Protected, so a subclass can replace the process call; the collected output is only written
	 * to the trace log, and only the exit code reaches the caller.
	 */
	protected int executeOSCommand(String controlScript, String[] args) {
		CollectingProcessOutputHandler outputHandler = new CollectingProcessOutputHandler();
		int result = ProcessBuilderUtil.executeOSCommand(controlScript,
				Arrays.asList(args), Collections.<String, String> emptyMap(),
				"", outputHandler, controlExecutionTimeout);

		trace.log(Level.INFO, "Output from executing: " + result + " ["
				+ outputHandler.getOutput() + "]");
		return result;
	}
	@Override
	public void startServer() throws InvalidConfigurationException, InvalidRadiusServerStateException {
		int result = execControlScript("start");
		// Exit code 0 is success. Any other code is logged at WARN and printed to standard output;
		// -1 stops there, while every other nonzero code raises SystemException.
		if (result != 0) {
			trace.log(Level.WARN, "Error return value from start operation: "
					+ result);
			System.out.println("Error return value from start operation: "
					+ result);
			if (result != -1) {
				throw new SystemException("Unable to start the RADIUS server");
			}
		}
	}

	@Override
	public void stopServer() throws InvalidConfigurationException, InvalidRadiusServerStateException {
		int result = execControlScript("stop");
		// Same handling as startServer: -1 is logged and printed but not thrown.
		if (result != 0) {
			trace.log(Level.WARN, "Error return value from stop operation: "
					+ result);
			System.out.println("Error return value from stop operation: "
					+ result);
			if (result != -1) {
				throw new SystemException("Unable to stop the RADIUS server");
			}
		}

	}

	public String getRadiusServerDir() {
		return radiusServerDir;
	}

	public void setRadiusServerDir(String radiusServerDir) {
		this.radiusServerDir = radiusServerDir;
	}

	public String getUnixControlScript() {
		return unixControlScript;
	}

	public void setUnixControlScript(String unixControlScript) {
		this.unixControlScript = unixControlScript;
	}

	public boolean isValidateDirectory() {
		return validateDirectory;
	}

	public void setValidateDirectory(boolean validateDirectory) {
		this.validateDirectory = validateDirectory;
	}

}
