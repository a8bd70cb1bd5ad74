package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;

public final class IdentitySourceMigrationImpl implements IdentitySourceResolver {
	private ConfigurationService configurationService = null;
	/**  Identity Source administration object */
	private IdentitySourceAdministration identitySourceAdministration;
	private SecurityDomainAdministration securityDomainAdministration = null;
	private MigrationOutput migrationOutputAdmin = null;
	
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	
	public ConfigurationService getConfigurationService() {
		return this.configurationService;
	}
	
	
	
	
	public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration) {
		this.identitySourceAdministration = identitySourceAdministration;
	}

	public void setMigrationOutputAdmin(MigrationOutput migAdmin) {
		this.migrationOutputAdmin = migAdmin;
	}


	public MigrationOutput getMigrationOutputAdmin() {
		return this.migrationOutputAdmin;
	}

	
	
	private static final TraceLog log = TraceLog.getTraceLogger(IdentitySourceMigrationImpl.class);
	
	
	/**
	 * Helper method to check whether the identity source is usable or not, based on the
	 * deployment configuration of its user pool. A missing configuration counts as usable.
	 */
	public boolean isUsable(IdentitySource identitySource) throws AceMigrationSystemException {
		
		boolean status = false;
		String filterName= new StringBuilder().append(strings[5]).append(identitySource.getUserPoolName().toLowerCase()).append(strings[12]).toString();
		
		Map <String, String>filters = null;
		try {
			filters = configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), filterName);
			if(filters!=null)
			{
				String value = filters.get(filterName);
				if (value!=null && value.compareToIgnoreCase(strings[11]) == 0)
					status = true;
			}

		} catch (DataNotFoundException e) {
			if(log.isEnabled(Level.INFO))
			{
				log.log(Level.INFO, strings[7] + identitySource.getName() + strings[9]);
			}
			status=true;
		} 
		catch (Exception e) 
		{
			if(log.isEnabled(Level.INFO))
				log.log(Level.INFO, strings[10] +  identitySource.getUserPoolName() +  strings[8] + identitySource.getName());
			throw new AceMigrationSystemException(strings[6], strings[4],e, new Object[]{identitySource.getName()});
		
		}
		return status;
	}
	
	

	
	/**
	 * Helper method to find the Identity Source based on DB GUID.
	 * @param identitySourceGUID Identity Source DB GUID.
	 * @return Identity Source.
	 * @throws AceMigrationSystemException
	 */
	public IdentitySource findIdentitySourceByGuid(GUID identitySourceGUID) throws AceMigrationSystemException {
		IdentitySource identitySource = null;
		
		try
		{
			identitySource =  this.identitySourceAdministration.lookup(identitySourceGUID);
			
			
			
		}
		catch(LocalizableException e)
		{
			log.log(Level.FATAL, e.getMessage(), e);
			throw new AceMigrationSystemException(strings[0],strings[1],identitySourceGUID);	
		}

		return identitySource;
	}
	
	/**
	 * Helper method to find the internal Identity Source.
	 * @return Internal Identity Source.
	 * @throws AceMigrationSystemException
	 */
	public IdentitySource getIdentitySource() throws AceMigrationSystemException {
		IdentitySource internalIdentitySource = null;
		
		try
		{
			internalIdentitySource =  this.identitySourceAdministration.getInternalIdentitySource();
		}
		catch(UnexpectedDataStoreException | DataNotFoundException e)
		{
			log.log(Level.FATAL, e.getMessage(), e);
			throw new AceMigrationSystemException(strings[0],strings[1], strings[3]);	
		}
		
		log.traceExit(internalIdentitySource);
		return internalIdentitySource;
	}
	
	
	/**
	 * Helper method to find the Identity Source based on the name.
	 * @param identitySourceName Name of the identity Source
	 * @return Identity Source
	 * @throws AceMigrationSystemException
	 */
	public IdentitySource findIdentitySourceByName(String identitySourceName) throws AceMigrationSystemException {
		IdentitySource identitySource = null;

		if(!StringUtils.isEmpty(identitySourceName)) {
			/**  An array of Identity Sources */
			IdentitySource[] identitySources = identitySourceAdministration.getIdentitySources();
		
			for(int index=0; index < identitySources.length; index++) {
				if(identitySources[index].getName().equalsIgnoreCase(identitySourceName)) {
					identitySource = identitySources[index];
					break;
				}
			}
		
			// If the given identity source is not found, throw an exception.
			if(identitySource == null) {
				log.log(Level.FATAL, strings[2] + identitySourceName);
				throw new AceMigrationSystemException(strings[0], strings[1], identitySourceName);
			}
		}
		return identitySource;
	}
	
	/**
	 * Helper method to create the Sync job to Identity Source GUID mapping. THe mapping is stored in the context for future use.
	 * Sync to Identity Source GUID mapping and identity source GUID to name mapping is stored in context to use later.
	 * @param migrationTask  Current migration task
	 * @param migrationContext Current migration context.
	 */
	public void initIdentitySource(MigrationTask migrationTask, MigrationContext migrationContext) {
		Map<Integer, String>syncJobToISMap =  migrationContext.getMigationParams().getSyncJobToISMapping();
		
		/** IS GUID to Name */
		Map<GUID, String> idsGuidToName = new HashMap<GUID, String>();		

		// Sync to Identity Source GUID
		Map<Integer, GUID>syncJobToISGUIDMap =  new HashMap<Integer, GUID>();
		
		/*
		 * Iterate through the sync to Identity source mapping and find the Identity Source.
		 */
		Iterator <Entry <Integer, String> > itr = syncJobToISMap.entrySet().iterator();
		boolean found = false;
		while(itr.hasNext()){
			Entry<Integer, String> currentEntry = itr.next();
			String identitySourceName = currentEntry.getValue();
			found = false;
			
			IdentitySource[] identitySources = identitySourceAdministration.getIdentitySources();
			
			for(int index=0; index < identitySources.length; index++) {
				IdentitySource identitySource = identitySources[index];
				
				if(identitySourceName.equalsIgnoreCase(identitySource.getName())){
					//  Populate the context with Sync Job to Identity Source.
					syncJobToISGUIDMap.put(currentEntry.getKey(), identitySource.getGuid());
					
					idsGuidToName.put(identitySource.getGuid(), identitySource.getName());	
					
					found = true;
					// Apply the identity source
					applyIdentitySource(migrationTask, migrationContext, identitySource);
				}
			}
			if(!found) {
				log.log(Level.FATAL, strings[2] + identitySourceName);
				throw new AceMigrationSystemException(strings[0], strings[1], identitySourceName);
			}
		}
		migrationContext.getPreMigrationContext().setSyncJobToISMap(syncJobToISGUIDMap);
		//Populate the Context with Identity Source GUID to Name map.
		migrationContext.getPreMigrationContext().setIdentitySourceGuidToNameMap(idsGuidToName);
	}
	
	/**
	 * Helper method to apply the Identity Source
	 * @param migrationTask Command
	 * @param migrationContext Migration Context
	 * @param identitySource Identity Source
	 * @throws AceMigrationSystemException in case of an exception.
	 */
	public void applyIdentitySource(MigrationTask migrationTask, MigrationContext migrationContext, IdentitySource identitySource) {
		
		if(identitySource == null) {
			
			return;
		}
		
		GUID securityDomainGUID = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();

		if(identitySource.getSecurityDomainGuid() == null && migrationContext.getPhase() != Phase.DATA_MIGRATION) {
			throw new AceMigrationSystemException(strings[21]+ identitySource.getName()+ strings[20],strings[19], identitySource.getName());
		}
		else if(identitySource.getSecurityDomainGuid() == null) {
			log.log(Level.INFO, strings[16] + identitySource.getName()+ strings[13]);
			identitySource.setSecurityDomainGuid(securityDomainGUID);
			identitySource.setSecurityDomainName(migrationContext.getPreMigrationContext().getTargetRealmName());
			
			try
			{
				SecurityDomain securityDomain = securityDomainAdministration.lookup(securityDomainGUID);
				if (!securityDomain.isTopLevel()) 
				{
					String msg = strings[17]+ identitySource.getName();
					throw new AceMigrationSystemException(msg, strings[14] ,identitySource.getName(),migrationContext.getPreMigrationContext().getTargetRealmName());
				}

				GUID[] idsGuids;
				
				if ( identitySource.getRuntimeSource() != null ) 
				{
					idsGuids = getRuntimeSourceGuids(identitySource.getRuntimeSource());
				}
				else
					idsGuids = new GUID[]{identitySource.getGuid()};
				
				securityDomainAdministration.updateTopLevelSecurityDomain(securityDomain, null, idsGuids);

				migrationOutputAdmin.logEntityAction(migrationTask, MigrationEntity.IDENTITY_SOURCE, MigrationAction.UPDATE, false, false, 0, null, identitySource.getName(), migrationContext.getPreMigrationContext().getTargetRealmName(),identitySource.getName());		

			}
			catch (Exception e) {
				String msg = strings[25] + identitySource.getName()+ strings[24];
				throw new AceMigrationSystemException(msg,strings[23], identitySource.getName());
			}

			log.log(Level.INFO, strings[16] + identitySource.getName()+ strings[22]);
		}

		if(!identitySource.getSecurityDomainGuid().equals(securityDomainGUID)){
				throw new AceMigrationSystemException(strings[25]+  identitySource.getName()+ strings[18],strings[15], identitySource.getName());
				
		}
	}
	
    private GUID[] getRuntimeSourceGuids( GUID rsGuid ) throws UnexpectedDataStoreException, InvalidArgumentException, DataNotFoundException 
    {
        GUID[] rtIDSArray = identitySourceAdministration.getRTIdentitySourceReferrals( rsGuid );
        
        List<GUID> idsGuids =  new ArrayList<GUID>(Arrays.asList(rtIDSArray)); 
    	
		idsGuids.add(rsGuid);
		
		rtIDSArray = idsGuids.toArray(new GUID[rtIDSArray.length+1]);
		
		return rtIDSArray;
    }

	/**
	 * @return securityDomainAdministration
	 */
	public SecurityDomainAdministration getSecurityDomainAdministration() {
		return securityDomainAdministration;
	}

	/**
	 * @param securityDomainAdministration .
	 */
	public void setSecurityDomainAdministration(
			SecurityDomainAdministration securityDomainAdministration) {
		this.securityDomainAdministration = securityDomainAdministration;
	}

	private static String[] strings = {
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ), decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ), decode( toXorChars( "" ) ), decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) ),
		decode( toXorChars( "" ) )
	};
	private static char[] toXorChars(String s) {
		char[] c = s.toCharArray();
		if( c.length == 1)
			c[0] ^= 2;
		return c;
	}
	//Both encode and decode are same
	private static String decode(char[] c) {
		for( int i = 0, n = c.length; i < n; i++ ) {
			switch( i % 5 ) {
				case 0:
					c[i] = (char)( c[i] ^ 'Y' );
					break;
				case 1:
					c[i] = (char)( c[i] ^ '-' );
					break;
				case 2:
					c[i] = (char)( c[i] ^ 26 );
					break;
				case 3:
					c[i] = (char)( c[i] ^ 'p' );
					break;
				default:
					c[i] = (char)( c[i] ^ 2 );
			}
		}
		return new String(c).intern();
	}
}
