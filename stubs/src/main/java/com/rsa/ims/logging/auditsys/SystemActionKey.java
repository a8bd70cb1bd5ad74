// Stands in for the platform's key of a system action, written to the system log.
package com.rsa.ims.logging.auditsys;

public class SystemActionKey extends ActionKey {
    private static final long serialVersionUID = 1L;

    public static final SystemActionKey LICENSE_CHECK = new SystemActionKey("LICENSE_CHECK", 3001);
    public static final SystemActionKey FEATURE_LICENSE_CHECK = new SystemActionKey("FEATURE_LICENSE_CHECK", 3002);
    public static final SystemActionKey CREATE_TRUST = new SystemActionKey("CREATE_TRUST", 3003);
    public static final SystemActionKey ADD_BATCH_JOB = new SystemActionKey("ADD_BATCH_JOB", 3004);
    public static final SystemActionKey READ_GROUP = new SystemActionKey("READ_GROUP", 3005);
    public static final SystemActionKey CREATE_REALM = new SystemActionKey("CREATE_REALM", 3006);
    public static final SystemActionKey ARCHIVE_LOG = new SystemActionKey("ARCHIVE_LOG", 3007);
    public static final SystemActionKey REGISTRY_TOPOLOGY_READ = new SystemActionKey("REGISTRY_TOPOLOGY_READ", 3008);

    protected SystemActionKey(String name, int code) {
        super(name, code);
    }
}
