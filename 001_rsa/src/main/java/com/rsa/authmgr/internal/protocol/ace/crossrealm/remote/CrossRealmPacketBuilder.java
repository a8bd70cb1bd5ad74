package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.ObjectParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * <P>Packet Builder for cross-realm request packets.
 * <P>
 * After construction, getMessage() results in a raw byte array holding
 * the request message.
 *
 */
public class CrossRealmPacketBuilder
{
	private int sequence = 0; // sequence number
	private String hostName = ""; // calling host name
	private Trust trust = null; // trust instance
	private AuthenticationContext context = null; // authentication context
	private ByteBuffer packetBuffer = null; // byte buffer used to build packet
	public byte[] requestID = new byte[4]; // gets filled when the header is built
	
	private static String[] lookupStrings = 
	{
		decodeString(toXorChars("")), 
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), 
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), 
		decodeString(toXorChars("")), 
		decodeString(toXorChars(""))
	};
	
	
	private CrossRealmPacketBuilder()
	{
		
	}
	
	/**
	 * Create a new CrossRealmPacketBuilder
	 * @param ac
	 * @param trust
	 * @param sequence
	 * @param hostName
	 */
	public CrossRealmPacketBuilder(AuthenticationContext ac, Trust trust, int sequence, 
			String hostName)
	{
		super();
		this.context = ac;
		this.trust = trust;
		this.sequence = sequence;
		this.hostName = hostName;
	}
	
	/**
	 * Used to get packet byte array.
	 * @return the packet bytes
	 */
	public byte[] getMessage()
		throws PacketException
	{
		//Allocate 424 byte packet
		byte[] msg = new byte[424];
		 
		packetBuffer = ByteBuffer.wrap(msg);
		
		String preferredIP = getPreferredIP();
		
		putHeader(preferredIP);
		
		putBody();
		
		// Trailing three bytes
		packetBuffer.put(new byte[1]); 
		packetBuffer.put((byte) 1); 
		packetBuffer.put(new byte[1]);
		
		return msg;
	}
	
	/**
	 * Gets preferred IP from trust object.
	 * @return preferred IP as string
	 * @throws PacketException
	 */
	private String getPreferredIP()
		throws PacketException
	{
		for (TrustInstance ti : trust.getTrustInstances())
		{
			if (ti.getType() == 5)
				return ti.getLocation();
		}
		throw new PacketException(lookupStrings[6]);
	}
	
	/**
	 * Builds the packet header
	 * @param preferredIP 
	 *
	 */
	private void putHeader(String preferredIP)
	{
		AceMessage request = (AceMessage) context.getAdditionalContextData(
				lookupStrings[0]);
	
		/* Put message type. */
		packetBuffer.put((byte) 124);
		/* Put six zeros. */
		packetBuffer.put(new byte[6]);
		
	 	/* Put security message circuit id. */
		packetBuffer.put(request.getHeader().getCircuitID());
		 
		/* Put request size. */
		packetBuffer.putInt(424);
		
		// No circuit yet: generate a new random request ID
		if (request.getHeader().getCircuitID() == 0)
		{
			Datagrams.getSecureRandom().nextBytes(requestID);
		}
		else
		{
	
			// Otherwise reuse the request ID stored in the context
			requestID = (byte[]) context.getAdditionalContextData(lookupStrings[5]);

		}
		
		packetBuffer.put(CrossRealmUtils.reverseBytes(requestID));
	
		byte[] ipBytes = preferredIP.getBytes();
		
		packetBuffer.put(ipBytes);
		packetBuffer.put(new byte[52-ipBytes.length]);

		packetBuffer.putInt(0);
		

	}
	
	/**
	 * @param longTime
	 * @return realm timestamp
	 */
	private int toRealmTime(Long longTime)
	{
		//Seconds between the UNIX Epoch and 1/1/1986
		final long EPOCH_OFFSET_SEC = 504921600l;
		
		return new Long(new Long(longTime/1000) - EPOCH_OFFSET_SEC).intValue(); 
	}
	
	/**
	 * Puts the body of the request into the byte array
	 * 
	 */
	private void putBody()
		throws PacketException
	{
		ByteBuffer bodyBuffer = ByteBuffer.allocate(349);
					
		Map<String,Object> map = context.getRequestPromptParameters();
		ObjectParameter param = (ObjectParameter) map.get(lookupStrings[4]);
		Long eventTimestamp = param.getLongValue();
		FieldParameter fp = (FieldParameter) map.get(lookupStrings[3]);
		String nodeSecret = (String) fp.getValue();

		// Encrypted Block = Secure Fields + Trust Record
		
		putSecureFields(bodyBuffer);
		
		int timestamp = toRealmTime(eventTimestamp);
		
		// Trust Record
		putTrustRecord(hostName, bodyBuffer, timestamp, nodeSecret);
						
		byte[] encryptedBlock = encryptBody(bodyBuffer);
					
		packetBuffer.put(encryptedBlock);
		
	}
	
	/**
	 * Writes the trust record into the body buffer.
	 * @param hostName 
	 * @param bodyBuffer 
	 * @param timestamp 
	 * @param nodeSecret 
	 */
	private void putTrustRecord(String hostName, ByteBuffer bodyBuffer,
			int timestamp, String nodeSecret)
	{
		bodyBuffer.putInt(timestamp);
		bodyBuffer.putInt(1);
		bodyBuffer.put((byte[])context.getAdditionalContextData(lookupStrings[2]));
		short sequence = getSequenceShort();
		byte[] callingHost = (hostName + '\0' + 
				Short.toString(sequence)).getBytes();
		bodyBuffer.put(callingHost);
		// Filler to get to 52 bytes for this field
		bodyBuffer.put(new byte[52-callingHost.length]);
		
		//Nodesecret field is 49 bytes long
		byte[] encbuf = new byte[49];
		byte[] nodeSecretBytes = nodeSecret.getBytes();
		System.arraycopy(nodeSecretBytes, 0, encbuf, 0, 
				Math.min(nodeSecret.length(), encbuf.length));
		bodyBuffer.put(encbuf);	
		
		bodyBuffer.put(new byte[1]);
		
		bodyBuffer.put((byte) 0);
		
		bodyBuffer.put((byte) 1);

		bodyBuffer.put((byte) 0);
	}

	/**
	 * @param bodyBuffer 
	 * @return encrypted block
	 */
	private byte[] encryptBody(ByteBuffer bodyBuffer)
		throws PacketException
	{
		byte[] encoding = new byte[349];
		
		try
		{
		PaddedAgentCipher c = new PaddedAgentCipher(
						trust.getRealmSecret());
		
		c.encryptTo(bodyBuffer.array(), 349, 0, encoding);
		}
		catch (AgentCipherException ace)
		{
			throw new PacketException(lookupStrings[1], ace);
		}
		
		return encoding;
	}
	
	/**
	 * Returns the sequence number with its two bytes swapped.
	 */
	private short getSequenceShort()
	{
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort((short) sequence);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.rewind();
		return bb.getShort();
	}
	
	/**
	 * @param bodyBuffer
	 * @throws PacketException 
	 */
	private void putSecureFields(ByteBuffer bodyBuffer)
		throws PacketException
	{		
		AceMessage request = (AceMessage) context.getAdditionalContextData(
				lookupStrings[0]);
		
		Object response = null;
		
		byte[] respArr = request.generateResponse(context);
		bodyBuffer.put(respArr);
		bodyBuffer.put(new byte[124-respArr.length]);
		
		
	}
	
	/**
	 * Getter for requestID
	 * @return
	 */
	public byte[] getRequestID()
	{
		return requestID;
	}
	
	/**
	 * Setter for requestID
	 * @param requestID
	 */
	public void setRequestID(byte[] requestID)
	{
		this.requestID = requestID;
	}
	
    // XORs each character with a five-byte repeating key
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
   
	private static char[] toXorChars(String someStr) 
	{
		char[] returnChars = someStr.toCharArray();
		
		if (returnChars.length == 1)
			returnChars[0] ^= 0x16;
		
		return returnChars;
		
	}	
}
