package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * The keys of the parameter data of a legacy LDAP synchronization job.
 */
public enum SyncJobParameter
{
    HOST, PORT, BASEDN, SCOPE, STYPE, SSL, FILTER, BINDDN, PW, DELU, SYNCDSBL,
    ASSGNGRP, ASSGNSITE, SYNCGRP, SYNCGRPBDN, SYNCGRPSCP, SYNCGRPFLT, SYNCGRPSITE, DELGM
}
