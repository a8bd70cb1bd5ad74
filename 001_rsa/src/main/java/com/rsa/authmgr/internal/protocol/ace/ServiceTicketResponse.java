/*
 * Builds the 48-byte service ticket reply: a type 1 header with modifier 2, then status, address,
 * port, a reserved area and the ticket. The default arrays add up to 4 + 4 + 2 + 6 + 24 = 40
 * bytes, which matches LENGTH.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class ServiceTicketResponse
    extends AceResponse
{
  final private static byte TYPE = 1;
  final private static int LENGTH = 40;

  private byte[] status;
  private byte[] address;
  private byte[] port;
  private byte[] reserved;
  private byte[] ticket;



  public ServiceTicketResponse()
      throws PacketException
  {
    status = new byte[4];
    address = new byte[4];
    port = new byte[2];
    reserved = new byte[6];
    ticket = new byte[24];

    header = new AceHeader();
    header.setType(TYPE);
    header.setLength(LENGTH);
    header.setModifier((byte)2);
  }



  public int getResponseDataLen()
  {
    return 48;
  }



  public byte[] getResponseData()
  {
    byte[] responseData = new byte[48];
    ByteBuffer bb = ByteBuffer.wrap(responseData);

    header.write(bb);
    write(bb);
    return responseData;
  }



  public void write(ByteBuffer bb)
  {
    // Each array is put as it is, so a setter given another length shifts the layout. If the total
    // passes 48 bytes, put throws BufferOverflowException.
    bb.put(status);
    bb.put(address);
    bb.put(port);
    bb.put(reserved);
    bb.put(ticket);
  }



  public byte[] getAddress()
  {
    return address;
  }



  public void setAddress(byte[] address)
  {
    this.address = address;
  }



  public byte[] getPort()
  {
    return port;
  }



  public void setPort(byte[] port)
  {
    this.port = port;
  }



  public byte[] getReserved()
  {
    return reserved;
  }



  public void setReserved(byte[] reserved)
  {
    this.reserved = reserved;
  }



  public byte[] getStatus()
  {
    return status;
  }



  public void setStatus(byte[] status)
  {
    this.status = status;
  }



  public byte[] getTicket()
  {
    return ticket;
  }



  public void setTicket(byte[] ticket)
  {
    this.ticket = ticket;
  }
}
