package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.AttributeMapping;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.AttributeDefinitionAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.data.IdentitySource;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Utility object used to facilitate mapping of attributes from input records
 * to target user accounts.
 * 
 *
 */
public interface AttributeMigrationHelper {
	/** The mail attribute name. */
	public static final String MAIL_ATTRIBUTE="MAIL";

	/**
	 * Populate the ACE61 field to attribute name mapping.
	 * 
	 * @param context
	 *            the current import context.
	 * @param fieldNameMap
	 *            the field name map.
	 */
	public void loadAttributeMappings(
	        MigrationContext context,
	        Map<Integer, String> fieldNameMap);	

	/**
	 * Create an attribute definition for a mapped attribute.
	 * 
	 * @param schemeName
	 *            the scheme name.
	 * @param schemeGuid
	 *            the scheme GUID.
	 * @param context
	 *            the migration context.
	 * @param isExpression
	 * @param isDisplayed
	 */
	public AttributeDefinition createAttributeDefinition(
	        String schemeName,
	        GUID schemeGuid,
	        MigrationContext context,
	        boolean isExpression,
	        boolean isDisplayed);

	/**
	 * Resolve the attribute definition GUID for an attribute mapping in the
	 * identity source.
	 * 
	 * @param identitySource
	 *            the identity source.
	 * @param attributeMapping
	 *            the attribute mapping.
	 */
	public GUID findAttributeDefinitionGuid(
	        IdentitySource identitySource,
	        Map.Entry<String, String> attributeMapping);

	/**
	 * Get the attribute definition for a mapped attribute.
	 * 
	 * @param imsServerId
	 *            the id.
	 * @param schemeName
	 *            the scheme name.
	 * @throws DataNotFoundException if it was not found.
	 */
	public AttributeDefinition findAttributeDefinition(
            GUID imsServerId,
	        String schemeName)
	    throws DataNotFoundException;

	/**
	 * Find an attribute mapping for a principal.
	 * 
	 * @param attributeMap
	 *            attribute mappings.
	 * @param principal
	 *            the principal.
	 * @param name
	 *            the attribute name.
	 * @return the attribute mapping for the principal.
	 */
	public AttributeMapping findPrincipalAttribute(
	        Map<GUID, Set<AttributeMapping>> attributeMap,
            Principal principal,
	        String name);

	/**
	 * Get the attribute mapping for the attribute.
	 * 
	 * @param identitySource
	 *            the identity source.
	 * @param schemeGuid
	 *            the scheme id.
	 * @return the attribute mapping definition.
	 */
	public Map.Entry<String, String> getAttributeMapping(IdentitySource identitySource, String schemeGuid);

    /**
     * Retrieve the identity sources for the given IMS GUID.
     */    
    public Collection<IdentitySource> findIdentitySources (String imsGuid);

    /**
     * Supplies the IMS attribute definition administration object this helper works with. There is
     * no matching getter in this interface.
     */
    public void setImsAttributeDefinitionAdministration(
            AttributeDefinitionAdministration imsAttributeDefinitionAdministration);

    /**
     * Supplies the identity source administration object. IdentitySourceResolver takes the same
     * kind of object through a setter of the same name.
     */
    public void setIdentitySourceAdministration(
    IdentitySourceAdministration identitySourceAdministration);
 
    /**
     * Reports whether an attribute with the given name is supported. MAIL_ATTRIBUTE is a name
     * constant declared on this interface.
     */
    public boolean isSupportedAttribute(String name);

    public boolean isMultiValued(String name, GUID identitySourceGuid);
}
