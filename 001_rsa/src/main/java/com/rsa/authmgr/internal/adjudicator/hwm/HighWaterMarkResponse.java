package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;

 /**
 * A flag used to communicate to the authentication agent that replay has occurred.
 * <p>
 * Where a response cannot be provided an <code>AdjudicatorFailureException</code> is thrown.
 */
public class HighWaterMarkResponse implements AdjudicatorResponse
{
	private static final long serialVersionUID = 20060713L;
    private boolean replay;


    public HighWaterMarkResponse()
    {
        // With no argument the response reports a replay, so a default instance never reads as
        // success.
        replay = true;
    }



    public HighWaterMarkResponse( boolean replay )
    {
        this.replay = replay;
    }



    public void setReplay( boolean replay )
    {
        this.replay = replay;
    }


    public boolean isReplay()
    {
        return replay;
    }
}
