package com.rsa.authmgr.internal.coreapi.cipher;

import java.util.Arrays;

/**
 * Container for a byte array with fixed size.
 */
public class FixedByteBuffer
{
  /**
   * Default size of buffer.
   */
  public static final int DEFAULT_SIZE = 16;
  
  /**
   * The buffer.
   */
  private byte[] buffer;
  
  /**
   * Constructs a new instance with an initial buffer of <code>DEFAULT_SIZE</code> bytes.
   */
  public FixedByteBuffer()
  {
    allocate(DEFAULT_SIZE);
  }
  
  /**
   * Constructs a new instance with an initial buffer of <code>size</code> bytes.
   *
   * @param size number of bytes in the buffer.
   */
  public FixedByteBuffer(int size)
  {
    allocate(size);
  }
  
  /**
   * Constructs a new instance with an initial buffer holding data in <code>data</code>.
   *
   * @param data input data to copy into the buffer.
   */
  public FixedByteBuffer(byte[] data)
  {
    allocate(data.length);
    setWpcode(data);
  }
  
  /**
   * Sets the input data into the buffer.
   *
   * @param data input data.
   */
  public void setWpcode(byte[] data)
  {
    setWpcode(data, 0, 0, buffer.length);
  }
  
  /**
   * Sets the input data into the buffer starting at <code>destPos</code>.  The source
   * offset is implicitly zero.
   *
   * @param data input data to copy into the buffer.
   * @param destPos offset within the destination array.
   */
  public void setWpcode(byte[] data, int destPos)
  {
    setWpcode(data, 0, destPos, buffer.length);
  }

  /**
   * Sets the input data into the buffer starting at <code>destPos</code>.
   *
   * @param data input data to copy into the buffer.
   * @param srcPos offset within the source array.
   * @param destPos offset within the destination array.
   */
  public void setWpcode(byte[] data, int srcPos, int destPos)
  {
    setWpcode(data, srcPos, destPos, buffer.length);
  }
  
  /**
   * Sets the input data into the buffer starting at <code>destPos</code>.  The length
   * of data copied is either <code>length</code> bytes, the size of the input array starting
   * at <code>srcPos</code>, or the size of the buffer starting at <code>destPos</code>,
   * whichever is smaller.
   *
   * @param data input data to copy into the buffer.
   * @param srcPos offset within the source array.
   * @param destPos offset within the destination array.
   * @param length number of bytes to copy.
   */
  public void setWpcode(byte[] data, int srcPos, int destPos, int length)
  {
    int maxInputSize = data.length - srcPos;
    int maxOutputSize = buffer.length - destPos;
    
    int copyBytes = length;
    if (copyBytes > maxInputSize)
    {
      copyBytes = maxInputSize;
    }
    if (copyBytes > maxOutputSize)
    {
      copyBytes = maxOutputSize;
    }
    
    System.arraycopy(data, srcPos, buffer, destPos, copyBytes);
  }
  
  /**
   * Returns the buffer contents.
   */
  public byte[] getWpcode()
  {
    return buffer;
  }
  
  /**
   * Allocates the internal buffer.
   * 
   * @param size number of bytes to allocate.
   */
  private void allocate(int size)
  {
    this.buffer = new byte[size];
    Arrays.fill(buffer, (byte)0);
  }
}
