/*
 * Defines what a received agent request offers to the server: processing against a
 * DatagramHandler, building a normal or access-denied response, exposing the outgoing packet, and
 * reading audit details taken from the response. PendingRequest implements it for real traffic.
 * UnsupportedRequest implements it as a placeholder that rejects nearly every call.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;

import java.net.DatagramPacket;
import java.util.Date;

public interface AuthRequest {
    void release();

    boolean isMultiStep() throws DatagramException;

    int process(DatagramHandler handler) throws DatagramException;

    void setResponse() throws DatagramException;

    void setAccessDeniedResponse() throws DatagramException;

    DatagramPacket getOutPacket();

    Date getCreationTime();

    int getHighWaterMark() throws DatagramException;

    String getUserLocationHint() throws DatagramException;

    String getSerialNo() throws DatagramException;

    String getSessionId() throws DatagramException;

    UserDetails getUserDetails() throws DatagramException;

    AgentDetails getAgentDetails() throws DatagramException;

    AuthnPolicyDetails getAuthnPolicyDetails() throws DatagramException;

    String[] getAuxiliaryMessageArgs() throws DatagramException;
}
