package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.NtlmUpnMapper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.authn.PolicyEvaluator;
import com.rsa.ims.authn.generator.PasswordGenerationException;
import com.rsa.ims.authn.generator.PasswordGenerator;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.apache.commons.lang.StringUtils;

/**
 * Principal migration step.
 * 
 * Input is a PrincipalMigrationState object with these fields: 
 * - the user record object from master
 * - the extracted Principal
 * 
 * It examines whether the user already exists in the migration target. (Search by
 * user ID.) If a matching user isn't found, the user is created.
 *  
 * If the user was found, the found principal is stored in the state and the user is
 * marked as skipped. If the user was created (or would be created in a dry run), sets
 * state.migrationSucceeded. If the user was already migrated before, it is marked as
 * migrated but deleted.
 */
public class PrincipalMigrationTask5 extends AbstractPrincipalTask {

	private static final TraceLog logger = TraceLog.getTraceLogger(PrincipalMigrationTask5.class);
	private static final int DEFAULT_LENGTH = 16;



	IdentitySourceAdministration identitySourceAdmin = null;
	private PolicyEvaluator policyEvaluator = null;
	private PasswordGenerator passwordGenerator = null;
	private RuntimePasswordPolicy runtimePolicy = null;

	private static String[]decodedStrings = 
		{
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
		};

	/**
	 * Visit method.
	 * 
	 * @param state PrincipalMigrationState holding the user record and the extracted principal
	 */
	@Override
	public void visit(PrincipalMigrationState state) 
	throws Exception 
	{
		GUID principalGUID = null;

		logger.traceEnter(new Object[]{
				state.getUserRecord(), state.getExtractedPrincipal()
		});

		// find existing principals
		Principal[] principals = findExistingPrincipals(state);
		if (principals == null || principals.length == 0) {
			Principal extractedPrincipal = state.getExtractedPrincipal();

			logger.log(Level.INFO, decodedStrings[17] + extractedPrincipal.getUserID() + decodedStrings[13]);
			principalGUID = createPrincipal(state); 
		} else {
			Principal principal = principals[0]; // always use first principal if more than one principal found
			String name = MigrationHelper.joinNonEmpty(principal.getFirstName(), principal.getLastName());
			logger.log(Level.INFO, decodedStrings[16] + 
					name + decodedStrings[15]);
			state.setFoundPrincipal(principal);

			state.setPrincipalFoundSkipped(); // it's considered "skipped" even if not dry-run and it got found in this run
		}

		logger.traceExit(principalGUID);
	}

	private Principal[] findExistingPrincipals(PrincipalMigrationState state){
		logger.traceEnter(new Object[]{state});
		String lookupName = state.getUserRecord().getUserId();
		// optionally convert an NTLM user ID to UPN; the result is also used for the extracted principal
		if ((lookupName != null) && (lookupName.contains("")) && (state.getMigrationContext().getMigationParams().isConvertNTLMToUPN())){
			String upnUserID =  NtlmUpnMapper.mapNtlmToUpn(state.getMigrationContext().getPreMigrationContext(), lookupName);
			lookupName = StringUtils.isEmpty(upnUserID)?state.getUserRecord().getUserId():upnUserID;
		}
		
		state.getExtractedPrincipal().setUserID(lookupName);
		
		logger.log(Level.INFO, decodedStrings[14] + lookupName + decodedStrings[13]);
		//Find principals in the system identity source
		Principal[] principals = searchPrincipals(lookupName, state.getMigrationContext().getPreMigrationContext().getSystemISGUID(), false, decodedStrings[12], state.getMigrationOutputAdmin(), state.getMigrationContext().getPreMigrationContext().getSystemISName());
		
		logger.traceExit(principals);
		return principals;
	}



	private GUID createPrincipal(PrincipalMigrationState state) 
	throws Exception 
	{
		logger.traceEnter(new Object[]{state});
		GUID principalGUID = null;
		boolean principalMigrationSuccess = false;

		// an existing mapping entry means the user was migrated before
		boolean isUserMigrationDeleted = (getAmMigrationGenericMapAccess().lookupStagedData(state.getMigrationContext().getChRealmId(),
				MigrationEntity.PRINCIPAL.getXMLTag(), state.getUserRecord().getUserNumber()) != null);
		if (!isUserMigrationDeleted){
			logger.log(Level.INFO, decodedStrings[6] + state.getExtractedPrincipal().getUserID());	  

			//Look up the system identity source
			IdentitySource identitySource = lookupIdentitySource(state.getMigrationContext().getPreMigrationContext().getSystemISGUID());
			if (!state.getMigrationContext().getMigationParams().isDryRun()){
				//Create the new user in principal administration
				GUID securityDomainGUID = state.getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID();
				if (state.getMigrationContext().getPreMigrationContext().getSubSecurityDomainGUID() != null) {
					securityDomainGUID = state.getMigrationContext().getPreMigrationContext().getSubSecurityDomainGUID();
					logger.log(Level.INFO, decodedStrings[11] + state.getExtractedPrincipal().getUserID() + decodedStrings[8] + securityDomainGUID);
				}
				assignPassword(identitySource,securityDomainGUID , state.getExtractedPrincipal());
				
				principalGUID = getPrincipalAdministration().add(securityDomainGUID, state.getMigrationContext().getPreMigrationContext().getSystemISGUID(), state.getExtractedPrincipal(), true);
				state.getExtractedPrincipal().setGuid(principalGUID);

				logger.log(Level.INFO, decodedStrings[10] + state.getExtractedPrincipal().getUserID() + decodedStrings[7] + state.getUserRecord().getUserNumber());
				getGenericMapHelper().recordGenericMap(MigrationEntity.PRINCIPAL, decodedStrings[9], MigrationAction.CREATE, 
						state.getUserRecord().getUserId(), 
						MigrationHelper.joinNonEmpty(state.getUserRecord().getFirstName(), state.getUserRecord().getLastName()), 
						principalGUID, state.getUserRecord().getUserNumber(), state.getMigrationOutputAdmin(), state.getMigrationContext());

				logger.log(Level.INFO, decodedStrings[5] + state.getExtractedPrincipal().getUserID() + decodedStrings[7] + state.getUserRecord().getUserNumber());
			}
			principalMigrationSuccess = true;
		} else {
			state.setPrincipalMigratedButDeleted();
		}
		if (principalMigrationSuccess){
			state.setMigrationSucceeded();
		}
		logger.traceExit(principalGUID);
		return principalGUID;
	}

	private void assignPassword(IdentitySource identitySource, GUID securityDomainGUID, Principal principal) throws PasswordGenerationException, DataNotFoundException {
		if (!identitySource.isPrincipalPasswordDisabled()) {
			if (this.runtimePolicy == null) {
				logger.log(Level.INFO, decodedStrings[0] + securityDomainGUID);
				this.runtimePolicy = this.policyEvaluator.getRuntimePolicy(securityDomainGUID);
				if (this.runtimePolicy ==  null) {
					String message =  decodedStrings[2] + securityDomainGUID;
					logger.log(Level.ERROR, message);
					throw new AceMigrationSystemException(message,decodedStrings[3]);
				}
				logger.log(Level.INFO, decodedStrings[1] + securityDomainGUID);
			}
			PasswordPolicyCompositionRequirement is = (PasswordPolicyCompositionRequirement) this.runtimePolicy.getCompositionRequirement();
			String defaultPassword = this.passwordGenerator.generatePassword(is);
			principal.setPassword(defaultPassword);
			logger.log(Level.INFO, decodedStrings[4] + principal.getUserID());
		}
	}

	private IdentitySource lookupIdentitySource(GUID identitySourceGUID) throws Exception {
		return this.identitySourceAdmin.lookup(identitySourceGUID);
	}

	/**
	 * @return the identitySourceAdmin
	 */
	public IdentitySourceAdministration getIdentitySourceAdmin() {
		return identitySourceAdmin;
	}


	/**
	 * @param identitySourceAdmin the identitySourceAdmin to set
	 */
	public void setIdentitySourceAdmin(IdentitySourceAdministration identitySourceAdmin) {
		this.identitySourceAdmin = identitySourceAdmin;
	}

	/**
	 * Set passwordGenerator member.
	 * @param passwordGenerator the passwordGenerator member.
	 */
	public void setPasswordGenerator(PasswordGenerator passwordGenerator) 
	{
		this.passwordGenerator = passwordGenerator;
	}

	/**
	 * Set policyEvaluator member.
	 * @param policyEvaluator the policyEvaluator member.
	 */
	public void setPolicyEvaluator(PolicyEvaluator policyEvaluator) 
	{
		this.policyEvaluator = policyEvaluator;
	}

	/**
	 * Get passwordGenerator member.
	 * @return the passwordGenerator member.
	 */
	public PasswordGenerator getPasswordGenerator()
	{
		return this.passwordGenerator;
	}

	/**
	 * Get policyEvaluator member.
	 * @return the policyEvaluator member.
	 */
	public PolicyEvaluator getPolicyEvaluator()
	{
		return this.policyEvaluator;
	}
	
	
	private static char[] decodeChars(String encodedBitString) {
		char[] thisEncoded = encodedBitString.toCharArray();
		if (thisEncoded.length == 1) {
			thisEncoded[0] ^= 0x51;
		}
		return thisEncoded;
	}

	private static String decodeString(char[] thisEncoded) {
		int i = 0; int n = thisEncoded.length;
		while (i < n) {
				int xorchar;
				switch(i%5) {
					case 0: xorchar = 0x1e; break;
					case 1: xorchar = 0x65; break;
					case 2: xorchar = 0x50; break;
					case 3: xorchar = 0x39; break;
					default: xorchar = 0x51; break;
				}
				thisEncoded[i] = (char)(thisEncoded[i] ^ xorchar);
				i++;
		}
		return (new String(thisEncoded)).intern();
	}

}
