// Stands in for the report framework's OperatorOperand: a report parameter made of a comparison
// operator (a code the report interprets) and the value compared with.
package com.rsa.reportframework.common;

import java.io.Serializable;

public class OperatorOperand implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int operator;
    private final Object operand;

    public OperatorOperand(int operator, Object operand) {
        this.operator = operator;
        this.operand = operand;
    }

    public int getOperator() {
        return operator;
    }

    public Object getOperand() {
        return operand;
    }
}
