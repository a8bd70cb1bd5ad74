/*
 * Maps a numeric record type read from the dump to a new, empty record object of the matching
 * class, or to null when the type has no class. DumpMigrator.getNextRecord calls createRecord each
 * time it reads a record type field. A null result there means the type is unsupported, and it
 * keeps reading until a type with both a record and a mapper turns up. Type 1, the security
 * policy, is the record that checkParameters reads first.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Token2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SiteRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Agent2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceClient;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupAgentRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixUser;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AdminRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AuditLogEntry;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LogMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.RealmUserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TokenRecord2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ClientRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.OtpRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PasswordRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TrustRelationship;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ProfileRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ListRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AccessRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ListTaskRef;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ReplicaInfo;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ScheduledJob;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;

/**
 * Creates the data record matching a dump record type; returns null for
 * unknown types.
 */
public class RecordFactory {

    /**
     * Returns a new instance on each call, so callers can fill it field by field without sharing
     * state between records. Only the listed codes produce a record. Gaps such as 19, 21 or 25
     * produce null.
     */
    public TypedRecord createRecord(int type) {
        TypedRecord retValue = null;
        switch (type) {
        case 1:
            retValue = new SecurityPolicy();
            break;
        // These six codes share one class that keeps the code it was built with, so
        // createRecord(6) yields an Attribute2 that still carries 6. The mapper can then tell the
        // codes apart.
        case 2:
        case 4:
        case 6:
        case 8:
        case 10:
        case 13:
            retValue = new Attribute2(type);
            break;
        // Each remaining case maps exactly one code to its own class, with no arguments, so the
        // type is implied by the class alone.
        case 3:
            retValue = new UserRecord();
            break;
        case 5:
            retValue = new Token2();
            break;
        case 7:
            retValue = new SiteRecord();
            break;
        case 9:
            retValue = new GroupRecord();
            break;
        case 11:
            retValue = new UnixGroup();
            break;
        case 12:
            retValue = new Agent2();
            break;
        case 14:
            retValue = new AceClient();
            break;
        case 15:
            retValue = new GroupAgentRecord();
            break;
        case 16:
            retValue = new UnixUser();
            break;
        case 17:
            retValue = new AdminRecord();
            break;
        case 18:
            retValue = new AuditLogEntry();
            break;
        case 20:
            retValue = new LogMessage();
            break;
        case 24:
            retValue = new RealmUserRecord();
            break;
        case 26:
            retValue = new TokenRecord2();
            break;
        case 33:
            retValue = new ClientRecord();
            break;
        case 43:
            retValue = new OtpRecord();
            break;
        case 44:
            retValue = new PasswordRecord();
            break;
        case 47:
            retValue = new TrustRelationship();
            break;
        case 55:
            retValue = new ProfileRecord();
            break;
        case 65:
            retValue = new ListRecord();
            break;
        case 67:
            retValue = new AccessRecord();
            break;
        case 69:
            retValue = new ListTaskRef();
            break;
        case 71:
            retValue = new ReplicaInfo();
            break;
        case 73:
            retValue = new ScheduledJob();
            break;
        // Any type not listed above, including zero and negative values, leaves retValue null.
        // Callers must check for null before use.
        default:
            break;
        }
        return retValue;
    }
}
