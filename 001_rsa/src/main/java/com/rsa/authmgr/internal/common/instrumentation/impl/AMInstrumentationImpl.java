package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;

/**
 * AMInstrumentationImpl acts as a quasi-mix-in of monitors to AMInstrumentation.
 */
public class AMInstrumentationImpl extends MonitorBase implements AMInstrumentation
{

}
