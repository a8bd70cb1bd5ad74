package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.util.ByteArrayFormatter;
import com.rsa.authmgr.internal.protocol.ace.AceResponse;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Keeps a cached copy of all the agent protocol servers. The cache is saved as
 * an encoded string that is presented to the agent at registration time.
 *
 */
public final class AgentServerListBuilder {

    private static final char SERVER_RECORD_SIZE = 276;
    private static final char SERVER_LIST_BUFFER_SIZE = 3044;
    private static final char HOST_NAME_LENGTH = 256;
    // address used for missing alias addresses
    private static final String defaultAliasIp = decodeString(stringToChars(""));
    private static TraceLog traceLog = TraceLog.getTraceLogger(AgentServerListBuilder.class);

    /**
     * Cached count of servers and encoded server list
     */
    private static String serverList = null;

    /**
     * Maintain local reference to list of unencoded servers.
     */
    private static Collection<AgentProtocolServer> allServers = null;

    /**
     * Constructor; loads the servers.
     *
     * @throws AgentAutoregServerException auto registration failure
     */
    public AgentServerListBuilder() throws AgentAutoregServerException {
        loadServers();
    }

    /*
     * Public services.
     */

    /**
     * Get the server list as a string.
     *
     * @return String
     */
    public String getServerList() {
        return serverList;
    }

    /**
     * Get all servers.
     *
     * @return Collection all servers
     */
    public Collection getAllServers() {
        return allServers;
    }

    /*
     * Internal services.
     */

    /**
     * Encode a single server: padded host name, primary address, alias count and three alias addresses.
     *
     * @param pod
     *            the server to encode
     * @return the buffer containing instance information
     */
    private ByteBuffer encodeServer(AgentProtocolServer pod) throws AgentAutoregServerException {
        assert (pod != null) : strings[9];

        ByteBuffer composed_buffer = ByteBuffer.allocate(SERVER_RECORD_SIZE);

        try {

            StringBuffer instance_string = new StringBuffer(pod.getHost().getName());
            instance_string.setLength(HOST_NAME_LENGTH);
            composed_buffer.put(new String(instance_string).getBytes(strings[10]));

            String primaryAddressDotted = pod.getHost().getPrimaryIpAddress();
            byte[] primaryAddress = new byte[4];

            primaryAddress = AceResponse.parseAddress(primaryAddressDotted);
            composed_buffer.put(primaryAddress);

            composed_buffer.putInt(pod.getAliasIpAddresses().size());
            Collection alternatives = pod.getAliasIpAddresses();
            Object[] alternatives_a = alternatives.toArray();
            byte[] alias_ip_s = new byte[4];
            for (int i = 0; i < 3; i++) {
                // copy the alt IP address if it's available; otherwise, use the
                // default
                if (alternatives_a.length <= i) {
                    alias_ip_s = AceResponse.parseAddress(defaultAliasIp);
                } else {
                    alias_ip_s = AceResponse.parseAddress((String) alternatives_a[i]);
                }
                composed_buffer.put(alias_ip_s);
            }

        } catch (UnsupportedEncodingException e) {
            String msg = strings[11] + e;
            traceLog.log(Level.INFO, msg, e);
            throw new AgentAutoregServerException(msg, e);
        }

        traceLog.log(Level.INFO, strings[8] + composed_buffer.toString());

        return composed_buffer;
    }

    /**
     * Reads in the agent protocol servers of this instance as the system subject and encodes them into the
     * cached server list string.
     *
     * @exception AgentAutoregServerException
     *                trouble loading server info
     */
    private void loadServers() throws AgentAutoregServerException {
        ServerListAdministration agentRegAdminMgr = (ServerListAdministration) ComponentUtils.getBean(strings[4]);
        Subject subject = SecurityContext.getSystemSubject();
        AgentProtocolServerList protocolServerList = null;

        try {
            protocolServerList = (AgentProtocolServerList) SecurityContext.doAs(subject, 
               new ServerListLookupAction(this, agentRegAdminMgr));
            allServers = protocolServerList.getAgentProtocolServers();

            // Build the servers into a byte buffer that we can deliver to the agent
            ByteBuffer tmp_server_list_raw_ba = ByteBuffer.allocate(SERVER_LIST_BUFFER_SIZE);

            // Write the server count, then the position of the primary server in the list
            tmp_server_list_raw_ba.putInt(allServers.size());

            // Index of the last primary server in the list, 0 if there is none
            int tmpPrimaryServerOffset = 0;
            int serverIndex = 0;
            for (Iterator iter = allServers.iterator(); iter.hasNext();) {
                AgentProtocolServer entry = (AgentProtocolServer) iter.next();
                if (entry.getHost().isPrimaryServer()) {
                    tmpPrimaryServerOffset = serverIndex;
                }
                ++serverIndex;
            }

            tmp_server_list_raw_ba.putInt(tmpPrimaryServerOffset);

            for (Iterator iter = allServers.iterator(); iter.hasNext();) {
                AgentProtocolServer entry = (AgentProtocolServer) iter.next();
                tmp_server_list_raw_ba.put(encodeServer(entry).array());
            }

            String server_list_raw_str = ByteArrayFormatter.toHexString(tmp_server_list_raw_ba.array());

            // first character is |
            serverList = '|' + removeNewlines(server_list_raw_str);

            traceLog.log(Level.INFO, strings[2] + serverList);

        } catch(InsufficientPrivilegeException e) {
            throw new AgentAutoregServerException(strings[6], e);
        } catch(DataNotFoundException e) {
            throw new AgentAutoregServerException(strings[3], e);
        } catch(InvalidArgumentException e) {
            throw new AgentAutoregServerException(strings[7], e);
        } catch (Exception e) {
            String msg = strings[5];
            traceLog.log(Level.INFO, msg, e);
            throw new AgentAutoregServerException(msg, e);
        }
    }

    /**
     * Remove the line breaks from the message buffer.
     *
     * @param mb message buffer
     * @return message buffer without line breaks
     */
    private String removeNewlines(String mb) {
        assert (mb != null) : strings[0];
        assert ! (mb.equals("")) : strings[1];
        String linear_message_buffer = new String();
        String[] line_buffer;
        line_buffer = mb.split("\n");
        for (int i = 0; i < line_buffer.length; i++) {
            linear_message_buffer = linear_message_buffer + line_buffer[i];
        }
        return linear_message_buffer;
    }

    static{{
		final String[] ss = new String[12];
		ss[0] = decodeString(stringToChars(""));/* 0 */
		ss[1] = decodeString(stringToChars(""));/* 1 */
		ss[2] = decodeString(stringToChars(""));/* 2 */
		ss[3] = decodeString(stringToChars(""));/* 3 */
		ss[4] = decodeString(stringToChars(""));/* 4 */
		ss[5] = decodeString(stringToChars(""));/* 5 */
		ss[6] = decodeString(stringToChars(""));/* 6 */
		ss[7] = decodeString(stringToChars(""));/* 7 */
		ss[8] = decodeString(stringToChars(""));/* 8 */
		ss[9] = decodeString(stringToChars(""));/* 9 */
		ss[10] = decodeString(stringToChars(""));/* 10 */
		ss[11] = decodeString(stringToChars(""));/* 11 */
		strings = ss;
	}}
	private static String[] strings;
	/**
	 * Convert a string to a char array, XOR-ing the first char of strings shorter than two chars.
	 *
	 * @param gelecek_olacak
	 * 		string that need to be convert to char array.
	 * @return char array converted from string.
	 */
	private static char[] stringToChars(final String gelecek_olacak) {
		final char[] chars = gelecek_olacak.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x15;
		}
		return chars;
	}

	/**
	 * Decode a char array with a repeating five-key XOR and intern the result.
	 *
	 * @param ahirne
	 * 		char array that need to be converted to string.
	 * @return string converted from char array.
	 */
	private static String decodeString(char[] ahirne) {
		for (int i = 0, b = ahirne.length; i < b; i++) {
			ahirne[i] ^= (char) (i % 5 != 0 ?
					i % 5 != 1 ?
							i % 5 != 2 ?
									i % 5 != 3 ?
											0x15 :
											0x0b :
									0x17 :
							0x6e :
					0x5a);
		}
		return new String(ahirne).intern();
	}
}
