package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.Principal;

/**
 * Utility for selecting an attribute by name from a principal's attribute set.
 */
public class SMSAttributeUtility
{
    /**
     * Static methods only; the class cannot be instantiated.
     */
    private SMSAttributeUtility()
    {
    }

    /**
     * Select the attribute with the supplied name from the supplied principal.
     * Returns null if no such attribute is found.  This method searches first
     * for a non-core attribute, then for a core attribute with the same name.
     *
     * @param attributeName The name of the attribute to retrieve.  Non-null.
     * @param principal The principal whose attributes are searched.
     * @return The attribute, or null if not found.
     */
    public static Attribute selectAttributeByName(String attributeName,
                                                  Principal principal)
    {
        // Checked only when assertions are enabled; otherwise a null name is not caught here.
        assert attributeName != null;

        // First look to the non-core attributes
        Attribute location = null;
        Attribute[] allAttributes = principal.getAttributes();
        if (allAttributes != null)
        {
            for (int i = 0; i < allAttributes.length; i++)
            {
                Attribute candidate = allAttributes[i];
                // Exact, case-sensitive name match; the first matching attribute wins.
                if (candidate.getName().compareTo(attributeName) == 0)
                {
                    location = candidate;
                    break;
                }
            }
        }

        // Then fall back to core attributes, if needed
        if (location == null)
        {
            // Reached only when no non-core attribute matched, so a non-core attribute shadows a
            // core one with the same name.
            Attribute[] coreAttributes = principal.retrieveCoreAttributes();
            for (int i = 0; i < coreAttributes.length; i++)
            {
                Attribute candidate = coreAttributes[i];
                if (candidate.getName().compareTo(attributeName) == 0)
                {
                    location = candidate;
                    break;
                }
            }

        }
        return location;
    }

}
