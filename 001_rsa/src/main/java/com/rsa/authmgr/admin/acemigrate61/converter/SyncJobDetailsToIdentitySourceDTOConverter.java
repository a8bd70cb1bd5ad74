/*
 * Builds an identity source definition from one pre-migration LDAP sync job. The LDAP type string
 * picks a preset for Active Directory ("ACTIVE") or Sun ONE ("SUNONE") that sets object classes,
 * attribute mappings and group settings; the job's own attribute names replace these defaults
 * where given. Common settings, user and group search scopes and filters follow, and some of them
 * overwrite values from the preset. One connection entry is created, carrying the job's URL and
 * bind DN with no password.
 */
package com.rsa.authmgr.admin.acemigrate61.converter;

import com.rsa.admin.data.IdentitySourceDTO;
import com.rsa.admin.data.IdentitySourceTypes;
import com.rsa.authmgr.admin.acemigrate61.data.Pre61MigrationSyncJobDetailsDTO;
import com.rsa.ldapslotmgt.ConnectionInfoDTO;

import java.util.Calendar;

public class SyncJobDetailsToIdentitySourceDTOConverter
{
    /**
     * A null job yields an empty IdentitySourceDTO rather than an exception.
     */
    public static IdentitySourceDTO convert(
        Pre61MigrationSyncJobDetailsDTO commandjobDTO)
    {
        IdentitySourceDTO bizDto = new IdentitySourceDTO();
        if (commandjobDTO == null)
        {
            return bizDto;
        }
        bizDto.setName(commandjobDTO.getJobName());
        bizDto.setConnectionInfoIncluded(true);

        ConnectionInfoDTO connectionInfoDTO = new ConnectionInfoDTO();
        bizDto.setConnectionInfos(new ConnectionInfoDTO[] { connectionInfoDTO });

        String primaryUrl = "";
        if (commandjobDTO.isSsl())
        {
            primaryUrl = "ldaps://" + commandjobDTO.getLdapHostName() + ":"
                + commandjobDTO.getPortNumber();
        }
        else
        {
            primaryUrl = "ldap://" + commandjobDTO.getLdapHostName() + ":"
                + commandjobDTO.getPortNumber();
        }

        connectionInfoDTO.setPrimaryLdapUrl(primaryUrl);
        connectionInfoDTO.setUsername(commandjobDTO.getBindDn());
        // Only the bind DN is carried over, so the connection is flagged as having no password.
        connectionInfoDTO.setPasswordSet(false);
        connectionInfoDTO.setInstanceGuid(commandjobDTO.getHomeInstanceGUID());

        String ldapTypeStr = commandjobDTO.getLdapTypeStr();
        if (ldapTypeStr != null)
        {
            // An LDAP type other than "ACTIVE" or "SUNONE", or a null one, matches no preset, so
            // the source type and the preset mappings stay unset.
            if (ldapTypeStr.equals("ACTIVE"))
            {
                bizDto.setSrcType(0);
                bizDto.setPrincipalObjectClass("user,organizationalPerson,person");
                bizDto.setPrincipalRequiredAttribute("");
                bizDto.setPrincipalRequiredAttributeValue("");

                // decide login attribute
                String value = commandjobDTO.getChDefaultLogin();
                bizDto
                    .setPrincipalMapLoginId(setIfNotEmpty(value,
                        "samAccountName"));

                // RDN map value
                bizDto.setPrincipalMapRDN("cn");
                // Password
                bizDto.setPrincipalMapPassword("unicodePwd");

                // Group type
                bizDto
                    .setDefaultADGroupType(IdentitySourceTypes.ADS_GROUP_TYPE_UNIVERSAL_GROUP);
                
                bizDto.setPrincipalMapExuid("ObjectGUID");

                bizDto.setGroupMapRDN("cn");
                // This unwrapped default or job filter stands only when group sync from LDAP is
                // off or the job filter is null; otherwise the parenthesised job filter set
                // further down replaces it.
                bizDto
                    .setGroupFilter(setIfNotEmpty(commandjobDTO
                        .getSyncGroupFilter(), "(objectClass=group)"));
                
                bizDto.setGroupMemberOfEnabled(true);
                // Group member-of
                bizDto.setGroupMapMemberOf("memberOf");

                // Group object classes
                bizDto.setGroupObjectClass("group,top");
                // Group member attribute
                bizDto.setGroupMapMember(setIfNotEmpty(commandjobDTO
                    .getChGroupMembers(), "member"));
            }
            if (ldapTypeStr.equals("SUNONE"))
            {
                bizDto.setSrcType(1);
                bizDto.setPrincipalObjectClass("inetOrgPerson,organizationalPerson,person,top");
                bizDto.setPrincipalRequiredAttribute("cn");
                bizDto.setPrincipalRequiredAttributeValue("uid");

                // decide login attribute
                String value = commandjobDTO.getChDefaultLogin();
                bizDto.setPrincipalMapLoginId(setIfNotEmpty(value, "uid"));

                // RDN map value
                bizDto.setPrincipalMapRDN("uid");
                // Password
                bizDto.setPrincipalMapPassword("userPassword");
                
                bizDto.setPrincipalMapExuid("nsUniqueId");
                
                // Replaced by "cn" after the presets are applied, so Sun ONE sources also end up
                // with a cn group RDN.
                bizDto.setGroupMapRDN("uid");
                bizDto.setGroupFilter(setIfNotEmpty(commandjobDTO
                    .getSyncGroupFilter(), "(objectClass=groupOfUniqueNames)"));
                
                bizDto.setGroupMemberOfEnabled(false);
                // Group member-of
                bizDto.setGroupMapMemberOf("");
                // Group object classes
                bizDto.setGroupObjectClass("groupOfUniqueNames,top");
                // Group member attribute
                bizDto.setGroupMapMember(setIfNotEmpty(commandjobDTO
                    .getChGroupMembers(), "uniqueMember"));
            }
        }
        
        bizDto.setDescription(commandjobDTO.getSummary());
        bizDto.setInternal(false);
        bizDto.setLastModifiedOn(Calendar.getInstance());
        bizDto.setLdapUserMoveEnabled(true);
        bizDto.setCheckSchema(true);
        
        bizDto.setNativeEnable(commandjobDTO.isDisableEnableUsersPerLDAP());
        
        bizDto.setPrincipalBaseDN(commandjobDTO.getLdapBaseDN());
        if (commandjobDTO.getFilter() != null)
        {
            // The job filter is wrapped in parentheses, so "objectClass=user" becomes
            // "(objectClass=user)".
            bizDto.setPrincipalFilter("("+commandjobDTO.getFilter()+")");
        }
        // The scope text comes from the scope object's toString in PreMigrationResultsConverter;
        // BASE, ONE and SUB map to 0, 1 and 2, and any other text leaves the scope unset.
        if (commandjobDTO.getSearchScopeStr() != null)
        {
            if (commandjobDTO.getSearchScopeStr().equals("BASE"))
            {
                bizDto.setPrincipalSearchScope(0);
            }
            else if (commandjobDTO.getSearchScopeStr().equals("ONE"))
            {
                bizDto.setPrincipalSearchScope(1);
            }
            else if (commandjobDTO.getSearchScopeStr().equals("SUB"))
            {
                bizDto.setPrincipalSearchScope(2);
            }
        }
        
        bizDto.setPrincipalMapFirstName(setIfNotEmpty(commandjobDTO.getChFirstName(), "givenName"));
        bizDto.setPrincipalMapMiddleName("initials");
        bizDto.setPrincipalMapLastName(setIfNotEmpty(commandjobDTO.getChLastName(), "sn")); 
        bizDto.setPrincipalMapEmail("mail");
        bizDto.setPrincipalMapCertDN("userCertificate");
        
        // Runs after the type presets, so these values apply to every LDAP type.
        bizDto.setGroupMapRDN("cn");
        bizDto.setGroupMapName("cn");
        
        // With group sync on, group settings come from the job and are set only when present;
        // otherwise groups are searched under the user base DN with scope 2, the same value SUB
        // maps to above.
        if (commandjobDTO.isSyncGroupsFromLDAP())
        {
            bizDto.setGroupBaseDN(commandjobDTO.getSyncGroupBaseDN());
            if (commandjobDTO.getSyncGroupFilter() != null)
            {
                bizDto.setGroupFilter("("+commandjobDTO.getSyncGroupFilter()+")");
            }
            if (commandjobDTO.getSyncGroupScopeStr() != null)
            {
                if (commandjobDTO.getSyncGroupScopeStr().equals("BASE"))
                {
                    bizDto.setGroupSearchScope(0);
                }
                else if (commandjobDTO.getSyncGroupScopeStr().equals("ONE"))
                {
                    bizDto.setGroupSearchScope(1);
                }
                else if (commandjobDTO.getSyncGroupScopeStr().equals("SUB"))
                {
                    bizDto.setGroupSearchScope(2);
                }
            }
        }
        else
        {
            bizDto.setGroupBaseDN(commandjobDTO.getLdapBaseDN());
            bizDto.setGroupSearchScope(2);
        }

        bizDto.setSearchLimit(120);
        bizDto.setNativeEnable(commandjobDTO.isDisableEnableUsersPerLDAP());
        bizDto.setRuntimeOnly(false);
        bizDto.setReadOnly(true);
        return bizDto;
    }
    
    /**
     * Returns testString unchanged, not trimmed, if it has any non-whitespace character; otherwise
     * returns defaultString, e.g. ("  ", "uid") gives "uid" and (" mail", "uid") gives " mail".
     */
    private static String setIfNotEmpty(String testString, String defaultString)
    {
        if (testString != null && testString.trim().length() > 0)
        {
            return testString;
        }
        return defaultString;
    }

}
