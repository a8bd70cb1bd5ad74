/*
 * Keeps the staged links between dump record ids and new object GUIDs, looks them up and adds them
 * through an injected access object. Lookups key on realm id, entity type tag and the dump id.
 * findGenericMap tries the principal tag before the remote principal tag. recordGenericMap builds
 * a link, stamps it with the next step number from the migration context and the batch job GUID,
 * and stores it. setGenericMapAccess must be called before any lookup or record call, because
 * those methods use the access object without checking it for null.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.GenericMapMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

public class GenericMapServiceImpl implements GenericMapMigrator {

    private static final TraceLog LOG = TraceLog
            .getTraceLogger(GenericMapServiceImpl.class);

    /**
     * Stays null until setGenericMapAccess is called.
     */
    private AMMigrationGenericMapAccess genericMapDao = null;

    /** Constructor */
    public GenericMapServiceImpl() {
    }

    /**
     * Checks only that the map is not null; none of its fields are examined.
     */
    public boolean isValidMap(AMMigrationGenericMap genericMap) {
        boolean valid = genericMap != null;
        return valid;
    }

    // Validates if mapping already exists.
    public boolean hasMapping(MigrationContext ctx, int aceId) {
        // Returns true when no staged principal link exists for this dump id in the context's
        // realm, and false when one is found. The remote principal tag is not checked here.
        boolean result = true;
        AMMigrationGenericMap user = getGenericMapAccess().lookupStagedData(
                ctx.getChRealmId(), MigrationEntity.PRINCIPAL.getXMLTag(),
                aceId);
        if (user != null) {
            result = false;
        }
        return result;
    }

    public AMMigrationGenericMap findGenericMap(String realmId, int aceId)
            throws AceMigrationException {
        AMMigrationGenericMap map = null;

        // first look for the user entity
        map = getGenericMapAccess().lookupStagedData(realmId,
                MigrationEntity.PRINCIPAL.getXMLTag(), aceId);
        // Falls back to the remote principal tag only when no principal link was found; null means
        // neither exists.
        if (map == null) {
            map = getGenericMapAccess().lookupStagedData(realmId,
                    MigrationEntity.REMOTE_PRINCIPAL.getXMLTag(), aceId);
        }
        return map;
    }

    public Collection<AMMigrationGenericMap> findGenericMaps(String realmId,
            int aceId, String entityType) {
        // Unlike findGenericMap, this passes the caller's entity type through, so it can return
        // links of any entity type.
        return getGenericMapAccess().listStagedData(realmId, entityType, aceId);
    }

    public void recordGenericMap(MigrationEntity entityType,
            String elementName, MigrationAction action, String chAttr1,
            String chAttr2, GUID guid, int aceId,
            MigrationOutput outputStatus, MigrationContext ctx)
            throws AceMigrationException { // wraps error

        AMMigrationGenericMap map = new AMMigrationGenericMap();

        map.setAceId(aceId);
        map.setAmId(guid);
        map.setRealmId(ctx.getChRealmId());
        map.setEntityType(entityType.getXMLTag());

        // The step number is only written back to the context after the add succeeds; for example,
        // step 4 stamps the link with 5 and then sets the context to 5.
        int stepNumber = ctx.getStepNumber() + 1;
        map.setStepNumber(stepNumber);
        try {
            // A job id that GUID.parse cannot handle is raised inside the try, so it is wrapped in
            // AceMigrationException like a storage failure.
            map.setBatchJobId(GUID.parse(ctx.getMigationParams().getMjobid()));

            getGenericMapAccess().add(map);

            // Checking the level first means the message string is only built when verbose logging
            // is on.
            if (LOG.isEnabled(Level.VERBOSE)) {
                String temp = encodedStrings[2] + map.getAceId()
                        + encodedStrings[0] + map.getAmId()
                        + encodedStrings[1] + map.getRealmId()
                        + encodedStrings[4] + map.getStepNumber();
                LOG.log(Level.VERBOSE, temp);
            }

            ctx.setStepNumber(stepNumber);
        } catch (DuplicateDataException e) {
        } catch (Exception e) {
            throw new AceMigrationException(
                    encodedStrings[3]
                            + e.toString(),
                    encodedStrings[5], e, e.toString());
        }
    }

    public AMMigrationGenericMapAccess getGenericMapAccess() {
        return genericMapDao;
    }

    public void setGenericMapAccess(
            AMMigrationGenericMapAccess genericMapAccess) {
        this.genericMapDao = genericMapAccess;
    }

    /**
     * Built once at class load by passing each literal through toScrambledChars and then
     * unscramble; the result is used for log and exception text.
     */
    private static final String[] encodedStrings = new String[] {
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")),
            unscramble(toScrambledChars("")) };

    /**
     * Changes the array in place by XORing each char with one of five keys picked by its position
     * mod 5; for example, index 7 gives 7 mod 5 = 2, so key 31 is used. The result is interned.
     */
    private static String unscramble(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= 72;
                break;
            case 1:
                c ^= 24;
                break;
            case 2:
                c ^= 31;
                break;
            case 3:
                c ^= 110;
                break;
            default:
                c ^= 104;
                break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        // A one-char input is XORed with 104 here, and then XORed with the position 0 key of 72 in
        // unscramble.
        if (chars.length == 1) {
            chars[0] ^= 104;
        }
        return chars;
    }
}
