/*
 * Computes token counts for one security domain, after checking that the domain exists and finding
 * which related domains the calling principal may see. getTokenStatistics gets the authorized
 * domains from the authorization helper and expands them through buildRelationList into a set of
 * related domain ids without repeats. It splices that text into a SQL query, binds four dates, and
 * sums each result row into eleven TokenStatistics buckets split by token type. All three
 * collaborators are set through setters and used without null checks, so they must be set before
 * any query.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.connectionpool.manager.ConnectionManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class TokenStatisticsProvider {

    private static TraceLog logger = TraceLog.getTraceLogger(TokenStatisticsProvider.class);
    private SecurityDomainAdministration securityDomainAdmin;
	private ConnectionManager connectionManager;
	private AuthorizationHelper authzHelper;


	 /**
	  * Built once when the class loads: each entry goes through stringToChars and then
	  * decodeString. Code below picks entries by index for messages, SQL fragments and column
	  * names, so the order of entries must stay fixed.
	  */
	 static private String[] strings = {
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
		decodeString(stringToChars(""))
      };

	public TokenStatistics[] getTokenStatistics(GUID tenantId) throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException {
        if (tenantId == null) {
            throw new InvalidArgumentException(strings[4], strings[0]);
        }
        // validate if this tenant exist
        try {
            // The returned domain is discarded; the call only checks existence, and a
            // DataNotFoundException is rethrown with this class's message and the original as its
            // cause.
            securityDomainAdmin.trustedLookup(tenantId);
        } catch (DataNotFoundException e) {
            throw new DataNotFoundException(strings[10],strings[8], e);
        }
		

        // The cast assumes the current principal is of that type; any other principal type causes
        // a ClassCastException.
        GUID authenticatedTenantId = ((RSAPrincipal) SecurityContext.getCurrentPrincipal()).getGuid();
        @SuppressWarnings("unchecked")
        String relationString = buildRelationList(authzHelper.getAuthorizedSecurityDomains(authenticatedTenantId,
                tenantId));
        Connection connection = null;

        // The relation list becomes literal statement text between two fixed fragments, not a
        // bound parameter; the statement's parameters are the four dates bound below.
        String statementString = strings[11] + relationString
                        + strings[5];
        // one entry per statistics column
        TokenStatistics[] returnType = new TokenStatistics[11];
        // Bucket i lines up with keys[i], so returnType[i] accumulates column keys[i] across all
        // rows.
        for (int index = 0; index < 11; index++) {
            returnType[index] = new TokenStatistics();
        }
        PreparedStatement psData = null;
        ResultSet results = null;
        try {
            connection = connectionManager.getIMSSQLConnection().getConnection();
            connection.setAutoCommit(false);

            psData = connection.prepareStatement(statementString);

            // set now in MS
            long now = System.currentTimeMillis();

            // Parameters 1, 2 and 4 take the current time. Parameter 3 is now plus 7,776,000,000
            // ms, which is 90 × 86,400,000 ms per day; the literal needs the long suffix because
            // it exceeds the int range.
            psData.setDate(1, new Date(now));
            psData.setDate(2, new java.sql.Date(now));
            // 90 days ahead, in milliseconds
            psData.setDate(3, new java.sql.Date(now + 7776000000L));
            psData.setDate(4, new java.sql.Date(now));

            results = psData.executeQuery();
            // There must be exactly eleven keys to match returnType's length, and their order
            // decides which bucket each column feeds.
            String[] keys = { strings[7], strings[3], strings[1], strings[17], strings[15], strings[14], strings[13], strings[12], strings[9], strings[6], strings[2]};
            while (results.next()) {
                int type = results.getInt(strings[16]);
                // Example: a row of type 2 with 5 in column keys[0] adds 5 to bucket 0's
                // all-types, hardware and key fob counts. Type 9 adds to all-types and hardware
                // only, type 4 adds to all-types and software, and a type such as 3 adds to
                // all-types only.
                for (int index = 0; index < returnType.length; index++) {

                    returnType[index].setNumberOfAllTokenTypes(returnType[index].getNumberOfAllTokenTypes()
                                    + results.getInt(keys[index]));
                    // count all hardware token
                    if ((((type == 2))
                            || ((type == 0)) || ((type == 1)) || ((type == 9)))
                            || ((type == 10))) {
                        returnType[index].setNumberOfAllHardwareTokens(returnType[index].getNumberOfAllHardwareTokens()
                                        + results.getInt(keys[index]));
                    }
                    // count all software token
                    else if (type == 4) {
                        returnType[index].setNumberOfAllSoftwareTokens(returnType[index].getNumberOfAllSoftwareTokens()
                                        + results.getInt(keys[index]));
                    }
                    // count detail only keyfob
                    if (type == (2)) {
                        returnType[index].setNumberOfKeyFobTokens(returnType[index].getNumberOfKeyFobTokens()
                                        + results.getInt(keys[index]));
                    }
                    // count detail only card token
                    else if (type == (0)) {
                        returnType[index].setNumberOfStandardCardTokens(returnType[index].getNumberOfStandardCardTokens()
                                        + results.getInt(keys[index]));
                    }
                    // count detail only pin pad token
                    else if (type == (1)) {
                        returnType[index].setNumberOfPinPadTokens(returnType[index].getNumberOfPinPadTokens()
                                        + results.getInt(keys[index]));
                    }
                    // count detail only flex token
                    else if (type == (10)) {
                        returnType[index].setNumberOfFlexTokens(returnType[index].getNumberOfFlexTokens()
                                        + results.getInt(keys[index]));
                    }
                }
            }
        } catch (SQLException se) {
            // UnexpectedDataStoreException is not declared in the throws clause, so it must be
            // unchecked. The finally block still closes resources.
            if (logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, se.getMessage());
            }
            throw new UnexpectedDataStoreException(se);
        } finally {
            // Result set, then statement, then connection are each closed in their own try, so a
            // failure while closing one is logged and does not stop the others from closing.
            try {
                if (results != null) {
                    results.close();
                }
            } catch (SQLException se) {
                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, se.getMessage());
                }
            }
            try {
                if (psData != null) {
                    psData.close();
                }
            } catch (SQLException se) {
                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, se.getMessage());
                }
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException se) {
                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, se.getMessage());
                }
            }
        }
        return returnType;
    }

    /**
     * Returns null for a null or empty collection. Otherwise it puts the relations of every given
     * domain into a HashSet and concatenates each id's toString in the set's unspecified iteration
     * order. Example: inputs with relations {X, Y} and {Y, Z} yield X, Y and Z once each.
     */
    @SuppressWarnings("unchecked")
    private String buildRelationList(Collection<com.rsa.common.GUID> guids)  {
        String returnType = null;
        if (guids != null && guids.size() > 0) {
            Iterator<GUID> tenantIterator = guids.iterator();
            GUID tenantId= null;
            GUID relatedTenantId = null;

            returnType = "";
            Collection<GUID> tempStorage = new HashSet<GUID>();
            for (int index = 0; index < guids.size(); index++) {
                tenantId = tenantIterator.next();

                // Add all guids to a temporary storage first
                tempStorage.addAll(securityDomainAdmin.trustedGetRelations(tenantId));

            }
            // Now go thru all tenant and put them into the relations string
            Iterator<GUID> tempIterator = tempStorage.iterator();
            for (int index = 0; index < tempStorage.size(); index++) {
                if (index != 0) {
                    returnType += "";
                }
                relatedTenantId = (GUID)tempIterator.next();
                returnType += "" + relatedTenantId.toString() + "";
            }
            // Clear tempStorage and start assembling final filter
            tempStorage.clear();
            returnType += "";
        }
        return returnType;
    }

    public void setAuthzHelper(AuthorizationHelper helper) {
        authzHelper = helper;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration pSecDoaminAdmin) {
        this.securityDomainAdmin = pSecDoaminAdmin;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * A one-character input is XORed with a constant, and any other length comes back unchanged.
     * The array comes fresh from toCharArray, so decodeString may change it in place.
     */
    static private char[] stringToChars(String s){
        char c[] = s.toCharArray();
        if(c.length == 1){
            c[0] ^= 125;
        }else{
            return c;
        }
        return c;
    }

    /**
     * Each character is XORed in place with a five-entry key picked by index modulo 5, and the
     * result is interned.
     */
    static private  String decodeString(char[] cArray){
        for(int i = 0; i < cArray.length;){
            cArray[i] = (char)(cArray[i] ^ ((new int[] {
                123, 75, 3, 85, 125
            })[i%5]));
            i++;
        }
        return (new String(cArray)).intern();
    }

}
