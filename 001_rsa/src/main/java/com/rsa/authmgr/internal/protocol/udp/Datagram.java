/*
 * Holds one UDP message, either around a live DatagramPacket or as raw bytes with an address and
 * port, plus per-request data such as session id, response code and audit details. Address, port,
 * length and data live both in fields and in the packet, and the getters refresh the fields from
 * the packet whenever it exists, so the packet wins. The packet is transient: writeObject first
 * copies address and port into the fields, and getDatagramPacket rebuilds a missing packet from
 * them.
 */
package com.rsa.authmgr.internal.protocol.udp;

import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.InetAddress;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Datagram
  implements Serializable
{
  private static final long serialVersionUID = -5318849238681322299L;
  /**
   * Not serialized, so it is null after deserialization until getDatagramPacket rebuilds it.
   */
  private transient DatagramPacket packet = null;
  private byte[] data = null;
  private int dataLength = 0;
  private InetAddress address = null;
  private int port = 0;
  private String sessionId = null;
  private String userLocationHint = null;
  private String serialNo = null;

  private int highWaterMark = 0;
  private UserDetails userDetails = null;
  private AgentDetails agentDetails = null;
  private AuthnPolicyDetails authnPolicyDetails = null;
  private String[] auxMsgArgs = null;
  /**
   * Stays -1 for datagrams wrapped straight from a received packet, because that constructor never
   * sets it.
   */
  private int responseCode = -1;
  private long timeReceived = 0L;

  private boolean multiStep = false;

  /**
   * Builds the packet at once, so a bad length or port fails here as a DatagramException.
   */
  protected Datagram(byte[] data, int dataLength, InetAddress address, int port, String sessionId, int responseCode)
    throws DatagramException
  {
    this.data = data;
    this.dataLength = dataLength;
    this.address = address;
    this.port = port;
    this.sessionId = sessionId;
    this.responseCode = responseCode;
    ensurePacket();
  }

  /**
   * Uses the packet's own buffer as data. Address and port reach the packet only when non-null and
   * positive; otherwise the packet keeps its old destination, and the getters then report that.
   */
  protected Datagram(DatagramPacket packet, int dataLength, InetAddress address, int port, String sessionId, int responseCode)
    throws DatagramException
  {
    this.packet = packet;
    this.data = this.packet.getData();
    this.dataLength = dataLength;
    this.packet.setLength(dataLength);

    this.address = address;

    if (address != null) {
      this.packet.setAddress(address);

    }

    this.port = port;

    if (port > 0) {
      this.packet.setPort(port);

    }

    this.sessionId = sessionId;

    this.responseCode = responseCode;
  }

  /**
   * Copies buffer, length and sender from a received packet; the session id stays null.
   */
  protected Datagram(DatagramPacket packet)
  {
    this.packet = packet;
    this.data = packet.getData();
    this.dataLength = packet.getLength();
    this.address = packet.getAddress();
    this.port = packet.getPort();
  }

  /**
   * Writes both the field and the packet, so a packet must already exist; setPort below works the
   * same way.
   */
  public void setAddress(InetAddress address) {
    this.address = address;
    this.packet.setAddress(address);
  }

  /**
   * The packet's address overrides the field, so changes made on the object returned by
   * getDatagramPacket show up here.
   */
  public InetAddress getAddress() {
    if (this.packet != null) {
      this.address = this.packet.getAddress();
    }
    return this.address;
  }

  public byte[] getData() {
    if (this.packet != null) {
      this.data = this.packet.getData();
    }
    return this.data;
  }

  public DatagramPacket getDatagramPacket()
    throws DatagramException
  {
    if (this.packet == null) {
      ensurePacket();
    }

    return this.packet;
  }

  public void setHighWaterMark(int highWaterMark) {
    this.highWaterMark = highWaterMark;
  }

  public int getHighWaterMark() {
    return this.highWaterMark;
  }

  public UserDetails getUserDetails() {
    return this.userDetails;
  }

  public void setUserDetails(UserDetails userDetails) {
    this.userDetails = userDetails;
  }

  public AgentDetails getAgentDetails() {
    return this.agentDetails;
  }

  public void setAgentDetails(AgentDetails agentDetails) {
    this.agentDetails = agentDetails;
  }

  public AuthnPolicyDetails getAuthnPolicyDetails() {
    return this.authnPolicyDetails;
  }

  public void setAuthnPolicyDetails(AuthnPolicyDetails authnPolicyDetails) {
    this.authnPolicyDetails = authnPolicyDetails;
  }

  public String[] getAuxiliaryMessageArgs() {
    return this.auxMsgArgs;
  }

  public void setAuxiliaryMessageArgs(String[] auxMsgArgs) {
    this.auxMsgArgs = auxMsgArgs;
  }

  /**
   * Reports the packet's current length, which a later receive or setLength on that packet may
   * have changed.
   */
  public int getLength() {
    if (this.packet != null) {
      this.dataLength = this.packet.getLength();
    }
    return this.dataLength;
  }

  public void setMultiStep(boolean multiStep) {
    this.multiStep = multiStep;
  }

  public boolean isMultiStep() {
    return this.multiStep;
  }

  public void setPort(int port) {
    this.port = port;
    this.packet.setPort(port);
  }

  public int getPort() {
    if (this.packet != null) {
      this.port = this.packet.getPort();
    }
    return this.port;
  }

  public void setResponseCode(int responseCode) {
    this.responseCode = responseCode;
  }

  public int getResponseCode() {
    return this.responseCode;
  }

  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }

  public String getSerialNo() {
    return this.serialNo;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getSessionId() {
    return this.sessionId;
  }
  public void setTimeReceived(long timeReceived) {
    this.timeReceived = timeReceived;
  }

  public long getTimeReceived() {
    return this.timeReceived;
  }

  public void setUserLocationHint(String userLocationHint) {
    this.userLocationHint = userLocationHint;
  }

  public String getUserLocationHint() {
    return this.userLocationHint;
  }

  /**
   * Reads fields directly without refreshing them from the packet. It compares the whole data
   * array, not just the first dataLength bytes, so leftover bytes in the buffer can make two equal
   * messages differ.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof Datagram)) {
      return false;
    }
    Datagram ref = (Datagram)obj;
    return new EqualsBuilder().append(this.timeReceived, ref.timeReceived).append(this.data, ref.data).append(this.address, ref.address).append(this.sessionId, ref.sessionId).append(this.dataLength, ref.dataLength).append(this.responseCode, ref.responseCode).append(this.port, ref.port).isEquals();
  }

  /**
   * Uses the same seven fields as equals to keep the two consistent; both seeds are odd, as
   * HashCodeBuilder requires.
   */
  @Override
  public int hashCode()
  {
    return new HashCodeBuilder(-704717497, -382891917).append(this.timeReceived).append(this.data).append(this.address).append(this.sessionId).append(this.dataLength).append(this.responseCode).append(this.port).toHashCode();
  }

  /**
   * Syncs address and port first; a null address or session id prints as a fixed placeholder.
   */
  @Override
  public String toString()
  {
    syncFromPacket();
    StringBuilder sb = new StringBuilder();
    sb.append(encodedStrings[4]).append(this.address != null ? this.address.getHostAddress() : encodedStrings[6]);
    sb.append(encodedStrings[3]);
    sb.append(this.port);
    sb.append(encodedStrings[1]);
    sb.append(this.dataLength);
    sb.append(encodedStrings[5]);
    sb.append(this.timeReceived);
    sb.append(encodedStrings[2]);
    sb.append(this.sessionId != null ? this.sessionId : encodedStrings[6]);
    sb.append("");
    return sb.toString();
  }

  /**
   * Takes the unaddressed constructor only when both address and port are unset; an address with
   * port 0, or a positive port with no address, goes to the addressed one. Constructor failures,
   * such as a length past the array end, become DatagramException.
   */
  private void ensurePacket()
    throws DatagramException
  {
    if (this.packet == null)
      try {
        if ((this.address == null) && (this.port <= 0)) {
          this.packet = new DatagramPacket(this.data, this.dataLength);
        }
        else
          this.packet = new DatagramPacket(this.data, this.dataLength, this.address, this.port);
      }
      catch (Exception e) {
        throw new DatagramException(encodedStrings[0], e);
      }
  }

  /**
   * Calls the getters only for their side effect of copying address and port into the fields; data
   * and length are not refreshed.
   */
  private void syncFromPacket()
  {
    getAddress();
    getPort();
  }

  /**
   * Without this sync, address and port changed on the transient packet would be written out
   * stale.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    syncFromPacket();

    out.defaultWriteObject();
  }

  /**
   * Flips a one-character input with a fixed value and leaves any other input unchanged before
   * xorToString applies its keys.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();

    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x17);
    }
    return chars;
  }

  // XORs each char with a key cycling through five values
  private static String xorToString(char[] chars) {
    // Works on the caller's array in place; interning lets equal results share one instance.
    char[] result = chars;

    int i = 0;
    for (int n = result.length; i < n; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 28;
        break;

      case 1:
        key = 35;
        break;

      case 2:
        key = 85;
        break;

      case 3:
        key = 17;
        break;

      default:
        key = 23;
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }

  /**
   * Built once at class load; ensurePacket uses entry 0 and toString uses entries 1 to 6.
   */
  private static String[] encodedStrings = new String[] { xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    xorToString(toXorChars("")), xorToString(toXorChars("")) };
}
