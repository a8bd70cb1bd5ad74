/*
 * Detects replay by comparing each request's virtual tokencode GMT with the last value cached for
 * that serial number, applying LOCK, UNLOCK, ONE_STEP or PEEK to the cached CachedHighWaterMark.
 * setCache must be called first, and isOnline reports whether it has been. Every result is one of
 * two shared responses, SUCCESS (no replay) and FAILURE (replay), and any success during the
 * hold-down window is turned into FAILURE. LOCK and ONE_STEP hold the cache monitor across lookup
 * and insert, so two concurrent first requests here do not both create an entry.
 */
package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequestHandler;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;

import java.util.Date;

/**
 * In-memory implementation of a high water mark request handler.
 * <p>
 * <b>Note:</b> until the configured hold-down time has passed, successful results are reported as failures.
 */
public class HighWaterMarkRequestHandler implements AdjudicatorRequestHandler
{
    /**
     * SUCCESS carries replay=false and FAILURE replay=true; process only ever returns one of these
     * two instances.
     */
    private static final AdjudicatorResponse SUCCESS = new HighWaterMarkResponse( false );
    private static final AdjudicatorResponse FAILURE = new HighWaterMarkResponse( true );

    /**
     * Milliseconds per second, used to turn the hold-down time given in seconds into milliseconds.
     */
    private static final long SECONDS = 1000;

    /**
     * Static, so it is shared by every handler instance and the last setHoldDownTime call wins;
     * set at class load, so with no hold-down successes are never suppressed.
     */
    private static Date startupTime = new Date();


    private HighWaterMarkCache cache = null;

    private boolean alwaysPass = false;


    public HighWaterMarkRequestHandler()
    {
    }



    public void setAlwaysPass( boolean alwaysPass )
    {
        this.alwaysPass = alwaysPass;
    }


    public void setHoldDownTime( long holdDownTime )
    {
        // For example, holdDownTime 300 moves startupTime 300000 ms ahead, so every success is
        // reported as FAILURE for the next five minutes.
        startupTime = new Date( System.currentTimeMillis() + holdDownTime * SECONDS );
    }


    public void setCache( HighWaterMarkCache cache )
    {
        this.cache = cache;
    }


    public boolean isOnline()
        throws AdjudicatorFailureException
    {
        // Online means only that a cache has been injected.
        return cache != null;
    }


    public Class getRequestType()
    {
        return HighWaterMarkRequest.class;
    }


    /**
     * Requests that can be used to exercise this implementation are of type {@link HighWaterMarkRequest}.
     */
    public AdjudicatorResponse process( AdjudicatorRequest request )
        throws AdjudicatorFailureException
    {
        // Returns before the request type check and before the hold-down check, so even an invalid
        // request or the hold-down window yields SUCCESS.
        if( alwaysPass )
        // alwaysPass skips replay detection entirely.
        {
            return SUCCESS;
        }

        if( !(request instanceof HighWaterMarkRequest) )
        {
            throw new AdjudicatorFailureException( "Invalid request type " + request.getClass() );
        }

        HighWaterMarkRequest request_ = (HighWaterMarkRequest)request;

        String serialNo = request_.getSerialNo();

        // The int is widened to long when passed to the CachedHighWaterMark methods.
        int virtualGmtInt = request_.getVirtualTokencodeGMT();

        // Stays FAILURE for UNLOCK on a serial number with no cache entry.
        AdjudicatorResponse response = FAILURE;

        switch( request_.getOperation() )
        {
            case HighWaterMarkRequest.OP_LOCK:
                synchronized (cache)
                {
                    CachedHighWaterMark cachedHighWaterMark = cache.get( serialNo );
                    if( cachedHighWaterMark != null )
                    {
                        // With 100 cached, lock(120) stores 120 and succeeds; a second lock(120)
                        // is not newer, so it marks the entry UNLOCKED and returns FAILURE.
                        response = cachedHighWaterMark.lock( virtualGmtInt ) ? SUCCESS : FAILURE;
                    }
                    else
                    // A credential not yet in the cache is added with the requested virtual GMT.
                    {
                        // A new entry starts LOCKED at this GMT, so a following UNLOCK with the
                        // same GMT succeeds.
                        cache.put( serialNo, new CachedHighWaterMark( virtualGmtInt ));

                        response = SUCCESS;
                    }
                }
                break;

            case HighWaterMarkRequest.OP_UNLOCK:
            {
                CachedHighWaterMark cachedHighWaterMark = cache.get( serialNo );
                if( cachedHighWaterMark != null )
                {
                    // Succeeds only if the entry is LOCKED and the GMT equals the cached one:
                    // after lock(120), unlock(120) succeeds and a repeated unlock(120) fails.
                    response = cachedHighWaterMark.unlock( virtualGmtInt ) ? SUCCESS : FAILURE;
                }

                break;
            }

            case HighWaterMarkRequest.OP_ONE_STEP:
                synchronized (cache)
                {
                    CachedHighWaterMark cachedHighWaterMark = cache.get( serialNo );
                    if( cachedHighWaterMark != null )
                    {
                        // Advances the cached GMT without touching the LOCKED state: with 120
                        // cached, oneStep(121) succeeds and oneStep(121) again fails.
                        response = cachedHighWaterMark.oneStep( virtualGmtInt ) ? SUCCESS : FAILURE;
                    }
                    else
                    // A credential not yet in the cache is added with the requested virtual GMT.
                    {
                        cache.put( serialNo, new CachedHighWaterMark( virtualGmtInt ));

                        response = SUCCESS;
                    }
                }

                break;

            case HighWaterMarkRequest.OP_PEEK:
            {
                CachedHighWaterMark cachedHighWaterMark = cache.get( serialNo );
                if( cachedHighWaterMark != null )
                {
                    // Compares only; a newer GMT returns SUCCESS but the cache still holds the old
                    // value.
                    response = cachedHighWaterMark.peek( virtualGmtInt ) ? SUCCESS : FAILURE;
                }
                else
                // Nothing cached to compare against.
                {
                    // Peek never adds an entry, so an unknown serial number stays uncached.
                    response = SUCCESS;
                }

                break;
            }

            default:
                // Any code outside 0 to 3 ends here and the cache is not touched.
                throw new AdjudicatorFailureException( "Illegal high water mark request operation" );
        }

        // HighWaterMarkResponse does not override equals, so this is an identity check against the
        // shared SUCCESS instance; a success before startupTime becomes FAILURE, while the cache
        // update already made stays.
        if( response.equals( SUCCESS ) && startupTime.getTime() > System.currentTimeMillis() )
        {
            return FAILURE;
        }
        else
        {
            return response;
        }
    }
}
