/*
 * Removes a principal's aliases that point at a group when that association is deleted. consume
 * keeps only events with operation type 14 whose domain object name and association name match
 * decodedStrings[0] and [1], ignoring case. The event GUID is taken as the group and the
 * association GUID as the principal. removeGroupAliases looks up the principal, drops the matching
 * aliases and saves the principal through the AMPrincipalAdministration bean. onObjectDeleted does
 * nothing here.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.common.rismgmt.RISEventConsumer;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

import java.util.Collection;
import java.util.Iterator;

/**
 * Event consumer that processes association-delete DomainObjectEvents and removes the AMPrincipalAlias
 * entries of the principal that refer to the removed group, if any.
 * 
 */
public class PrincipalAliasCleanupConsumer extends RISEventConsumer {
    
    private static TraceLog logger = TraceLog.getTraceLogger(decodeChars(encodeChars("")));
    public static final String ALIAS_CLEANUP_NAME = decodeChars(encodeChars(""));
    /**
     * Read by index below: 0 and 1 are the event names, 2 is the bean name, 4 is the GUID prefix,
     * and 3 and 5 are warning fragments.
     */
    private static String[] decodedStrings = new String[6];
    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public void consume(Event event) throws EventConsumerException, FormatException {
        DomainObjectEvent.validateEventAndOperationTypes(event);
        DomainObjectEvent dobjEvent = (DomainObjectEvent) event;
        
        // An event that fails any of the three tests is dropped without error.
        if(  14 == dobjEvent.getOperationType() && 
             dobjEvent.getDomainObjectName().equalsIgnoreCase(decodedStrings[0]) && 
             dobjEvent.getDomainObjectAssociationName().equalsIgnoreCase(decodedStrings[1]) ) {
            
            String groupGuidStr = dobjEvent.getGUID();
            String principalGuidStr = dobjEvent.getDomainObjectAssociationGuid();
            removeGroupAliases(groupGuidStr, principalGuidStr);
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void onObjectDeleted(String guidStr) {
       
    }
    
    private void removeGroupAliases(String groupGuidStr, String principalGuidStr) {
        
        AMPrincipalAdministration amPrincipalAdmin = (AMPrincipalAdministration) ComponentUtils
                .getBean(decodedStrings[2]);

        try {
            AMPrincipal amPrincipal = amPrincipalAdmin.lookup(GUID.parse(decodedStrings[4] + principalGuidStr));
            // cloneForUpdate supplies the second argument that update receives alongside the
            // looked-up principal.
            AMPrincipal newVersion = Converter.cloneForUpdate(amPrincipal);
            Collection<AMPrincipalAlias> aliases = amPrincipal.getPrincipalAliases();
            // With no alias collection, nothing is removed and update is not called.
            if (aliases != null) {
                GUID groupGuid = GUID.parse(decodedStrings[4] + groupGuidStr);
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct remove can raise mid-loop; every alias for the group is dropped, not just
                // the first.
                for (Iterator<AMPrincipalAlias> it = aliases.iterator(); it.hasNext();) {
                    AMPrincipalAlias alias = it.next();
                    if (alias.getGroupGuid().equals(groupGuid)) {
                        it.remove();
                    }
                }
                amPrincipalAdmin.update(amPrincipal, newVersion);
            }
        } catch (Exception e) {
            // Any failure, whether from lookup, parse or update, is only logged at WARN with both
            // GUID strings, and the event still counts as consumed.
            if (logger.isEnabled(Level.WARN)) {
                logger
                        .log(Level.WARN, decodedStrings[3] + groupGuidStr + decodedStrings[5]
                                + principalGuidStr);
            }
        }
    }
    
    static {
      // Runs once at class load, after logger and ALIAS_CLEANUP_NAME are set, because static
      // initializers run in textual order.
      decodedStrings[0] = decodeChars(encodeChars(""));
      decodedStrings[1] = decodeChars(encodeChars(""));
      decodedStrings[2] = decodeChars(encodeChars(""));
      decodedStrings[3] = decodeChars(encodeChars(""));
      decodedStrings[4] = decodeChars(encodeChars(""));
      decodedStrings[5] = decodeChars(encodeChars(""));
    }
    
    /**
     * Only a one-character input is altered, by XOR with 7.
     */
    static private char[] encodeChars(String original) {
        char[] chs = original.toCharArray();
        if( chs.length == 1 ) {
            chs[0] = (char) (chs[0] ^ 7);
        }
        return chs;
    }
    
    /**
     * XORs each character in place with a key chosen by position modulo 5: 19, 34, 6 and 46, then
     * 7 for remainder 4. For example, index 6 gives remainder 1, so key 34. The result is
     * interned.
     */
    static private String decodeChars(char[] original) {
        char[] chs = original;
        for (int i = 0, len = original.length; i < len; i++) {
            switch (i % 5) {
            default:
                chs[i] = (char) (chs[i] ^ 7);
                break;
            case 0:
                chs[i] = (char) (chs[i] ^ 19);
                break;
            case 1:
                chs[i] = (char) (chs[i] ^ 34);
                break;
            case 2:
                chs[i] = (char) (chs[i] ^ 6);
                break;
            case 3:
                chs[i] = (char) (chs[i] ^ 46);
                break;                
            }
        }
        return (new String(chs)).intern();
    }

}
