// Stands in for the platform's filter condition on one attribute: the attribute, the operator
// (an Equal, Like, Less, Greater, Approx or Present filter) and the value.
package com.rsa.common.search;

public class Simple extends Filter {
    private static final long serialVersionUID = 1L;

    public String attr;
    public Filter type;
    public Object value;

    public Simple(String attr, Filter type, Object value) {
        this.attr = attr;
        this.type = type;
        this.value = value;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /** The operator is visited first, so the visitor has it at hand for the condition. */
    public Object accept(FilterVisitor visitor) {
        type.accept(visitor);
        return visitor.visitSimple(this);
    }
}
