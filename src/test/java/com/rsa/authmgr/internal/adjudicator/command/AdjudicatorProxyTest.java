/*
 * Drives AdjudicatorProxy against a command target whose every command throws an
 * AdjudicatorCommandException wrapping one AdjudicatorFailureException. It checks that both
 * adjudicate and isOnline unwrap that exception and rethrow the very same instance to the caller.
 */
package com.rsa.authmgr.internal.adjudicator.command;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.am.TimeCheckRequest;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;

import org.junit.Test;

/** The proxy passes a failure of the local adjudicator on as the adjudicator failure. */
public class AdjudicatorProxyTest {

    @Test
    public void localAdjudicatorFailureReachesCaller() throws Exception {
        // Held in a final local so the anonymous target can wrap it and assertSame can later prove
        // identity, not mere equality.
        final AdjudicatorFailureException down = new AdjudicatorFailureException("down");
        AdjudicatorProxy proxy = new AdjudicatorProxy();
        proxy.setCommandTarget(new CommandTarget() {
            public TargetableCommand executeCommand(TargetableCommand command) {
                // as AdjudicateCommand and AdjudicatorIsOnlineCommand wrap it
                throw new AdjudicatorCommandException(down);
            }

            // Returns itself, so any cacheable target the proxy asks for fails in the same way.
            public CommandTarget generateCacheableTarget() {
                return this;
            }
        });
        try {
            proxy.adjudicate(new TimeCheckRequest());
            fail();
        } catch (AdjudicatorFailureException e) {
            assertSame(down, e);
        }
        try {
            proxy.isOnline();
            fail();
        } catch (AdjudicatorFailureException e) {
            assertSame(down, e);
        }
    }
}
