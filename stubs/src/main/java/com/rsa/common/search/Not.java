// Stands in for the platform's filter that negates another filter.
package com.rsa.common.search;

public class Not extends Filter {
    private static final long serialVersionUID = 1L;

    private final Filter filter;

    public Not(Filter filter) {
        this.filter = filter;
    }

    /** The negated filter is visited first. */
    public Object accept(FilterVisitor visitor) {
        filter.accept(visitor);
        return visitor.visitNot(this);
    }
}
