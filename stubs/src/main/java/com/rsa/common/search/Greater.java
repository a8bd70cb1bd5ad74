// Stands in for the platform's operator of a Simple filter: the attribute is greater than the value.
package com.rsa.common.search;

public class Greater extends Filter {
    private static final long serialVersionUID = 1L;

    public Object accept(FilterVisitor visitor) {
        return visitor.visitGreater(this);
    }
}
