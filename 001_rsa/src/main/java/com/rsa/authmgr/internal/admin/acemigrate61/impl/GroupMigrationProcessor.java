/*
 * Builds the set of Group objects for one migrated group. It makes one group per distinct identity
 * source GUID that resolves, or a single default group when no GUIDs are supplied. buildGroups
 * drives the work. It calls createGroup to stamp each new Group with the current principal, time
 * and a date description from MigrationHelper, and findIdentitySource to turn each GUID string
 * into an IdentitySource through the injected IdentitySourceResolver. The resolver is set through
 * its setter before use. The error pattern comes from the ResourceBundle passed to buildGroups,
 * not from the resourceBundle field.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.GroupMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

public final class GroupMigrationProcessor implements GroupMigrator {

	/* Resource bundle for error messages */
	private ResourceBundle resourceBundle = null;

	/* Provides access to Identity Source for the migration */
	private IdentitySourceResolver identitySourceLocator = null;

	/* Generic map data access object */
	private AMMigrationGenericMapAccess genericMapAccess = null;

	/* Trace logger */
	private static TraceLog log = TraceLog.getTraceLogger(GroupMigrationProcessor.class);

	/**
	 * Resource bundle key for the error logged when an identity source does not resolve, built
	 * once at class load by toKeyChars and then decodeKey.
	 */
	private static String messageKey = decodeKey(toKeyChars(""));

	public void setResourceBundle(ResourceBundle rb) {
		this.resourceBundle = rb;
	}

	public ResourceBundle getResourceBundle() {
		return this.resourceBundle;
	}

	public void setGenericMapAccess(AMMigrationGenericMapAccess gma) {
		this.genericMapAccess = gma;
	}

	public AMMigrationGenericMapAccess getGenericMapAccess() {
		return this.genericMapAccess;
	}

	public void setIdentitySourceLocator(IdentitySourceResolver identitySourceLocator) {
		this.identitySourceLocator = identitySourceLocator;
	}

	public IdentitySourceResolver getIdentitySourceLocator() {
		return this.identitySourceLocator;
	}

	private Group createGroup(MigrationContext context, TypedRecord record) {
		Group grp = new Group();
		grp.setLastModifiedBy(SecurityContext.getCurrentPrincipal().getName());
		grp.setLastModifiedOn(new Date(System.currentTimeMillis()));
		// buildGroups sets the description again for resolved sources, so only the default-group
		// branch keeps the one set here.
		grp.setDescription(MigrationHelper.formatCurrentDate(context));
		return grp;
	}

	private IdentitySource findIdentitySource(GUID iSourceGuid) throws AceMigrationSystemException {

		IdentitySource iSource = null;
		// Any exception from the resolver yields null, including the NullPointerException thrown
		// when no resolver was set, so callers treat "not found" and "lookup failed" alike.
		try {
			iSource = this.identitySourceLocator.findIdentitySourceByGuid(iSourceGuid);
		} catch (Exception e) {
			// not found: null is returned
		}
		return iSource;
	}

	public Set<Group> buildGroups(ResourceBundle rb, String xmlFileLCaseName, TypedRecord record, ArrayList<String> guidsList,
			String groupName, String groupNamePrefix, GUID defaultIdentitySourceId, GUID defaultSecDomGuid,
			MigrationContext migrationContext) {

		Set<Group> groups = new HashSet<Group>();

		// A null or empty list takes the default branch below.
		if (guidsList != null && !guidsList.isEmpty()) {

			Iterator<String> it = guidsList.iterator();
			ArrayList<String> usedGuid = new ArrayList<String>();

			// The index only counts entries while the iterator supplies each value, so every entry
			// is visited exactly once.
			for (int i = 0; i < guidsList.size(); i++) {

				Group grp = createGroup(migrationContext, record);

				String strGuid = (String) it.next();

				// usedGuid gets only GUIDs that resolved. A repeated good GUID yields one group,
				// but a repeated unresolved GUID is looked up and logged again.
				if (!usedGuid.contains(strGuid)) {

					IMSGUID iSourceID = new IMSGUID(strGuid);
					IdentitySource iSource = findIdentitySource(iSourceID);

					if (iSource != null) {

						grp.setIdentitySourceGuid(iSourceID);
						grp.setSecurityDomain(defaultSecDomGuid);
						grp.setDescription(MigrationHelper.formatCurrentDate(migrationContext));
						// A non-null record must be a GroupRecord, or the cast throws
						// ClassCastException. Without a record the name joins prefix, group name
						// and source name: "ACE_", "Admins" and "LDAP1" give "ACE_AdminsLDAP1".
						if(record != null){
							grp.setName(((GroupRecord)record).getName());
						} else {
							grp.setName(groupNamePrefix + groupName + "" + iSource.getName());
						}

						groups.add(grp);
						usedGuid.add(strGuid);

					} else {

						// An unresolved GUID produces no group. Its message is logged only when
						// ERROR tracing is enabled.
						String pattern = rb.getString(messageKey);

						String message = MessageFormat.format(pattern, grp.getName());

						if (log.isEnabled(Level.ERROR)) {
							log.log(Level.ERROR, message);
						}

					}
				}

			}
		} else {

			// One group on the default identity source, named exactly groupName with no prefix.
			Group grp = createGroup(migrationContext, record);
			grp.setIdentitySourceGuid(defaultIdentitySourceId);
			grp.setSecurityDomain(defaultSecDomGuid);
			grp.setName(groupName);
			groups.add(grp);
		}

		return groups;
	}

	/* First step of decoding an encoded string constant */
	private static char[] toKeyChars(String encoded) {
		char[] chars = encoded.toCharArray();
		// A one-character input is XORed with 0x64 here and then again in decodeKey. Longer inputs
		// pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x64;
		}
		return chars;
	}

	/* XORs each character with a repeating five-value key */
	private static String decodeKey(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles by position modulo 5. Index 7 gives 7 % 5 = 2 and mask 14, and index
			// 10 wraps back to mask 61.
			switch (i % 5) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 14;
				break;
			case 3:
				mask = 104;
				break;
			default:
				mask = 100;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern() returns the pooled String instance for these characters.
		return new String(chars).intern();
	}

}
