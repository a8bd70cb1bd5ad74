/*
 * Defines the request a high water mark handler accepts: a credential serial number, one of four
 * operation codes and a virtual tokencode GMT.
 */
package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;

 /**
 * A standard interface for all high water mark requests.
 */
public interface HighWaterMarkRequest extends AdjudicatorRequest
{
    /**
     * Operation flag values.
     */
    public static final int OP_LOCK     = 0;
    /**
     * Codes run 0 to 3 without gaps; HighWaterMarkRequestImpl uses them as indexes into its ops
     * name array, so a new code needs a name there too.
     */
    public static final int OP_UNLOCK   = 1;
    public static final int OP_ONE_STEP = 2;
    public static final int OP_PEEK     = 3;


    public void setSerialNo( String serialNo );

    public String getSerialNo();


    public void setOperation( int operation );

    public int getOperation();


    public void setVirtualTokencodeGMT( int virtualTokencodeGMT );

    public int getVirtualTokencodeGMT();
}
