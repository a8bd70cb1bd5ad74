package com.rsa.authmgr.admin.tools;

class Version {

    /**
     * This is computed once when the class loads. It is used by the version text and by --version.
     */
    static final String VERSION;

    static {
        // the changelist placeholder stays unexpanded in unofficial builds
        VERSION = "8.6.0.0.0" + "-" + "SNAPSHOT" + ' ' + ("${env.P4_CHANGELIST}".contains("P4_CHANGELIST") ? "(Unofficial)" : ("(" + "${env.P4_CHANGELIST}" + ')'));
    }

}
