// Stands in for the platform's transaction template; runs its callbacks through Spring's.
package com.rsa.ims.common;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class EnhancedTransactionTemplate extends TransactionTemplate {
    private static final long serialVersionUID = 1L;

    public EnhancedTransactionTemplate(PlatformTransactionManager transactionManager) {
        super(transactionManager);
    }
}
