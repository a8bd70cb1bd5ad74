/*
 * Parses a trust packet from another realm and loads the realm it belongs to. loadRealm drives the
 * sequence. It reads the clear header from the datagram bytes and looks up the Trust under the
 * system security context. It then builds a cipher from that realm's secret to decrypt the
 * 349-byte block, and parses the decrypted block into fields. Until loadRealm succeeds, every
 * getter except getTrustAdmin returns its default value. Both constructors fetch the
 * TrustAdministration bean named by messages[4].
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class HomeRealmTrustPacket extends AceMessage {

	/**
	 * The order is required. parseHeader fills encryptedData, the realm lookup supplies the secret
	 * that initCipher needs, and initCipher produces the decryptedData that parseRealmData reads.
	 */
	public void loadRealm() throws PacketException {
		parse();
		parseHeader(this.datagram.getData());
		try {
			// The lookup action receives this packet and runs via doAsSystem. A missing privilege
			// maps to messages[2], missing data maps to messages[3], and any other exception keeps
			// its own message.
			this.realm = ((Trust) SecurityContext.doAsSystem(new LegacyTrustByIpAction(this)));
		} catch (InsufficientPrivilegeException e) {
			throw new PacketException(messages[2], e);
		} catch (DataNotFoundException e) {
			throw new PacketException(messages[3], e);
		} catch (Exception e) {
			throw new PacketException(e.getMessage(), e);
		}
		initCipher(this.realm.getRealmSecret());
		parseRealmData();
	}

	public HomeRealmTrustPacket(byte[] senderPrimaryNetAddress) {
		super(senderPrimaryNetAddress);
		loadTrustAdmin();
	}

	public HomeRealmTrustPacket(Datagram datagram) {
		super(datagram);
		loadTrustAdmin();
	}

	private void loadTrustAdmin() {
		this.trustAdmin = (TrustAdministration) ComponentUtils.getBean(messages[4]);
	}

	/**
	 * The header layout is: skip 8 bytes, 4-byte length, 4-byte request id, 52-byte name, 4-byte
	 * int where 1 means peer-to-peer, then 349 encrypted bytes. That totals 421 bytes, and shorter
	 * input raises an IOException that is wrapped with messages[1].
	 */
	public void parseHeader(byte[] senderPrimaryNetAddress) throws PacketException {
		ByteArrayInputStream bais = new ByteArrayInputStream(senderPrimaryNetAddress);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.skip(8L);
			this.packetLength = dis.readInt();
			this.requestID = dis.readInt();
			byte[] tmpClientName = new byte[52]; // 0x34
			dis.readFully(tmpClientName);
			// The bytes are decoded with the platform default charset. trim also strips NUL
			// padding, since it removes chars up to U+0020.
			this.senderPrimaryNetAddress = new String(tmpClientName).trim();
			this.peerToPeerRequest = (dis.readInt() == 1);
			this.encryptedData = new byte[349]; // 0x15D
			dis.readFully(this.encryptedData);
		} catch (IOException e) {
			throw new PacketException(messages[1], e);
		}
	}

	/**
	 * The decrypted layout is: 124-byte v3 packet, 4-byte wp code, 4-byte algorithm, 16-byte node
	 * secret, 52-byte address block, 49-byte name, then three single bytes. That reads 252 of the
	 * 349 bytes, and the rest is ignored.
	 */
	private void parseRealmData() throws PacketException {
		ByteArrayInputStream bais = new ByteArrayInputStream(this.decryptedData);
		DataInputStream dis = new DataInputStream(bais);
		this.v3Packet = new byte[124]; // 0x7C
		try {
			dis.readFully(this.v3Packet);
			this.tacmWPcode = dis.readInt();

			this.wpAlgorithm = dis.readInt();

			this.nodeSecret = new byte[16]; // 0x10
			dis.readFully(this.nodeSecret);

			byte[] cAddrData = new byte[52]; // 0x34
			dis.readFully(cAddrData);

			readClientAddress(cAddrData);

			byte[] tmpClientName = new byte[49]; // 0x31
			dis.readFully(tmpClientName);

			this.clientName = new String(tmpClientName);
			this.clientName = this.clientName.trim();

			this.clientType = dis.readByte();
			// The flag is inverted: a byte value of 0 means authorized, and any other value means
			// not.
			this.authorized = (dis.readByte() == 0);

			this.authorizationFlags = dis.readByte();
		} catch (IOException e) {
			throw new PacketException(messages[0], e);
		}
	}

	private void readClientAddress(byte[] cAddrData) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(cAddrData);
		DataInputStream dis = new DataInputStream(bais);
		String addr = "";
		// the address is NUL-terminated; the port follows the terminator
		for (int i = 0; i < cAddrData.length; i++) {
			byte b = dis.readByte();
			if (b == 0) {
				addr = new String(cAddrData, 0, i);
				break;
			}
		}
		this.clientAddress = CrossRealmUtils.parseBytes(addr);
		this.clientPort = dis.readUnsignedShort();

	}

	/**
	 * Decrypts the whole encrypted block from offset 0 with a cipher keyed by the realm secret. A
	 * failure building the cipher and a failure decrypting both map to messages[9].
	 */
	private void initCipher(byte[] senderPrimaryNetAddress) throws PacketException {
		try {
			setCipherProvider(new PaddedAgentCipher(senderPrimaryNetAddress));
		} catch (AgentCipherException e) {
			throw new PacketException(messages[9], e);
		}
		this.decryptedData = new byte[349]; // 0x15D
		try {
			this.cipherProvider.decryptTo(this.encryptedData, 0, this.decryptedData);
		} catch (AgentCipherException e) {
			throw new PacketException(messages[9], e);
		}
	}

	@Override
	public String toString() {
		// Lists the four header fields, one per line, each after its label message.
		String s = "";
		s = s + messages[8] + this.packetLength + "\n";

		s = s + messages[7] + this.requestID + "\n";

		s = s + messages[6] + this.senderPrimaryNetAddress + "\n";

		s = s + messages[5] + this.peerToPeerRequest + "\n";

		return s;
	}

	public byte[] getV3Packet() {
		return this.v3Packet;
	}

	public byte getAuthorizationFlags() {
		return this.authorizationFlags;
	}

	public byte[] getClientAddress() {
		return this.clientAddress;
	}

	public String getClientName() {
		return this.clientName;
	}

	public byte getClientType() {
		return this.clientType;
	}

	public boolean isPeerToPeerRequest() {
		return this.peerToPeerRequest;
	}

	public byte[] getNodeSecret() {
		return this.nodeSecret;
	}

	public int getPacketLength() {
		return this.packetLength;
	}

	public int getRequestID() {
		return this.requestID;
	}

	public String getSenderPrimaryNetAddress() {
		return this.senderPrimaryNetAddress;
	}

	public int getTacmWPcode() {
		return this.tacmWPcode;
	}

	public boolean isAuthorized() {
		return this.authorized;
	}

	public int getWpAlgorithm() {
		return this.wpAlgorithm;
	}

	public Trust getRealm() {
		return this.realm;
	}

	public int getClientPort() {
		return this.clientPort;
	}

	public TrustAdministration getTrustAdmin() {
		return this.trustAdmin;
	}

	private static final int V3_PACKET_LENGTH = 124; // 0x7C
	private static final int NODE_SECRET_LENGTH = 16; // 0x10 
    private static final int ADDRESS_LENGTH = 52; // 0x34
	private static final int USER_NAME_LENGTH = ADDRESS_LENGTH;
	private static final int CLIENT_NAME_LENGTH = 49; // 0x31
	private static final int ENCRYPTED_LENGTH = 349; // 0x15D
	private int packetLength = 0;

	private int requestID = 0;

	/**
	 * Holds the trimmed 52-byte name field from the header. Unlike the other fields, it is
	 * package-visible.
	 */
	String senderPrimaryNetAddress = null;

	private boolean peerToPeerRequest = false;

	private byte[] encryptedData = null;

	private byte[] decryptedData = null;

	private byte[] v3Packet = null;

	private TrustAdministration trustAdmin = null;

	private int tacmWPcode = 0;

	private int wpAlgorithm = 0;

	private byte[] nodeSecret = null;

	private byte[] clientAddress = null;

	private int clientPort = 0;

	private String clientName = null;

	private byte clientType = 0;

	private boolean authorized = false;

	private byte authorizationFlags = 0;

	private Trust realm = null;

	private static String[] messages = {
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")),
			decrypt(HomeRealmTrustPacket.xorChars("")) };

	/**
	 * Only a one-char string is altered, by XOR with 0x0A.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x0A));
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with a five-entry key picked by index mod 5. For example, index
	 * 4 uses the default 10 and index 6 uses 112.
	 */
	private static char[] getDecryptedCharArray(char[] chars) {
		int i = 0;
		for (int length = chars.length; i < length; i++) {
			int keyIndex = i % 5; 

			int key;
			switch (keyIndex) {
			case 0:
				key = 49;
				break;

			case 1:
				key = 112;
				break;

			case 2:
				key = 15;
				break;

			case 3:
				key = 100;
				break;

			default:
				key = 10;
			}

			char[] dataCharArray = chars;
			char keyChar = (char) key;

			int keyItem = i;

			char dataChar = dataCharArray[keyItem];

			chars[keyItem] = ((char) (keyChar ^ dataChar));

		}

		return chars;
	}

	private static String decrypt(char[] chars) {
		char[] decryptedCharArray = getDecryptedCharArray(chars);
		return new String(decryptedCharArray).intern();
	}
}
