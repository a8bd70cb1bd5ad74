/*
 * Holds one pooled agent request from activation to release. It keeps the incoming datagram, the
 * response produced by process, the packet to send, and a reference count that decides when the
 * object and its packets go back to the pools. activate sets the count to two and schedules run
 * after the retry window. run removes the key and drops one reference, and the caller's release
 * drops the other; retainForCircuit adds a third for multi-step exchanges, which onTimer later
 * releases. The audit getters read the response and throw DatagramException until process has
 * stored one.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ServerEndpoint;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.session.Session;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class PendingRequest implements Comparable<PendingRequest>, Runnable, AuthRequest {
    final AgentDatagramHandler handler;
    private Datagram request;
    private Date creationTime;
    private Datagram response;
    private DatagramPacket outPacket;
    private DatagramKey key;
    /**
     * Starts at 1 from the constructor and is reset to 2 by activate; only the release that brings
     * it to 0 returns resources.
     */
    private AtomicInteger refCount;

    /**
     * A one-character input is XORed with the position-4 key before the shared pass in xorDecode.
     */
    private static String toCharArrayXor(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length == 1) {
            chars[0] = (char)(chars[0] ^ '\f');
        }

        return xorDecode(chars);
    }

    /**
     * XORs each character in place with one of five keys chosen by index mod 5, then interns the
     * result.
     */
    private static String xorDecode(char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            switch(index % 5) {
                case 0:
                    chars[index] = (char)(chars[index] ^ ')');
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ 'C');
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 'E');
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 's');
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ '\f');
            }
        }

        return (new String(chars)).intern();
    }

    /**
     * Decoded once at class load; call sites index by position, and strings[4] is the message for
     * a missing response.
     */
    private static String[] strings = new String[]{toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor("")};

    protected PendingRequest(AgentDatagramHandler handler) {
        this.handler = handler;
        this.refCount = new AtomicInteger(1);
    }

    public void setAccessDeniedResponse() throws DatagramException {
        // Builds a fixed denial response from the incoming request using the literal codes passed
        // here, and points outPacket at it so getOutPacket returns it.
        this.response = Datagrams.buildResponse(this.request, 508, (byte)108, (byte)5, 1, 0, 1);
        this.outPacket = this.response.getDatagramPacket();
    }

    public Date getCreationTime() {
        return this.creationTime;
    }

    public int getHighWaterMark() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getHighWaterMark();
        }
    }

    public boolean isMultiStep() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.isMultiStep();
        }
    }

    public DatagramPacket getOutPacket() {
        return this.outPacket;
    }

    /**
     * Does nothing when process left no response, so outPacket keeps its earlier value, which is
     * null just after activate.
     */
    public void setResponse() throws DatagramException {
        if(this.response != null) {
            this.outPacket = this.response.getDatagramPacket();
        }

    }

    public String getSerialNo() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getSerialNo();
        }
    }

    public String getSessionId() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getSessionId();
        }
    }

    public String getUserLocationHint() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getUserLocationHint();
        }
    }

    public UserDetails getUserDetails() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getUserDetails();
        }
    }

    public AgentDetails getAgentDetails() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getAgentDetails();
        }
    }

    public AuthnPolicyDetails getAuthnPolicyDetails() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getAuthnPolicyDetails();
        }
    }

    public String[] getAuxiliaryMessageArgs() throws DatagramException {
        if(this.response == null) {
            throw new DatagramException(strings[4]);
        } else {
            return this.response.getAuxiliaryMessageArgs();
        }
    }

    /**
     * Orders by creation time; both objects must be active, because clear sets creationTime to
     * null.
     */
    public int compareTo(PendingRequest other) {
        return this.creationTime.compareTo(other.creationTime);
    }

    /**
     * Two holders are equal when their keys are equal, matching hashCode, which also uses only the
     * key.
     */
    @Override
    public boolean equals(Object obj) {
        PendingRequest other = (PendingRequest)obj;
        return this.key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    /**
     * Returns the response's code, or 3 when the handler produced no response; RequestProcessor
     * treats 3 as a drop.
     */
    public int process(DatagramHandler datagramHandler) throws DatagramException {
        this.response = datagramHandler.handle(this.request);
        return this.response != null?this.response.getResponseCode():3;
    }

    /**
     * Only the call that takes the count to zero cleans up. It logs out any session named by the
     * response, returns the incoming and outgoing packets to the packet pool, clears all fields,
     * and returns this holder to the request pool. Each step is guarded so that a failure in one
     * does not skip the later returns.
     */
    public void release() {
        if(this.refCount.decrementAndGet() == 0) {
            try {
                if(this.handler.sessionManager != null) {
                    // getSessionId throws DatagramException when no response exists, so a request
                    // that never got one skips logout silently.
                    try {
                        Session session = this.handler.sessionManager.findSession(this.getSessionId());
                        if(session != null) {
                            session.logout();
                        }
                    } catch (DatagramException e) {
                    }
                }
            } catch (Throwable e) {
                if(AgentDatagramHandler.log.isEnabled(Level.VERBOSE)) {
                    AgentDatagramHandler.log.log(Level.VERBOSE, strings[5], e);
                }
            }

            try {
                this.handler.packetPool.release(this.getInPacket());
            } catch (DatagramException e) {
            }

            if(this.outPacket != null) {
                this.handler.packetPool.release(this.outPacket);
            }

            // Fields are cleared before the holder re-enters the pool, so a reused holder carries
            // nothing from its last request.
            this.clear();
            this.handler.requestPool.release(this);
        }

    }

    /**
     * Runs on the scheduler once the retry window ends. It removes the key entry, records the
     * round-trip time from that entry's creation time, and drops the reference the scheduler held.
     */
    public void run() {
        AuthRequest removed = this.handler.requestsByKey.remove(this.key);
        AMInstrumentation.APS_AUTH_ROUND_TRIP_TIME.recordElapsedSince(removed.getCreationTime().getTime());
        this.release();
    }

    @Override
    public String toString() {
        return strings[2] + this.request + strings[1] + (this.response != null?this.response:strings[0]) + "";
    }

    /**
     * Parses an AceHeader2 from the start of the response packet's backing array; it needs a
     * response. A parse failure is counted and rethrown as DatagramException.
     */
    protected byte getCircuitId() throws DatagramException {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(this.response.getDatagramPacket().getData());
            AceHeader2 header = new AceHeader2(buffer);
            return header.getCircuitID();
        } catch (PacketException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            throw new DatagramException(strings[3], e);
        }
    }

    protected DatagramPacket getInPacket() throws DatagramException {
        return this.request.getDatagramPacket();
    }

    protected InetAddress getRequestAddress() {
        return this.request.getAddress();
    }

    protected int getRequestPort() {
        return this.request.getPort();
    }

    /**
     * Fields are set before schedule and put make this holder visible to the scheduler thread and
     * to readers of requestsByKey. The count of 2 covers the scheduled run and the caller's
     * release.
     */
    protected void activate(DatagramKey key, Datagram request) {
        this.key = key;
        this.request = request;
        this.creationTime = new Date();
        this.response = null;
        this.outPacket = null;
        this.refCount.set(2);
        this.handler.scheduler.schedule(this, this.handler.retryWindow, TimeUnit.MILLISECONDS);
        // Replaces the placeholder that getOrInsertRequest may have reserved under this key.
        this.handler.requestsByKey.put(this.key, this);
    }

    /**
     * Adds the reference that the circuit map holds; onTimer drops it when the entry expires.
     */
    protected void retainForCircuit(ServerEndpoint endpoint) {
        this.refCount.incrementAndGet();
        this.handler.requestsByCircuit.put(endpoint, this);
    }

    private void clear() {
        this.key = null;
        this.request = null;
        this.creationTime = null;
        this.response = null;
        this.outPacket = null;
    }
}
