// Stands in for the platform's filter without conditions: it matches everything.
package com.rsa.common.search;

public class Empty extends Filter {
    private static final long serialVersionUID = 1L;

    public Object accept(FilterVisitor visitor) {
        return visitor.visitEmpty(this);
    }
}
