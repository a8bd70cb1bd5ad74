package com.rsa.authmgr.internal.protocol.ace;

/**
 * Thrown when the node secret of a request does not check out against the
 * agent's record; the reason tells which side holds what.
 */
public class NodeVerificationException extends AceException {

    private static final long serialVersionUID = 4170373412364227085L;

    /** How the node secret of the request and of the agent record differ. */
    public enum Reason {
        /** The server holds a node secret, the agent did not use one. */
        NS_EXPECTED_BUT_NOT_USED,
        /** The agent used a node secret the server does not hold. */
        NS_USED_BUT_NOT_EXPECTED,
        /** A node secret is needed but there is none. */
        NS_MISSING,
        /** Both hold a node secret, and they differ. */
        NS_MISMATCH
    }

    private final Reason mismatchType;

    public NodeVerificationException(String msg, Reason reason) {
        super(msg);
        this.mismatchType = reason;
    }

    public NodeVerificationException(String msg, Reason reason, Exception e) {
        super(msg, e);
        this.mismatchType = reason;
    }

    public Reason getMismatchType() {
        return mismatchType;
    }
}
