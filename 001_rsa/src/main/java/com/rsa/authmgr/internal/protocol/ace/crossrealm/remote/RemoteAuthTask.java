package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.PasskeySet;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.XDConstants;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses.PinPolicyResponse;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses.Response;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;

/**
 * The RemoteAuthTask contains an {@link AuthenticationContext} and all the
 * Cross Realm fields
 */
public class RemoteAuthTask implements CrossRealmTask {

    private AuthenticationContext ctx = null;
    private Trust trust = null;
    private CrossRealmPacket crResp = null;
    private BlockingQueue<CrossRealmTask> resultsQueue;
    private boolean success = false;
    private String senderAddress;
    private int portNumber = 0;
    // set when an ephemeral port is used; passed on when processing the
    // response packet
    private boolean usingEphemeralPort = false;

    /**
     * The request sent to the remote realm.
     */
    private CrossRealmPacketBuilder request = null;

    private boolean completed = false;

    static final TraceLog LOG = TraceLog.getTraceLogger(RemoteAuthTask.class);

    /**
     * The constructor.
     *
     * @param ctx The AuthenticationContext that contains the authentication
     *            request information.
     * @param trust The trust that will handle this request.
     * @param resultsQueue The blocking queue through which this RemoteAuthTask
     *            will broadcast its results.
     */
    public RemoteAuthTask(AuthenticationContext ctx, Trust trust,
                          BlockingQueue<CrossRealmTask> resultsQueue) {
        this.ctx = ctx;
        this.trust = trust;
        this.resultsQueue = resultsQueue;
        this.senderAddress = (String) ctx
                .getAdditionalContextData(lookupStrings[9]);
    }

    /**
     * A method to do all the setup work required for the task.
     */
    public void start() {
        DatagramSocket socket = null;
        try {
            // grab the port number from the task
            portNumber = getPortNumber();
            if (0 == portNumber) {
                usingEphemeralPort = true;
                // get an ephemeral port
                socket = new DatagramSocket();
                portNumber = socket.getLocalPort();
            } else {
                socket = new DatagramSocket(portNumber);
            }

            request = new CrossRealmPacketBuilder(ctx, trust,
                    socket.getLocalPort(), senderAddress);

            // Get a response back from the remote realm
            DatagramPacket packet = sendAndReceive(request.getMessage(), socket);

            // Build a response structure from the packet received
            crResp = new CrossRealmPacket(packet.getData(), ctx);

            // decrypt the response using the secret key
            crResp.processPacket(usingEphemeralPort);

            // build the authentication context of the response
            populateResponse();

            markCompleted();
        } catch (Exception e) {
            // on failure, put ourself back into the results queue so the
            // rest of the finish work can be run
            if (this.resultsQueue != null) {
                this.resultsQueue.add(this);
            }
        } finally {
            if (socket != null && socket.isBound()) {
                socket.close();
                socket.disconnect();
            }
        }
    }

    /**
     * A method to abort the task. Restarts the task if it has not completed.
     */
    public void abort() {
        if (!completed) {
            start();
        }
    }

    /**
     * A method to finish the task.
     */
    public void finish() {
        // not yet implemented
    }

    /**
     * A method to get the results of this search.
     *
     * @return Always 0.
     */
    public int getFailoverInformation() {
        // not yet implemented
        return 0;
    }

    /**
     * A method to handle remote authentication requests.
     */
    public void run() {
        start();
    }

    /**
     * A method to deliver and wait for a response.
     *
     * @param data The datagram packet to be sent (this is really a cross-realm
     *            packet of bytes, but from the perspective of the socket it is
     *            just a an array of bytes for delivery.
     * @param socket The socket used to send and receive.
     * @return A datagram packet.
     * @throws IOException If any I/O error occurs.
     * @throws PacketException If the packet could not be sent to any realm.
     */
    private DatagramPacket sendAndReceive(byte[] data, DatagramSocket socket)
            throws IOException, PacketException {
        // send the request to the primary and the failover
        boolean sentToPrimary = sendToRealm(data, CrossRealmUtils
                .getPrimaryTrustName(trust),
                XDConstants.SendToRealm.PRIMARY.ordinal(), socket);
        boolean sentToFailover = sendToRealm(data, CrossRealmUtils
                .getSecondaryTrustName(trust),
                XDConstants.SendToRealm.FAILOVER.ordinal(), socket);

        if (!sentToPrimary && !sentToFailover)
            throw new PacketException(lookupStrings[5]);

        socket.setSoTimeout(15000);
        DatagramPacket packet = new DatagramPacket(
                new byte[1512],
                756);
        socket.receive(packet);
        if (packet.getAddress().getHostAddress().trim()
                .equalsIgnoreCase(
                        CrossRealmUtils.getPrimaryTrustLocation(trust).trim())) {
            ctx.setAdditionalContextData(lookupStrings[4],
                    XDConstants.SendToRealm.PRIMARY.ordinal());
        } else {
            ctx.setAdditionalContextData(lookupStrings[4],
                    XDConstants.SendToRealm.FAILOVER.ordinal());
        }

        return packet;
    }

    /**
     * A method to send the data to one realm address, if the address is set
     * and the configured send type allows it.
     *
     * @param data The bytes to send.
     * @param realmAddress The address of the realm.
     * @param realmType The send type this address belongs to.
     * @param socket The socket used to send.
     * @return True if the data was sent.
     * @throws IOException
     */
    private boolean sendToRealm(byte[] data, String realmAddress, int realmType, DatagramSocket socket)
            throws IOException {
        int sendType = (Integer) ctx.getAdditionalContextData(lookupStrings[4]);
		if (realmAddress != null) {
			if (!realmAddress.trim().equals("")
					&& (sendType == realmType || sendType == XDConstants.SendToRealm.BOTH
							.ordinal())) {
				DatagramPacket packetToSend = new DatagramPacket(data,
						424, InetAddress
								.getByName(realmAddress.trim()),
						5500);
				socket.send(packetToSend);
				return true;
			}
		}
		return false;
	}

    /**
     * A method to create the authentication context response from a remote
     * authentication request.
     */
    private void populateResponse() {
        Vector<ObjectParameter> c = new Vector<ObjectParameter>();
        ObjectParameter promptParam = new ObjectParameter();
        promptParam.setPromptKey(lookupStrings[1]);
        switch (crResp.getV3Resp().getStatus()) {
            case 0:
            case 6:
                promptParam
                        .setIntegerValue(100);
                ctx.setAuthenticationState(AuthenticationState.AUTHENTICATED);
                this.setSuccess(true);
                break;
            case 2:
                promptParam.setIntegerValue(102);
                addStatusParameters(c);
                ctx.setAuthenticationState(AuthenticationState.IN_PROGRESS);
                this.setSuccess(true);
                break;
            case 5:
                promptParam.setIntegerValue(101);
                addPinPolicyParameters(c);
                ctx.setAuthenticationState(AuthenticationState.IN_PROGRESS);
                this.setSuccess(true);
                break;
            default:
                promptParam.setIntegerValue(3);
                ctx.setAuthenticationState(AuthenticationState.FAILED);
                break;
        }

        LOG.log(Level.VERBOSE, lookupStrings[2] + promptParam.getIntegerValue());

        ObjectParameter successPromptParam = new ObjectParameter();
        successPromptParam.setPromptKey(lookupStrings[3]);
        successPromptParam.setBooleanValue(Boolean.TRUE);

        c.add(successPromptParam);
        c.add(promptParam);
        ctx.setResponseHiddenParameters(c);
        ctx.setAdditionalContextData(lookupStrings[0], new String(crResp
                .getTokenSerial()));

    }

    /**
     * A method to extract the circuit ID from a packet.
     *
     * @param c A Vector of ObjectParameters.
     * @param resp The Cross Realm packet from the remote realm.
     */
    private void addCircuitParameter(Vector<ObjectParameter> c, Response resp) {
        byte b = resp.getHeader().getCircuitID();
        byte[] cID = new byte[1];
        cID[0] = b;

        ObjectParameter circuitIDParam = new ObjectParameter();
        circuitIDParam.setPromptKey(lookupStrings[15]);
        circuitIDParam.setByteArrayValue(cID);
        c.add(circuitIDParam);
    }

    /**
     * A method to add all the work passed in a packet to an ObjectParameter
     * Vector so they can be included in the authentication context.
     *
     * @param c A Vector of ObjectParameters.
     * @param wps The Packet of working pass codes.
     */
    private void addWpCodeParameter(Vector<ObjectParameter> c, PasskeySet wps) {
        byte[] packedWPCodes = wps.getPackedWPCodes();
        ObjectParameter wpCodeParam = new ObjectParameter();
        wpCodeParam.setPromptKey(lookupStrings[8]);
        wpCodeParam.setByteArrayValue(packedWPCodes);
        c.add(wpCodeParam);
    }

    /**
     * A method to extract relevant pin policy parameters from a Cross Realm
     * packet.
     *
     * @param c A Vector of ObjectParameters.
     */
    private void addPinPolicyParameters(Vector<ObjectParameter> c) {
        PinPolicyResponse rsp = (PinPolicyResponse) crResp.getV3Resp();

        ObjectParameter minParam = new ObjectParameter();
        minParam.setPromptKey(lookupStrings[12]);
        minParam.setIntegerValue(rsp.getMinPinLength());
        c.add(minParam);

        ObjectParameter maxParam = new ObjectParameter();
        maxParam.setPromptKey(lookupStrings[14]);
        maxParam.setIntegerValue(rsp.getMaxPinLength());
        c.add(maxParam);

        ObjectParameter alphaParam = new ObjectParameter();
        alphaParam.setPromptKey(lookupStrings[11]);
        alphaParam.setIntegerValue(rsp.getIsAlphanumeric());
        c.add(alphaParam);

        ObjectParameter userSelectParam = new ObjectParameter();
        userSelectParam.setPromptKey(lookupStrings[13]);
        userSelectParam.setIntegerValue(rsp.getIsUserSelectable());
        c.add(userSelectParam);

        ObjectParameter systemGeneratedPinParam = new ObjectParameter();
        systemGeneratedPinParam.setPromptKey(lookupStrings[10]);
        systemGeneratedPinParam.setByteArrayValue(rsp.getSystemGeneratedPin());
        c.add(systemGeneratedPinParam);

        addCommonParameters(c);
    }

    /**
     * A method to extract relevant response parameters from a Cross Realm
     * packet.
     *
     * @param c A Vector of ObjectParameters
     */
    @SuppressWarnings("unchecked")
    private void addStatusParameters(Vector<ObjectParameter> c) {
        addCommonParameters(c);
    }

    /**
     * A method do all the work common to pin policy and status responses.
     *
     * @param c A Vector of ObjectParameters.
     */
    @SuppressWarnings("unchecked")
    private void addCommonParameters(Vector<ObjectParameter> c) {
        Response resp = crResp.getV3Resp();
        addCircuitParameter(c, resp);
        PasskeySet wps = (PasskeySet) ctx
                .getAdditionalContextData(lookupStrings[8]);
        addWpCodeParameter(c, wps);

        ObjectParameter sockAddrParam = new ObjectParameter();
        sockAddrParam.setPromptKey(lookupStrings[6]);
        sockAddrParam.setIntegerValue(portNumber);

        c.add(sockAddrParam);

        ObjectParameter reqIdParam = new ObjectParameter();
        reqIdParam.setPromptKey(lookupStrings[7]);
        reqIdParam.setByteArrayValue(request.getRequestID());

        c.add(reqIdParam);

        int routeInt = (Integer) ctx
                .getAdditionalContextData(lookupStrings[4]);
        ObjectParameter routeParam = new ObjectParameter();
        routeParam.setPromptKey(lookupStrings[4]);
        routeParam.setIntegerValue(routeInt);
        c.add(routeParam);

    }

    /**
     * A method to do all the book-keeping required upon completion of an
     * authentication request.
     */
    private void markCompleted() {
        if (this.resultsQueue != null) {
            this.resultsQueue.add(this);
        }
        this.completed = true;
    }

    /**
     * A method to return the sending port number.
     *
     * @return The port number, or 0 if none was given.
     */
    private int getPortNumber() {
        ObjectParameter param = (ObjectParameter) ctx
                .getRequestPromptParameters().get(lookupStrings[6]);
        if (null == param) {
            return 0;
        }
        return param.getIntegerValue();
    }

    /**
     * A method to return the blocking queue.
     *
     * @return The blocking queue to which all the {@link RemoteAuthTask}s will
     *         post their results.
     */
    public BlockingQueue<CrossRealmTask> getResultsQueue() {
        return resultsQueue;
    }

    /**
     * A method to set the blocking queue.
     *
     * @param resultsQueue The blocking queue to which all the
     *            {@link RemoteAuthTask}s will post their results.
     */
    public void setResultsQueue(BlockingQueue<CrossRealmTask> resultsQueue) {
        this.resultsQueue = resultsQueue;
    }

    /**
     * A method to determine whether or not the request was successful.
     *
     * @return True if the request was successful, false if it was not.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * A method to set the success of the request.
     *
     * @param success True if the request was succesful.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public AuthenticationContext getCtx() {
        return ctx;
    }

    public void setCtx(AuthenticationContext ctx) {
        this.ctx = ctx;
    }

    public int getStatus() {
        if (crResp == null) {
            return 1;
        }
        return crResp.getV3Resp().getStatus();
    }

    public Trust getTrust() {
        return this.trust;
    }

    public void setRealm(Trust trust) {
        this.trust = trust;
    }

    public CrossRealmPacket getCrResp() {
        return crResp;
    }

    public void setCrResp(CrossRealmPacket crResp) {
        this.crResp = crResp;
    }

    private static char[] toXorChars(String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) {
            c[0] = (char) (c[0] ^ 0x5a);
        }
        return c;
    }

    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int b;
            switch (i % 5) {
            case 0:
                b = 0x12;
                break;
            case 1:
                b = 0x20;
                break;
            case 2:
                b = 0x48;
                break;
            case 3:
                b = 0x03;
                break;
            default:
                b = 0x5a;
                break;
            }
            c[i] = (char) (c[i] ^ b);
        }
        return new String(c).intern();
    }

    private static String[] lookupStrings = {xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars(""))};
}
