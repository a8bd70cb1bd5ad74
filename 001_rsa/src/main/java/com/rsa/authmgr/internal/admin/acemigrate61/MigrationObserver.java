package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * This is the interface used to observe migration progress.
 * 
 *
 */
public interface MigrationObserver extends MigrationOutput2, OutputSwitch {        
}
