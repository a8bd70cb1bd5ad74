/*
 * Holds an error flag and a result flag for the AbstractMigrationTask passed to the constructor,
 * which is fixed for the object's lifetime.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

class TaskOutcome
{
    TaskOutcome(AbstractMigrationTask owner)
    {
        this.owner = owner;
    }

    private boolean error;
    private boolean result;
    final AbstractMigrationTask owner;

    public boolean getError()
    {
        return this.error;
    }
    public void setError(boolean error)
    {
        this.error = error;
    }

    public boolean getResult()
    {
        return this.result;
    }
    public void setResult(boolean result)
    {
        this.result = result;
    }

}
