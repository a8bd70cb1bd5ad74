// Stands in for the identity store's AttributeDefinitionAdministration: definitions of extra
// attributes kept in table IMS_ATTRIBUTE_DEFINITION (ID, NAME, SECURITY_DOMAIN_ID, DATA), and for
// each identity source the name it keeps the attribute under in IMS_ATTRIBUTE_MAPPING
// (ATTRIBUTE_ID, IDENTITY_SOURCE_ID, PHYSICAL_NAME). This stand-in makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttributeDefinitionAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_ATTRIBUTE_DEFINITION";
    static final String MAPPING = "IMS_ATTRIBUTE_MAPPING";
    private static final String[] COLUMNS = {"NAME", "SECURITY_DOMAIN_ID"};

    /** Adds the definition (unique by name within its domain) with its identity source mappings
     * (identity source GUID to physical name); returns its id. */
    public GUID add(AttributeDefinition definition, Map mappings) throws DuplicateDataException, InvalidArgumentException {
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE NAME = ? AND SECURITY_DOMAIN_ID = ?", String.class,
                definition.getName(), domainOf(definition)).isEmpty()) {
            throw new DuplicateDataException("Attribute " + definition.getName() + " exists", "ATTRIBUTE_DUPLICATE_NAME", definition.getName());
        }
        definition.setGuid(new IMSGUID());
        save(definition, mappings);
        return definition.getGuid();
    }

    public void update(AttributeDefinition definition, Map mappings) throws DataNotFoundException, InvalidArgumentException {
        trustedLookup(definition.getGuid());
        save(definition, mappings);
    }

    private void save(AttributeDefinition definition, Map mappings) {
        storeObject(TABLE, definition.getGuid().getId(), definition, COLUMNS, definition.getName(), domainOf(definition));
        getJdbcTemplate().update("DELETE FROM " + MAPPING + " WHERE ATTRIBUTE_ID = ?", definition.getGuid().getId());
        for (Object o : mappings.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            getJdbcTemplate().update("INSERT INTO " + MAPPING + " (ATTRIBUTE_ID, IDENTITY_SOURCE_ID, PHYSICAL_NAME) VALUES (?, ?, ?)",
                    definition.getGuid().getId(), ((GUID) e.getKey()).getId(), String.valueOf(e.getValue()));
        }
    }

    private static String domainOf(AttributeDefinition definition) {
        return definition.getSecurityDomain() == null ? null : definition.getSecurityDomain().getId();
    }

    public AttributeDefinition trustedLookup(GUID id) throws DataNotFoundException {
        List<AttributeDefinition> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No attribute definition " + id, "ATTRIBUTE_NOT_FOUND", id);
        }
        return found.get(0);
    }

    /** The definitions of the domain, with the core ones (no domain) when asked. */
    public AttributeDefinition[] getAttributesForSecurityDomain(GUID securityDomain, boolean withCore) {
        List<AttributeDefinition> found = withCore
                ? this.<AttributeDefinition>loadObjects(TABLE, "WHERE SECURITY_DOMAIN_ID = ? OR SECURITY_DOMAIN_ID IS NULL ORDER BY NAME", securityDomain.getId())
                : this.<AttributeDefinition>loadObjects(TABLE, "WHERE SECURITY_DOMAIN_ID = ? ORDER BY NAME", securityDomain.getId());
        return found.toArray(new AttributeDefinition[found.size()]);
    }

    public AttributeDefinition[] trustedGetAttributesForSecurityDomain(GUID securityDomain, boolean withCore) {
        return getAttributesForSecurityDomain(securityDomain, withCore);
    }

    /** The definitions of that object type mapped for the identity source, or kept in the domain of
     * that id; with the core ones when asked. */
    public AttributeDefinition[] trustedGetAttributesForIdentitySource(GUID sourceOrDomain, String objectType, boolean withCore) {
        return trustedGetAttributesForIdentitySource(sourceOrDomain, objectType, withCore, false);
    }

    public AttributeDefinition[] trustedGetAttributesForIdentitySource(GUID sourceOrDomain, String objectType, boolean withCore,
            boolean externalOnly) {
        List<AttributeDefinition> found = new ArrayList<AttributeDefinition>();
        for (Object o : loadObjects(TABLE, "WHERE ID IN (SELECT ATTRIBUTE_ID FROM " + MAPPING + " WHERE IDENTITY_SOURCE_ID = ?)"
                + " OR SECURITY_DOMAIN_ID = ?" + (withCore ? " OR SECURITY_DOMAIN_ID IS NULL" : "") + " ORDER BY NAME",
                sourceOrDomain.getId(), sourceOrDomain.getId())) {
            AttributeDefinition definition = (AttributeDefinition) o;
            if ((objectType == null || objectType.equalsIgnoreCase(definition.getDomainObjectType()))
                    && (!externalOnly || definition.isExternalAttribute())) {
                found.add(definition);
            }
        }
        return found.toArray(new AttributeDefinition[found.size()]);
    }
}
