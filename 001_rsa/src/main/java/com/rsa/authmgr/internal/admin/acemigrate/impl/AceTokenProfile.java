/*
 * Holds one token type's clock precision, three window sizes, and the add-PIN and keypad flags,
 * all starting at zero or false. AceTokenProfileTable creates one per token type, fills it through
 * the setters, and reads it back through the getters when answering lookups by token type.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

public class AceTokenProfile {
  private int clockPrecision;
  private int largeWindow;
  private int mediumWindow;
  private int smallWindow;
  private boolean addPin;
  private boolean keyPad;

  /**
   * A back-reference to the owning table, fixed at construction; nothing in this class reads it.
   */
  final AceTokenProfileTable table;

  public AceTokenProfile(AceTokenProfileTable aceTokenProfileTable) {
    super();
    this.table = aceTokenProfileTable;
    clockPrecision = 0;
    largeWindow = 0;
    mediumWindow = 0;
    smallWindow = 0;
    addPin = false;
    keyPad = false;
  }

  /**
   * @return boolean
   */
  public boolean getAddPin() {
    return addPin;
  }

  /**
   * @param addPin boolean
   */
  public void setAddPin(boolean addPin) {
    this.addPin = addPin;
  }

  /**
   * @return int
   */
  public int getClockPrecision() {
    return clockPrecision;
  }

  /**
   * @param clockPrecision int
   */
  public void setClockPrecision(int clockPrecision) {
    this.clockPrecision = clockPrecision;
  }

  /**
   * @return boolean
   */
  public boolean getKeyPad() {
    return keyPad;
  }

  /**
   * @param keyPad boolean
   */
  public void setKeyPad(boolean keyPad) {
    this.keyPad = keyPad;
  }

  /**
   * @return int
   */
  public int getLargeWindow() {
    return largeWindow;
  }

  /**
   * @param largeWindow int
   */
  public void setLargeWindow(int largeWindow) {
    this.largeWindow = largeWindow;
  }

  /**
   * @return int
   */
  public int getMediumWindow() {
    return mediumWindow;
  }

  /**
   * @param mediumWindow int
   */
  public void setMediumWindow(int mediumWindow) {
    this.mediumWindow = mediumWindow;
  }

  /**
   * @return int
   */
  public int getSmallWindow() {
    return smallWindow;
  }

  /**
   * @param smallWindow int
   */
  public void setSmallWindow(int smallWindow) {
    this.smallWindow = smallWindow;
  }

}
