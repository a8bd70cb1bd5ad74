package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.ims.logging.auditsys.ActionKey;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

/**
 * What a legacy log message (by its message id) becomes in the new audit log: action key,
 * result, reason, authentication method, and the arguments to swap. The table of legacy message
 * ids is not in this tree, so it has no entries: every message takes LogEventFactory's defaults.
 */
public enum LogEventMapping {
	;

	private final int aceMessageId;
	private final ActionKey actionKey;
	private final Result result;
	private final ReasonKey reasonKey;
	private final String authMethod;
	private final SwapPair[] argSwap;

	private LogEventMapping(int aceMessageId, ActionKey actionKey, Result result, ReasonKey reasonKey,
			String authMethod, SwapPair... argSwap) {
		this.aceMessageId = aceMessageId;
		this.actionKey = actionKey;
		this.result = result;
		this.reasonKey = reasonKey;
		this.authMethod = authMethod;
		this.argSwap = argSwap;
	}

	public int getAceMessageId() {
		return aceMessageId;
	}

	public ActionKey getActionKey() {
		return actionKey;
	}

	public Result getResult() {
		return result;
	}

	public ReasonKey getReasonKey() {
		return reasonKey;
	}

	public String getAuthMethod() {
		return authMethod;
	}

	public SwapPair[] getArgSwap() {
		return argSwap;
	}
}
