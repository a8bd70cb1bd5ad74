// Stands in for the platform's search filter: a tree of conditions on named attributes that a
// FilterVisitor walks, operands first, to build a query from it.
package com.rsa.common.search;

import java.io.Serializable;

public abstract class Filter implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Walks this filter with the visitor and returns what the visitor answers for it. */
    public abstract Object accept(FilterVisitor visitor);

    /** True for the empty filter, which matches everything. */
    public boolean checkEmpty() {
        return this instanceof Empty;
    }

    public static Filter equal(String attr, Object value) {
        return new Simple(attr, new Equal(), value);
    }

    public static Filter like(String attr, String pattern) {
        return new Simple(attr, new Like(), pattern);
    }

    /** Matches values that start with the prefix: a Like filter whose pattern ends in '*'. */
    public static Filter startsWith(String attr, String prefix) {
        return like(attr, prefix + '*');
    }

    public static Filter less(String attr, Object value) {
        return new Simple(attr, new Less(), value);
    }

    public static Filter greater(String attr, Object value) {
        return new Simple(attr, new Greater(), value);
    }

    public static Filter present(String attr) {
        return new Simple(attr, new Present(), null);
    }

    public static Filter empty() {
        return new Empty();
    }

    public static Filter and(Filter left, Filter right) {
        return new And(left, right);
    }

    public static Filter and(Filter first, Filter second, Filter third) {
        return and(and(first, second), third);
    }

    public static Filter or(Filter left, Filter right) {
        return new Or(left, right);
    }

    public static Filter not(Filter filter) {
        return new Not(filter);
    }
}
