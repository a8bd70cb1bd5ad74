package com.rsa.authmgr.internal.adjudicator.hwm;

import java.util.Date;

/**
 * Class to contain state for the cached High Water Mark. There is one such instance per credential. It is the value
 * stored in the <code>HighWaterMarkCache</code>.
 */
class CachedHighWaterMark
{
    /* State of the LOCKED/UNLOCKED state machine. */
    private boolean locked = true;

    /* In addition to the state machine we keep track of the current Virtual GMT. */
    private long virtualGmt;

    /*
     During each operation when we believe we will leave the system UNLOCKED we record the most recent system time.
     We offer this as the Verifiable Auth time. Notice that after a successful unlock, it is possible for the next
     operation to lock the credential. This avoids that problem since the most recent time is always offered.
     */
    private long verifiableAuthTime;



    /**
     * Constructs an instance with a virtual GMT of 0.
     */
    public CachedHighWaterMark()
    {
        virtualGmt = 0;
        // Even a fresh entry offers its creation time as the verifiable auth time.
        verifiableAuthTime = System.currentTimeMillis();
    }



    /**
     * Constructs an object with the given virtual GMT and the state set to LOCKED.
     *
     * @param virtualGmt the new virtual GMT.
     */
    public CachedHighWaterMark( long virtualGmt )
    {
        this.virtualGmt = virtualGmt;
        verifiableAuthTime = System.currentTimeMillis();
    }



    /**
     * Returns the verifiableAuthTime.
     *
     * @return the time as a <code>Date</code>
     */
    public Date getVerifiableAuthTime()
    {
        return new Date( verifiableAuthTime );
    }



    /**
     * Returns the cached virtual GMT.
     *
     * @return the virtual gmt
     */
    public long getVirtualGmt()
    {
        return virtualGmt;
    }



    /**
     * If the virtual GMT is in the future then the state is set to LOCK and the virtual GMT is updated.
     *
     * @param vgmt the new virtual GMT
     *
     * @return true if successful.
     */
    synchronized boolean lock( long vgmt )
    {
        // Only a strictly newer value advances. Example: cached 100, lock(101) stores 101 and
        // returns true; a repeat lock(101) returns false and leaves the state UNLOCKED.
        if( virtualGmt < vgmt )
        {
            virtualGmt = vgmt;
            locked = true;
        }
        else
        {
            // A failed lock also clears LOCKED, so every unlock fails until a later lock succeeds.
            locked = false;
        }

        return locked;
    }



    /**
     * Unlocks the current state only if the state is currently LOCKED and the virtual GMT is a match.
     *
     * @param vgmt the current bound virtual gmt
     *
     * @return true if successful
     */
    synchronized boolean unlock( long vgmt )
    {
        // Needs both the LOCKED state and the exact value stored by the lock; the auth time moves
        // only on success.
        if( locked && virtualGmt == vgmt )
        {
            locked = false;
            verifiableAuthTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }



    /**
     * If the virtual GMT is in the future it is stored and the verifiable auth time is updated; the state is left
     * unchanged.
     *
     * @param vgmt the new virtual GMT
     *
     * @return true if there was no replay
     */
    synchronized boolean oneStep( long vgmt )
    {
        // Same strict comparison as lock, but the LOCKED state is not touched.
        if( virtualGmt < vgmt )
        {
            virtualGmt = vgmt;
            verifiableAuthTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }



    /**
     * Checks the given virtual GMT against the cached one without updating the cache.
     *
     * @param vgmt the new virtual GMT
     *
     * @return true if no replay detected
     */
    synchronized boolean peek( long vgmt )
    {
        // Equal counts as a replay, as it does in lock and oneStep.
        return virtualGmt < vgmt;
    }



    /**
     * Format:
     * <pre>
     * CachedHighWaterMark[state=<state> virtualGmt=<seconds as date> verifiableAuthTime= <long as date>]
     * </pre>
     *
     * @return a one-line representation of the object's state.
     */
    public String toString()
    {
        // The virtual GMT is held in seconds and scaled to milliseconds for Date; for example, 60
        // is shown as 60000 ms past the epoch.
        return "CachedHighWaterMark[state=" + (locked ? "LOCKED" : "UNLOCKED") + " virtualGmt=" +
            new Date(virtualGmt * 1000) + " verifiableAuthTime= " + new Date(verifiableAuthTime) + "]";
    }
}
