package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.Principal;

import java.util.Map;

/**
 * This interface is used to resolve dynamic destination address attributes.
 */
public interface AttributeResolver {

    /**
     * Resolve dynamic address attributes against a principal's attributes.
     * 
     * @param principal
     *            The principal to get attributes from.
     * @param smsDestination
     *            The destination used to resolve dynamic SMS attributes.
     * @param smtpDestination
     *            The destination used to resolve dynamic SMTP attributes.
     */
    public void resolveAttributes(Principal principal, SMSDestinationData smsDestination, SMSDestinationData smtpDestination);

    /**
     * Gets the destination address attributes to use for an identity source.
     * 
     * @param identitySourceGuid
     *            The identity source guid.
     * @return The dynamic attributes for resolving destination addresses.
     * @throws DataNotFoundException
     *             Thrown if the identity source cannot be found.
     */
    public Map<TransmissionMechanism, AttributeDefinition> lookupAttributesForIdentitySource(GUID identitySourceGuid)
            throws DataNotFoundException;
}
