// Stands in for the platform's operator of a Simple filter: the attribute has a value.
package com.rsa.common.search;

public class Present extends Filter {
    private static final long serialVersionUID = 1L;

    public Object accept(FilterVisitor visitor) {
        return visitor.visitPresent(this);
    }
}
