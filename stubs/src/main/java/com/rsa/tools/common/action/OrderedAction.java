// Stands in for the command-line tool framework's OrderedAction: an Action that runs at its place
// in the Spring order (the "order" bean property; unset runs last).
package com.rsa.tools.common.action;

import org.springframework.core.Ordered;

public abstract class OrderedAction implements Action, Ordered {

    private int order = Ordered.LOWEST_PRECEDENCE;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
