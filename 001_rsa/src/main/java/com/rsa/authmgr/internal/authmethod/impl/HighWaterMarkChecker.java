/*
 * Decides whether a submitted passcode revision is a reuse, first by comparing it with the
 * high-water mark cached in the request context and then by asking the adjudicator manager. The
 * adjudicator manager must be injected through the setter before either check runs. Both checks
 * identify the user by the principal's GUID id together with the adjudicated authenticator id.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.am.AMHighWaterMarkRequest;
import com.rsa.authmgr.internal.authmethod.ContextFlagChecker;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;

public class HighWaterMarkChecker implements ContextFlagChecker {
    private AdjudicatorManager adjudicatorManager;
    
    public void setAdjudicatorManager(AdjudicatorManager adjudicatorManager) {
        this.adjudicatorManager = adjudicatorManager;
    }
    
    public boolean isFlagSet(AuthnRequestContext context,
                             int passcodeRevision) {
        // performance check
        if (passcodeRevision <= context.getHighWaterMark()) {
            // A revision at or below the cached mark counts as reuse with no adjudicator call:
            // with a mark of 5, revisions 5 and 4 both return true here.
            context.setReuse();
            return true;
        }
        
        // real check
        context.setHighWaterMark(passcodeRevision);
        
        // The mark has already been raised, so a later call with this same revision returns early
        // even if the adjudicator below reports a replay.
        String uid = context.getBrokerContext().getPrincipal()
            .getGuid().getId();
        
        AMHighWaterMarkRequest request = new AMHighWaterMarkRequest(uid,
            context.getAdjudicatedAuthenticatorId(), passcodeRevision);
        
        boolean replay = adjudicatorManager.isReplay(request);
        
        if (replay) {
            context.setReuse();
            return true;
        }
        
        
        context.setUserLocationHint(uid);
        return false;
    }
    
    /**
     * Unlike isFlagSet, this ignores the cached mark and leaves the context unchanged; it returns
     * whatever the adjudicator reports.
     */
    public boolean isFlagCleared(AuthnRequestContext context, int rev) {
        String uid = context.getBrokerContext().getPrincipal().getGuid()
            .getId();
        
        AMHighWaterMarkRequest request = 
            new AMHighWaterMarkRequest(3,
                uid, context.getAdjudicatedAuthenticatorId(), rev); 

        return adjudicatorManager.isReplay(request);
    }    
}
