package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord3;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord5;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord7;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord9;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord11;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord12;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord14;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord15;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord16;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord17;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord18;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord20;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord24;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord26;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord33;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord43;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord44;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord47;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord55;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord65;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord67;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord69;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord71;
import com.rsa.authmgr.internal.admin.acemigrate61.data.DumpRecord73;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;

/**
 * Creates the data record matching a dump record type; returns null for
 * unknown types.
 */
public class RecordFactory {

    public TypedRecord createRecord(int type) {
        TypedRecord retValue = null;
        switch (type) {
        case 1:
            retValue = new SecurityPolicy();
            break;
        case 2:
        case 4:
        case 6:
        case 8:
        case 10:
        case 13:
            retValue = new Attribute2(type);
            break;
        case 3:
            retValue = new DumpRecord3();
            break;
        case 5:
            retValue = new DumpRecord5();
            break;
        case 7:
            retValue = new DumpRecord7();
            break;
        case 9:
            retValue = new DumpRecord9();
            break;
        case 11:
            retValue = new DumpRecord11();
            break;
        case 12:
            retValue = new DumpRecord12();
            break;
        case 14:
            retValue = new DumpRecord14();
            break;
        case 15:
            retValue = new DumpRecord15();
            break;
        case 16:
            retValue = new DumpRecord16();
            break;
        case 17:
            retValue = new DumpRecord17();
            break;
        case 18:
            retValue = new DumpRecord18();
            break;
        case 20:
            retValue = new DumpRecord20();
            break;
        case 24:
            retValue = new DumpRecord24();
            break;
        case 26:
            retValue = new DumpRecord26();
            break;
        case 33:
            retValue = new DumpRecord33();
            break;
        case 43:
            retValue = new DumpRecord43();
            break;
        case 44:
            retValue = new DumpRecord44();
            break;
        case 47:
            retValue = new DumpRecord47();
            break;
        case 55:
            retValue = new DumpRecord55();
            break;
        case 65:
            retValue = new DumpRecord65();
            break;
        case 67:
            retValue = new DumpRecord67();
            break;
        case 69:
            retValue = new DumpRecord69();
            break;
        case 71:
            retValue = new DumpRecord71();
            break;
        case 73:
            retValue = new DumpRecord73();
            break;
        default:
            break;
        }
        return retValue;
    }
}
