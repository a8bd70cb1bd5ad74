package com.rsa.authmgr.internal.protocol.monitor;

public abstract interface HealthMonitor
{
  /** The components whose health is watched. */
  public enum COMPONENT { DB }

  public abstract void checkOperational();

  public abstract boolean isOperational();

  public abstract boolean isAvailable(COMPONENT component);
}
