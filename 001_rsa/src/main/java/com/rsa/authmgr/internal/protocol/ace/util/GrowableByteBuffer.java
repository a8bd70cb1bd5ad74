package com.rsa.authmgr.internal.protocol.ace.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * A growable byte buffer facade.
 * <p>
 * Functions implement a subset of the ByteBuffer API with similar names and
 * roughly the same semantics. Thus, {@link #get()} means the same thing in
 * both APIs, and {@link #getBytes(byte[])} is similar to
 * {@link ByteBuffer#get(byte[])}. Writes grow the buffer as needed.
 */
public class GrowableByteBuffer implements Comparable<ByteBuffer> {
  private ByteBuffer buffer;
  private static final int DEFAULT_CAPACITY = 500;

  public GrowableByteBuffer(int capacity) {
    this.buffer = ByteBuffer.allocate(capacity);
  }

  /**
   * Wraps an underlying buffer. Wrapped buffers may be grown as needed and be
   * replaced with another byte buffer.
   */
  public GrowableByteBuffer(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  public GrowableByteBuffer() {
    this(DEFAULT_CAPACITY);
  }

  public static GrowableByteBuffer wrap(byte[] b) {
    return new GrowableByteBuffer(ByteBuffer.wrap(b));
  }

  public ByteBuffer getNIOBuf() {
    return buffer;
  }

  // -------------------
  // Buffer Properties
  // -------------------

  public int capacity() {
    return buffer.capacity();
  }

  public int position() {
    return buffer.position();
  }

  /**
   * Increases the limit if necessary.
   */
  public GrowableByteBuffer setPosition(int newPosition) {
    ensureLimit(newPosition, 0);
    buffer.position(newPosition);
    return this;
  }

  public int limit() {
    return buffer.limit();
  }

  /**
   * Sets the limit, growing the buffer if necessary.
   */
  public GrowableByteBuffer setLimit(int newLimit) {
    ensureLimit(newLimit, 0);
    buffer.limit(newLimit);
    return this;
  }

  // -------------------
  // Buffer Management
  // -------------------

  public GrowableByteBuffer mark() {
    buffer.mark();
    return this;
  }

  public GrowableByteBuffer reset() {
    buffer.reset();
    return this;
  }

  public GrowableByteBuffer clear() {
    buffer.clear();
    return this;
  }

  public GrowableByteBuffer flip() {
    buffer.flip();
    return this;
  }

  public GrowableByteBuffer rewind() {
    buffer.rewind();
    return this;
  }

  public int remaining() {
    return buffer.remaining();
  }

  public boolean hasRemaining() {
    return buffer.hasRemaining();
  }

  // -------------------
  // Signed Byte Access
  // -------------------

  public byte get() {
    return buffer.get();
  }

  public short getUnsigned() {
    return (short) (get() & 0xFF);
  }

  /**
   * Advances the position and grows the buffer if needed.
   */
  public GrowableByteBuffer putByte(byte b) {
    ensureWritable(1);
    buffer.put(b);
    return this;
  }

  public byte getByte(int index) {
    return buffer.get(index);
  }

  public short getUnsignedByte(int index) {
    return (short) (getByte(index) & 0xFF);
  }

  /**
   * Puts a byte at some location, growing the buffer if needed.
   */
  public GrowableByteBuffer putByte(int index, byte value) {
    ensureLimit(index, 1);
    buffer.put(index, value);
    return this;
  }

  public GrowableByteBuffer getBytes(byte[] dst, int offset, int length) {
    buffer.get(dst, offset, length);
    return this;
  }

  public GrowableByteBuffer getBytes(byte[] dst) {
    buffer.get(dst);
    return this;
  }

  /**
   * Puts a buffer starting at the current position. Grows the buffer as needed.
   */
  public GrowableByteBuffer putBuffer(ByteBuffer src) {
    ensureWritable(src.remaining());
    buffer.put(src);
    return this;
  }

  /**
   * Puts an array of bytes starting from the current position. Grows the buffer
   * as needed.
   */
  public GrowableByteBuffer putBytes(byte[] src, int offset, int length) {
    ensureWritable(length);
    buffer.put(src, offset, length);
    return this;
  }

  /**
   * Puts an array of byte starting from the current position. Grows the buffer
   * as needed.
   */
  public GrowableByteBuffer putBytes(byte[] src) {
    ensureWritable(src.length);
    buffer.put(src);
    return this;
  }

  public GrowableByteBuffer compact() {
    buffer.compact();
    return this;
  }

  @Override
  public String toString() {
    return buffer.toString();
  }

  @Override
  public int hashCode() {
    return buffer.hashCode();
  }

  @Override
  public boolean equals(Object ob) {
    if (!(ob instanceof ByteBuffer))
      return false;
    ByteBuffer bb = (ByteBuffer) ob;
    return buffer.equals(bb);
  }

  public int compareTo(ByteBuffer other) {
    return buffer.compareTo(other);
  }

  public ByteOrder order() {
    return buffer.order();
  }

  public GrowableByteBuffer setOrder(ByteOrder bo) {
    buffer.order(bo);
    return this;
  }

  public char getChar() {
    return buffer.getChar();
  }

  public GrowableByteBuffer putChar(char value) {
    ensureWritable(2);
    buffer.putChar(value);
    return this;
  }

  public char getChar2(int index) {
    return buffer.getChar(index);
  }

  public GrowableByteBuffer putChar(int index, char value) {
    ensureLimit(index, 2);
    buffer.putChar(index, value);
    return this;
  }

  public CharBuffer asCharBuffer() {
    return buffer.asCharBuffer();
  }

  public short getShort() {
    return buffer.getShort();
  }

  public int getUnsignedShort() {
    return getShort() & 0xFFFF;
  }

  public GrowableByteBuffer putShort(short value) {
    ensureWritable(2);
    buffer.putShort(value);
    return this;
  }

  public short getShort2(int index) {
    return buffer.getShort(index);
  }

  public int getUnsignedShort2(int index) {
    return getShort2(index) & 0xFFFF;
  }

  public GrowableByteBuffer putShort(int index, short value) {
    ensureLimit(index, 2);
    buffer.putShort(index, value);
    return this;
  }

  public ShortBuffer asShortBuffer() {
    return buffer.asShortBuffer();
  }

  public int getInt() {
    return buffer.getInt();
  }

  public long getUnsignedInt() {
    return getInt() & 0xFFFF_FFFFL;
  }

  public GrowableByteBuffer putInt(int value) {
    ensureWritable(4);
    buffer.putInt(value);
    return this;
  }

  public int getInt2(int index) {
    return buffer.getInt(index);
  }

  public long getUnsignedInt2(int index) {
    return getInt2(index) & 0xFFFF_FFFFL;
  }

  public GrowableByteBuffer putInt(int index, int value) {
    ensureLimit(index, 4);
    buffer.putInt(index, value);
    return this;
  }

  public IntBuffer asIntBuffer() {
    return buffer.asIntBuffer();
  }

  public long getLong() {
    return buffer.getLong();
  }

  public GrowableByteBuffer putLong(long value) {
    ensureWritable(8);
    buffer.putLong(value);
    return this;
  }

  public long getLong2(int index) {
    return buffer.getLong(index);
  }

  public GrowableByteBuffer putLong(int index, long value) {
    ensureLimit(index, 8);
    buffer.putLong(index, value);
    return this;
  }

  public GrowableByteBuffer skipPadding() {
    return advance(-position() & 3);
  }

  public float getFloat() {
    return buffer.getFloat();
  }

  public GrowableByteBuffer putFloat(float value) {
    ensureWritable(4);
    buffer.putFloat(value);
    return this;
  }

  public float getFloat2(int index) {
    return buffer.getFloat(index);
  }

  public GrowableByteBuffer putFloat(int index, float value) {
    ensureLimit(index, 4);
    buffer.putFloat(index, value);
    return this;
  }

  public FloatBuffer asFloatBuffer() {
    return buffer.asFloatBuffer();
  }

  public double getDouble() {
    return buffer.getDouble();
  }

  public GrowableByteBuffer putDouble(double value) {
    ensureWritable(8);
    buffer.putDouble(value);
    return this;
  }

  public double getDouble2(int index) {
    return buffer.getDouble(index);
  }

  public GrowableByteBuffer putDouble(int index, double value) {
    ensureLimit(index, 8);
    buffer.putDouble(index, value);
    return this;
  }

  public DoubleBuffer asDoubleBuffer() {
    return buffer.asDoubleBuffer();
  }

  public GrowableByteBuffer advance(int skip) {
    ensureWritable(skip);
    return setPosition(position() + skip);
  }

  /**
   * Fills the current buffer with n bytes of the provided value starting from
   * the current position.
   * 
   * @param value
   *          the value
   * @param n
   *          number of bytes to fill
   */
  public GrowableByteBuffer fill(byte value, int n) {
    ensureWritable(n);

    int intValue = value & 0xFF;
    int longCount = n >>> 3;
    int r = n & 7;

    if (longCount > 0) {
      int longValue = intValue | (intValue << 8) | (intValue << 16) | (intValue << 24);
      long longValue2 = (((long) longValue) << 32) | (longValue & 0xFFFF_FFFFL);
      for (int i = longCount; i > 0; i--) {
        buffer.putLong(longValue2);
      }
    }

    int intCount = r >>> 2;
    int r1 = r & 3;

    if (intCount > 0) {
      int intValue2 = intValue | (intValue << 8) | (intValue << 16) | (intValue << 24);
      buffer.putInt(intValue2);
    }

    int shortCount = r1 >> 1;
    int r2 = r1 & 1;

    if (shortCount > 0) {
      short shortVal = (short) (intValue | (intValue << 8));
      buffer.putShort(shortVal);
    }

    if (r2 > 0) {
      buffer.put(value);
    }

    return this;
  }

  /**
   * Like fill, but does not advance the current point.
   */
  public GrowableByteBuffer fillKeepPosition(byte value, int n) {
    ensureWritable(n);
    int origPos = buffer.position();
    try {
      fill(value, n);
    } finally {
      buffer.position(origPos);
    }
    return this;
  }

  /**
   * Fills the current buffer with n zero-bytes starting from the current
   * position.
   * 
   * @param n
   *          number of bytes to fill
   */
  public GrowableByteBuffer zeroFill(int n) {
    ensureWritable(n);

    int longCount = n >>> 3;
    int r = n & 7;

    for (int i = longCount; i > 0; i--) {
      buffer.putLong(0L);
    }

    int intCount = r >>> 2;
    int r1 = r & 3;

    if (intCount > 0) {
      buffer.putInt(0);
    }

    int shortCount = r1 >> 1;
    int r2 = r1 & 1;

    if (shortCount > 0) {
      buffer.putShort((short) 0);
    }

    if (r2 > 0) {
      buffer.put((byte) 0);
    }

    return this;
  }

  /**
   * Like zeroFill, but does not advance the current point.
   */
  public GrowableByteBuffer zeroFillKeepPosition(int n) {
    ensureWritable(n);
    int origPos = buffer.position();
    try {
      zeroFill(n);
    } finally {
      buffer.position(origPos);
    }
    return this;
  }

  /**
   * Exposes the backing byte array.
   */
  public byte[] array() {
    return buffer.array();
  }

  /*
   * Various private utilities
   */

  private void ensureWritable(int bytes) {
    int pos = buffer.position();
    int lim = buffer.limit();
    int newPos = pos + bytes;
    if (newPos > lim) {
      grow(newPos);
      // Now after growing, advance the limit.
      buffer.limit(newPos);
    }
  }

  /**
   * Ensures that the limit reaches the given absolute position plus bytes,
   * without moving the position.
   */
  private void ensureLimit(int newAbsPos, int bytes) {
    int lim = buffer.limit();
    int newLim = newAbsPos + bytes;
    if (newLim > lim) {
      grow(newLim);
      buffer.limit(newLim);
    }
  }

  private void grow(int atLeast) {
    if (atLeast <= buffer.capacity()) {
      return;
    }

    // Grow by roughly 1.5 times.
    int newCapacity = (buffer.capacity() * 3) / 2 + 1;
    if (newCapacity < atLeast) {
      newCapacity = atLeast;
    }

    ByteBuffer old = buffer;
    ByteBuffer grown = ByteBuffer.allocate(newCapacity);
    grown.clear();
    grown.order(old.order());

    final int oldPos = old.position();
    final int oldLim = old.limit();

    // Hydrate the new buffer.
    old.clear();
    grown.put(old);
    grown.position(0);
    grown.limit(oldLim);
    grown.position(oldPos);

    buffer = grown; // Replaces the buffer.
  }
}
