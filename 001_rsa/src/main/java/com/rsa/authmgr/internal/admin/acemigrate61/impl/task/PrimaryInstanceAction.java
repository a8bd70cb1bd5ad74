package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import java.security.PrivilegedExceptionAction;

/**
 * Privileged action that tells whether this is the primary instance.
 */
class PrimaryInstanceAction implements PrivilegedExceptionAction
{

    final AceSyncTask aceSyncTask;
    
    PrimaryInstanceAction(final AceSyncTask in_aceSyncTask)
    {
        this.aceSyncTask = in_aceSyncTask;
    }
    
    
    /* (non-Javadoc)
     * @see java.security.PrivilegedExceptionAction#run()
     */
    public Object run() throws Exception
    {
        return this.aceSyncTask.getTopologyHelper().isPrimaryInstance();
    }

}
