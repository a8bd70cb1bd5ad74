// Stands in for the identity store's PolicyEvaluationResponse: whether a value satisfied a
// policy and, if not, the reason key and its parameters.
package com.rsa.ims.admin;

public class PolicyEvaluationResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private boolean policySatisfied = true;
    private String reasonKey;
    private Object[] messageParameters = new Object[0];

    public boolean isPolicySatisfied() {
        return policySatisfied;
    }

    public void setPolicySatisfied(boolean policySatisfied) {
        this.policySatisfied = policySatisfied;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    public Object[] getMessageParameters() {
        return messageParameters;
    }

    public void setMessageParameters(Object[] messageParameters) {
        this.messageParameters = messageParameters;
    }
}
