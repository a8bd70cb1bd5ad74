package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * ResponsePacket provide functionality common to the processing of all ACE response messages
 * 
 */
public class ResponsePacket
{

	private AceHeader2 header = null;
	private int responseStatus;
	private ByteBuffer buffer;
	private DatagramPacket packet;
	protected Datagram datagram;
	protected AceNonce trailer = null;
	private static final int DATA_SIZE = 124;
	protected com.rsa.authmgr.internal.coreapi.cipher.AgentCipher cipher = null;
	protected InetAddress ia;
	protected int port;
	private static String[] STRINGS = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};

	/**
	 * 
	 * @param message The AceMessage to initialize the ResponsePacket
	 * @throws PacketException if there is an error creating the response packet
	 */
	public ResponsePacket (AceMessage message) throws PacketException
	{
		responseStatus = 1;
		datagram = null;

		try {
			ia = message.getPacket().getAddress();
			port = message.getPacket().getPort();
		}
		catch (DatagramException e) {
			throw new PacketException(STRINGS[11], e);
		}
		header = new AceHeader2 (message.getHeader(), getResponseMsgType());
		byte[] nonce = message.getNonce();
		trailer = new AceNonce (nonce);
		cipher = message.getCipherProvider();
	}

	private void preparePacket()
	{
		packet = Datagrams.getPooledDatagramPacket();
		if (getResponseDataSize() > packet.getLength()) {
			packet.setData (new byte[getResponseDataSize()]);
		}
		buffer = ByteBuffer.wrap (packet.getData());
	}

	/**
	 * 
	 * @param bbuf The ByteBuffer to write the ResponsePacket to.
	 * @throws PacketException 
	 */
	protected void writeHeaderAndStatus (ByteBuffer bbuf) throws PacketException
	{
		header.serialize (bbuf);
		try {
			bbuf.putInt (getResponseStatus());
		}
		catch (Exception e) {
			throw new PacketException(STRINGS[5], e);
		}
	}

	/**
	 * Put a string in the response buffer, padding the string (with 
     * zero bytes) so that there are 'size' characters altogether
	 * 
	 * @param msg the string to write into the buffer
	 * @param size the number of bytes the string must use
	 * @throws PacketException if there is an error
	 */
	protected void putPaddedString (String msg, int size) throws PacketException
	{
		try {
			if (msg == null) {
				msg = "";
			}
			int pad = size - msg.length();
			if (pad < 0) {
				msg = msg.substring (0, size);
			}
			buffer.put (msg.getBytes());
			if (pad > 0) {
				padZeros (pad);
			}
		}
		catch (Exception e) { 
			throw new PacketException(STRINGS[3] + e.toString());
		}
	}

	/**
	 * Encrypt the data in the response buffer, beginning at the response buffer's current position, by
     * calling 'cipher.encryptTo()', and write the encrypted data back to the start of the response buffer.
	 * 
	 * @param dataSize The size value passed to the cipher
	 * @param outBufSize	The size of the buffer receiving the encrypted data
	 * @throws PacketException
	 */
	protected void encryptPayload (int dataSize, int outBufSize) throws PacketException
	{
		byte[] toBuf = new byte[outBufSize];
		try {
			int writtenBytes = cipher.encryptTo (buffer.array(), buffer.position(), dataSize, toBuf);
			buffer.rewind();
			buffer.put (toBuf, 0, writtenBytes);
		}
		catch (AgentCipherException ex) { 
			throw new PacketException(STRINGS[4], ex);
		}
	}

	/**
	 * 	Read a string of the specified size from the buffer, and trim any white space 
     * 	surrounding the string
     * 
	 * @param size The number of bytes to read
	 * @return Returns the trimmed string
	 * @throws PacketException
	 */
	protected String readString (int size) throws PacketException
	{
		try {
			byte[] tmp = new byte[size];
			buffer.get (tmp);
			return (new String(tmp)).trim();
		}
		catch (Exception e) {
			throw new PacketException(STRINGS[3] + e.toString());
		}
	}

	/**
	 * Prepare the response datagram for the response packet.
	 * 
	 * @throws PacketException if the response datagram cannot be built.
	 */
	protected void prepareResponse() throws PacketException
	{
		buildResponse();
	}

	/**
	 * Write header, status, random fill and trailer into the response buffer, encrypt it if a cipher
   	 * is set and wrap it into the response datagram.
   	 * 
	 * @throws PacketException if there is an error creating the response datagram
	 */
	protected void buildResponse() throws PacketException
	{
		if (datagram == null) {
			int bufSize = getResponseSizeToSend();
			int trailerPosition = getResponseDataSize();
			writeHeaderAndStatus (buffer);
			putRandomBytes (trailerPosition - buffer.position());
			if (trailer.writeNonce (buffer)) {
				buffer.putInt (trailer.computeCrc (buffer.array(), 0, buffer.position()));
			}
			if (cipher != null) {
				encryptPayload (8, bufSize);
			}
			//Pad the end of the response with random bytes up to the
			//size to send.
			putRandomBytes (bufSize - buffer.position());
			try {
				datagram = Datagrams.wrapPacketAt (	packet,
						bufSize,
								ia,
								port,
										null,
													1);
			}
			catch (DatagramException ex) {
				throw new PacketException(STRINGS[2], ex);
			}
		}
	}

	/**
	 * Build the response datagram if it was not built yet. Returns the response Datagram
	 * 
	 * @return Returns the response Datagram
	 * @throws PacketException if there is an error building the response datagram
	 */
	public Datagram getResponseDatagram() throws PacketException
	{
		preparePacket();
		if (datagram == null) {
			prepareResponse();
		}
		return datagram;
	}

	/**
     * Get the size of this response's payload; the trailer is written at this position.
	 * 
	 * @return Returns the response data size
	 */
	public int getResponseDataSize()
	{
		return DATA_SIZE;
	}

	/**
     * Get the size of this response as we will wrap/send back on the wire. The space after
     * the payload is filled with random bytes.
     * 
     * The size of the datagram we send should be uniform to not allow inference.
	 * 
	 * @return Returns the response size
	 */
	public int getResponseSizeToSend()
	{
		return 508;
	}

	/**
	 * 
	 * @return Returns the version.
	 */
	public byte getProtocolVersion()
	{
		return 5;
	}

	/**
	 * 
	 * @return Returns the response message type.
	 */
	public byte getResponseMsgType()
	{
		return 108;
	}

	/**
	 * 
	 * @return Returns the AceHeader2
	 */
	public AceHeader2 getHeader()
	{
		return header;
	}

	/**
	 * 
	 * @param header The AceHeader2 for the ResponsePacket
	 */
	public void setHeader (AceHeader2 header)
	{
		this.header = header;
	}

	/**
	 * 
	 * @return Returns the response status
	 */
	public int getResponseStatus()
	{
		return responseStatus;
	}

	/**
	 * Set the response status of this response.
	 * 
	 * @param status The response status to set
	 */
	public void setResponseStatus (int status)
	{
		responseStatus = status;
	}

	/**
	 * 
	 * @param trailer The trailer to add to the ResponsePacket
	 */
	public void setTrailer (AceNonce trailer)
	{
		this.trailer = trailer;
	}

	/**
	 * 
	 * @return Returns the trailer of the ResponsePacket
	 */
	public AceNonce getTrailer()
	{
		return this.trailer;
	}

	/**
	 * 
	 * @param cp The AgentCipher to set
	 */
	public void setCipherProvider (AgentCipher cp)
	{
		cipher = cp;
	}

	/**
	 *Pad the response buffer with 'count' zero bytes.
	 * 
	 * @param count number of bytes to add.
	 * @throws PacketException
	 */
	protected void padZeros (int count) throws PacketException
	{
		if (count > 0) {
			try {
				for (int i = 0; i < count; i++) {
					buffer.put ((byte) 0);
				}
			}
			catch (Exception e) {
				throw new PacketException(STRINGS[1] + e.toString());
			}
		}
	}

	/**
	 * Create a byte array of size 'fillLen', populate it with the output of a SecureRandom
	 * object via Datagrams.getSecureRandom(), and append this filler to the response buffer.
	 * 
	 * @param fillLen amount of random fill to make
	 * @throws PacketException
	 */
	protected void putRandomBytes (int fillLen) throws PacketException
	{
		if (fillLen > 0) {
			try {
				byte[] randomBytes = new byte [fillLen];
				Datagrams.getSecureRandom().nextBytes (randomBytes);
				buffer.put (randomBytes);
			}
			catch (Exception e) {
				throw new PacketException(STRINGS[0] + e.toString());
			}
		}
	}

	/**
	 * Returns the ByteBuffer associated with the response packet.
	 * 
	 * @return Returns the ByteBuffer.
	 */
	protected ByteBuffer getResponseBuffer()
	{
		return buffer;
	}

	/**
	 * Let's Randomize our circuit ID
	 * 
	 * @throws PacketException if there is an random number generator error
	 */
	protected void assignCircuitID() throws PacketException
	{
		header.setCircuitID (SecureRandomByte.nextRandomByte());
	}


	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer (2048);
		buf.append (STRINGS[6]);
		buf.append (header.toString());
		buf.append (STRINGS[7]);
		buf.append (getResponseStatus());
		buf.append (STRINGS[9]);
		buf.append (getResponseDataSize());
		buf.append (STRINGS[8]);
		if (trailer != null) {
			buf.append (trailer.toString());
		}
		else {
			buf.append (STRINGS[10]);
		}
		buf.append ("");
		return buf.toString();
	}

	/**
	 * Prepares an encoded string constant for decoding.
	 */
	private static char[] toChars (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 4;
		}
		return chars;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode (char[] chars)
	{
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
