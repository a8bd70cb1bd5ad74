/*
 * Answers a VerifiableAuthTimeRequest with the verifiable auth time recorded for the credential in
 * the shared HighWaterMarkCache, the same kind of cache HighWaterMarkRequestHandler updates. It
 * only reads the cache; a serial number with no entry gets the fixed fallback date, and setCache
 * must be called before process.
 */
package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequestHandler;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;

import java.util.Date;

public class VerifiableAuthTimeRequestHandler implements AdjudicatorRequestHandler
{
    /**
     * Date(0) is the Unix epoch, the time reported for a credential that has no cached high water
     * mark.
     */
    private static final Date safeResult = new Date( 0 );

    private HighWaterMarkCache cache = null;



    public VerifiableAuthTimeRequestHandler()
    {
    }


    public void setCache( HighWaterMarkCache cache )
    {
        this.cache = cache;
    }


    public boolean isOnline()
        throws com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException
    {
        return cache != null;
    }


    public Class getRequestType()
    {
        return VerifiableAuthTimeRequest.class;
    }



    public AdjudicatorResponse process( AdjudicatorRequest request )
        throws AdjudicatorFailureException
    {
        if( !(request instanceof VerifiableAuthTimeRequest) )
        {
            throw new AdjudicatorFailureException( "Invalid request type " + request.getClass() );
        }

        VerifiableAuthTimeRequest request_ = (VerifiableAuthTimeRequest)request;

        Date result;

        String serialNo = request_.getSerialNo();

        // A read-only lookup; it never creates an entry for an unknown serial number.
        CachedHighWaterMark hwm = cache.get( serialNo );

        if( hwm != null )
        {
            // The entry builds a new Date each time, so the response does not share state with the
            // cache.
            result = hwm.getVerifiableAuthTime();
        }
        else
        {
            // The same static Date instance is handed to every response for an uncached
            // credential.
            result = safeResult;
        }

        return new VerifiableAuthTimeResponse( result );
    }
}
