/*
 * Maps each NodeVerificationException.Reason ordinal to the case number
 * AuthEventLogger.toReasonKey switches on; unset reasons keep 0 and reach its default case.
 */
package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;

class NodeVerificationReasonMap
{
    final static int[] reasonIndex = 
        new int[ NodeVerificationException.Reason.values().length ];
    
    static
    {
        // Separate try blocks mean a constant missing from the loaded enum leaves only its own
        // slot at 0 while the rest are still filled.
        try
        {
            reasonIndex[ NodeVerificationException.Reason.NS_EXPECTED_BUT_NOT_USED.ordinal() ] = 1;
        }
        catch ( NoSuchFieldError e ) { }

        try
        {
            reasonIndex[ NodeVerificationException.Reason.NS_USED_BUT_NOT_EXPECTED.ordinal() ] = 2;
        }
        catch ( NoSuchFieldError e ) { }

        try
        {
            reasonIndex[ NodeVerificationException.Reason.NS_MISSING.ordinal() ] = 3;
        }
        catch ( NoSuchFieldError e ) { }

        try
        {
            reasonIndex[ NodeVerificationException.Reason.NS_MISMATCH.ordinal() ] = 4;
        }
        catch ( NoSuchFieldError e ) { }
    }
 }
