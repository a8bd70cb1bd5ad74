package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.AttributeResolver;
import com.rsa.authmgr.internal.admin.smsmgt.SMSDestinationData;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationLocator;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.SystemSMSConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.data.IdentitySource;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean used to initialize SMSDestinationData objects with the values for those destinations / mechanisms that are
 * enabled for the identity source / transmission mechanism.
 *
 * It uses references to the following:
 *
 * <ul>
 *   <li>smsConfigurationLocator - the bean responsible for locating the system / IS SMS configurations</li>
 *   <li>isAdmin - the IdentitySourceAdministration component which can be used to look up the
 * information for the principal's identity source</li>
 *   <li>authzHelper - used to check whether the administrator may edit the destination attribute.</li>
 * </ul>
 *
 */
public class AttributeResolverImpl implements AttributeResolver {

    private SMSConfigurationLocator smsConfigurationLocator;
    private IdentitySourceAdministration isAdmin;
    private AuthorizationSmsHelper authzHelper;
    SMSConfigurationManager configManager;

    /**
     * Configures the two passed references to the <tt>SMSDestinationData</tt> with the attribute associated
     * with the mechanism. Note that if a particular mechanism is not configured for the identity source, the provided
     * references to <tt>SMSDestinationData</tt> for the associated mechanism will have it's <tt>isValid()</tt>
     * property set to false.
     *
     * @param inPrincipal the principal
     * @param inSmsDestinationData an instance of <tt>SMSDestinationData</tt> to fill for SMS.
     * @param inSmtpDestinationData an instance of <tt>SMSDestinationData</tt> to fill for SMTP.
     */
    public void resolveAttributes(Principal inPrincipal,
            SMSDestinationData inSmsDestinationData,
            SMSDestinationData inSmtpDestinationData) {

        // The configuration is resolved once per principal, so both destinations below are judged
        // against the same configuration.
        SMSConfiguration smsConfig = smsConfigurationLocator.loadSMSConfigurationForPrincipal(inPrincipal);

        // Looked up before either destination is touched. A missing identity source aborts with a
        // SystemException and leaves both data objects unchanged.
        IdentitySource principalIs = lookupPrincipalIs(inPrincipal);

        // Each mechanism is initialized on its own, so one can be valid while the other is not.
        initializeDestination(smsConfig, TransmissionMechanism.SMS, inSmsDestinationData, inPrincipal, principalIs);
        initializeDestination(smsConfig, TransmissionMechanism.SMTP, inSmtpDestinationData, inPrincipal, principalIs);
    }

    /**
     * Locates all configured transmission mechanisms for the specified identity source.
     *
     * @param inIs the identity source for which to to locate the attributes that are enabled for SMS.
     * @return a <tt>Map</tt> of <tt>TransmissionMechanism</tt>s to <tt>AttributeDefinition</tt>s.
     * @throws DataNotFoundException if unable to locate the specified identity source.
     */
    public Map<TransmissionMechanism, AttributeDefinition> lookupAttributesForIdentitySource(GUID inIs) throws DataNotFoundException {
        // An unknown identity source throws DataNotFoundException, which propagates to the caller.
        IdentitySource is = isAdmin.trustedLookup(inIs);
        SMSConfiguration smsConfig = smsConfigurationLocator.loadSMSConfigurationForIdentitySource(is);
        // Capacity 2 covers the two mechanisms. Only mechanisms with a configured attribute are
        // added, so the map may be empty.
        Map<TransmissionMechanism, AttributeDefinition> configuredAttributes = new HashMap<TransmissionMechanism, AttributeDefinition>(2);
        if (smsConfig.getSMSDestinationAttribute() != null) {
            configuredAttributes.put(TransmissionMechanism.SMS, smsConfig.getSMSDestinationAttribute());
        }
        if (smsConfig.getSMTPDestinationAttribute() != null) {
            configuredAttributes.put(TransmissionMechanism.SMTP, smsConfig.getSMTPDestinationAttribute());
        }
        return configuredAttributes;
    }

    /**
     * Configures the specified TransmissionMechanism as enabled or disabled for the specified principal.
     *
     * @param inSmsConfig the smsConfig applicable for the principal's identity source.
     * @param inMech the transmission mechanism being initialized.
     * @param inData the SMSDestinationData to fill
     * @param inPrincipal the principal
     * @param inPrincipalIs the identity source in which the principal can be located
     */
    protected void initializeDestination(
            SMSConfiguration inSmsConfig, TransmissionMechanism inMech,
            SMSDestinationData inData,
            Principal inPrincipal, IdentitySource inPrincipalIs) {

        boolean isTxEnabled = false;
        AttributeDefinition destAttrDef = null;

        // Any mechanism other than SMS is treated as SMTP.
        if (inMech == TransmissionMechanism.SMS) {
            isTxEnabled = inSmsConfig.isSMSTransmissionEnabled();
            destAttrDef = inSmsConfig.getSMSDestinationAttribute();
        } else {
            isTxEnabled = inSmsConfig.isSMTPTransmissionEnabled();
            destAttrDef = inSmsConfig.getSMTPDestinationAttribute();
        }

        // If the transmission is enabled and the attribute found is valid for transmitting with the specified
        // mechanism and the attribute is mapped to the principal's identity source then it is valid.
        inData.setValid(isTxEnabled &&
                            SystemSMSConfiguration.isValidDestinationAttribute(destAttrDef, inMech) &&
                            isAttributeMappedToIs(destAttrDef.getName(), inPrincipal));

        // Validity comes from three conditions joined with &&, evaluated left to right. The
        // mapping check, which calls destAttrDef.getName(), runs only when transmission is enabled
        // and the attribute passes isValidDestinationAttribute. The attribute and the editable
        // flag are filled only for a valid destination; an invalid one keeps whatever values it
        // already had.
        if (inData.isValid()) {
            locateAttribute(inData, destAttrDef.getName(), inPrincipal);
            checkIsEditable(inData, destAttrDef, inPrincipal, inPrincipalIs);
        }
    }

    /**
     * Finds the attribute on the specified <tt>Principal</tt> whose name is the specified <tt>String</tt> and
     * stores it in the destination data. If the principal has no attribute with that name, a new
     * <tt>Attribute</tt> with the specified name is stored instead.
     *
     * @param inSmsDestData the destination data receiving the attribute.
     * @param inAttributeName the name of the attribute to find.
     * @param inPrincipal the principal which may have the attribute.
     */
    protected void locateAttribute(SMSDestinationData inSmsDestData, String inAttributeName, Principal inPrincipal) {
        // When the principal has no value yet, an empty Attribute carrying only the name is
        // stored. A valid destination therefore always ends up with a non-null attribute.
        Attribute destAttr = SMSAttributeUtility.selectAttributeByName(inAttributeName, inPrincipal);

        if (destAttr == null) {
            destAttr = new Attribute();
            destAttr.setName(inAttributeName);
        }

        inSmsDestData.setAttribute(destAttr);
    }

    /**
     * Performs the cascaded logic to determine if the destination attribute can be edited for the target
     * <tt>Principal</tt>.  For the destination attribute to be editable,
     * it must meet all of the following requirements:
     *
     * <ul>
     *   <li>the <tt>Principal</tt>'s identity source is not a read-only LDAP source, unless the attribute is
     *   intrinsic</li>
     *   <li>the destination attribute must not be read-only</li>
     *   <li>the administrator is authorized</li>
     * </ul>
     *
     * @param inDestData the destination data to be initialized with the attribute;
     * @param inAttributeDef the attribute definition being tracked as the destination
     * @param inPrincipal the <tt>Principal</tt> for which the administrator would be editing the destination attribute.
     * @param inPrincipalIs the identity source in which the principal can be located.
     */
    protected void checkIsEditable(SMSDestinationData inDestData, AttributeDefinition inAttributeDef, Principal inPrincipal,
            IdentitySource inPrincipalIs) {
        // Every check below runs. Any failing one makes the destination read-only, and none can
        // turn editing back on.
        boolean isEditable = true;

        // cannot edit if LDAP and read only
        if ((inPrincipalIs.isLDAP() && inPrincipalIs.isReadOnly()) && !inAttributeDef.isIntrinsic()) { // can edit intrinsic if read only
            // Intrinsic attributes stay editable even on a read-only LDAP source.
            isEditable = false;
        }

        // Authorization is asked for this attribute's GUID on the principal's identity source and
        // security domain.
        if (!authzHelper.isAdminAllowedToEditAttribute(inPrincipal, inAttributeDef.getGuid())) {
            isEditable = false;
        }

        if (inAttributeDef.isReadOnly()) {
            isEditable = false;
        }

        inDestData.setEditable(isEditable);
    }

    /**
     * Convenience method used to lookup the specified <tt>Principal</tt>'s <tt>IdentitySource</tt>.
     *
     * @param inPrincipal the <tt>Principal</tt> for which to lookup it's identity source.
     * @return the <tt>IdentitySource</tt> in which the <tt>Principal</tt> is resident.
     */
    private IdentitySource lookupPrincipalIs(Principal inPrincipal) {
        try {
            // A missing identity source is treated as a system fault, not a caller error.
            return this.isAdmin.trustedLookup(inPrincipal.getIdentitySource());
        } catch (DataNotFoundException dnfe) {
            throw new SystemException("Cannot locate principal's identity source: " + inPrincipal.getIdentitySource(), dnfe);
        }
    }

    /**
     * Performs a quick check to verify if the specified attribute is mapped to the principal's identity source.
     *
     * @param inAttrName the name of the attribute
     * @param inPrincipal the principal whose identity source is checked
     * @return <tt>true</tt> if the attribute is mapped to the identity source, <tt>false</tt> if not.
     */
    private boolean isAttributeMappedToIs(String inAttrName, Principal inPrincipal) {
        try {
            // Validation signals "not mapped" by throwing InvalidArgumentException, which becomes
            // false here. DataNotFoundException is instead raised as a system fault.
            configManager.validateDestAttrMappedToIs(inPrincipal.getIdentitySource(), inAttrName);
            return true;
        } catch (InvalidArgumentException iae) {
            return false;
        } catch (DataNotFoundException dnfe) {
            throw new SystemException("Unable to verify if attribute: " + inAttrName + " is mapped to identity source.");
        }
    }

    /**
     * Sets the SMSConfigurationLocator. Used to locate the applicable SMSConfiguration for
     * a specified principal or identity source.
     *
     * @param inSmsConfigurationLocator the SMSConfigurationLocator bean to inject.
     */
    public void setSMSConfigurationLocator(SMSConfigurationLocator inSmsConfigurationLocator) {
        smsConfigurationLocator = inSmsConfigurationLocator;
    }

    /**
     * Sets the IdentitySourceAdministration. Used to look up identity sources.
     *
     * @param inIsAdmin the IdentitySourceAdministration bean to inject.
     */
    public void setIdentitySourceAdmin(IdentitySourceAdministration inIsAdmin) {
        isAdmin = inIsAdmin;
    }

    /**
     * Sets the AuthorizationSmsHelper. Used to determine if the administrator is authorized
     * to edit the destination attributes of the principal.
     *
     * @param inAuthzHelper the AuthorizationSmsHelper bean to inject.
     */
    public void setAuthzHelper(AuthorizationSmsHelper inAuthzHelper) {
        authzHelper = inAuthzHelper;
    }

    /**
     * Sets the SMSConfigurationManager, used to verify that destination attributes are mapped
     * to an identity source.
     *
     * @param configManager a SMSConfigurationManager bean
     */
    public void setConfigManager(SMSConfigurationManager configManager) {
        this.configManager = configManager;
    }
}
