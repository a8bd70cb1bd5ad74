package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.instrumentation.impl.AMInstrumentationImpl;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.home.HomeCrossRealmHandler;
import com.rsa.authmgr.internal.protocol.monitor.HealthMonitor;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.InvalidRequestDatagramException;
import com.rsa.authmgr.internal.protocol.udp.MessageHandlerRegistry;

/**
 * Provides support for holding multiple handlers, each supporting a different
 * ACE protocol version, and dispatching an incoming request to the appropriate
 * handler, based on the request's protocol.
 */

public class AceDispatcher extends MessageHandlerRegistry {
    /** The component name for the handler in the MessageHandler registry. */
    public static final String componentName =
        decrypt(toXorChars(""));

    /** The minimum valid length for an incoming ACE request. */
    private static final int minLength = 2;

    /** The health monitor for APS. */
    private HealthMonitor healthMonitor;

    /**
     * @param healthMonitor the healthMonitor to set
     */
    public void setHealthMonitor(final HealthMonitor healthMonitor) {
        this.healthMonitor = healthMonitor;
    }

    /**
     * @return the healthMonitor
     */
    public HealthMonitor getHealthMonitor() {
        return healthMonitor;
    }

    public void init() {
        // This space left intentionally blank.
    }

    /**
     * Dispatch the incoming datagram to the appropriate handler and get its
     * response, which can be null.
     * @param request an incoming UDP packet
     * @return  response a response packet
     * @throws com.rsa.authmgr.internal.protocol.udp.DatagramException
     *         if the request is invalid, or if the handler fails to process
     *         the request.
     */
    @Override
    public Datagram handle(final Datagram request) throws DatagramException {
        DatagramHandler handler;
        PacketHeader header;

        // The response datagram.

        Datagram response = null;

        if (isOperational()) {
            // Check request parameters for validity.

            validateDatagram(request);

            // Parse the header bytes.

            header = parseHeader(request);

            // Find correct handler and delegate..

            handler = lookupHandler(header.getType(), header.getVersion());

            // Instrument..

            recordInstrumentation(handler);

            response = handler.handle(request);
        }

        // Return the response packet.

        return response;
    }

    /**
     * Status counters are completed here.
     * @param handler The packet handler.
     */
    private void recordInstrumentation(final DatagramHandler handler) {

        if (AMInstrumentationImpl.isEnabled()) {

            // Authentication request ...

            if ((handler instanceof ProtocolHandlerBase)
                || (handler instanceof HomeCrossRealmHandler)) {

                AMInstrumentation.APS_AUTH_REQ.put();
            }

            // New PIN ...

            if (handler instanceof NewPinHandler) {
                AMInstrumentation.APS_AUTH_NEW_PIN_MODE.put();
            }

            // Next token ...

            if (handler instanceof NextTokenHandler) {
                AMInstrumentation.APS_AUTH_NEXT_TOKENCODE_MODE.put();
            }
        }
    }

    /**
     * Whether the database component is available; requests are not handled
     * otherwise.
     * @return boolean
     */
    public boolean isOperational() {
        return getHealthMonitor().isAvailable(HealthMonitor.COMPONENT.DB);
    }

    /**
     * Ensures that the datagram received is valid.
     * @param request an incoming UDP packet
     * @throws InvalidRequestDatagramException if the remote port associated
     *         with the request or the request itself are invalid.
     */
    private void validateDatagram(
        final Datagram request) throws InvalidRequestDatagramException {

        final int port = request.getPort();

        if ((port <= 0) || (request.getAddress() == null)
            || (request.getLength() < AceDispatcher.minLength)) {

            // Throw the input request exception.

            throw new InvalidRequestDatagramException(
                AceDispatcher.strings[0]
                    + request.getAddress()
                    + AceDispatcher.strings[1]
                    + request.getPort()
            );
        }
    }

    /**
     * Creates a header object from the specified array of byte, where the
     * data is expected to conform to the structure of an ACE header.
     * @param request a UDP request packet
     * @return a packet header object
     */
    private PacketHeader parseHeader(final Datagram request) {
        return new PacketHeader(request.getData());
    }

    /** All static strings with XOR encryption. */
    private static String[] strings;
    static {
        // The base strings used within this class.
        strings = new String[] {

            // 0 ...
            decrypt(toXorChars("")),

            // 1 ...
            decrypt(toXorChars(""))
        };
    }

    /**
     * X O Rs individual character by 0x2d if string length is < 2.
     * @param cajol The character array
     * @return an XOR encrypted char array
     */
    private static char[] toXorChars(final String cajol) {
        final char[] and = cajol.toCharArray();

        if (and.length == 1) {
            final int num = 0x2d;
            and[0] = (char) (and[0] ^ num);
        }

        return and;
    }

    /**
     * Decrypts a string with its character array members XOR'ed.
     * @param cajol The character array
     * @return A decrypted string
     */
    private static String decrypt(final char[] cajol) {
        final int div = 5;

        int length = cajol.length;
        char[] and = cajol;

        for (int x = 0; x < length; x++) {
            char c = and[x];

            switch (x % div) {
            case 0:
                c = (char) (c ^ 0x4e);
                break;

            case 1:
                c = (char) (c ^ 0x67);
                break;

            case 2:
                c = (char) (c ^ 0x3b);
                break;

            case 3:
                c = (char) (c ^ 0x0e);
                break;

            default:
                c = (char) (c ^ 0x2d);
            }

            and[x] = c;
        }

        return new String(and).intern();
    }
}
