package com.rsa.tcgen;

/**
 * Computes the tokencodes of one token and checks a passcode against them.
 * Positions count intervals (time tokens) or events (event tokens) from the base counter.
 */
public interface TokencodeCalculator
{
  /** The tokencode at the given position; its time becomes the match time. */
  public String computeTokencode(int pos);

  /** True when the passcode matches a code within the given number of positions either side. */
  public boolean verify(byte[] passcode, int window);

  /** Time in seconds (time tokens) or counter (event tokens) of the last matched or computed code. */
  public int getMatchTime();

  public void setDoPinlessValidation(boolean pinless);
}
