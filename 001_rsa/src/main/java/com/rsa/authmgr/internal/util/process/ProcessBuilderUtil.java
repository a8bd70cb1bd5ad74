package com.rsa.authmgr.internal.util.process;

import com.rsa.authmgr.internal.util.process.handler.ProcessOutputHandler;
import com.rsa.authmgr.internal.util.process.handler.impl.StdoutProcessOutputHandler;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class ProcessBuilderUtil {

    private static final TraceLog traceLog = TraceLog.getTraceLogger(ProcessBuilderUtil.class);

    /**
     * The file separator from the system properties
     */
    public static String  fileSeparator = System.getProperty(decode(toChars("")));

    /**
     * Alternate file separator; used instead of fileSeparator when the path
     * contains it.
     */
    public static String  altSeparator  = "";  

    /**
     * The default timeout is 5 seconds. Call the methods with this value for
     * the timeout when default timeout behavior is wanted.
     */
    private static final int defaultTimeout = 5000;

    /**
     * If the process does not complete, this is the amount of time to wait for
     * a thread to complete before interrupting the thread.
     */
    private static final int joinTimeout = 60000;

    /**
     * Empty string needed.
     */
    private static final String empty = "";

    private static String[]   strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

    /*
     * Private constructor
     */
    private ProcessBuilderUtil() {
    }

    /**
     * Executes an OS command utilizing ProcessBuilder without reading the
     * output of the process.
     * 
     * @param fileName
     *            name of the file or command to execute; must not be null.
     * @param arguments
     *            a List of arguments in their own positional order.
     * @param environment
     *            Map of environment variables to their values.
     * @param directory
     *            to search for fileName and to hold the execution path.
     * @param timeoutInMilliseconds
     *            maximum time to execute the command.
     * @return exit Value of the command executed.
     * @throws IllegalArgumentException
     *             when directory is null/invalid and/or file name is
     *             null/invalid
     * @throws SystemException
     *             if there is any problem on the invocation of the program.
     */
    public static int executeOSCommand(String fileName, List<String> arguments,
            Map<String, String> environment, String directory, int timeoutInMilliseconds) {
        return runCommand(fileName, arguments, environment, directory, null,
                timeoutInMilliseconds, false);
    }

    /**
     * If a zero or negative timeout value is passed in, a default timeout
     * should be used. .
     */
    private static int withDefaultTimeout(int timeoutInMilliseconds) {
        int modifiedTimeout = timeoutInMilliseconds;

        if (modifiedTimeout <= 0) {
            modifiedTimeout = defaultTimeout;
        }
        return modifiedTimeout;
    }

    /**
     * Wait for the command to execute or the timeout to expire.
     */
    private static void waitForCompletion(int modifiedTimeout, ProcessWaiter waiter)
            throws InterruptedException {
        int curTimeout = modifiedTimeout;
        while (!waiter.isCompleted() && (curTimeout > 0)) {
            Thread.sleep(defaultTimeout);
            curTimeout -= defaultTimeout;
        }
    }

    /**
     * Closes files and destroys the process.
     */
    private static void closeStreams(Process process) {
        try {
            if (null != process) {
                process.getOutputStream().close();
                process.getErrorStream().close();
                process.destroy();
            }
        } catch (IOException e) {
            traceLog.log(Level.ERROR, strings[1], e);
        }
    }

    /**
     * Starts the process of the given builder.
     */
    private static Process startProcess(ProcessBuilder builder) {
        Process process = null;
        try {
            process = builder.start();
        } catch (IOException e) {
            traceLog.log(Level.ERROR, strings[3] + e.getMessage(), e);
            throw new SystemException(strings[2], e);
        }
        return process;
    }

    /**
     * Creates a process builder given the specified list
     * 
     * @param arguments
     * @param environment
     * @param directory
     * @param fileName
     * @return ProcessBuilder
     */
    private static ProcessBuilder buildProcess(List<String> arguments,
            Map<String, String> environment, String directory, String fileName) {
        List<String> command = new ArrayList<String>(5);
        command.add(fileName);
        command.addAll(arguments);
        ProcessBuilder builder = new ProcessBuilder(command);
        if (StringUtils.isBlank(directory) == false) {
            builder.directory(new java.io.File(directory));
        }
        builder.environment().putAll(environment);

        // Merge stderr into stdout so that one reader consumes all output.
        builder.redirectErrorStream(true);

        return builder;
    }

    private static String joinPath(String fileName, String directory) {
        StringBuilder temp = new StringBuilder(100);
        if (StringUtils.isBlank(directory) == false) {
            temp.append(directory);
            String sep = fileSeparator;
            // use the alternate separator if the directory contains it
            if (directory.indexOf(altSeparator) > 0) {
                sep = altSeparator;
            }
            // Add in possible directory separator
            if (!fileName.endsWith(sep)) {
                temp.append(sep);
            }
        }
        // Now, put in the file name.
        temp.append(fileName);
        // return as a String.
        return temp.toString();
    }

    /**
     * fileName and directory must not be null; if directory is not empty, it
     * must be an existing directory containing fileName.
     * 
     * @param fileName
     * @param directory
     * @return true if the file name and path are valid
     */
    private static boolean checkPaths(String directory, String fileName) {
        boolean result = false;
        // verify that neither the file name nor the directory is null
        if ((fileName == null) || (directory == null)) {
            throw new IllegalArgumentException(strings[13]);
        }
        if (directory.equals(empty) == false) {
            File dir = new File(directory);
            // Verify the directory exist.
            if (dir.isDirectory()) {
                // Create the file name
                String sepChar = fileSeparator;
                if (directory.indexOf(altSeparator) > 0) {
                    sepChar = altSeparator;
                }
                StringBuilder fileNamePath = new StringBuilder(15);
                fileNamePath.append(directory);
                fileNamePath.append(sepChar);
                fileNamePath.append(fileName);
                File aFile = new File(fileNamePath.toString());
                // Is the file there
                if (aFile.isFile()) {
                    result = true;
                } else {
                    throw new IllegalArgumentException(strings[14]);
                }
            } else {
                throw new IllegalArgumentException(strings[12]);
            }
        } else {
            // if empty - fileName is used as an OS command
            result = true;
        }
        return result;
    }

    /**
     * Executes the specified OS command. File name must be valid within the
     * directory; if an empty string is passed in for the directory, only the
     * file name is used.
     * 
     * @param fileName
     *            File name to executable or command
     * @param arguments
     *            Argument list when needed.
     * @param environment
     *            Environment variables needed for execution
     * @param directory
     *            where the file is located. If empty string, only fileName is
     *            checked.
     * @param handler
     *            Handler for the input stream from the executed process.
     * @param timeoutInMilliseconds
     *            of the amount of time to wait for a process to complete.
     * @param getLog
     *            if the output needs to be read.
     * @return the Exit value of the process.
     */
    private static int runCommand(String fileName, List<String> arguments,
            Map<String, String> environment, String directory, ProcessOutputHandler handler,
            int timeoutInMilliseconds, boolean getLog) {
        // Before doing anything, let's validate the paths.
        checkPaths(directory, fileName);
        ProcessOutputReader reader = null;
        ProcessWaiter waiter = null;
        int modifiedTimeout = withDefaultTimeout(timeoutInMilliseconds);
        String fullName = joinPath(fileName, directory);
        ProcessBuilder builder = buildProcess(arguments, environment, directory, fullName);
        // Start the process
        traceLog.log(Level.VERBOSE, strings[10] + fullName);
        Process process = startProcess(builder);
        traceLog.log(Level.VERBOSE, strings[11]);
        // create a the Waiter thread
        waiter = startWaiter(process);
        traceLog.log(Level.VERBOSE, strings[9]);
        // create the I/O reader thread
        reader = startOutputReader(handler, getLog, process);

        try {
            waitForCompletion(modifiedTimeout, waiter);
        } catch (InterruptedException e) {
            traceLog.log(Level.VERBOSE, strings[8], e);
        } finally {
            waiter.interrupt();
            joinReader(reader);
            closeStreams(process);
        }
        // Last thing to log.
        traceLog.log(Level.VERBOSE, strings[7]);
        return waiter.getExitValue();
    }

    /**
     * Starts a reader thread for the process output if requested.
     */
    private static ProcessOutputReader startOutputReader(ProcessOutputHandler handler, boolean log,
            Process process) {
        ProcessOutputReader reader = null;
        if (log == true) {
            reader = new ProcessOutputReader(handler, process.getInputStream());
            reader.start();
        }
        return reader;
    }

    /**
     * Starts the thread waiting for the process to end.
     */
    private static ProcessWaiter startWaiter(Process process) {
        ProcessWaiter waiter = new ProcessWaiter(process);
        waiter.start();
        return waiter;
    }

    /**
     * Waits for the reader thread to finish, then interrupts it.
     */
    private static void joinReader(ProcessOutputReader reader) {
        if (reader != null) {
            try {
                reader.join(joinTimeout);
            } catch (InterruptedException e) {
                traceLog.log(Level.ERROR, strings[0]);
            } finally {
                reader.interrupt();
            }
        }
    }

    /**
     * Executes the OS Level command with the specified value and reading the
     * output form the process through the handler passed in.
     * 
     * @param fileName
     *            File name of the process
     * @param arguments
     *            Process arguments in a list
     * @param environment
     *            Environment Map
     * @param directory
     *            Where are the process is located
     * @param handler
     *            Process handler to read the Process stdout and stderr streams
     * @param timeoutInMilliseconds
     *            Length of time to wait for execution
     * @return Exit code from the process
     */
    public static int executeOSCommand(String fileName, List<String> arguments,
            Map<String, String> environment, String directory, ProcessOutputHandler handler,
            int timeoutInMilliseconds) {
        return runCommand(fileName, arguments, environment, directory, handler,
                timeoutInMilliseconds, true);
    }

    /**
     * Runs a sample command and prints its exit value.
     */
    public static void main(String[] args) {
        String fileName = strings[5];
        String directory = strings[6];
        int exitValue = ProcessBuilderUtil.executeOSCommand(fileName, Collections.emptyList(),
                Collections.emptyMap(), directory, new StdoutProcessOutputHandler(), 12000);
        System.out.println(strings[4] + exitValue);
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 39;
        return chars;
    }
    
    private static String decode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= i % 5 == 0 ? 39 :
                        i % 5 == 1 ? 88 :
                        i % 5 == 2 ? 84 :
                        i % 5 == 3 ? 18 :
                        39;
        }
        return new String(chars).intern();
    }

}
