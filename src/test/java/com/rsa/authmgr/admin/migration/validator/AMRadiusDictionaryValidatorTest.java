/*
 * Validates attribute and attribute-value DTOs one at a time against a map that the test passes to
 * every call, where the validator tracks names already given. The tests read back the name the
 * validator assigns to each DTO. Static migration parameters point at a temporary folder for the
 * log and are restored after each test.
 */
package com.rsa.authmgr.admin.migration.validator;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationParametersDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeDTO;
import com.rsa.authmgr.admin.radius.migration.data.DictionaryAttributeNameValueDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AMRadiusDictionaryValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own validator,
     * and each builds a fresh name map.
     */
    private final AMRadiusDictionaryValidator validator = new AMRadiusDictionaryValidator();

    private AMRadiusMigrationParametersDTO saved;

    /** The validator logs to the migration log of the run's output folder. */
    @Before
    public void setOutputFolder() {
        saved = RadiusMigrationUtility.getMigParamDTO();
        AMRadiusMigrationParametersDTO params = new AMRadiusMigrationParametersDTO();
        params.setOutputMigrationDir(tmp.getRoot().getPath() + java.io.File.separator);
        RadiusMigrationUtility.setMigParamDTO(params);
    }

    @After
    public void restore() {
        RadiusMigrationUtility.setMigParamDTO(saved);
    }

    /** Each id of a repeated attribute name keeps one name, also after a second suffix was given. */
    @Test
    public void repeatedAttributeNamesGetOneNamePerId() {
        Map<String, List<DictionaryAttributeDTO>> names = new HashMap<String, List<DictionaryAttributeDTO>>();
        // Traced: id 1 keeps "Acme-Port", id 2 gets "-1", id 3 gets "-2". Id 1 asked again gets
        // its first name back rather than a fourth one.
        assertEquals("Acme-Port", attribute(names, "Acme-Port", "1"));
        assertEquals("Acme-Port-1", attribute(names, "Acme-Port", "2"));
        assertEquals("Acme-Port-2", attribute(names, "Acme-Port", "3"));
        assertEquals("Acme-Port", attribute(names, "Acme-Port", "1"));
    }

    /** A name with a colon is cleaned before it is checked for duplicates. */
    @Test
    public void repeatedAttributeNameWithColon() {
        Map<String, List<DictionaryAttributeDTO>> names = new HashMap<String, List<DictionaryAttributeDTO>>();
        // The colon comes back as a hyphen, and the cleaned name then collides for id 2, giving
        // "Acme-Port-1".
        assertEquals("Acme-Port", attribute(names, "Acme:Port", "1"));
        assertEquals("Acme-Port-1", attribute(names, "Acme:Port", "2"));
    }

    /** Three values of one name under one attribute, with three ids, get three names. */
    @Test
    public void repeatedValueNamesGetOneNamePerId() {
        Map<String, List<DictionaryAttributeNameValueDTO>> values = new HashMap<String, List<DictionaryAttributeNameValueDTO>>();
        // All three values share vendor 9999, attribute 6 and the name "Login"; only the value id
        // differs, giving Login, Login-1 and Login-2.
        assertEquals("Login", value(values, "1"));
        assertEquals("Login-1", value(values, "2"));
        assertEquals("Login-2", value(values, "3"));
    }

    private String attribute(Map<String, List<DictionaryAttributeDTO>> names, String name, String id) {
        DictionaryAttributeDTO dto = new DictionaryAttributeDTO();
        dto.setAttrName(name);
        dto.setAttrID(id);
        dto.setAttrDataType("integer");
        // Returns the DTO the validator hands back, whose name may carry a suffix.
        return validator.validate(dto, names).getAttrName();
    }

    private String value(Map<String, List<DictionaryAttributeNameValueDTO>> values, String id) {
        DictionaryAttributeNameValueDTO dto = new DictionaryAttributeNameValueDTO();
        dto.setVendorID("9999");
        dto.setAttrID("6");
        dto.setAttrName("Acme-Service");
        dto.setAttrValueName("Login");
        dto.setAttrValueID(id);
        return validator.validate(dto, values).getAttrValueName();
    }
}
