package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.PasskeySet;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses.Response;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses.ResponseFactory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.nio.ByteBuffer;

/**
 * A representation of a Cross Realm packet.
 */
@SuppressWarnings("all")
public class CrossRealmPacket {

	private AuthenticationContext authContext = null;

	/**
	 * The raw byte representation of the packet.
	 */
	private byte[] rawPacket = null; // The raw packet from the wire

	/**
	 * The agent cipher that decrypts this packet's encryption block.
	 */
	protected AgentCipher cipher = null; //  Cipher used to encrypt/ descrypt packet fields

	// -- Packet specific data
	//    These all come after the standard Ace Recip Hdr

	private static final int ENCRYPTED_BLOCK_LENGTH = 688;

	/**
	 * The packet header.
	 */
	protected AceHeader2 header = null;

	/**
	 * The length of the packet.
	 */
	private int packetLength = 0;

	/**
	 * The request ID of the packet.
	 */
	private int requestID = 0;

	/**
	 * The realm primary address.
	 */
	private byte[] senderPrimaryNetAddress = new byte[52];

	// -- end Packet specific data

	// -- decrypted data

	private Response v3Response = null;

	/**
	 * A V3 response packet.
	 */
	private byte[] v3Packet = new byte[124];

	/**
	 * The realm status.
	 */
	private int status = -1;

	/**
	 * Determines whether this is a peer-to-peer request.
	 */
	private boolean peerToPeerRequest = false;

	/**
	 * The number of bad pins.
	 */
	private int numBadPins = 0;

	/**
	 * The number of bad token codes.
	 */
	private int numBadTokencodes = 0;

	/**
	 * The size of the token display.
	 */
	private int tokenDisplaySize = 0;

	/**
	 * The second step timeout.
	 */
	private int secondStepTimeout = 0;

	/**
	 * The working pass keys.
	 */
	private PasskeySet wpCodes = null;

	/**
	 * The minimum PIN length.
	 */
	private int minPinLen = 0;

	/**
	 * The maximum PIN length.
	 */
	private int maxPinLen = 0;

	/**
	 * The pin format.
	 */
	private int pinFormat = 0;

	/**
	 * The pin selection.
	 */
	private int pinSelection = 0;

	/**
	 * The system-generated pin.
	 */
	private byte[] systemGeneratedPin = new byte[12];

	/**
	 * The home data.
	 */
	private byte[] homeData = new byte[65 * 4];

	/**
	 * The first name.
	 */
	private byte[] firstName = new byte[32];

	/**
	 * The last name.
	 */
	private byte[] lastName = new byte[32];

	/**
	 * The token serial.
	 */
	private byte[] tokenSerial = new byte[16];

	/**
	 * The group name.
	 */
	private byte[] groupName = new byte[16 * 4];

	/**
	 * The cicruit id for this request.
	 */
	private byte circuitID = 0;

	/**
	 * Authorizations flags.
	 */
	private byte authorizationFlags = 0;

	/**
	 * The encrypted block of data in the packet.
	 */
	private byte[] encryptedBlock = new byte[ENCRYPTED_BLOCK_LENGTH];

	/**
	 * The decrypted block of data.
	 */
	private byte[] decryptedBlock = null;

	TrustAdministration trustAdmin = null;

	private boolean initialAuthentication = false;

	/**
	 * The constructor.
	 *
	 * @param rawPacket The packet data in a byte array.
	 * @param authContext11 The {@link AuthenticationContext}.
	 */
	public CrossRealmPacket(byte[] rawPacket, AuthenticationContext authContext11) {
		this.rawPacket = rawPacket;
		this.authContext = authContext11;
		lookupTrustAdmin();
	}

	/**
	 * A method to lookup the {@link TrustAdministration}.
	 */
	private void lookupTrustAdmin() {
		trustAdmin = (TrustAdministration) ComponentUtils
				.getBean(lookupStrings[6]);
	}


    /**
     * A method to process a complete packet.
     *
     * @param initialAuthentication Whether the initial authentication response passkey is used.
     * @throws Exception
     */
    public void processPacket(boolean initialAuthentication) throws Exception {
        this.initialAuthentication = initialAuthentication;

        // 1) parse the header and un-encrypted packet fields
        parseHeader();

        // 2) parse the cross realm'ish fields
        parseFixedFields();

        // 3) find the realm that sent the packet
        //      - go get the secret key used by the sender
        Trust r = findTrust();

        // 4) decrypt the block
        try {
            decryptBlock(r.getRealmSecret());
        } catch (Exception e) {
            throw new PacketException(lookupStrings[5], e);
        }

        // 5) Fill in the decrypted fields
        parseDecryptedFields();

        // 6) Build the response ...
        buildV3Response();
    }

    /**
     * A method to build a V3 response.
     *
     * @throws Exception
     */
    private void buildV3Response() throws Exception {
        PasskeySet wps = (PasskeySet) authContext
                .getAdditionalContextData(lookupStrings[4]);
        FixedByteBuffer passKey = null;
        if (this.initialAuthentication)
            passKey = wps.getInitialAuthResponsePasskey();
        else
            passKey = wps.getSecondStepResponsePasskey();
        v3Response = ResponseFactory.createResponse(getStatus(), this.v3Packet,
                passKey);
    }

    /**
     * A method to find the trust.
     *
     * @return The {@link Trust} that originated this request.
     * @throws PacketException Thrown if the trust lookup fails for any
     *             reason.
     */
    private Trust findTrust() throws PacketException {
        try {
            final String senderPrimaryAddress = new String(
                    this.senderPrimaryNetAddress).trim();
            Trust trust = (Trust) SecurityContext
                    .doAsSystem(new TrustSearchAction(this,
                            senderPrimaryAddress));
            return trust;
        } catch (InsufficientPrivilegeException ipe) {
            throw new PacketException(lookupStrings[3], ipe);
        } catch (DataNotFoundException rse) {
            throw new PacketException(lookupStrings[2], rse);
        } catch (Exception pe) {
            throw new PacketException(pe.getMessage(), pe);
        }
    }

    /**
     * A method to parse the header and un-encrypted packet fields.
     *
     * @throws PacketException
     */
    private void parseHeader() throws PacketException {
        header = new AceHeader2(ByteBuffer.wrap(rawPacket));
    }

    /**
     * A method to parse the cross realm'ish fields from the packet.
     */
    private void parseFixedFields() {
        // Skip the header bytes
        ByteBuffer bb = ByteBuffer.wrap(rawPacket);

        byte[] ipAddr = new byte[8];
        bb.get(ipAddr);
        packetLength = bb.getInt();
        requestID = bb.getInt();
        bb.get(senderPrimaryNetAddress);
        bb.get(encryptedBlock);
    }

    /**
     * A method to pick up all the goodies from the decrypted block and put them
     * in the correct packet fields.
     */
    private void parseDecryptedFields() {
        ByteBuffer bb = ByteBuffer.wrap(decryptedBlock);
        bb.get(v3Packet);
        status = bb.getInt();
        peerToPeerRequest = bb.getInt() == 0 ? false : true;
        numBadPins = bb.getInt();
        numBadTokencodes = bb.getInt();
        tokenDisplaySize = bb.getInt();
        secondStepTimeout = bb.getInt();
        FixedByteBuffer fbb[] = new FixedByteBuffer[4];
        for (int i = 0; i < fbb.length; i++) {
            byte[] b = new byte[16];
            bb.get(b);
            fbb[i] = new FixedByteBuffer(b);
        }
        wpCodes = new PasskeySet(fbb);
        minPinLen = bb.getInt();
        maxPinLen = bb.getInt();
        pinFormat = bb.getInt();
        pinSelection = bb.getInt();

        bb.get(systemGeneratedPin);
        bb.get(homeData);
        bb.get(firstName);
        bb.get(lastName);
        bb.get(tokenSerial);
        bb.get(groupName);
        circuitID = bb.get();
        authorizationFlags = bb.get();

    }

    /**
     * A method to decrypt an encryption block.
     *
     * @param secret The secret key.
     * @throws PacketException Thrown when packet decryption fails (should be
     *             wrapping another exception).
     */
    private void decryptBlock(byte[] secret) throws PacketException {
        try {
            setCipher(new PaddedAgentCipher(secret));
        } catch (AgentCipherException e) {
            throw new PacketException(lookupStrings[1], e);
        }

        decryptedBlock = new byte[ENCRYPTED_BLOCK_LENGTH];
        try {
            cipher.decryptTo(encryptedBlock, 0, decryptedBlock);
        } catch (AgentCipherException e) {
            throw new PacketException(lookupStrings[0], e);
        }
    }

    public AgentCipher getCipher() {
        return cipher;
    }

    public void setCipher(AgentCipher cipher) {
        this.cipher = cipher;
    }

    public byte getCircuitID() {
        return circuitID;
    }

    public void setCircuitID(byte circuitID) {
        this.circuitID = circuitID;
    }

    public byte[] getEncryptedBlock() {
        return encryptedBlock;
    }

    public void setEncryptedBlock(byte[] encryptedBlock) {
        this.encryptedBlock = encryptedBlock;
    }

    public byte[] getFirstName() {
        return firstName;
    }

    public void setFirstName(byte[] firstName) {
        this.firstName = firstName;
    }

    public byte[] getGroupName() {
        return groupName;
    }

    public void setGroupName(byte[] groupName) {
        this.groupName = groupName;
    }

    public AceHeader2 getHeader() {
        return header;
    }

    public void setHeader(AceHeader2 header) {
        this.header = header;
    }

    public byte[] getHomeData() {
        return homeData;
    }

    public void setHomeData(byte[] homeData) {
        this.homeData = homeData;
    }

    public int getPinFormat() {
        return pinFormat;
    }

    public void setPinFormat(int pinFormat) {
        this.pinFormat = pinFormat;
    }

    public boolean isPeerToPeerRequest() {
        return peerToPeerRequest;
    }

    public void setPeerToPeerRequest(boolean peerToPeerRequest) {
        this.peerToPeerRequest = peerToPeerRequest;
    }

    public byte[] getLastName() {
        return lastName;
    }

    public void setLastName(byte[] lastName) {
        this.lastName = lastName;
    }

    public int getMaxPinLen() {
        return maxPinLen;
    }

    public void setMaxPinLen(int maxPinLen) {
        this.maxPinLen = maxPinLen;
    }

    public int getMinPinLen() {
        return minPinLen;
    }

    public void setMinPinLen(int minPinLen) {
        this.minPinLen = minPinLen;
    }

    public int getNumBadPins() {
        return numBadPins;
    }

    public void setNumBadPins(int numBadPins) {
        this.numBadPins = numBadPins;
    }

    public int getNumBadTokencodes() {
        return numBadTokencodes;
    }

    public void setNumBadTokencodes(int numBadTokencodes) {
        this.numBadTokencodes = numBadTokencodes;
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public int getPinSelection() {
        return pinSelection;
    }

    public void setPinSelection(int pinSelection) {
        this.pinSelection = pinSelection;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public int getSecondStepTimeout() {
        return secondStepTimeout;
    }

    public void setSecondStepTimeout(int secondStepTimeout) {
        this.secondStepTimeout = secondStepTimeout;
    }

    public byte[] getSenderPrimaryNetAddress() {
        return senderPrimaryNetAddress;
    }

    public void setSenderPrimaryNetAddress(byte[] senderPA) {
        this.senderPrimaryNetAddress = senderPA;
    }

    public byte[] getSystemGeneratedPin() {
        return systemGeneratedPin;
    }

    public void setSystemGeneratedPin(byte[] systemGeneratedPin) {
        this.systemGeneratedPin = systemGeneratedPin;
    }

    public int getTokenDisplaySize() {
        return tokenDisplaySize;
    }

    public void setTokenDisplaySize(int tokenDisplaySize) {
        this.tokenDisplaySize = tokenDisplaySize;
    }

    public byte[] getTokenSerial() {
        return tokenSerial;
    }

    public void setTokenSerial(byte[] tokenSerial) {
        this.tokenSerial = tokenSerial;
    }

    public byte[] getV3Packet() {
        return v3Packet;
    }

    public void setV3Packet(byte[] packet) {
        v3Packet = packet;
    }

    public PasskeySet getWpCodes() {
        return wpCodes;
    }

    public void setWpCodes(PasskeySet wpCodes) {
        this.wpCodes = wpCodes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Response getV3Resp() {
        return this.v3Response;
    }

    public void setV3Resp(Response resp) {
        v3Response = resp;
    }

    public byte getAuthorizationFlags() {
        return authorizationFlags;
    }

    public void setAuthorizationFlags(byte authorizationFlags) {
        this.authorizationFlags = authorizationFlags;
    }

    private static char[] toXorChars(String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) {
            c[0] = (char) (c[0] ^ 0x75);
        }
        return c;
    }

    private static String xorDecode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int b;
            switch (i % 5) {
            case 0:
                b = 0x3c;
                break;
            case 1:
                b = 0x56;
                break;
            case 2:
                b = 0x14;
                break;
            case 3:
                b = 0x57;
                break;
            default:
                b = 0x75;
                break;
            }
            c[i] = (char) (c[i] ^ b);
        }
        return new String(c).intern();
    }

    private static String[] lookupStrings = {xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars(""))};
}
