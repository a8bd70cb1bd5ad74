/*
 * Drains a child process's output on its own thread and hands each text line to a
 * ProcessOutputHandler. It stops when the stream ends, when the thread is seen to be interrupted,
 * or when a read fails. The stream and handler must be set, through the constructor or the
 * setters, before start. Read errors are only traced and never rethrown, and the reader is closed
 * in every exit path.
 */
package com.rsa.authmgr.internal.util.process;

import com.rsa.authmgr.internal.util.process.handler.ProcessOutputHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

public class ProcessOutputReader extends Thread {

    private static final TraceLog traceLog = TraceLog.getTraceLogger(ProcessOutputReader.class);
    private ProcessOutputHandler  handler;
    private InputStream           processOutput;
    private static String[]   strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")) };

    public ProcessOutputReader(ProcessOutputHandler aHandler, InputStream processInputStream) {
        super();
        // Every instance gets the same fixed thread name.
        setName(strings[3]);
        this.handler = aHandler;
        this.processOutput = processInputStream;
    }

    /*
     * Reads the buffered input stream from the input stream which represents
     * the output stream of the process.
     */
    @Override
    public void run() {
        // With no charset given, InputStreamReader decodes the bytes with the platform default
        // charset.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(processOutput));
        try {
            String line = null;
            // The interrupt flag is checked only between lines. An interrupt that arrives while
            // readLine is blocked takes effect only after the next line or the end of the stream.
            while (!isInterrupted()) {
                line = bReader.readLine();
                // A null line means end of stream, which is reached once the process has closed
                // its output.
                if (line == null) {
                    break;
                }
                // The handler runs on this reader thread, once per line and in stream order.
                handler.handleLine(line);
            }
        } catch (InterruptedIOException e) {
            traceLog.log(Level.ERROR, strings[2], e);
        } catch (IOException e) {
            traceLog.log(Level.ERROR, strings[0], e);
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped process stream.
                bReader.close();
            } catch (IOException e) {
                traceLog.log(Level.ERROR, strings[1], e);
            }
        }
    }

    /**
     * @return the handler
     */
    public ProcessOutputHandler getHandler() {
        return this.handler;
    }

    /**
     * @param aHandler the handler to set
     */
    public void setHandler(ProcessOutputHandler aHandler) {
        this.handler = aHandler;
    }

    /**
     * @return the processOutput
     */
    public InputStream getProcessOutput() {
        return this.processOutput;
    }

    /**
     * @param processInputStream the processOutput to set
     */
    public void setProcessOutput(InputStream processInputStream) {
        this.processOutput = processInputStream;
    }
    
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 43;
        return chars;
    }
    
    private static String decode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            // Each character is XORed with one of five values chosen by its index mod 5, and the
            // result is interned.
            chars[i] ^= i % 5 == 0 ? 15 :
                        i % 5 == 1 ? 1 :
                        i % 5 == 2 ? 95 :
                        i % 5 == 3 ? 65 :
                        43;
        }
        return new String(chars).intern();
    }

}
