/*
 * Holds shared int constants. RecordLayoutOne and RecordLayoutTwo extend this class, so each
 * constant can also be read through either layout class's name.
 */
package com.rsa.authmgr.internal.token.sid.data;

/**
 * Record size definitions in a base class shared by the record layouts.
 */
public class RecordSizes {

  public final static int FIELD_SIZE_A = 32;
  public final static int FIELD_SIZE_B = 60;
  public final static int FIELD_SIZE_C = 12;
  public final static int FIELD_SIZE_D = 8;
  public final static int FIELD_SIZE_E = 9;
  public final static int FIELD_SIZE_F = 12;
  public final static int FIELD_SIZE_G = 33;
  public final static int FIELD_SIZE_H = 32;
  public final static int FIELD_SIZE_I = 0;
  public final static int FIELD_SIZE_J = 0;
  public final static int FIELD_SIZE_K = 0;
  public final static int FIELD_SIZE_L = 0;
  public final static int FIELD_SIZE_M = 6;
  public final static int FIELD_SIZE_N = 8;
  public final static int FIELD_SIZE_O = 9;
  public final static int FIELD_SIZE_P = 8;
  
}
