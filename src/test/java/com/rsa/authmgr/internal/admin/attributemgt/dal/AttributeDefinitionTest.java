package com.rsa.authmgr.internal.admin.attributemgt.dal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Attribute definitions compared as a collection compares them. */
public class AttributeDefinitionTest {

    /** Definitions not yet saved and without a category are found and removed in a list. */
    @Test
    public void unsavedDefinitionsWithoutCategoryCompare() {
        AttributeDefinition saved = new AttributeDefinition();
        saved.setAttrName("Reply-Message");
        AttributeDefinition added = new AttributeDefinition();
        added.setAttrName("Reply-Message");
        List<AttributeDefinition> list = new ArrayList<AttributeDefinition>();
        list.add(saved);

        assertFalse(list.contains(added));
        assertTrue(list.remove(saved));
    }
}
