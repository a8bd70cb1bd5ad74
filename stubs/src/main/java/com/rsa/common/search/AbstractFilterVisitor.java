// Stands in for the platform's base visitor: every visit answers the filter it was given, so a
// subclass overrides only the nodes it changes.
package com.rsa.common.search;

public abstract class AbstractFilterVisitor implements FilterVisitor {
    public Object visitFilter(Filter filter) {
        return filter;
    }

    public Object visitAnd(And filter) {
        return filter;
    }

    public Object visitOr(Or filter) {
        return filter;
    }

    public Object visitNot(Not filter) {
        return filter;
    }

    public Object visitEqual(Equal filter) {
        return filter;
    }

    public Object visitLike(Like filter) {
        return filter;
    }

    public Object visitApprox(Approx filter) {
        return filter;
    }

    public Object visitPresent(Present filter) {
        return filter;
    }

    public Object visitGreater(Greater filter) {
        return filter;
    }

    public Object visitLess(Less filter) {
        return filter;
    }

    public Object visitSimple(Simple filter) {
        return filter;
    }

    public Object visitEmpty(Empty filter) {
        return filter;
    }
}
