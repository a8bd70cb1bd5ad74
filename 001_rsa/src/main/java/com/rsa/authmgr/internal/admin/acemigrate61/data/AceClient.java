/*
 * Holds one client record's number and alternate IP address, and inherits from its base the list
 * of field values reported for unsupported characters; the alternate IP address also serves as the
 * record's identifying key.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class AceClient extends UnsupportedCharacterRecord
{
    private int aceClientNumber = 0;

    /**
     * Stays null until the setter runs, and the identifying key is null then too.
     */
    private String alternateIpAddress = null;

    /**
     * @param aceClientNumber
     *        the aceClientNumber to set
     */
    public void setAceClientNumber(int aceClientNumber)
    {
        this.aceClientNumber = aceClientNumber;
    }

    /**
     * @return the aceClientNumber
     */
    public int getAceClientNumber()
    {
        return aceClientNumber;
    }

    /**
     * @param alternateIpAddress the alternateIpAddress to set
     */
    public void setAlternateIpAddress(String alternateIpAddress)
    {
        this.alternateIpAddress = alternateIpAddress;
    }

    /**
     * @return the alternateIpAddress
     */
    public String getAlternateIpAddress()
    {
        return alternateIpAddress;
    }

    
    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord#getKeyValueForRecordIdentification()
     */
    @Override
    public String getKeyValueForRecordIdentification()
    {
        // Unlike the other records, the client number is not used as a fallback key.
        return alternateIpAddress;
    }
}
