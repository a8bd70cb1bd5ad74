/*
 * Declares a package-private class that has no members and no behaviour.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

class EmptyMigrationTask {

}
