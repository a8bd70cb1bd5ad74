/*
 * Parses a client log request. After the common header it reads the log code, client address and
 * unique value as three ints, skips 4 bytes, discards a fixed block and then parses the trailer.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * Client log request
 *
 */
public class ClientLogRequest extends AceMessage {

	private int clientLogCode;
	private int clientAddress;
	private int uniqueValue;
	Datagram datagram2;
	
	public ClientLogRequest(Datagram datagram) throws PacketException{
		super(datagram);
	}
	
	public void parseBody() throws PacketException {
		// Parse the header
		parse();

		clientLogCode = buffer.getInt();
		clientAddress = buffer.getInt();
		uniqueValue = buffer.getInt();
		// The reads and skips must match the packet layout byte for byte, because the trailer
		// parse begins wherever they leave the buffer.
		seekBytes(4);

		// The next 64 bytes are read and discarded
		byte [] discard = new byte[ProtocolConstants.LENSECRET * 4];
		buffer.get(discard);

		// Starts right after the 16 * 4 = 64 discarded bytes.
		parseTrailer(this.buffer);
	}
	
	public int getClientAddress() {
		return clientAddress;
	}

	public void setClientAddress(int clientAddress) {
		this.clientAddress = clientAddress;
	}

	public int getClientLogCode() {
		return clientLogCode;
	}

	public void setClientLogCode(int clientLogCode) {
		this.clientLogCode = clientLogCode;
	}

	public int getUniqueValue() {
		return uniqueValue;
	}

	public void setUniqueValue(int uniqueValue) {
		this.uniqueValue = uniqueValue;
	}
}
