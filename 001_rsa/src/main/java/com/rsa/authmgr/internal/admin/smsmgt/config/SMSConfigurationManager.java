/*
 * Declares the on-demand tokencode configuration service: per-realm lookup and update, a lookup of
 * the whole configuration, and two checks on a realm's destination attributes.
 */
package com.rsa.authmgr.internal.admin.smsmgt.config;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.GlobalSMSConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.AttributeDefinition;

/**
 * Reads and stores the on-demand tokencode (SMS/SMTP) configuration, per realm and as a whole.
 */
public interface SMSConfigurationManager {

    void update(GUID realmGUID, SMSConfiguration smsConfig) throws InvalidArgumentException,
            InsufficientPrivilegeException;

    SMSConfiguration lookup(GUID realmGUID) throws InvalidArgumentException, InsufficientPrivilegeException;

    GlobalSMSConfiguration lookupFullConfiguration();

    /**
     * Fails with DataNotFoundException or InvalidArgumentException when the named attribute does
     * not pass the check for the realm.
     */
    void validateDestAttrMappedToIs(GUID realmGUID, String destAttrName) throws DataNotFoundException,
            InvalidArgumentException;

    /**
     * The attribute definitions that may hold a destination address for the given transmission
     * mechanism in the realm.
     */
    AttributeDefinition[] lookupDestinationAttributeOptions(GUID realmGUID, TransmissionMechanism tm)
            throws InvalidArgumentException;
}
