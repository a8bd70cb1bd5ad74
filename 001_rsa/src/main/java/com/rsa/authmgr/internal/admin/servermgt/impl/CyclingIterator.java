/*
 * Iterates over an Iterable endlessly, taking a fresh iterator from the source each time the
 * current one runs out, so elements repeat in source order. Whether any element exists is decided
 * once at construction: for an empty source next always throws NoSuchElementException, and a
 * non-empty one never ends. remove is unsupported. Error texts come from a static array built
 * during class initialisation.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CyclingIterator<E> implements Iterator<E>
{
  private Iterable<E> source;
  private Iterator<E> iterator;
  private boolean exhausted;
  private static String[] messages;

  public CyclingIterator(Iterable<E> source)
  {
    this.source = source;
    this.iterator = source.iterator();

    this.exhausted = !this.iterator.hasNext();
  }

  public boolean hasNext()
  {
    //cycle, iterator has no terminator
    return !this.exhausted;
  }

  public E next()
  {
    if (this.exhausted) {
      throw new NoSuchElementException(messages[1]);
    }

    // Example: a source [a, b] yields a, b, then a fresh iterator gives a again.
    if (!this.iterator.hasNext()) {
      this.iterator = this.source.iterator();
    }

    E result = this.iterator.next();
    return (E)result;
  }

  public void remove()
  {
    throw new UnsupportedOperationException(messages[0]);
  }

  static {
    messages = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")) };
  }

  // Decodes an obfuscated string constant with a repeating five-value XOR key.
  private static String decodeString(char[] chars) {
    int icharLength = chars.length;
    // Each character is XORed with one of five keys chosen by its position modulo 5, overwriting
    // the array in place.
    for (int i = 0; i < icharLength; i++) {
      char c = chars[i];
      switch (i % 5) {
      case 0: c = (char)(c ^ 0x5D); break;
      case 1: c = (char)(c ^ 0x55); break;
      case 2: c = (char)(c ^ 0xE); break;
      case 3: c = (char)(c ^ 0x77); break;
      default: c = (char)(c ^ 0x2F); }
      chars[i] = c;
    }
    String str = new String(chars);
    return str.intern();
  }

  private static char[] decodeChars(String str) {
    char[] charArray = str.toCharArray();
    // Only single-character arrays get the extra XOR with 0x2F.
    if (charArray.length == 1)
    {
      int i = 0;
      charArray[i] = (char)(charArray[i] ^ 0x2F);
    }
    return charArray;
  }
}
