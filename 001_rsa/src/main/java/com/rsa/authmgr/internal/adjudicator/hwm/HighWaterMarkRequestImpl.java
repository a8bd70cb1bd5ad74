/*
 * Holds one high water mark request: an operation code, a credential serial number and a virtual
 * tokencode GMT. The setters reject a null serial number and any operation other than the four
 * defined codes, and the constructors go through the setters so they apply the same checks.
 * toString renders the operation by name.
 */
package com.rsa.authmgr.internal.adjudicator.hwm;

 /**
 * A basic <code>AdjudicatorRequest</code> carrying a high water mark operation, a credential serial number and
 * a virtual tokencode GMT.
 */
public class HighWaterMarkRequestImpl implements HighWaterMarkRequest
{
	private static final long serialVersionUID = 3867442624322218842L;
    /**
     * Indexed by operation code, so the order must match OP_LOCK, OP_UNLOCK, OP_ONE_STEP and
     * OP_PEEK.
     */
    private static final String ops[] = { "LOCK", "UNLOCK", "ONE_STEP", "PEEK" };


    private int     operation = OP_LOCK;
    private String  serialNo;
    private int     virtualTokencodeGMT;


    /**
     * Leaves serialNo null until setSerialNo is called, because the null check lives only in the
     * setter.
     */
    public HighWaterMarkRequestImpl()
    {
        operation           = OP_LOCK;
        virtualTokencodeGMT = 0;
    }

    /**
     * Builds a LOCK request, the operation the handler treats as the start of an authentication.
     */
    public HighWaterMarkRequestImpl( String serialNo, int vgmt )
    {
        operation = OP_LOCK;
        setSerialNo( serialNo );
        setVirtualTokencodeGMT( vgmt );
    }

    public HighWaterMarkRequestImpl( int operation, String serialNo, int vgmt )
    {
        setOperation( operation );
        setSerialNo( serialNo );
        setVirtualTokencodeGMT( vgmt );
    }



    public void setOperation( int operation )
    {
        // This check keeps operation within 0 to 3, which toString relies on to index ops.
        if( operation != OP_LOCK && operation != OP_UNLOCK && operation != OP_ONE_STEP && operation != OP_PEEK )
        {
            throw new IllegalArgumentException( "Operation must be one of \"LOCK\", \"UNLOCK\", \"ONE_STEP\" or \"PEEK\"." );
        }

        this.operation = operation;
    }

    public int getOperation()
    {
        return operation;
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



    public void setVirtualTokencodeGMT( int virtualTokencodeGMT )
    {
        this.virtualTokencodeGMT = virtualTokencodeGMT;
    }

    public int getVirtualTokencodeGMT()
    {
        return virtualTokencodeGMT;
    }



    /**<br>
     * Format is
     * <pre>
     * [ReplayDetect operation=<i>one of "LOCK|UNLOCK|ONE_STEP|PEEK"</i> serialNo=<i>serial no string</i> virtualTokencodeGMT=<i>int</i>]
     * </pre>
     */
    public String toString()
    {
        // For example, operation 1, serial "A1" and GMT 42 render as [ReplayDetect
        // operation=UNLOCK serialNo=A1 virtualTokencodeGMT=42].
        return "[ReplayDetect" + " operation=" + ops[operation] + " serialNo=" + serialNo +
            " virtualTokencodeGMT=" + virtualTokencodeGMT + "]";
    }
}
