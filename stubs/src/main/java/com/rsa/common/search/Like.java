// Stands in for the platform's operator of a Simple filter: the attribute matches a pattern in which '*' stands for any text.
package com.rsa.common.search;

public class Like extends Filter {
    private static final long serialVersionUID = 1L;

    public Object accept(FilterVisitor visitor) {
        return visitor.visitLike(this);
    }
}
