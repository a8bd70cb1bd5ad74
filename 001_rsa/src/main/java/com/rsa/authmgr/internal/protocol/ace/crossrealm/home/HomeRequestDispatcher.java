/*
 * Routes an incoming cross-realm datagram to the handler registered for its message type and
 * returns that handler's response. dispatch first asks the health monitor whether the DB component
 * is available; if it is not, dispatch returns null without inspecting the packet. Otherwise it
 * validates the datagram, builds a PacketHeader from the raw bytes, looks up the type byte in the
 * message map and delegates to the RequestProcessor it finds there. Both the health monitor and
 * the message map must be injected through their setters before dispatch is called, because
 * neither is created here and init does nothing.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.protocol.ace.PacketHeader;
import com.rsa.authmgr.internal.protocol.monitor.HealthMonitor;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.InvalidRequestDatagramException;
import com.rsa.authmgr.internal.protocol.udp.UnsupportedMessageTypeException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Map;

public class HomeRequestDispatcher {

    /**
     * Message fragments for the validation error: element 1 precedes the sender address and
     * element 0 separates the address from the port.
     */
    private static String[] strings = {decodeXor(toXorChars("")), decodeXor(toXorChars(""))};

    /**
     * Raw map from a boxed message-type Byte to a RequestProcessor; a value of any other type
     * makes lookupHandler fail with ClassCastException.
     */
    private Map messageMap;

    public static final String label = decodeXor(toXorChars(""));
    /**
     * Smallest datagram length that validateDatagram accepts; a one-byte datagram is rejected
     * before any header parsing.
     */
    private static final int MIN_HEADER_LENGTH = 2;

    private static final TraceLog logger = TraceLog.getTraceLogger(HomeRequestDispatcher.class);
    private HealthMonitor healthMonitor;

    public void setHealthMonitor(HealthMonitor healthMonitor) {
        this.healthMonitor = healthMonitor;
    }

    public HealthMonitor getHealthMonitor() {
        return this.healthMonitor;
    }

    public void init() {
    }

    public AuthResponsePacket dispatch(Datagram packet, HomeRealmTrustPacket request) throws DatagramException {
        if (logger.isEnabled(Level.VERBOSE)) {
            logger.traceEnter(new Object[]{packet});
        }
        AuthResponsePacket response;
        PacketHeader header;
        RequestProcessor processor;
        response = null;
        // When the DB component is unavailable, response stays null, so both the trace exit and
        // the caller receive null.
        if (isOperational()) {
            validateDatagram(packet);
            header = parseHeader(packet);
            // Only the type selects the processor; the version is passed along so the
            // unsupported-type exception can report it.
            processor = lookupHandler(header.getType(), header.getVersion());
            response = processor.processRequest(packet, request);
        }
        if (logger.isEnabled(Level.VERBOSE)) {
            logger.traceExit(response);
        }
        return response;
    }

    public boolean isOperational() {
        // Throws NullPointerException if setHealthMonitor was never called.
        return getHealthMonitor().isAvailable(HealthMonitor.COMPONENT.DB);
    }

    private void validateDatagram(Datagram packet)
            throws InvalidRequestDatagramException {
        // All three checks must pass: a port of 0 or below, a missing address or fewer than
        // MIN_HEADER_LENGTH bytes each lead to the exception below.
        if (packet.getPort() > 0 && packet.getAddress() != null
                && packet.getLength() >= MIN_HEADER_LENGTH) {
            return;
        }
        throw new InvalidRequestDatagramException(strings[1]
                + packet.getAddress() + strings[0] + packet.getPort());
    }

    private PacketHeader parseHeader(Datagram packet) {
        return new PacketHeader(packet.getData());
    }

    public void setMessageMap(Map messageMap) {
        this.messageMap = messageMap;
    }

    protected RequestProcessor lookupHandler(byte messageType, byte version)
            throws UnsupportedMessageTypeException {
        RequestProcessor processor;
        // The lookup relies on Byte.equals, so any Byte with the same value finds the entry; a
        // null result means no processor is registered for that type.
        processor = (RequestProcessor) messageMap.get(new Byte(messageType));
        if (processor == null) {
            throw new UnsupportedMessageTypeException(messageType, version);
        }
        return processor;
    }

    /**
     * Prepares a constant for decodeXor: a single-character input gets one extra XOR with a fixed
     * value, and any other length passes through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (((int) chars[0]) ^ '\u0056');
        }
        return chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR mask.
    private static String decodeXor(char[] chars) {
        char[] buffer = chars;
        int length = chars.length;
        for (int idx = 0; idx < length; idx++) {
            char[] dChars = buffer;
            int dIndex = idx;
            char dChar = buffer[idx];
            int mask;
            // The mask depends on the position modulo 5, so index 7 uses the case-2 mask 44 and
            // index 9 uses the default mask 86.
            switch (idx % 5) {
                case 0: {
                    mask = 81;
                    break;
                }
                case 1: {
                    mask = 44;
                    break;
                }
                case 2: {
                    mask = 44;
                    break;
                }
                case 3: {
                    mask = 76;
                    break;
                }
                default: {
                    mask = 86;
                    break;
                }
            }
            dChars[dIndex] = (char) (dChar ^ mask);
        }
        String str = new String(chars);
        // Interning makes each decoded constant share one String instance with equal strings.
        return str.intern();
    }

}
