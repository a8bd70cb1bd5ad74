/*
 * Holds the serial number of a VerifiableAuthTimeRequest and rejects null; the no-argument
 * constructor leaves it null until setSerialNo is called.
 */
package com.rsa.authmgr.internal.adjudicator.hwm;

public class VerifiableAuthTimeRequestImpl implements VerifiableAuthTimeRequest
{
	private static final long serialVersionUID = -9047419990342686134L;
	private String  serialNo;


    public VerifiableAuthTimeRequestImpl()
    {
    }

    public VerifiableAuthTimeRequestImpl( String serialNo )
    {
        setSerialNo( serialNo );
    }



    public void setSerialNo( String serialNo )
    {
        if( serialNo == null )
        {
            throw new IllegalArgumentException( "Serial number cannot be null" );
        }

        this.serialNo = serialNo;
    }

    public String getSerialNo()
    {
        return serialNo;
    }
}
