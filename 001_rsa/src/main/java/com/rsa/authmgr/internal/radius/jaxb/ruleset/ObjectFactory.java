/*
 * Registry for the ruleset types: each method returns a new, empty Branch, Document or RuleSet.
 */
package com.rsa.authmgr.internal.radius.jaxb.ruleset;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Branch createBranch() {
        return new Branch();
    }

   
    public Document createDocument() {
        return new Document();
    }

   
    public RuleSet createRuleSet() {
        return new RuleSet();
    }

}
