/*
 * Signals a failed REPLICA-to-PRIMARY promotion. It is unchecked, carrying either a message
 * bundle, key and arguments, or another localizable exception as its cause.
 */
package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.LocalizableException;
import com.rsa.common.LocalizableSystemException;

/**
 * Thrown if promotion of <b>REPLICA</b> to <b>PRIMARY</b> failed in Steel-Belted Radius
 * 
 * 
 */
public class PromotionFailureException extends LocalizableSystemException {
    private static final long serialVersionUID = 2719902926683373717L;

    /**
     * Only this package and subclasses can wrap an existing localizable exception as the cause.
     */
    protected PromotionFailureException(LocalizableException cause) {
        super(cause);
    }

    public PromotionFailureException(String messageBundle, String messageKey, Object... args) {
        super(messageBundle, messageKey, args);

    }
}
