// Stands in for the platform's filter that joins two filters with AND.
package com.rsa.common.search;

public class And extends Filter {
    private static final long serialVersionUID = 1L;

    private final Filter left;
    private final Filter right;

    public And(Filter left, Filter right) {
        this.left = left;
        this.right = right;
    }

    /** Both operands are visited first, left then right. */
    public Object accept(FilterVisitor visitor) {
        left.accept(visitor);
        right.accept(visitor);
        return visitor.visitAnd(this);
    }
}
