/*
 * One server context and the system realm's id are shared by both tests. The first runs the add,
 * lookup, agent-list and delete commands as system on one group, and expects the lookup to fail
 * after the delete. The second creates a sub-domain of the realm and a role scoped to it, then
 * links that role to a principal id. It then asks the group administration directly, as that
 * principal, to move a realm group into the sub-domain and expects InsufficientPrivilegeException.
 */
package com.rsa.authmgr.admin.crossrealm;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.PermissionType;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Trusted user groups managed through the admin commands. */
public class TrustedUserGroupCommandsTest {
    private static ClassPathXmlApplicationContext context;
    /**
     * Typed-GUID string of the system realm, used as the security domain of every group the tests
     * add.
     */
    private static String realm;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("trustedgrouptest");
        realm = ServerContextFixture.systemRealm(context).getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void groupAddedLookedUpDeleted() throws Exception {
        TrustedUserGroupDTO dto = new TrustedUserGroupDTO();
        dto.setName("Partner engineers");
        dto.setSecurityDomainId(realm);
        AddTrustedUserGroupCommand add = new AddTrustedUserGroupCommand(dto);
        runAsSystem(add);

        LookupTrustedUserGroupCommand lookup = new LookupTrustedUserGroupCommand();
        // The add command holds the new group's guid once it has run. That guid ties the lookup,
        // the agent list and the delete to the same group.
        lookup.setTrustedUserGroupGuid(add.getGuid());
        runAsSystem(lookup);
        assertEquals("Partner engineers", lookup.getTrustedUserGroupDTO().getName());
        // The group's agents are read after its lookup has closed the session.
        ListAgentsForTrustedUserGroupsCommand list = new ListAgentsForTrustedUserGroupsCommand(add.getGuid());
        runAsSystem(list);
        // A newly added group has no agents linked, so the list is empty rather than null.
        assertEquals(0, list.getAgents().length);

        runAsSystem(new DeleteTrustedUserGroupsCommand(new String[] { add.getGuid() }));
        try {
            // Reruns the same lookup command on the same guid. After the delete it must throw
            // DataNotFoundException, which the empty catch accepts as the expected outcome.
            runAsSystem(lookup);
            fail("deleted group found");
        } catch (DataNotFoundException expected) {
        }
    }

    /** The permission the trusted user group actions name (their names are hidden strings). */
    private static final class GroupActions extends PermissionType {
        private static final long serialVersionUID = 1L;

        GroupActions() {
            super("", "", new String[0]);
        }
    }

    /**
     * An administrator of a sub-domain cannot update a group of the realm by giving it the
     * sub-domain. (The commands look the group up first, and in this tree that lookup is refused
     * already, since all the group actions have the same hidden name; the update is asked directly.)
     */
    @Test
    public void groupOfOtherDomainNotUpdatedBySubDomainAdmin() throws Exception {
        TrustedUserGroupDTO dto = new TrustedUserGroupDTO();
        dto.setName("Realm partners");
        dto.setSecurityDomainId(realm);
        final AddTrustedUserGroupCommand add = new AddTrustedUserGroupCommand(dto);
        runAsSystem(add);

        SecurityDomain sub = new SecurityDomain();
        sub.setName("Branch");
        GUID branch = context.getBean("SecurityDomainAdministration", SecurityDomainAdministration.class)
                .add(GUID.parse(realm), sub);
        AdminRole role = new AdminRole();
        role.setName("Branch admin");
        role.setSecurityDomain(GUID.parse(realm));
        // The role is owned by the realm but scoped only to the branch domain. The test relies on
        // this scope to deny the role's permission over groups kept in the realm.
        role.setSecurityDomainScope(new GUID[] { branch });
        role.setPermissions(new Permission[] { new Permission(new GroupActions()) });
        AdminRoleAdministration roles = context.getBean("AdminRoleAdministration", AdminRoleAdministration.class);
        GUID adminId = new IMSGUID("branchadmin");
        // roles.add returns the new role's GUID, which is linked to adminId, the same id the
        // subject's principal carries below.
        roles.linkPrincipals(new GUID[] { roles.add(role) }, new GUID[] { adminId }, false);

        final TrustedUserGroupAdministration groups = context.getBean("TrustedUserGroupAdministration",
                TrustedUserGroupAdministration.class);
        // The group is read as system so that only the update runs under the branch administrator.
        final TrustedUserGroup group = SecurityContext.doAsSystem(new PrivilegedExceptionAction<TrustedUserGroup>() {
            public TrustedUserGroup run() throws Exception {
                return groups.lookup(GUID.parse(add.getGuid()));
            }
        });
        // Changes only the local object; the update call below is what tries to store the new
        // domain.
        group.setSecurityDomainId(branch);
        // A read-only subject with one principal, carrying adminId and the branch domain, and no
        // credentials.
        Subject admin = new Subject(true,
                Collections.singleton(new RSAPrincipal("branchadmin", adminId, "sbranch", branch)),
                Collections.emptySet(), Collections.emptySet());
        try {
            SecurityContext.doAs(admin, new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    groups.update(group);
                    return null;
                }
            });
            // Reached only if update returns normally. The expected path is the
            // InsufficientPrivilegeException caught below.
            fail("group of the realm updated by the branch administrator");
        } catch (InsufficientPrivilegeException expected) {
        }
    }
}
