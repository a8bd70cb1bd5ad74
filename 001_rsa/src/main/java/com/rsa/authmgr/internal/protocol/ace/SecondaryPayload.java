package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.util.GrowableByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.v5.SegmentPacket;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Parses the secondary payload in either a new format AceRequest or responds
 * appropriately
 */
public class SecondaryPayload {

	/** The number of requests in the array of secondary requests */
	private int requestCount = 0;
	private byte[] header = new byte[7];

	/** The raw byte array holding all of the requests */
	private byte[] requestBytes = new byte[320];

	/** The raw response byte array */
	private byte[] secResponse = new byte[320];

	/** The number of responses in the byte array */
	private int responseCount = 0;

	private String sessionId;

	private static final int CODE_LENGTH = 7;
	private static String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};

	/**
	 * Create empty {@code SecondaryPayload}
	 */
	public SecondaryPayload() {
	}

	public SecondaryPayload(ByteBuffer resp, byte vers, int payloadLen, int reqCnt)
			throws PacketException {
		if (vers < 6) {
			throw new IllegalArgumentException(strings[1]);
		}
		this.requestCount = reqCnt;
		this.requestBytes = new byte[payloadLen];
		this.secResponse = null;
		readPayload(resp);
	}

	public SecondaryPayload(ByteBuffer buf) throws PacketException {
		readHeader(buf);
	}

	public SecondaryPayload(byte[] payload, int numRequests) {
		this.requestBytes = payload;
		this.requestCount = numRequests;
	}

	public void readHeader(ByteBuffer data) throws PacketException {
		try {
			int position = data.position();

			// get the number of ace header segments
			this.requestCount = (int) data.get();

			if (this.requestCount < 0) {
				this.requestCount = Math.abs(this.requestCount) + 128;
			}

			// get the rest of the header in case it is necessary for
			// encryption
			data.get(this.header);

			data.get(this.requestBytes);
		} catch (Exception e) {
			throw new PacketException(strings[0], e);
		}
	}

	public void readPayload(ByteBuffer data) throws PacketException {
		try {
			data.get(this.requestBytes);
		} catch (Exception e) {
			throw new PacketException(strings[0], e);
		}
	}

	public void writePayload(ByteBuffer data) throws PacketException {
		try {
			data.put((byte) this.responseCount);
			data.put(this.header);
			data.put(this.secResponse);
		} catch (Exception e) {
			throw new PacketException(strings[4], e);
		}

	}

	/**
	 * Extracts the full set of segments from the byte array and places them in
	 * a vector for processing.
	 *
	 * @return A vector containing all of the secondary payloads in the buffer
	 * @throw PacketException - thrown if there is a problem retreiving the
	 *        segments
	 */
	public Vector<PacketBase> getSecondaryRequests() throws PacketException {
		Vector<PacketBase> secRequests = new Vector<PacketBase>();
		PacketBase base = null;
		try {
			ByteBuffer data = ByteBuffer.wrap(this.requestBytes);

			for (int i = 0; i < this.requestCount; i++) {
				base = null;
				// Parse the common header and detect the type of the payload
				AceHeader header = new AceHeader(data);
				byte aceSegType = header.getType();
				int segLength = header.getLength();

				// current pos
				int pos = data.position();

				// move back to start of segment
				switch (aceSegType) {
				case 1:
					data.position(pos - 8);
					base = new VersionOneHeader(data);
					break;
				case 2:
					data.position(pos - 8);
					base = new ServerAddressHeader(data);
					break;
				case 4:
					data.position(pos - 8);
					base = new ProtocolVersion(data);
					break;
				case 8:
					data.position(pos - 8);
					base = new PasscodeInfoSegment(data);
					break;
				case 9:
					data.position(pos - 8);
					base = new AckSegment(data);
					break;
				case 10:
					data.position(pos - 8);
					base = new DaSettingsPacket(data);
					break;
				case 11:
					data.position(pos - 8);
					base = new SegmentPacket(data);
					break;
				case 12:
					data.position(pos - 8);
					base = new SegmentPacket(data);
					break;
				case 13:
					data.position(pos - 8);
					base = new SegmentPacket(data);
					break;
				case 14:
					data.position(pos - 8);
					base = new SegmentPacket(data);
					break;
				case 15:
					data.position(pos - 8);
					base = new SegmentPacket(data);
					break;
				default:
					// unknown type, skip this segment
					data.position(pos + segLength);
					break;
				}

				if (base != null) {
					secRequests.add(base);
				}

			}
		} catch (Exception e) {
			throw new PacketException(strings[3]);
		}
		return secRequests;
	}

	public void setSecondaryResponses(Vector sr) throws PacketException {
		int pos = 0;
		int availSize = this.secResponse.length - pos;
		for (int i = 0; i < sr.size(); i++) {
			AceResponse ar = (AceResponse) sr.elementAt(i);
			int respSize = ar.getResponseDataLen();
			if (availSize >= respSize) {
				byte[] dataBuf = ar.getResponseData();
				System.arraycopy(dataBuf, 0, this.secResponse, pos, respSize);
				pos += respSize;
				availSize = this.secResponse.length - pos;
				this.responseCount++;
			}
		}
	}

	public void setSecondaryResponsesV5(Vector sr) throws PacketException {
		GrowableByteBuffer bb = new GrowableByteBuffer();
		for (int i = 0; i < sr.size(); i++) {
			AceResponse ar = (AceResponse) sr.elementAt(i);
			byte[] buf = ar.getResponseData();
			bb.putBytes(buf);
			this.responseCount++;
		}
		this.secResponse = bb.array();
	}

	@Override
	public String toString() {
		StringBuffer rVal = new StringBuffer(2048);

		rVal.append(strings[2]);
		rVal.append(this.requestCount);
		rVal.append("");

		return rVal.toString();
	}

	/**
	 * Returns the requestCount.
	 *
	 * @return the requestCount
	 */
	public int getRequestCount() {
		return this.requestCount;
	}

	/**
	 * Returns the responseCount.
	 *
	 * @return the responseCount
	 */
	public int getResponseCount() {
		return this.responseCount;
	}

	/**
	 * Returns the requestBytes.
	 *
	 * @return the requestBytes
	 */
	public byte[] getRequestBytes() {
		return this.requestBytes;
	}

	/**
	 * Returns the length of the secResponse.
	 *
	 * @return the length of the secResponse
	 */
	public int getSecRespSecLeng() {
		return this.secResponse.length;
	}

	/**
	 * Returns the secResponse.
	 *
	 * @return the secResponse
	 */
	public byte[] getSecResponse() {
		return this.secResponse;
	}

	/**
	 * Returns the sessionId.
	 *
	 * @return the sessionId
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * Sets the sessionId.
	 *
	 * @param value
	 *            sessionId to set.
	 */
	public void setSessionId(String value) {
		this.sessionId = value;
	}

	private static char[] toXorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 'I';
		}
		return cs;
	}

	private static String xorDecode(char[] s2) {
		char[] s1arr = s2;
		char[] s1 = s1arr;
		for (int nc = s2.length, sc = 0; sc < nc; sc++) {
			switch (sc % 5) {
			case 0:
				s1[sc] = (char) (((int) s1[sc]) ^ 124);
				break;
			case 1:
				s1[sc] = (char) (((int) s1[sc]) ^ 89);
				break;
			case 2:
				s1[sc] = (char) (((int) s1[sc]) ^ 30);
				break;
			case 3:
				s1[sc] = (char) (((int) s1[sc]) ^ 6);
				break;
			default:
				s1[sc] = (char) (((int) s1[sc]) ^ 73);
				break;
			}
		}
		return new String(s1).intern();
	}
}
