// Stands in for the platform's list of the attributes that are searched without regard to case.
package com.rsa.ims.common.search;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CaseInsensitiveColumnLocator {
    private final Set<String> columns = new HashSet<String>();

    public void setCaseInsensitiveColumns(Collection<String> names) {
        columns.clear();
        for (String n : names) {
            columns.add(n.toLowerCase());
        }
    }

    public boolean isCaseInsensitiveColumn(String name) {
        return name != null && columns.contains(name.toLowerCase());
    }
}
