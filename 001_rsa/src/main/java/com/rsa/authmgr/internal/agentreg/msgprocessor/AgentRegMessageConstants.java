/*
 * Holds endMarker, the char that a failing session writes to the agent.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

public interface AgentRegMessageConstants
extends Task {
    public static final char endMarker = '\u5218';

    public String toString();
}
