// Stands in for the authentication broker's password history requirement: a new password may not
// be one of the last historySize ones of the principal.
package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.io.Serializable;
import java.util.List;

public class PasswordPolicyHistoryRequirement implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What the check needs: whose history it is, and the history. */
    public static class EvaluationData {
        private String principalGuid;
        private PasswordHistory history;

        public String getPrincipalGuid() {
            return principalGuid;
        }

        public void setPrincipalGuid(String principalGuid) {
            this.principalGuid = principalGuid;
        }

        public PasswordHistory getHistory() {
            return history;
        }

        public void setHistory(PasswordHistory history) {
            this.history = history;
        }
    }

    private int historySize;

    public void validate() throws InvalidRuntimePolicyException {
        if (historySize < 0) {
            throw new InvalidRuntimePolicyException("History size below zero", "POLICY_INVALID_HISTORY_SIZE");
        }
    }

    public PolicyEvaluationResponse enforce(String value, EvaluationData data) {
        PolicyEvaluationResponse response = new PolicyEvaluationResponse();
        List<PasswordHistory.Entry> entries = data.getHistory().getEntries();
        for (int i = Math.max(0, entries.size() - historySize); i < entries.size(); i++) {
            if (value.equals(entries.get(i).getValue())) {
                response.setPolicySatisfied(false);
                response.setReasonKey("PASSWORD_IN_HISTORY");
            }
        }
        return response;
    }

    public boolean mustRecordPasswordChange() {
        return historySize > 0;
    }

    public int getHistorySize() {
        return historySize;
    }

    public void setHistorySize(int historySize) {
        this.historySize = historySize;
    }
}
