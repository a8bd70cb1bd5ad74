/*
 * Serves an offline authentication data download that the agent backs with proof data instead of a
 * ticket. processRequest reads a ServerInfo from the socket and has prepareDownloadInfo check the
 * user, the agent, the age of the proof and the proof value. It then fills an OaRequestState and
 * calls the inherited processOfflineRequest with the agent's IP and the policy's offline days.
 * Each outcome is audited: a failed check as INVALID_PROOF, a processing failure as
 * UNEXPECTED_EXCEPTION and success as OA_DATA_DOWNLOAD. The ServerInfo is reset in a finally block
 * whatever the result.
 */
package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.OfflineAuthData;
import com.rsa.authmgr.internal.oa.download.ServerInfo;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

/**
 * <P>
 * Service to Manage Offline Authentication data download requests that are
 * verified by the proof data sent from the agent.
 * </P>
 */

public final class OfflineDataDownloader extends OfflineAuthnProcessor
{
    /**
     * Trace and error texts are picked by index; each entry is built once, at class load, by the
     * two helpers at the end of the class.
     */
    private static String[] messages = {
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
    };

    /**
     * This method verifies the agent's proof data and processes the offline
     * data download, auditing the outcome
     */
    @Override
    protected boolean processRequest() throws Exception
    {
        // Declared outside the try so the finally block can reset it. It stays null if reading
        // from the socket throws, and the null check there covers that case.
        ServerInfo serverInfo = null;
        try
        {
            serverInfo = new ServerInfo(socket);
            AgentIpInfo downloadInfo = null;
            try
            {
                // Any exception from the checks, including its DA_REQUEST_PAH_ERROR OAExceptions,
                // is caught below, audited and rethrown as a new OAException that keeps the
                // original as its cause.
                downloadInfo = prepareDownloadInfo(serverInfo);
            }
            catch (Exception e)
            {
                // The user is looked up again here because prepareDownloadInfo returns nothing
                // when it fails; an unknown user gives a null principal for the audit details.
                AMPrincipal prin = database.findAmPrincipalByName(
                        serverInfo.getP4R().getUserName());
                Principal principal = prin != null ? database.findPrincipalById(prin.getId()) : null;
                // A false return from logAuthnEvent only adds an error trace; the request fails
                // the same way either way.
                if (!auditLog.logAuthnEvent(
                        AMAuthnActionKey.OA_DATA_DOWNLOAD_FAILED,
                        Result.FAIL,
                        AMReasonKey.INVALID_PROOF,
                        AuditDetailsFactory.userDetails(principal),
                        AuditDetailsFactory.agentDetails(
                                database.findAgentWithContext(serverInfo.getAgentDBName()),
                                socket.getInetAddress().getHostAddress()),
                        null,
                        new String[] {
                            serverInfo.getP4R().getTokenSerial(),
                            e.getMessage(),
                            e.getCause() != null
                                ? e.getCause().getMessage()
                                : null,
                        }))
                {
                    traceLog.log(Level.ERROR, (String) messages[12]);
                }
                traceLog.log(Level.ERROR, (String) messages[14], e);
                throw new OAException(messages[14], e);
            }
            if (verboseEnabled)
            {
                traceLog.log(Level.VERBOSE, (String) messages[10]);
            }
            // The audit calls below read the principal and the agent back from this state after
            // processOfflineRequest has run.
            OaRequestState state = new OaRequestState();
            state.setUserName(serverInfo.getP4R().getUserName());
            state.setTokenSerialNumber(serverInfo.getP4R().getTokenSerial());
            state.setClientIP(downloadInfo.getIP());
            state.setIteration(serverInfo.getIteration());
            if (verboseEnabled)
            {
                traceLog.log(
                        Level.VERBOSE,
                        messages[15] + serverInfo.getP4R().getTokenSerial());
            }
            try
            {
                // The last-available value is multiplied by 1000L in long arithmetic, so a value
                // of 1,700,000,000 becomes 1,700,000,000,000 without int overflow. The true flag
                // marks this proof-based path; the ticket path passes false.
                processOfflineRequest(
                        state,
                        (byte) serverInfo.getOAVersion(),
                        serverInfo.getLastAvailable() * 1000L,
                        true,
                        serverInfo.getVersion(),
                        downloadInfo.getDADays());
                if (!auditLog.logAuthnEvent(
                        AMAuthnActionKey.OA_DATA_DOWNLOAD,
                        AuditDetailsFactory.userDetails(state.getPrincipal()),
                        AuditDetailsFactory.agentDetails(state.getAgent(), socket.getInetAddress().getHostAddress()),
                        null,
                        new String[] {
                            serverInfo.getP4R().getTokenSerial()
                        }))
                {
                    traceLog.log(Level.ERROR, (String) messages[9]);
                }
            }
            catch (Exception e)
            {
                // Unlike the proof failure above, this exception is rethrown unchanged after it is
                // audited and traced.
                if (!auditLog.logAuthnEvent(
                        AMAuthnActionKey.OA_DATA_DOWNLOAD_FAILED,
                        Result.FAIL,
                        ReasonKey.UNEXPECTED_EXCEPTION,
                        AuditDetailsFactory.userDetails(state.getPrincipal()),
                        AuditDetailsFactory.agentDetails(state.getAgent(), socket.getInetAddress().getHostAddress()),
                        null,
                        new String[] {
                            serverInfo.getP4R().getTokenSerial(),
                            e.getMessage(),
                            e.getCause() != null
                                ? e.getCause().getMessage()
                                : null,
                        }))
                {
                    traceLog.log(Level.ERROR, (String) messages[13]);
                }
                traceLog.log(Level.ERROR, (String) messages[11], e);
                throw e;
            }
        }
        finally
        {
            // Runs on every exit, whether the request succeeded, failed the checks or failed in
            // processing.
            if (serverInfo != null)
            {
                serverInfo.reset();
            }
        }
        return false;
    }

    /**
     * Looks up the user and agent of the request, checks that the proof data
     * is recent and matches the user secret, and collects the agent address
     * and offline days from the policy
     */
    private AgentIpInfo prepareDownloadInfo(ServerInfo serverInfo) throws Exception
    {
        // The result is filled only after the proof matches; every failure before that throws
        // instead.
        AgentIpInfo result = new AgentIpInfo();

        OfflineAuthData p4r = serverInfo.getP4R();
        AMPrincipal prin = database.findAmPrincipalByName(
                p4r.getUserName());
        // An unknown user and an unknown agent both fail with DA_REQUEST_PAH_ERROR before any
        // proof work is done.
        if (prin == null)
        {
            throw new OAException(
                    messages[2] + p4r.getUserName() + messages[8],
                    Errors.DA_REQUEST_PAH_ERROR);
        }
        Principal principal = database.findPrincipalById(prin.getId());
        Agent agent = database.findAgentWithContext(serverInfo.getAgentDBName());
        if (agent == null)
        {
            throw new OAException(
                    messages[0] + serverInfo.getAgentDBName() + messages[8],
                    Errors.DA_REQUEST_PAH_ERROR);
        }
        // The policy is resolved from the agent and the user, but its offline-days value is used
        // only once the proof has matched.
        OfflineAuthnPolicy oap = resolvePolicy(agent, prin);

        // Both sides of the freshness check are in seconds: current epoch milliseconds divided by
        // 1000, compared with the auth time carried in the proof.
        long currentTime = System.currentTimeMillis() / 1000;
        int lastKnownGood = p4r.getAuthTime();
        if (verboseEnabled)
        {
            traceLog.log(
                    Level.VERBOSE,
                    messages[7] + lastKnownGood + messages[4] + currentTime);
        }
        // The proof is accepted for 86,400 seconds (24 hours) after its auth time. With
        // lastKnownGood 1,000,000 the check passes while currentTime is at most 1,086,399 and
        // fails from 1,086,400 on. The added 0 changes nothing.
        if (lastKnownGood + (24 * 60 * 60) + 0 > currentTime)
        {
            OfflineAuthData p4rCheck = null;
            try
            {
                // A second proof is rebuilt from every received field except the proof value
                // itself. Recomputing it with the server's copy of the user secret and comparing
                // the result gives a match only if the agent used the same secret.
                p4rCheck = new OfflineAuthData(
                        p4r.getAuthState(),
                        p4r.getAuthTime(),
                        p4r.getUserName(),
                        p4r.getSalt(),
                        p4r.getTokenSerial());

                // Which stored secret seeds the recomputation is chosen by sendUserSecret.
                p4rCheck.computeP4R(sendUserSecret(prin));

                if (verboseEnabled)
                {
                    traceLog.log(Level.VERBOSE, messages[5] + serverInfo.toString());
                    traceLog.log(Level.VERBOSE, messages[3] + p4rCheck.toString());
                }
                // A mismatch fails with the same message and code as a stale proof.
                if (!p4rCheck.matchesP4R(p4r.getP4RData()))
                {
                    throw new OAException(
                            messages[1],
                            Errors.DA_REQUEST_PAH_ERROR);
                }
                if (verboseEnabled)
                {
                    traceLog.log(Level.VERBOSE, messages[6]);
                }

                // The IP comes from the agent's host record in the database, not from the socket
                // the request arrived on.
                result.setIP(agent.getHost().getPrimaryIpAddress());
                result.setDADays(oap.getNumberOfOfflineAuthDays());
            }
            finally
            {
                // Both proof objects are wiped on success and on failure alike.
                if (p4r != null)
                {
                    p4r.wipe();
                }
                if (p4rCheck != null)
                {
                    p4rCheck.wipe();
                }
            }
        }
        else
        {
            // A proof older than 24 hours is reported with the same message and error code as a
            // mismatch, so the caller cannot tell the two apart.
            throw new OAException(
                    messages[1],
                    Errors.DA_REQUEST_PAH_ERROR);
        }
        return result;
    }

    /**
     * Decide whether the current or the next user secret is used
     * for the proof check
     */
    private byte[] sendUserSecret(AMPrincipal principal)
    {
        // Once more than 120 days (10,368,000,000 ms = 120 × 86,400,000) have passed since the
        // user secret was last updated, the next secret is used; otherwise the current one is. For
        // example, a secret updated 121 days ago selects the next secret, and one updated 100 days
        // ago selects the current secret.
        byte[] proofSeed;

        // 120 days after the last update of the user secret
        if (principal.getUserSecretUpdated().getTime()
                + 10368000000L < System.currentTimeMillis())
        {
            traceLog.log(
                    Level.VERBOSE,
                    messages[17]);
            proofSeed = principal.getNextUserSecret();
        }
        else
        {
            traceLog.log(
                    Level.VERBOSE,
                    messages[16]);
            proofSeed = principal.getUserSecret();
        }
        return proofSeed;
    }

    /**
     * Only a one-character input has that character XORed with 0x42 before decoding; any other
     * input is passed through as is.
     */
    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string table entry.
     */
    private static String decodeXor(char[] chars)
    {
        // XORs each character in place with a key that repeats every five positions, then interns
        // the result so that equal texts share one String instance.
        for (int i=0, n=chars.length; i<n; i++)
        {
            chars[i] ^= (i%5 == 0 ? 0x30 : i%5 == 1 ? 0x2 : i%5 == 2 ? 0x6d : i%5 == 3 ? 0x24 : 0x42);
        }

        String real = new String(chars).intern();
        return real;
    }
}
