/*
 * Handles an incoming cross-realm datagram for the home realm. handle parses it with
 * requestFactory, loads the realm's trust and calls shouldSkipRequest to decide whether this host
 * answers. It then rewraps the inner v3 packet with the sender's address, port, receive time and
 * session id, and passes it to protocolHandler. For multi-step modes it stores the resulting
 * session data, then builds a RealmTrustResponse datagram. All collaborators are injected through
 * setters and must be set before handle is called.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.RequestFactory;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.HomeCrossRealmSession;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Node;
import com.rsa.security.SecurityContext;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Date;
import java.util.Map;

public class HomeCrossRealmHandler
    implements DatagramHandler
{

    private SMCUtil smcUtil;
    private RequestFactory requestFactory;
    private HomeRequestDispatcher protocolHandler;
    private RegistrationService regService;
    private ConfigurationService configService;
    /**
     * Configuration-map key whose Integer value is the node freshness timeout in seconds.
     */
    private static final String configTimeoutKey;
    /**
     * Indexes 0 to 2 are DatagramException texts; index 3 is the session attribute name under
     * which applySessionData stores the session data.
     */
    private static String messages[];

    public HomeCrossRealmHandler()
    {
        smcUtil = null;
        requestFactory = null;
        protocolHandler = null;
        regService = null;
        configService = null;
    }

    /**
     * Returns null when shouldSkipRequest says this host should not answer. Parse failures and
     * response-building failures are counted by instrumentation before being rethrown.
     */
    public Datagram handle(Datagram datagram)
        throws DatagramException
    {
        Datagram v3Datagram = null;
        HomeRealmTrustPacket trustPacket = null;
        byte v3Packet[] = null;
        try
        {
            trustPacket = (HomeRealmTrustPacket)requestFactory.createPacket(datagram);
            trustPacket.loadRealm();
        }
        catch(PacketException packetException)
        {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            throw new DatagramException(messages[0], packetException);
        }
        // The skip check runs before dispatch, so hosts that should not answer do no
        // authentication work.
        if(shouldSkipRequest(trustPacket.getRealm()))
            return null;
        v3Packet = trustPacket.getV3Packet();
        // The new datagram keeps the original sender's address and port, and the next two lines
        // copy its timing and session id.
        v3Datagram = Datagrams.wrapPacket(new DatagramPacket(v3Packet, v3Packet.length, datagram.getAddress(), datagram.getPort()));
        v3Datagram.setTimeReceived(trustPacket.getDatagram().getTimeReceived());
        v3Datagram.setSessionId(trustPacket.getDatagram().getSessionId());
        AuthResponsePacket authResponse = protocolHandler.dispatch(v3Datagram, trustPacket);
        try
        {
            // Session data is stored before the response is built, so a multi-step follow-up can
            // find it.
            applySessionData(authResponse, trustPacket);
        }
        catch(SessionOperationException sessionException)
        {
            throw new DatagramException(messages[2], sessionException);
        }
        Datagram response = null;
        try
        {
            response = buildResponse(trustPacket, authResponse);
        }
        catch(PacketException packetException)
        {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            throw new DatagramException(messages[1], packetException);
        }
        return response;
    }

    /**
     * The response datagram is marked multi-step only for auth modes 101 to 103. It carries the
     * session id, location hint, token serial and high-water mark from the auth response.
     */
    private Datagram buildResponse(HomeRealmTrustPacket trustPacket, AuthResponsePacket authResponse)
        throws PacketException
    {
        RealmTrustResponse trustResponse = new RealmTrustResponse(trustPacket, authResponse);
        Datagram datagram = trustResponse.getResponseDatagram();
        datagram.setSessionId(authResponse.getSessionId());
        if(isMultiStepMode(authResponse.getAuthMode()))
            datagram.setMultiStep(true);
        else
            datagram.setMultiStep(false);
        datagram.setUserLocationHint(authResponse.getUserLocationHint());
        datagram.setSerialNo(authResponse.getTokenSerialNum());
        datagram.setHighWaterMark(authResponse.getHighWaterMark());
        return datagram;
    }

    /**
     * Runs only for multi-step modes. It needs non-null session data, which only
     * applyAuthResultWithWpCodes sets. The wp codes and the node secret go into the home
     * cross-realm part of the session data, and the whole object is then saved as a session
     * attribute.
     */
    private void applySessionData(AuthResponsePacket authResponse, HomeRealmTrustPacket trustPacket)
        throws SessionOperationException
    {
        if(isMultiStepMode(authResponse.getAuthMode()))
        {
            AuthSessionData sessionData = authResponse.getSessionData();
            HomeCrossRealmSession homeCRData = sessionData.getHomeCRData();
            homeCRData.setWpCodes(authResponse.getWpCodes());
            homeCRData.setNodeSecret(trustPacket.getNodeSecret());
            smcUtil.setAttribute(authResponse.getSession(), messages[3], sessionData);
        }
    }

    /**
     * For example, mode 102 gives true, and mode 100, set by the token and plain variants, gives
     * false.
     */
    private boolean isMultiStepMode(int authMode)
    {
        boolean multiStep = false;
        switch(authMode)
        {
        case 101:
        case 102:
        case 103:
            multiStep = true;
            break;
        }
        return multiStep;
    }

    // True when this host should not process the request: the primary instance is
    // another host, or this host is the secondary and the primary node is still alive.
    private boolean shouldSkipRequest(Trust trust)
    {
        // Type 5 marks the primary and type 6 the secondary; if several instances share a type,
        // the last one wins. The trust must have a primary, since its name is read without a null
        // check.
        TrustInstance trustInstances[] = trust.getTrustInstances();
        TrustInstance primaryInstance = null;
        TrustInstance secondaryInstance = null;
        for(int i = 0; i < trustInstances.length; i++)
            switch(trustInstances[i].getType())
            {
            case 5:
                primaryInstance = trustInstances[i];
                break;

            case 6:
                secondaryInstance = trustInstances[i];
                break;
            }

        Node nodes[];
        String localHostName;
        try
        {
            // Any failure to list the nodes or to resolve the local host name makes this host skip
            // the request.
            nodes = (Node[])SecurityContext.doAsSystem(new RegisteredNodesAction(this));
            localHostName = InetAddress.getLocalHost().getCanonicalHostName();
        }
        catch(Exception exception)
        {
            return true;
        }
        // The primary's name is compared without regard to case against this host's canonical
        // name; on a match, the primary always processes.
        if(primaryInstance.getName().equalsIgnoreCase(localHostName))
            return false;
        if(secondaryInstance != null && secondaryInstance.getName().equalsIgnoreCase(localHostName))
        {
            String primaryLocation = primaryInstance.getLocation();
            // A node matches the primary when its listening address or any of its addresses equals
            // the primary's location, and the first match decides. For example, with a 60-second
            // timeout and the primary updated 30 seconds ago, isNodeRecentlyUpdated returns true
            // and the secondary skips.
            for(int j = 0; j < nodes.length; j++)
            {
                if(nodes[j].getListeningAddress().equals(primaryLocation))
                    return isNodeRecentlyUpdated(nodes[j]);
                String addresses[] = nodes[j].getAddresses();
                for(int k = 0; k < addresses.length; k++)
                    if(addresses[k].equals(primaryLocation))
                        return isNodeRecentlyUpdated(nodes[j]);

            }

            // When no registered node matches the primary's location, the secondary processes the
            // request.
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * A null last-update time counts as stale. If the configured timeout can't be read, for
     * instance because the key is missing or the value is not an Integer, 60 seconds is used. With
     * 60 seconds, an age of 60000 ms is still recent and 60001 ms is stale.
     */
    private boolean isNodeRecentlyUpdated(Node node)
    {
        int timeoutSeconds = 0;
        if(node.getLastUpdatedOn() == null)
            return false;
        try
        {
            Integer timeout = (Integer)((Map)SecurityContext.doAsSystem(new HomeConfigurationAction(this))).get(configTimeoutKey);
            timeoutSeconds = timeout.intValue();
        }
        catch(Exception exception)
        {
            timeoutSeconds = 60;
        }
        Date now = new Date();
        if(now.getTime() - node.getLastUpdatedOn().getTime() > (long)timeoutSeconds * 1000L)
            return false;
        return true;
    }

    public void setSmcUtil(SMCUtil smcUtil)
    {
        this.smcUtil = smcUtil;
    }

    public void setProtocolHandler(HomeRequestDispatcher protocolHandler)
    {
        this.protocolHandler = protocolHandler;
    }

    public void setRequestFactory(RequestFactory requestFactory)
    {
        this.requestFactory = requestFactory;
    }

    public void setRegService(RegistrationService regService)
    {
        this.regService = regService;
    }

    public RegistrationService getRegService()
    {
        return regService;
    }

    public void setConfigService(ConfigurationService configService)
    {
        this.configService = configService;
    }

    public ConfigurationService getConfigService()
    {
        return configService;
    }

    /**
     * Helper for building the static texts; a one-character input is XORed with a fixed value
     * first.
     */
    private static char[] charsFromString(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x60;
        return chars;
    }

    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int index = 0; length > index; index++)
            chars[index] ^= (char)(index % 5 != 0 ? index % 5 != 1 ? index % 5 == 2 ? 16 : index % 5 == 3 ? 53 : 96 : 96 : 122);

        return (new String(chars)).intern();
    }

    /**
     * Builds configTimeoutKey and the four message texts when the class loads.
     */
    static 
    {
        String strings[] = new String[4];
        configTimeoutKey = decodeString(charsFromString(""));
        strings[0] = decodeString(charsFromString(""));
        strings[1] = decodeString(charsFromString(""));
        strings[2] = decodeString(charsFromString(""));
        strings[3] = decodeString(charsFromString(""));
        messages = strings;
    }
}
