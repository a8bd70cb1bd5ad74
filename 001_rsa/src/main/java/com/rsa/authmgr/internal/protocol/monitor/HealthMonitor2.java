package com.rsa.authmgr.internal.protocol.monitor;

public abstract interface HealthMonitor2
{
  public abstract void checkOperational();

  public abstract boolean isOperational();
}
