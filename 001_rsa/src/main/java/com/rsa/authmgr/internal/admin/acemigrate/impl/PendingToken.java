package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.common.GUID;

/**
 * A migrated token that replaces or is replaced by another token of the dump;
 * the pairs are linked once all tokens are migrated.
 */
class PendingToken
{
    private final GUID tokenGUID;
    private final String serialNumber;
    private final int replacedByTokenNum;

    PendingToken(int tokenNum, GUID tokenGUID, String serialNumber, int replacedByTokenNum)
    {
        this.tokenGUID = tokenGUID;
        this.serialNumber = serialNumber;
        this.replacedByTokenNum = replacedByTokenNum;
    }

    GUID getTokenGUID()
    {
        return tokenGUID;
    }

    String getSerialNumber()
    {
        return serialNumber;
    }

    int getReplacedByTokenNum()
    {
        return replacedByTokenNum;
    }
}
