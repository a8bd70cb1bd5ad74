// Stands in for the platform's operator of a Simple filter: the attribute equals the value (or is null).
package com.rsa.common.search;

public class Equal extends Filter {
    private static final long serialVersionUID = 1L;

    public Object accept(FilterVisitor visitor) {
        return visitor.visitEqual(this);
    }
}
