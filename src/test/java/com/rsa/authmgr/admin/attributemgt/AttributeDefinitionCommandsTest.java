package com.rsa.authmgr.admin.attributemgt;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.common.GUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Attribute definitions through their commands. Adding one looks up its category by label key
 * through the category administration; that lookup is a filter search of the data access base,
 * whose HQL (and the category's name field) are hidden strings, so the add stops there, before the
 * definition's re-read.
 */
public class AttributeDefinitionCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static GUID realm;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("attrdeftest");
        realm = ServerContextFixture.systemRealm(context);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    @Test
    public void addGoesPastTheCategoryAdministration() throws Exception {
        AMAttributeDefinitionDTO dto = new AMAttributeDefinitionDTO();
        dto.setCategory("RADIUS");
        dto.setAttrName("Reply-Message");
        dto.setSecurityDomainGuid(realm.getTypedGuid());
        try {
            ServerContextFixture.runAsSystem(new AddAMAttributeDefinitionCommand(dto));
            fail();
        } catch (IllegalArgumentException e) {
            // Hibernate refuses the empty HQL of AttributeCategoryDataAccess.lookupByName's search.
            boolean lookedUp = false;
            for (StackTraceElement f : e.getStackTrace()) {
                lookedUp |= f.getMethodName().equals("lookupByName") && f.getClassName().endsWith("AttributeCategoryDataAccess");
            }
            assertTrue(lookedUp);
        }
    }
}
