// Stands in for the platform's visitor of search filters.
package com.rsa.common.search;

public interface FilterVisitor {
    Object visitFilter(Filter filter);

    Object visitAnd(And filter);

    Object visitOr(Or filter);

    Object visitNot(Not filter);

    Object visitEqual(Equal filter);

    Object visitLike(Like filter);

    Object visitApprox(Approx filter);

    Object visitPresent(Present filter);

    Object visitGreater(Greater filter);

    Object visitLess(Less filter);

    Object visitSimple(Simple filter);

    Object visitEmpty(Empty filter);
}
