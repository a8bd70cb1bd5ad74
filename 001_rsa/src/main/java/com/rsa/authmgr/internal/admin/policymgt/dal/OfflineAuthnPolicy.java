/*
 * A JPA entity that maps its annotated getters to the `AM_OFFLINE_AUTHN_POLICY` table and holds a
 * security domain's offline authentication settings. These are boolean switches for offline use,
 * login passwords, emergency access codes and token kinds, plus integer limits such as day counts,
 * a minimum length and a failed-attempt limit. The named query finds policies by
 * `securityDomainId`, which the superclass stores in `OWNER_ID`. `shallowCopy` clones bean
 * properties through introspection. The last three methods supply the audit details and the
 * association and disassociation keys for this policy type.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;

@Entity
@Table(name = "AM_OFFLINE_AUTHN_POLICY")
@NamedQuery(name = "get.offlineAuthnPolicy.by.securityDomainId", 
            query = "from OfflineAuthnPolicy as offlineAuthnPolicy where offlineAuthnPolicy.securityDomainId = :securityDomainId")
public final class OfflineAuthnPolicy extends PolicyDataObject
{
    /*
     * Offline authentication policy, consists of settings regarding offline authentication, login passwords
     * emergency access login parameters.
     */
    private boolean offlineAuthAllowed = false;
    private boolean loginPasswordAllowed = false;
    private boolean emergencyAccessTokenCodeAllowed;
    private boolean emergencyAccessPasscodeAllowed;
    private boolean pinLessTokensAllowed;
    private boolean staticPasswordsAllowed;
    private boolean pinPadTokensAllowed;
    private boolean uploadLogEntries;

    private int numberOfOfflineAuthDays;
    private int emergencyAccessCodeValidDays;
    private int minPinAndPrnLength;
    private int failedAuthLimit;
    private int warningDays;
    private int defaultPepper;

    @Transient
    @Override
    public String getDataObjectType()
    {
        // This is a fixed literal and is not derived from the table name, so it must be kept in
        // step by hand with anything that looks policies up by type.
        return "AM_OFFLINE_AUTHENTICATION_POLICY";
    }

    @Override
    public PolicyDataObject shallowCopy()
    {
        OfflineAuthnPolicy copy = new OfflineAuthnPolicy();

        try
        {
            // Copies each property that has both a public getter and a public setter, including
            // inherited ones such as `name` and `rowVersion`. Object-valued properties end up as
            // shared references, not clones.
            PropertyUtils.copyProperties(copy, this);
        }
        catch(Exception ex)
        {
            // Any reflection failure is wrapped in the unchecked `SystemException`, so callers of
            // `shallowCopy` never handle a checked exception.
            throw new SystemException("Could not create a copy of Token Policy.", ex);
        }

        return copy;
    }

    /**
     * Mapping sits on the getters, so the persistence provider reads and writes state through
     * these accessor pairs. Each setter must keep the name the matching getter implies.
     */
    @Basic
    @Column(name="IS_LOGIN_PASSWORD_ALLOWED")
    public boolean isLoginPasswordAllowed()
    {
        return loginPasswordAllowed;
    }

    public void setLoginPasswordAllowed(boolean loginPasswordAllowed)
    {
        this.loginPasswordAllowed = loginPasswordAllowed;
    }

    @Basic
    @Column(name="NUM_OFFLINE_AUTH_DAYS")
    public int getNumberOfOfflineAuthDays()    {
        return numberOfOfflineAuthDays;
    }

    public void setNumberOfOfflineAuthDays(int numberOfOfflineAuthDays)    {
        this.numberOfOfflineAuthDays = numberOfOfflineAuthDays;
    }

    @Basic
    @Column(name="IS_OFFLINE_AUTH_ALLOWED")
    public boolean isOfflineAuthAllowed()
    {
        return offlineAuthAllowed;
    }

    public void setOfflineAuthAllowed(boolean offlineAuthAllowed)
    {
        this.offlineAuthAllowed = offlineAuthAllowed;
    }

    @Basic
    @Column(name="IS_EA_PASSCODE_ALLOWED")
    public boolean isEmergencyAccessPasscodeAllowed()
    {
        return emergencyAccessPasscodeAllowed;
    }

    public void setEmergencyAccessPasscodeAllowed(boolean emergencyAccessPasscodeAllowed)
    {
        this.emergencyAccessPasscodeAllowed = emergencyAccessPasscodeAllowed;
    }

    @Basic
    @Column(name="IS_EA_TOKENCODE_ALLOWED")
    public boolean isEmergencyAccessTokenCodeAllowed()
    {
        return emergencyAccessTokenCodeAllowed;
    }

    public void setEmergencyAccessTokenCodeAllowed(boolean emergencyAccessTokenCodeAllowed)
    {
        this.emergencyAccessTokenCodeAllowed = emergencyAccessTokenCodeAllowed;
    }

    @Basic
    @Column(name="EA_CODE_VALID_DAYS")
    public int getEmergencyAccessCodeValidDays()    {
        return emergencyAccessCodeValidDays;
    }

    public void setEmergencyAccessCodeValidDays(int emergencyAccessCodeValidDays)    {
        this.emergencyAccessCodeValidDays = emergencyAccessCodeValidDays;
    }

    @Basic
    public int getFailedAuthLimit()    {
        return failedAuthLimit;
    }

    public void setFailedAuthLimit(int failedAuthLimit)    {
        this.failedAuthLimit = failedAuthLimit;
    }

    @Basic
    @Column(name="MIN_PIN_PRN_LEN")
    public int getMinPinAndPrnLength()    {
        return minPinAndPrnLength;
    }

    public void setMinPinAndPrnLength(int minPinAndPrnLength)    {
        this.minPinAndPrnLength = minPinAndPrnLength;
    }

    @Basic
    public int getDefaultPepper()    {
        return defaultPepper;
    }

    public void setDefaultPepper(int defaultPepper)    {
        this.defaultPepper = defaultPepper;
    }
    
    @Basic
    @Column(name="PINLESS_TOKENS_ALLOWED")
    public boolean isPinLessTokensAllowed()
    {
        return pinLessTokensAllowed;
    }

    public void setPinLessTokensAllowed(boolean pinLessTokensAllowed)
    {
        this.pinLessTokensAllowed = pinLessTokensAllowed;
    }

    @Basic
    @Column(name="PINPAD_TOKENS_ALLOWED") 
    public boolean isPinPadTokensAllowed()
    {
        return pinPadTokensAllowed;
    }

    public void setPinPadTokensAllowed(boolean pinPadTokensAllowed)
    {
        this.pinPadTokensAllowed = pinPadTokensAllowed;
    }    
    
    @Basic    
    public boolean isStaticPasswordsAllowed()    
    {        
        return staticPasswordsAllowed;    
    }
    
    public void setStaticPasswordsAllowed(boolean staticPasswordsAllowed)    
    {        
        this.staticPasswordsAllowed = staticPasswordsAllowed;    
    }

    @Basic
    public int getWarningDays()
    {
        return warningDays;
    }

    public void setWarningDays(int warningDays)
    {
        this.warningDays = warningDays;
    }

    /**
     * `nullable=false` makes the generated column reject null. The primitive boolean always
     * supplies a value on write.
     */
    @Basic
    @Column(nullable=false)     
    public boolean isUploadLogEntries()     
    {         
        return uploadLogEntries;     
    }
    
    public void setUploadLogEntries(boolean uploadLogEntries)     
    {         
        this.uploadLogEntries = uploadLogEntries;     
    }
    
    @Transient @Override
	public DomainObjectDetails getSimpleDomainObjectDetails()
	{
		// Identifies the policy in audit records by name, generated id and owning security domain,
		// under the `AUTHN_POLICY` domain object type.
		return new SimpleDomainObjectDetails(AMDomainObjectType.AUTHN_POLICY, getName(), getId(),
				getSecurityDomainId());
	}
	
	/**
	 * The association key and the disassociation key pair up for linking and unlinking this policy
	 * with a security domain.
	 */
	@Transient @Override
	public AdminActionKey getAssociationKey()
	{
		return AMAdminActionKey.SD_OAPOL_ASSOC;
	}
	
	@Transient @Override
	public AdminActionKey getDisassociationKey()
	{
		return AMAdminActionKey.SD_OAPOL_DISASSOC;
	}

}
