package com.rsa.authmgr.internal.common.instrumentation.impl;

/**
 * Since it is quite common for our instrumentation and possible others to need to be
 * turned on/off in the implementation layers of code a mix-in interface exists to
 * allow for the inspection of non-Monitor type classes to see if the instrumentation
 * that is owned by those objects is currently turned on or off.
 */
public interface Switchable
{
	/* Turns on/off instrumentation portion of a service implementation */
	public void setEnabled( boolean flag );
}
