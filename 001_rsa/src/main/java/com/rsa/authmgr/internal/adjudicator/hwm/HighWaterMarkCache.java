package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.ims.common.util.collections.SizedHashMap;

/**
 * A cache for storing the <code>CachedHighWaterMark</code> in-memory objects
 * keyed by the credential serial number.
 */
public class HighWaterMarkCache extends SizedHashMap<String, CachedHighWaterMark>
{
    private static final long serialVersionUID = 20080325L;

    public HighWaterMarkCache( int size )
    {
        super( size, true );
    }

    /**
     * get and put lock this map, the same monitor the handler holds around its
     * look-up-then-insert, so those steps do not interleave.
     */
    @Override
    synchronized public CachedHighWaterMark get( Object key )
    {
        return super.get( key );
    }

    @Override
    synchronized public CachedHighWaterMark put( String key, CachedHighWaterMark value )
    {
        return super.put( key, value );
    }
}
