package com.rsa.authmgr.internal.admin.smsmgt.impl;

import static org.junit.Assert.assertSame;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AttributeDefinition;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The search filter of an on-demand user search, as the administration converts it. */
public class SMSAuthenticatorAdministrationImplTest {

    /** A filter naming the realm's mapped SMS destination attribute is kept as it is. */
    @Test
    public void filterOnMappedDestinationAttributeKept() throws Exception {
        AttributeDefinition mobile = new AttributeDefinition();
        mobile.setName("mobile");
        Map<TransmissionMechanism, AttributeDefinition> mapped = new HashMap<TransmissionMechanism, AttributeDefinition>();
        mapped.put(TransmissionMechanism.SMS, mobile);
        Filter filter = Filter.equal("mobile", "+15550100");

        assertSame(filter, new SMSAuthenticatorAdministrationImpl().convertPrincipalSearchFilter(mapped, filter));
    }
}
