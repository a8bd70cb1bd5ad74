package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;

 /**
 * Asks for the verifiable auth time of the credential with the given serial number.
 */
public interface VerifiableAuthTimeRequest extends AdjudicatorRequest
{
    /**
     * The same serial number that keys the high water mark cache.
     */
    public void setSerialNo( String serialNo );

    public String getSerialNo();
}
