/*
 * Builds nine administrative roles for one security domain each time an advised method returns,
 * acting as Spring AOP after-returning advice. afterReturning treats the advised method's return
 * value as the domain GUID and its second argument as the identity-source scope. It builds every
 * role through the create* factories and then hands each one to an AddAdminRoleAction run as the
 * system subject. Each factory starts with setCommonAdminProperties, then sets a name and
 * description from the encodedStrings table, a delegable flag and a permission array. That array
 * mixes PermissionType constants with types looked up by name through permissionFromName. The
 * table is filled once at class initialization by passing each literal through prepareChars and
 * then decodeString.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.GUID;
import com.rsa.common.PermissionType;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.aop.AfterReturningAdvice;

/**
 * Apart from the logger field, nothing carries over between calls: each afterReturning call builds
 * new role objects and looks up the administration bean again.
 */
public class AdminRoleSeeder implements AfterReturningAdvice
{
	/**
	 * Instance trace logger; it is used only for the per-role VERBOSE message in afterReturning.
	 */
	TraceLog logger = TraceLog.getTraceLogger(AdminRoleSeeder.class); 
     /**
      * No-argument constructor with nothing to set up, so an instance is ready for afterReturning
      * as soon as it is created.
      */
     public AdminRoleSeeder()
      {
      }

    /**
     * Under Spring's AfterReturningAdvice contract, the first parameter carries the advised
     * method's return value and the last carries the target object, whatever they are named here;
     * neither res nor method is read. Preconditions: the return value must be a GUID or null, and
     * args must have at least two elements, with args[1] a Collection of GUIDs. Otherwise the
     * casts or the array conversion throw before any role is built.
     */
    public void afterReturning(Object domainGuid,Method method, Object[] args, Object res)
        throws Throwable
    {
        // The administration bean is looked up by name on every call rather than kept in a field;
        // the bean name is table entry 94.
        AdminRoleAdministration adminRoleAdministration = (AdminRoleAdministration)ComponentUtils.getBean(encodedStrings[94]);
        // Despite its name, domainGuid holds the advised method's return value. The cast throws
        // ClassCastException if that value is not a GUID, while a null return passes through as a
        // null domain for every role.
        GUID guid = (GUID)domainGuid;
        // toArray with a zero-length GUID array makes the collection allocate a GUID array of its
        // own size. An empty collection therefore yields an empty scope, which every role then
        // receives.
        GUID identitySourceScope[] = (GUID[])(GUID[])((Collection)args[1]).toArray(new GUID[0]);
        
        // All nine roles are fully built before the first is submitted, so an exception from any
        // factory means none are submitted. This array's order, not the order of the factory
        // methods below, sets the submission order; for example, the policy admin role is
        // submitted before the auditor role.
        AdminRole adminRoles[] = {
            createHelpdeskRole(identitySourceScope, guid), createHelpdeskReportRole(identitySourceScope, guid), createPrincipalAdminRole(identitySourceScope, guid), createSuperAdminRole(identitySourceScope, guid), createSystemAdminRole(identitySourceScope, guid), createReportViewerRole(identitySourceScope, guid), createGroupAdminRole(identitySourceScope, guid), createPolicyAdminRole(identitySourceScope, guid), createAuditorRole(identitySourceScope, guid)
        };
        AdminRole rolesToAdd[];
        
        // rolesToAdd is only a second reference to adminRoles, and the length is read once before
        // the loop starts.
        int len = (rolesToAdd = adminRoles).length;
        for(int i = 0; i < len; i++)
        {
            AdminRole role = rolesToAdd[i];
            // Logs each role's name, prefixed by table entry 95, before that role is submitted, so
            // the log shows which role was in progress if its submission throws.
            logger.log(Level.VERBOSE, encodedStrings[95] + role.getName() + "");
            // Each role gets its own doAs call with the system subject, so the action runs under
            // that subject rather than the caller's; it receives this advice, the administration
            // bean and the role. An exception from any call leaves the loop and the method, so
            // later roles in the array are never attempted, while earlier ones have already been
            // handed off.
            SecurityContext.doAs(SecurityContext.getSystemSubject(), new AddAdminRoleAction(this, adminRoleAdministration, role));
        }
    }

    /**
     * Non-delegable role with 17 entries: five constants for viewing principals and groups,
     * resetting passwords and lockouts, and terminating sessions, followed by twelve name lookups.
     */
    protected static AdminRole createHelpdeskRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[92]);
        adminRole.setDescription(encodedStrings[93]);
        adminRole.setDelegable(false);
        // Each name lookup resolves its type when the factory runs, so the lookups happen again on
        // every afterReturning call rather than once per class.
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.VIEW_PRINCIPAL), new Permission(PermissionType.RESET_PASSWORD), new Permission(PermissionType.TERMINATE_SESSION), new Permission(PermissionType.RESET_LOCKOUT), new Permission(PermissionType.VIEW_GROUP), permissionFromName(encodedStrings[9]), permissionFromName(encodedStrings[23]), permissionFromName(encodedStrings[21]), permissionFromName(encodedStrings[18]), permissionFromName(encodedStrings[15]), 
            permissionFromName(encodedStrings[71]), permissionFromName(encodedStrings[69]), permissionFromName(encodedStrings[67]), permissionFromName(encodedStrings[65]), permissionFromName(encodedStrings[12]), permissionFromName(encodedStrings[62]), permissionFromName(encodedStrings[0])
        });
        return adminRole;
    }

  
    /**
     * Holds every entry of createHelpdeskRole, in a different order, plus VIEW_REPORT_QUERY,
     * EXECUTE_REPORT_QUERY and name lookups for table entries 27, 25, 51, 49 and 47. That gives 24
     * entries, for example 17 + 2 + 5; entry 23 moves from second name lookup to last.
     */
    protected static AdminRole createHelpdeskReportRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[91]);
        adminRole.setDescription(encodedStrings[90]);
        adminRole.setDelegable(false);
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.VIEW_PRINCIPAL), new Permission(PermissionType.RESET_PASSWORD), new Permission(PermissionType.TERMINATE_SESSION), new Permission(PermissionType.VIEW_GROUP), new Permission(PermissionType.RESET_LOCKOUT), new Permission(PermissionType.VIEW_REPORT_QUERY), new Permission(PermissionType.EXECUTE_REPORT_QUERY), permissionFromName(encodedStrings[9]), permissionFromName(encodedStrings[21]), permissionFromName(encodedStrings[18]), 
            permissionFromName(encodedStrings[15]), permissionFromName(encodedStrings[27]), permissionFromName(encodedStrings[25]), permissionFromName(encodedStrings[51]), permissionFromName(encodedStrings[49]), permissionFromName(encodedStrings[47]), permissionFromName(encodedStrings[71]), permissionFromName(encodedStrings[69]), permissionFromName(encodedStrings[67]), permissionFromName(encodedStrings[65]), 
            permissionFromName(encodedStrings[12]), permissionFromName(encodedStrings[62]), permissionFromName(encodedStrings[0]), permissionFromName(encodedStrings[23])
        });
        return adminRole;
    }

    /**
     * Non-delegable role whose 14 constants cover creating, viewing, updating and deleting
     * principals, all five report-query actions, viewing groups, assigning group members, password
     * reset, session termination and lockout reset. It has 21 name lookups after them, for 35
     * entries in all.
     */
    protected static AdminRole createPrincipalAdminRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[89]);
        adminRole.setDescription(encodedStrings[88]);
        adminRole.setDelegable(false);
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.RESET_PASSWORD), new Permission(PermissionType.TERMINATE_SESSION), new Permission(PermissionType.RESET_LOCKOUT), new Permission(PermissionType.CREATE_PRINCIPAL), new Permission(PermissionType.VIEW_PRINCIPAL), new Permission(PermissionType.UPDATE_PRINCIPAL), new Permission(PermissionType.DELETE_PRINCIPAL), new Permission(PermissionType.VIEW_GROUP), new Permission(PermissionType.ASSIGN_GROUP_MEMBERS), new Permission(PermissionType.CREATE_REPORT_QUERY), 
            new Permission(PermissionType.VIEW_REPORT_QUERY), new Permission(PermissionType.UPDATE_REPORT_QUERY), new Permission(PermissionType.DELETE_REPORT_QUERY), new Permission(PermissionType.EXECUTE_REPORT_QUERY), permissionFromName(encodedStrings[9]), permissionFromName(encodedStrings[21]), permissionFromName(encodedStrings[18]), permissionFromName(encodedStrings[15]), permissionFromName(encodedStrings[10]), permissionFromName(encodedStrings[27]), 
            permissionFromName(encodedStrings[25]), permissionFromName(encodedStrings[51]), permissionFromName(encodedStrings[12]), permissionFromName(encodedStrings[62]), permissionFromName(encodedStrings[47]), permissionFromName(encodedStrings[49]), permissionFromName(encodedStrings[71]), permissionFromName(encodedStrings[69]), permissionFromName(encodedStrings[67]), permissionFromName(encodedStrings[65]), 
            permissionFromName(encodedStrings[5]), permissionFromName(encodedStrings[0]), permissionFromName(encodedStrings[28]), permissionFromName(encodedStrings[23]), permissionFromName(encodedStrings[26])
        });
        return adminRole;
    }

    /**
     * Delegable role whose 26 constants include every create, view, update and delete constant for
     * security domains, admin roles, principals and groups, plus admin-role assignment,
     * group-member assignment, the five report-query actions and the three password, session and
     * lockout actions. The remaining 70 entries are name lookups, for 96 in all.
     */
    protected static AdminRole createSuperAdminRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[87]);
        adminRole.setDescription(encodedStrings[86]);
        // Delegable is true here and in createSystemAdminRole only; the other seven factories pass
        // false.
        adminRole.setDelegable(true);
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.CREATE_SECURITY_DOMAIN), new Permission(PermissionType.VIEW_SECURITY_DOMAIN), new Permission(PermissionType.UPDATE_SECURITY_DOMAIN), new Permission(PermissionType.DELETE_SECURITY_DOMAIN), new Permission(PermissionType.CREATE_ADMIN_ROLE), new Permission(PermissionType.VIEW_ADMIN_ROLE), new Permission(PermissionType.DELETE_ADMIN_ROLE), new Permission(PermissionType.UPDATE_ADMIN_ROLE), new Permission(PermissionType.ASSIGN_ADMIN_ROLE), new Permission(PermissionType.CREATE_PRINCIPAL), 
            new Permission(PermissionType.VIEW_PRINCIPAL), new Permission(PermissionType.UPDATE_PRINCIPAL), new Permission(PermissionType.DELETE_PRINCIPAL), new Permission(PermissionType.RESET_PASSWORD), new Permission(PermissionType.TERMINATE_SESSION), new Permission(PermissionType.RESET_LOCKOUT), new Permission(PermissionType.CREATE_GROUP), new Permission(PermissionType.VIEW_GROUP), new Permission(PermissionType.UPDATE_GROUP), new Permission(PermissionType.DELETE_GROUP), 
            new Permission(PermissionType.ASSIGN_GROUP_MEMBERS), new Permission(PermissionType.CREATE_REPORT_QUERY), new Permission(PermissionType.VIEW_REPORT_QUERY), new Permission(PermissionType.UPDATE_REPORT_QUERY), new Permission(PermissionType.DELETE_REPORT_QUERY), new Permission(PermissionType.EXECUTE_REPORT_QUERY), permissionFromName(encodedStrings[22]), permissionFromName(encodedStrings[9]), permissionFromName(encodedStrings[19]), permissionFromName(encodedStrings[17]), 
            permissionFromName(encodedStrings[21]), permissionFromName(encodedStrings[18]), permissionFromName(encodedStrings[15]), permissionFromName(encodedStrings[27]), permissionFromName(encodedStrings[25]), permissionFromName(encodedStrings[10]), permissionFromName(encodedStrings[26]), permissionFromName(encodedStrings[28]), permissionFromName(encodedStrings[12]), permissionFromName(encodedStrings[62]), 
            permissionFromName(encodedStrings[47]), permissionFromName(encodedStrings[49]), permissionFromName(encodedStrings[71]), permissionFromName(encodedStrings[69]), permissionFromName(encodedStrings[67]), permissionFromName(encodedStrings[65]), permissionFromName(encodedStrings[7]), permissionFromName(encodedStrings[5]), permissionFromName(encodedStrings[6]), permissionFromName(encodedStrings[0]), 
            permissionFromName(encodedStrings[4]), permissionFromName(encodedStrings[2]), permissionFromName(encodedStrings[42]), permissionFromName(encodedStrings[40]), permissionFromName(encodedStrings[23]), permissionFromName(encodedStrings[38]), permissionFromName(encodedStrings[11]), permissionFromName(encodedStrings[34]), permissionFromName(encodedStrings[30]), permissionFromName(encodedStrings[84]), 
            permissionFromName(encodedStrings[82]), permissionFromName(encodedStrings[80]), permissionFromName(encodedStrings[8]), permissionFromName(encodedStrings[77]), permissionFromName(encodedStrings[24]), permissionFromName(encodedStrings[20]), permissionFromName(encodedStrings[73]), permissionFromName(encodedStrings[14]), permissionFromName(encodedStrings[51]), permissionFromName(encodedStrings[72]), 
            permissionFromName(encodedStrings[70]), permissionFromName(encodedStrings[68]), permissionFromName(encodedStrings[66]), permissionFromName(encodedStrings[64]), permissionFromName(encodedStrings[63]), permissionFromName(encodedStrings[61]), permissionFromName(encodedStrings[60]), permissionFromName(encodedStrings[59]), permissionFromName(encodedStrings[58]), permissionFromName(encodedStrings[57]), 
            permissionFromName(encodedStrings[56]), permissionFromName(encodedStrings[55]), permissionFromName(encodedStrings[54]), permissionFromName(encodedStrings[53]), permissionFromName(encodedStrings[52]), permissionFromName(encodedStrings[50]), permissionFromName(encodedStrings[48]), permissionFromName(encodedStrings[46]), permissionFromName(encodedStrings[45]), permissionFromName(encodedStrings[44]), 
            permissionFromName(encodedStrings[43]), permissionFromName(encodedStrings[41]), permissionFromName(encodedStrings[39]), permissionFromName(encodedStrings[37]), permissionFromName(encodedStrings[36]), permissionFromName(encodedStrings[33])
        });
        return adminRole;
    }

    /**
     * Delegable role with the largest array, 131 entries. It contains every entry of
     * createSuperAdminRole in a different order, so a change to the super admin list may need the
     * same change here.
     */
    protected static AdminRole createSystemAdminRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[31]);
        adminRole.setDescription(encodedStrings[85]);
        adminRole.setDelegable(true);
        // Compared with createSuperAdminRole, this array adds 25 constants and name lookups for
        // table entries 35, 32, 29, 83, 81, 79, 78, 76, 75 and 74. The added constants cover
        // attribute categories, attributes, password, lockout, authentication-grade, question and
        // self-service policies, console preferences, report jobs and audit queries.
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.MANAGE_ATTR_CATEGORY), new Permission(PermissionType.CREATE_ATTRIBUTE), new Permission(PermissionType.VIEW_ATTRIBUTE), new Permission(PermissionType.UPDATE_ATTRIBUTE), new Permission(PermissionType.DELETE_ATTRIBUTE), new Permission(PermissionType.CREATE_PASSWORD_POLICY), new Permission(PermissionType.VIEW_PASSWORD_POLICY), new Permission(PermissionType.UPDATE_PASSWORD_POLICY), new Permission(PermissionType.DELETE_PASSWORD_POLICY), new Permission(PermissionType.CREATE_LOCKOUT_POLICY), 
            new Permission(PermissionType.VIEW_LOCKOUT_POLICY), new Permission(PermissionType.UPDATE_LOCKOUT_POLICY), new Permission(PermissionType.DELETE_LOCKOUT_POLICY), new Permission(PermissionType.CREATE_AUTH_GRADE), new Permission(PermissionType.VIEW_AUTH_GRADE), new Permission(PermissionType.UPDATE_AUTH_GRADE), new Permission(PermissionType.DELETE_AUTH_GRADE), new Permission(PermissionType.UPDATE_CONSOLE_PREFERENCE), new Permission(PermissionType.MANAGE_REPORT_JOB), new Permission(PermissionType.CREATE_SECURITY_DOMAIN), 
            new Permission(PermissionType.VIEW_SECURITY_DOMAIN), new Permission(PermissionType.UPDATE_SECURITY_DOMAIN), new Permission(PermissionType.DELETE_SECURITY_DOMAIN), new Permission(PermissionType.CREATE_ADMIN_ROLE), new Permission(PermissionType.VIEW_ADMIN_ROLE), new Permission(PermissionType.DELETE_ADMIN_ROLE), new Permission(PermissionType.UPDATE_ADMIN_ROLE), new Permission(PermissionType.ASSIGN_ADMIN_ROLE), new Permission(PermissionType.CREATE_PRINCIPAL), new Permission(PermissionType.VIEW_PRINCIPAL), 
            new Permission(PermissionType.UPDATE_PRINCIPAL), new Permission(PermissionType.DELETE_PRINCIPAL), new Permission(PermissionType.RESET_PASSWORD), new Permission(PermissionType.TERMINATE_SESSION), new Permission(PermissionType.RESET_LOCKOUT), new Permission(PermissionType.CREATE_GROUP), new Permission(PermissionType.VIEW_GROUP), new Permission(PermissionType.UPDATE_GROUP), new Permission(PermissionType.DELETE_GROUP), new Permission(PermissionType.ASSIGN_GROUP_MEMBERS), 
            new Permission(PermissionType.CREATE_REPORT_QUERY), new Permission(PermissionType.VIEW_REPORT_QUERY), new Permission(PermissionType.UPDATE_REPORT_QUERY), new Permission(PermissionType.DELETE_REPORT_QUERY), new Permission(PermissionType.EXECUTE_REPORT_QUERY), new Permission(PermissionType.EXECUTE_AUDIT_QUERY), new Permission(PermissionType.UPDATE_QUES_POLICY), new Permission(PermissionType.CREATE_SELFSERVICE_POLICY), new Permission(PermissionType.VIEW_SELFSERVICE_POLICY), new Permission(PermissionType.UPDATE_SELFSERVICE_POLICY), 
            new Permission(PermissionType.DELETE_SELFSERVICE_POLICY), permissionFromName(encodedStrings[35]), permissionFromName(encodedStrings[32]), permissionFromName(encodedStrings[29]), permissionFromName(encodedStrings[83]), permissionFromName(encodedStrings[81]), permissionFromName(encodedStrings[79]), permissionFromName(encodedStrings[78]), permissionFromName(encodedStrings[76]), permissionFromName(encodedStrings[22]), permissionFromName(encodedStrings[9]), permissionFromName(encodedStrings[19]), 
            permissionFromName(encodedStrings[17]), permissionFromName(encodedStrings[21]), permissionFromName(encodedStrings[18]), permissionFromName(encodedStrings[15]), permissionFromName(encodedStrings[10]), permissionFromName(encodedStrings[26]), permissionFromName(encodedStrings[28]), permissionFromName(encodedStrings[27]), permissionFromName(encodedStrings[25]), permissionFromName(encodedStrings[12]), 
            permissionFromName(encodedStrings[62]), permissionFromName(encodedStrings[47]), permissionFromName(encodedStrings[49]), permissionFromName(encodedStrings[71]), permissionFromName(encodedStrings[69]), permissionFromName(encodedStrings[67]), permissionFromName(encodedStrings[65]), permissionFromName(encodedStrings[7]), permissionFromName(encodedStrings[5]), permissionFromName(encodedStrings[6]), 
            permissionFromName(encodedStrings[0]), permissionFromName(encodedStrings[4]), permissionFromName(encodedStrings[2]), permissionFromName(encodedStrings[42]), permissionFromName(encodedStrings[40]), permissionFromName(encodedStrings[23]), permissionFromName(encodedStrings[11]), permissionFromName(encodedStrings[30]), permissionFromName(encodedStrings[80]), permissionFromName(encodedStrings[8]), 
            permissionFromName(encodedStrings[77]), permissionFromName(encodedStrings[38]), permissionFromName(encodedStrings[34]), permissionFromName(encodedStrings[84]), permissionFromName(encodedStrings[82]), permissionFromName(encodedStrings[75]), permissionFromName(encodedStrings[24]), permissionFromName(encodedStrings[20]), permissionFromName(encodedStrings[73]), permissionFromName(encodedStrings[14]), 
            permissionFromName(encodedStrings[51]), permissionFromName(encodedStrings[68]), permissionFromName(encodedStrings[58]), permissionFromName(encodedStrings[48]), permissionFromName(encodedStrings[50]), permissionFromName(encodedStrings[56]), permissionFromName(encodedStrings[54]), permissionFromName(encodedStrings[66]), permissionFromName(encodedStrings[61]), permissionFromName(encodedStrings[53]), 
            permissionFromName(encodedStrings[45]), permissionFromName(encodedStrings[52]), permissionFromName(encodedStrings[74]), permissionFromName(encodedStrings[55]), permissionFromName(encodedStrings[33]), permissionFromName(encodedStrings[59]), permissionFromName(encodedStrings[39]), permissionFromName(encodedStrings[64]), permissionFromName(encodedStrings[63]), permissionFromName(encodedStrings[70]), 
            permissionFromName(encodedStrings[57]), permissionFromName(encodedStrings[43]), permissionFromName(encodedStrings[46]), permissionFromName(encodedStrings[72]), permissionFromName(encodedStrings[44]), permissionFromName(encodedStrings[60]), permissionFromName(encodedStrings[36]), permissionFromName(encodedStrings[41]), permissionFromName(encodedStrings[37])
        });
        return adminRole;
    }

    /**
     * Non-delegable role with six constants, VIEW_PRINCIPAL and the five report-query ones,
     * followed by 19 name lookups, for 25 entries.
     */
    protected static AdminRole createReportViewerRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[16]);
        adminRole.setDescription(encodedStrings[13]);
        adminRole.setDelegable(false);
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.VIEW_PRINCIPAL), new Permission(PermissionType.CREATE_REPORT_QUERY), new Permission(PermissionType.VIEW_REPORT_QUERY), new Permission(PermissionType.UPDATE_REPORT_QUERY), new Permission(PermissionType.DELETE_REPORT_QUERY), new Permission(PermissionType.EXECUTE_REPORT_QUERY), permissionFromName(encodedStrings[22]), permissionFromName(encodedStrings[9]), permissionFromName(encodedStrings[19]), permissionFromName(encodedStrings[17]), 
            permissionFromName(encodedStrings[21]), permissionFromName(encodedStrings[18]), permissionFromName(encodedStrings[15]), permissionFromName(encodedStrings[27]), permissionFromName(encodedStrings[25]), permissionFromName(encodedStrings[10]), permissionFromName(encodedStrings[26]), permissionFromName(encodedStrings[28]), permissionFromName(encodedStrings[12]), permissionFromName(encodedStrings[23]), 
            permissionFromName(encodedStrings[8]), permissionFromName(encodedStrings[24]), permissionFromName(encodedStrings[20]), permissionFromName(encodedStrings[11]), permissionFromName(encodedStrings[14])
        });
        return adminRole;
    }

    /**
     * Non-delegable role with 14 entries: constants for viewing principals and groups, assigning
     * group members and all five report-query actions, then name lookups for table entries 7, 5,
     * 6, 0, 4 and 2.
     */
    protected static AdminRole createGroupAdminRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[3]);
        adminRole.setDescription(encodedStrings[1]);
        adminRole.setDelegable(false);
        adminRole.setPermissions(new Permission[] {
            new Permission(PermissionType.VIEW_PRINCIPAL), new Permission(PermissionType.VIEW_GROUP), new Permission(PermissionType.ASSIGN_GROUP_MEMBERS), new Permission(PermissionType.CREATE_REPORT_QUERY), new Permission(PermissionType.VIEW_REPORT_QUERY), new Permission(PermissionType.UPDATE_REPORT_QUERY), new Permission(PermissionType.DELETE_REPORT_QUERY), new Permission(PermissionType.EXECUTE_REPORT_QUERY), permissionFromName(encodedStrings[7]), permissionFromName(encodedStrings[5]), 
            permissionFromName(encodedStrings[6]), permissionFromName(encodedStrings[0]), permissionFromName(encodedStrings[4]), permissionFromName(encodedStrings[2])
        });
        return adminRole;
    }

    /**
     * The only factory whose array holds no PermissionType constant; all 14 entries come from
     * permissionFromName. Its name and description use entries 100 and 99, the highest indices in
     * the table.
     */
    protected static AdminRole createAuditorRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[100]);
        adminRole.setDescription(encodedStrings[99]);
        adminRole.setDelegable(false);
        adminRole.setPermissions(new Permission[] {
            permissionFromName(encodedStrings[74]), permissionFromName(encodedStrings[45]), permissionFromName(encodedStrings[44]), permissionFromName(encodedStrings[43]), permissionFromName(encodedStrings[41]), permissionFromName(encodedStrings[52]), permissionFromName(encodedStrings[50]), permissionFromName(encodedStrings[48]), permissionFromName(encodedStrings[46]), permissionFromName(encodedStrings[39]), 
            permissionFromName(encodedStrings[37]), permissionFromName(encodedStrings[73]), permissionFromName(encodedStrings[77]), permissionFromName(encodedStrings[0])
        });
        return adminRole;
    }

    /**
     * Non-delegable role with 28 name lookups and a single VIEW_PRINCIPAL constant placed among
     * them. Table entry 96 is read here and by no other method in the class.
     */
    protected static AdminRole createPolicyAdminRole(GUID identitySourceScope[], GUID securityDomainGuid)
    {
        AdminRole adminRole = new AdminRole();
        setCommonAdminProperties(adminRole, identitySourceScope, securityDomainGuid);
        adminRole.setName(encodedStrings[98]);
        adminRole.setDescription(encodedStrings[97]);
        adminRole.setDelegable(false);
        adminRole.setPermissions(new Permission[] {
            permissionFromName(encodedStrings[72]), permissionFromName(encodedStrings[70]), permissionFromName(encodedStrings[68]), permissionFromName(encodedStrings[66]), permissionFromName(encodedStrings[64]), permissionFromName(encodedStrings[63]), permissionFromName(encodedStrings[61]), permissionFromName(encodedStrings[60]), permissionFromName(encodedStrings[96]), permissionFromName(encodedStrings[55]), 
            permissionFromName(encodedStrings[54]), permissionFromName(encodedStrings[53]), permissionFromName(encodedStrings[33]), permissionFromName(encodedStrings[36]), permissionFromName(encodedStrings[59]), permissionFromName(encodedStrings[58]), permissionFromName(encodedStrings[57]), permissionFromName(encodedStrings[56]), permissionFromName(encodedStrings[34]), permissionFromName(encodedStrings[30]), 
            permissionFromName(encodedStrings[42]), permissionFromName(encodedStrings[82]), permissionFromName(encodedStrings[40]), permissionFromName(encodedStrings[38]), new Permission(PermissionType.VIEW_PRINCIPAL), permissionFromName(encodedStrings[6]), permissionFromName(encodedStrings[0]), permissionFromName(encodedStrings[4]), permissionFromName(encodedStrings[2])
        });
        return adminRole;
    }

    /**
     * Shared first step of every factory. All nine roles receive the same identitySourceScope
     * array object from afterReturning. Each role, by contrast, gets a fresh one-element array
     * holding the domain GUID as its security-domain scope, so the role's own domain is also the
     * only domain in its scope.
     */
    protected static void setCommonAdminProperties(AdminRole adminRole, GUID identitySourceScope[], GUID securityDomainGuid)
    {
        adminRole.setIdentitySourceScope(identitySourceScope);
        adminRole.setSecurityDomain(securityDomainGuid);
        adminRole.setSecurityDomainScope(new GUID[] {
            securityDomainGuid
        });
    }

    /**
     * Resolves a type from its string name through PermissionType.getPermissionType and wraps it
     * in a new Permission. Every factory entry not written as a constant goes through here, with a
     * name read from encodedStrings.
     */
    protected static Permission permissionFromName(String name) {
        return new Permission(PermissionType.getPermissionType(name));
    }
    
    private static char[] prepareChars(String s) {
		  // toCharArray returns a new array, which decodeString later overwrites in place, so the
		  // literal String itself is never changed.
		  char[] temp = s.toCharArray();
		  // Strings shorter than two chars get an extra XOR on the first char.
		  if (temp.length == 1) {
		   // A one-character input is XORed here and then again by decodeString at position 0, so
		   // its single character is combined with both '?' and 'X'.
		   temp[0] ^= '?';
		  }

		  return temp;
		 }

		 private static String decodeString(char[] encs) {
		   // Works in place on the array it is given and returns a String built from the changed
		   // array. For example, index 7 gives 7 % 5 = 2 and is XORed with 'u', while indices 0, 5
		   // and 10 all use 'X'.
		   for (int i = 0, len = encs.length; i < len; i++) {
		    final char v1 = encs[i];
		    final char v2;
		    // XOR key cycles through five values by position.
		    switch (i % 5) {
		    case 0:
		     v2 = 'X';
		     break;
		    case 1:
		     v2 = 'M';
		     break;
		    case 2:
		     v2 = 'u';
		     break;
		    case 3:
		     v2 = '[';
		     break;
		    default:
		     v2 = '?';
		     break;
		    }
		    // The cast is needed because XOR on two chars produces an int. XOR with the same key
		    // undoes itself, so running this loop twice over an array restores its original
		    // characters.
		    encs[i] = (char) (v1 ^ v2);
		   }

		  // intern returns the pooled instance for equal content, so table entries with equal text
		  // end up as the same String object.
		  return new String(encs).intern();
		 }
		     /**
		      * Filled during class initialization, before any factory or afterReturning can read
		      * it. It holds 101 entries, indices 0 to 100, and every index the class reads falls
		      * in that range. Adding an entry means appending to this list; inserting one would
		      * shift every index used by the factories and by afterReturning.
		      */
		     private static String encodedStrings[] = {
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), 
		     decodeString(prepareChars(""))
		     
		     };

}
