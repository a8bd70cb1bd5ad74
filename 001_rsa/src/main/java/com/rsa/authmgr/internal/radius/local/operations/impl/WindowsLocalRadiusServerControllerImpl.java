/*
 * Controls a RADIUS server installed as a Windows service by running the sc and net commands and
 * parsing their text output. State comes from "sc query" with the service name: the keyword on the
 * STATE line maps to a ServerState, and when no STATE line matches, the sc error code chooses
 * between a configuration exception and UNRECOVERABLE_ERROR. startServer and stopServer read that
 * state first, then refuse with InvalidRadiusServerStateException, do nothing, or run "net start"
 * or "net stop" and judge the result in processCmdStatus. Every command uses the fixed
 * SC_EXECUTION_TIMEOUT, and the service name must be set before any call.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.local.operations.InvalidRadiusServerStateException;
import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.authmgr.internal.util.process.ProcessBuilderUtil;
import com.rsa.authmgr.internal.util.process.handler.impl.CollectingProcessOutputHandler;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class WindowsLocalRadiusServerControllerImpl implements
		LocalRadiusServerController {

	/**
	 * sc error code for a missing service; parseSCQueryOutput turns it into
	 * InvalidConfigurationException instead of an error state.
	 */
	private static final String SERVICE_DOES_NOT_EXIST_ERROR = "1060";
	/*These are part of the net start and net stop results*/	
	public static final String SERVICE_ALREADY_RUNNING = "2182";
	public static final String SERVICE_ALREADY_STOPPED = "3521";
	private static final int SC_EXECUTION_TIMEOUT = 120000;
	private static final TraceLog trace = TraceLog
			.getTraceLogger(WindowsLocalRadiusServerControllerImpl.class);
	/**
	 * Captures the digits between a space and a colon, e.g. "[SC] OpenService FAILED 1060:" yields
	 * 1060; the brackets form a character class, so the match begins at an S or C, not at the
	 * literal "[SC]".
	 */
	private static Pattern PATTERN_SC_ERROR = Pattern.compile("[SC].* (\\d+):");
	/**
	 * Captures the keyword after the numeric state code, e.g. "STATE : 4 RUNNING" yields RUNNING.
	 */
	private static Pattern PATTERN_SC_STATE = Pattern.compile("STATE\\s+:\\s+\\d+\\s+(\\w+)");
	/**
	 * Captures the digits after a space on a line containing HELPMSG, followed by one more
	 * character, e.g. "NET HELPMSG 2182." yields 2182.
	 */
	public static Pattern PATTERN_NET_ERROR = Pattern.compile(".*HELPMSG.* (\\d+).");
	private static final String SC = "sc";
	private static final String NET = "net";
 
	private String windowsServiceName;

	public WindowsLocalRadiusServerControllerImpl() {

	}

	public WindowsLocalRadiusServerControllerImpl(
			String windowsServiceName) {
		validateInput(windowsServiceName);
		this.windowsServiceName = windowsServiceName;

	}

	/**
	 * Rejects null, empty or whitespace-only names.
	 */
	private boolean validateInput(String serviceName) {
		if (StringUtils.isBlank(serviceName)) {
			throw new IllegalArgumentException(
					"Invalid Windows Service name :" + serviceName);
		}
		return true;
	}

	@Override
	public ServerState getServerState() throws InvalidConfigurationException {
		return parseSCQueryOutput(queryServiceWithSC().getOutput());
	}

	@Override
	public void startServer() throws InvalidConfigurationException, InvalidRadiusServerStateException {
		// A running or starting service is refused, each with its own code; STOPPING,
		// UNRECOVERABLE_ERROR and any other state fall to the default branch and return without
		// running a command.
		final ServerState curState = getServerState();
		switch (curState) {
		case STOPPED:
			processCmdStatus(startServiceUsingWindowsCmd(), Action.START, "RADIUS_SERVER_START_FAILED");
			break;
		case RUNNING:
			if (trace.isEnabled(Level.WARN)) {
				trace.log(Level.WARN, "RADIUS server is already running");
			}
			throw new InvalidRadiusServerStateException("RADIUS server is already running ", "RADIUS_SERVER_ALREADY_RUNNING");
		case STARTING: 
			if (trace.isEnabled(Level.WARN)) {
				trace.log(Level.WARN, "RADIUS server is already running");
			}
			throw new InvalidRadiusServerStateException("RADIUS server is starting now", "RADIUS_SERVER_ALREADY_STARTING"); 
		default:
			// noop in these cases
		}
	}

	/**
	 * Exit value 0 returns at once. Otherwise the HELPMSG code is taken from the net output:
	 * SERVICE_ALREADY_RUNNING or SERVICE_ALREADY_STOPPED is logged and accepted for either action,
	 * while any other code, or none, throws with the action verb, the full output and the caller's
	 * failure code.
	 */
	private void processCmdStatus(ProcessStatus procStatus, Action action, String failureCode) throws InvalidRadiusServerStateException {
		if (procStatus.getExitValue() == ProcessStatus.SUCCESS) {
			return;// done
		}    

		if (getErrorFromOutput(procStatus.getOutput(), PATTERN_NET_ERROR).equals(SERVICE_ALREADY_RUNNING)) {
			trace.log(Level.WARN, "RADIUS server is already running");
			return;
		} else if (getErrorFromOutput(procStatus.getOutput(), PATTERN_NET_ERROR).equals(SERVICE_ALREADY_STOPPED)) {
			trace.log(Level.WARN, "RADIUS server is already stopped");
			return;
		}
		
		throw new InvalidRadiusServerStateException( 
				"RADIUS server failed to " + action.getAction() + " - " + procStatus.getOutput(), failureCode);
	}
	@Override
	public void stopServer() throws InvalidConfigurationException, InvalidRadiusServerStateException {
		// Running and starting services are both stopped with net stop; STOPPED and STOPPING are
		// refused with distinct codes, and any other state returns silently.
		final ServerState curState = getServerState();
		switch (curState) {
		case STOPPED:
			if (trace.isEnabled(Level.WARN)) {
				trace.log(Level.WARN, "RADIUS server is already stopped");
			}
			throw new InvalidRadiusServerStateException("RADIUS server is already stopped ", "RADIUS_SERVER_STOPPED_ALREADY");
		case RUNNING: 
		case STARTING:
			processCmdStatus(stopServiceUsingWindowsCmd(), Action.STOP, "RADIUS_SERVER_STOP_FAILED");
			break;
		case STOPPING: 
			if (trace.isEnabled(Level.WARN)) {
				trace.log(Level.WARN, "RADIUS server is stopping already");
			}
			throw new InvalidRadiusServerStateException("RADIUS server is stopping already", "RADIUS_SERVER_STOPPING"); 
		default:
			// noop in these cases
		}

	}

	protected static InvalidRadiusServerStateException buildOutputErrorException(
			String output) {
		return new InvalidRadiusServerStateException(
				"Error in server output: " + output, "RADIUS_SERVER_NOT_RUNNING");
	}

	/**
	 * The state keyword is checked first; the sc error code is read only when no known keyword is
	 * found. For example, output with no STATE line and "FAILED 1060:" throws, while any other
	 * code, or none, is logged at WARN and gives UNRECOVERABLE_ERROR.
	 */
	static ServerState parseSCQueryOutput(String output)
			throws InvalidConfigurationException {
		String state = extractStateKeyword(output);
		if ("RUNNING".equals(state)) {
			return ServerState.RUNNING;
		}
		if ("START_PENDING".equals(state)) {
			return ServerState.STARTING;
		}
		if ("STOP_PENDING".equals(state)) {
			return ServerState.STOPPING;
		}
		if ("STOPPED".equals(state)) {
			return ServerState.STOPPED;
		}
		final String errCode = getErrorFromOutput(output);
		if (SERVICE_DOES_NOT_EXIST_ERROR.equals(errCode)) {
			throw new InvalidConfigurationException("Unable to find RADIUS service", "RADIUS_LOCAL_MISCONFIGURED", null);
		}
		if (trace.isEnabled(Level.WARN)) {
			trace.log(Level.WARN, "Invalid RADIUS server state - " + errCode);
		}
		return ServerState.UNRECOVERABLE_ERROR;
	}

	/**
	 * Returns an empty string when no STATE line matches, which matches none of the keywords
	 * checked by parseSCQueryOutput.
	 */
	private static String extractStateKeyword(String buffer) {
		Matcher m = PATTERN_SC_STATE.matcher(buffer);
		if (!m.find()) {
			return "";
		}
		return m.group(1);
	}

	static String getErrorFromOutput(String buffer) {
		Matcher m = PATTERN_SC_ERROR.matcher(buffer);
		if (!m.find()) {
			return "";
		}
		return m.group(1);
	}
	
	/**
	 * Same as the one-argument form but with the pattern supplied; an empty result means no code
	 * was found, so callers can compare with equals without a null check.
	 */
	static String getErrorFromOutput(String buffer, Pattern p) {
		Matcher m = p.matcher(buffer);
		if (!m.find()) {
			return "";
		}
		return m.group(1);
	}

	/**
	 * Runs before every sc or net command, because the no-argument constructor leaves the name
	 * null and the setter stores any value.
	 */
	private void ensureValidConfiguration()
			throws InvalidConfigurationException {
		if (StringUtils.isEmpty(windowsServiceName)) {
			throw new InvalidConfigurationException(
					"RADIUS Windows service name is not configured",
					"RADIUS_LOCAL_MISCONFIGURED", null);
		}

	}

	private ProcessStatus queryServiceWithSC()
			throws InvalidConfigurationException {
		ensureValidConfiguration();
		return executeWindowsCmd(SC, new String[] { "query", windowsServiceName });

	}

	private ProcessStatus startServiceUsingWindowsCmd() throws InvalidConfigurationException {
		ensureValidConfiguration();
		return executeWindowsCmd(NET, new String[] { "start", windowsServiceName });
	}

	private ProcessStatus stopServiceUsingWindowsCmd() throws InvalidConfigurationException {
		ensureValidConfiguration();
		return executeWindowsCmd(NET, new String[] { "stop", windowsServiceName });
	}

	/**
	 * Both sc and net use the same fixed SC_EXECUTION_TIMEOUT; the exit code is paired with the
	 * collected output for later pattern matching.
	 */
	private ProcessStatus executeWindowsCmd(String cmd, String[] args) {
		CollectingProcessOutputHandler outputHandler = new CollectingProcessOutputHandler();
		int result = ProcessBuilderUtil.executeOSCommand(cmd,
				Arrays.asList(args), Collections.<String, String> emptyMap(),
				"", outputHandler, SC_EXECUTION_TIMEOUT);
		return new ProcessStatus(result, outputHandler.getOutput());
	}

	public String getWindowsServiceName() {
		return windowsServiceName;
	}

	public void setWindowsServiceName(String windowsServiceName) {
		this.windowsServiceName = windowsServiceName;
	}

	/**
	 * Exit code and captured text of one command; the text is what the state and error patterns
	 * are matched against.
	 */
	private static class ProcessStatus {

		public static final int SUCCESS = 0;
		int exitValue;
		String output;

		public ProcessStatus(int exitValue, String output) {
			this.exitValue = exitValue;
			this.output = output;
		}

		public int getExitValue() {
			return exitValue;
		}

		public String getOutput() {
			return output;
		}
	}
	
	/**
	 * Supplies the verb for failure messages, e.g. Action.STOP produces "RADIUS server failed to
	 * stop - " followed by the output.
	 */
	private static enum Action {
		START("start"), STOP("stop"), QUERY("query");
		private String action;

		private Action(String action) {
			this.action = action;
		}

		public String getAction() {
			return action;
		}
	}
}
