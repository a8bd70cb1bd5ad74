/*
 * Calls PrincipalProfileManager.handlePrincipalRename with hand-built users and anonymous
 * collaborators that refuse. In one test an authorization denies every check; in the other a
 * principal lookup always fails. The tests check what the manager leaves in the RADIUS profile
 * links of the user to be stored and of its aliases.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

/** How a user's RADIUS profile link is kept when the user's data is stored. */
public class PrincipalProfileManagerTest {

    /**
     * Each call yields a new profile in its own fresh security domain, so no two profiles share
     * one.
     */
    private static RadiusProfilesHBM profile() {
        RadiusProfilesHBM profile = new RadiusProfilesHBM();
        profile.setSecurityDomainId(new IMSGUID());
        return profile;
    }

    /** A changed profile link that the caller may not change is reverted on the copy to be stored. */
    @Test
    public void deniedProfileChangeIsReverted() {
        PrincipalProfileManager manager = new PrincipalProfileManager();
        // Denies every action on every resource, so no profile change is allowed.
        manager.setAdminAuthorization(new Authorization() {
            @Override
            public boolean checkAccess(String action, ResourceData[] resources) {
                return false;
            }
        });
        RadiusProfilesHBM stored = profile();
        AMPrincipal source = new AMPrincipal();
        source.setProfile(stored);
        AMPrincipal target = new AMPrincipal();
        target.setProfile(profile());
        Principal principal = new Principal();
        principal.setSecurityDomain(new IMSGUID());
        principal.setIdentitySource(new IMSGUID());

        // The target is the user to be stored and the source the user as it was. The target's new
        // profile differs from the stored one.
        manager.handlePrincipalRename(principal, target, source);

        // Both now hold the very same stored profile object, checked by identity.
        assertSame(stored, target.getProfile());
        assertSame(stored, source.getProfile());
    }

    /** Every new alias whose profile the caller may not link loses it, not only the first one. */
    @Test
    public void deniedProfilesOfAllNewAliasesAreDropped() {
        PrincipalProfileManager manager = new PrincipalProfileManager();
        // Every lookup throws DataNotFoundException, so the manager finds no principal behind any
        // id it looks up.
        manager.setPrincipalAdmin(new PrincipalAdministration() {
            @Override
            public Principal trustedLookup(GUID id) throws DataNotFoundException {
                throw new DataNotFoundException("gone", "gone");
            }
        });
        AMPrincipal user = new AMPrincipal();
        user.setId(new IMSGUID());
        // Insertion order puts "first" before "second", so a loop that stopped after the first
        // denied alias would leave the second alias's profile in place and fail the test.
        Set<AMPrincipalAlias> aliases = new LinkedHashSet<AMPrincipalAlias>();
        for (String name : new String[] { "first", "second" }) {
            AMPrincipalAlias alias = new AMPrincipalAlias();
            alias.setAmPrincipal(user);
            alias.setAliasUserID(name);
            alias.setProfile(profile());
            aliases.add(alias);
        }
        user.setPrincipalAliases(aliases);
        Principal principal = new Principal();
        principal.setSecurityDomain(new IMSGUID());

        // The source is an empty AMPrincipal with no aliases, so every alias of the user counts as
        // new.
        manager.handlePrincipalRename(principal, user, new AMPrincipal());

        for (AMPrincipalAlias alias : aliases) {
            // The alias id is the assertion message, so a failure names the alias that kept its
            // profile.
            assertNull(alias.getAliasUserID(), alias.getProfile());
        }
    }
}
