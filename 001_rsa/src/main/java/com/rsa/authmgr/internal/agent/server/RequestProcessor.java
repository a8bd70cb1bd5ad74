/*
 * Runs one received request in two phases for the Committable contract. prepare calls process with
 * the handler's protocol handler and keeps the returned code. afterCommit acts on that code. run
 * performs both phases in order on the calling thread. Any Throwable from either phase is wrapped
 * in DatagramHandlerImpl.ProcessingExceptionHolder.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.logging.Level;

import java.util.concurrent.TimeUnit;

class RequestProcessor implements Committable {
    final DatagramHandlerImpl handler;
    /**
     * Code returned by process: 1 and 2 lead to a response, 3 is a silent drop, and any other
     * value is a drop logged as an error.
     */
    private int state;
    private AuthRequest request;

    private static String toCharArrayXor(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length == 1) {
            chars[0] = (char)(chars[0] ^ '=');
        }

        return xorDecode(chars);
    }

    private static String xorDecode(char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            switch(index % 5) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 'K');
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ '\u001f');
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ '6');
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 'C');
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ '=');
            }
        }

        return (new String(chars)).intern();
    }

    private static String[] strings = new String[]{toCharArrayXor(""), toCharArrayXor("")};

    RequestProcessor(DatagramHandlerImpl handler, AuthRequest request) {
        this.handler = handler;
        this.request = request;
    }

    public void prepare() {
        try {
            this.state = this.request.process(this.handler.protocolHandler);
            AMInstrumentation.APS_REQUESTS_PROCESSED.put();
        } catch (Throwable e) {
            throw new DatagramHandlerImpl.ProcessingExceptionHolder(e);
        }
    }

    /**
     * Case 1 falls through into case 2 when there is no executor or the due time has already
     * passed, so the response is sent at once.
     */
    public void afterCommit() {
        try {
            long dueTime;
            switch(this.state) {
                case 1:
                    if(this.handler.executor != null) {
                        // For a request created at 10000 with a 500 ms delay, due is 10500. At
                        // 10200 the task is scheduled 300 ms later; at 10600 the code falls
                        // through and sends now.
                        dueTime = this.request.getCreationTime().getTime() + this.handler.clientResponseDelayMillis;
                        long now = System.currentTimeMillis();
                        if(dueTime > now) {
                            // The response is held back until the configured delay has passed
                            RequestTask task = new RequestTask(this.handler, this.request);
                            this.handler.executor.schedule(task, dueTime - now, TimeUnit.MILLISECONDS);
                            AMInstrumentation.APS_RESPONSES_DELAYED.put();
                            // The request is handed to RequestTask without being released here.
                            break;
                        }
                    }
                case 2:
                    // The response is sent before release, because release can return the outgoing
                    // packet to the pool.
                    this.handler.sendResponse(this.request);
                    this.request.release();
                    break;
                case 3:
                    AMInstrumentation.APS_REQUESTS_DROPPED.put();
                    this.request.release();
                    break;
                default:
                    AMInstrumentation.APS_REQUESTS_DROPPED.put();
                    this.request.release();
                    if(DatagramHandlerImpl.traceLog.isEnabled(Level.ERROR)) {
                        DatagramHandlerImpl.traceLog.log(Level.ERROR, strings[1] + this.state + strings[0]);
                    }
            }
        } catch (Throwable e) {
            throw new DatagramHandlerImpl.ProcessingExceptionHolder(e);
        }
    }

    public void run() {
        this.prepare();
        this.afterCommit();
    }
}
