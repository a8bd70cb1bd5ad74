// Stands in for the platform's operator of a Simple filter: the attribute is approximately the value.
package com.rsa.common.search;

public class Approx extends Filter {
    private static final long serialVersionUID = 1L;

    public Object accept(FilterVisitor visitor) {
        return visitor.visitApprox(this);
    }
}
