/*
 * Bundles a principal alias with its owning principal, security domain name and a group name as
 * one row of a profile-assignment list. It inherits the principal-backed accessors but redirects
 * the GUID to the alias, so the row's identity is the alias while getPrincipalGuid still reaches
 * the principal. Accessors read and write through the wrapped objects rather than holding copies.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.admin.data.PrincipalDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;

public class AliasProfileAssignListDTO extends PrincipalProfileAssignListDTO {
    private static final long serialVersionUID = -5892265015069797667L;

    private AMPrincipalAliasDTO alias;

    private String groupName;

    /**
     * Leaves alias and principal null, so every delegating accessor throws NullPointerException
     * until setAlias and setPrincipal have run.
     */
    public AliasProfileAssignListDTO() {}

    public AliasProfileAssignListDTO(AMPrincipalAliasDTO alias, PrincipalDTO principal, String securityDomainName, String groupName) {
        super(principal, securityDomainName);
        this.alias = alias;
        this.groupName = groupName;
    }

    /**
     * The alias GUID takes the place of the principal's GUID here; code that needs the principal's
     * GUID must call getPrincipalGuid.
     */
    @Override
    public String getGuid() {
        return alias.getGuid();
    }

    @Override
    public void setGuid(String guid) {
        alias.setGuid(guid);
    }

    public String getAliasUserID() {
        return alias.getAliasUserID();
    }

    public void setAliasUserID(String aliasUserID) {
        alias.setAliasUserID(aliasUserID);
    }

    public String getGroupGuid() {
        return alias.getGroupGuid();
    }

    public void setGroupGuid(String groupGuid) {
        alias.setGroupGuid(groupGuid);
    }

    public String getPrincipalGuid() {
        return getPrincipal().getGuid();
    }

    public void setPrincipalGuid(String principalGuid) {
        getPrincipal().setGuid(principalGuid);
    }

    public AMPrincipalAliasDTO getAlias() {
        return alias;
    }

    public void setAlias(AMPrincipalAliasDTO alias) {
        this.alias = alias;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
