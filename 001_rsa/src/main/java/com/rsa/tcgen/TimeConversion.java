package com.rsa.tcgen;

/**
 * Conversions between Java times and the seconds that token records count in.
 */
public final class TimeConversion
{
  private TimeConversion() {}

  /** Milliseconds since 1970 to whole seconds. */
  public static int toInt(long millis)
  {
    return (int) (millis / 1000L);
  }
}
