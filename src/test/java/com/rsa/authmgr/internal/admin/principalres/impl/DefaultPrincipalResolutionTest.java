/*
 * Resolves a login name on a restricted agent through DefaultPrincipalResolution. A reflection
 * proxy answers the alias lookup and an anonymous locator answers the principal lookup. The two
 * aliases are separate objects whose users carry the same id, with the same alias id and shell but
 * different group GUIDs. Resolution must still yield the one user.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import static org.junit.Assert.assertSame;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.PrincipalLocator;
import com.rsa.ims.common.IMSGUID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/** Finding the user an agent names, here by alias on a restricted agent. */
public class DefaultPrincipalResolutionTest {

    /** Aliases that lead to the same user and shell, loaded as separate objects, are not ambiguous. */
    @Test
    public void aliasesOfOneUserAndShellResolve() throws Exception {
        // One id string is shared by both AMPrincipal objects, so they stand for one user while
        // being separate instances.
        String userId = new IMSGUID().getId();
        final AMPrincipalAlias[] aliases = new AMPrincipalAlias[2];
        for (int i = 0; i < aliases.length; i++) {
            AMPrincipal amPrincipal = new AMPrincipal();
            amPrincipal.setId(new IMSGUID(userId));
            aliases[i] = new AMPrincipalAlias();
            aliases[i].setAmPrincipal(amPrincipal);
            aliases[i].setAliasUserID("jdoe");
            aliases[i].setShellPath("/bin/sh");
            // Each alias gets its own group GUID, so only the user id, alias id and shell path
            // match between them.
            aliases[i].setGroupGuid(new IMSGUID());
        }
        final Principal user = new Principal();
        user.setRegistrationFlag(true);

        DefaultPrincipalResolution resolution = new DefaultPrincipalResolution();
        resolution.init();
        resolution.setAmPrincipalAdministration((AMPrincipalAdministration) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { AMPrincipalAdministration.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // lookupAliases returns both aliases whatever its arguments, and any other
                        // method answers null.
                        return m.getName().equals("lookupAliases") ? aliases : null;
                    }
                }));
        resolution.setPrincipalLocator(new PrincipalLocator() {
            @Override
            public Principal locatePrincipal(GUID id) {
                // The same user comes back for any id, so assertSame shows that the result went
                // through this locator.
                return user;
            }
        });
        Agent agent = new Agent();
        agent.setId(new IMSGUID());
        agent.setRestricted(true);

        assertSame(user, resolution.resolvePrincipal("jdoe", agent).getPrincipal());
    }
}
