package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationFieldError;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helper to escape and report special characters in ace records.
 *
 */
public final class SpecialCharacters {

    private static final TraceLog LOG = TraceLog.getTraceLogger(SpecialCharacters.class);

    // special characters
    public static final char AMPERSAND = '&';
    public static final char LESS_THAN = '<';
    public static final char GREATER_THAN = '>';
    public static final char PERCENT = '%';
    public static final char BACKTICK = '`';

    // replacements for special characters,
    public static final char AMPERSAND_REPLACEMENT = '+';
    public static final char LESS_THAN_REPLACEMENT = '\uFFFD';
    public static final char GREATER_THAN_REPLACEMENT = '\uFFFD';
    public static final char PERCENT_REPLACEMENT = '\uFFFD';
    public static final char APOSTROPHE = '\'';

    private static String[] STRINGS = {
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))
            };

    /**
     * @param fieldValue
     * @return true if the value contains special characters
     */
    public static boolean containsSpecialCharacter(String fieldValue) {
        boolean found = false;

        if (fieldValue != null) {
            for (char ch : fieldValue.toCharArray()) {
                if (ch == AMPERSAND || ch == LESS_THAN || ch == GREATER_THAN || ch == PERCENT
                        || ch == BACKTICK) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Returns an array containing the locations (positions) where special characters appear in the
     * specified <code>fieldValue</code>, or an empty array if no special characters are found or
     * the specified <code>fieldValue</code> is null.
     */
    public static int[] findSpecialCharacterIndexes(String fieldValue) {
        List<Integer> indexes = new ArrayList<Integer>(5);

        if (fieldValue != null) {
            int i = 0;
            for (char ch : fieldValue.toCharArray()) {
                if (ch == AMPERSAND || ch == LESS_THAN || ch == GREATER_THAN || ch == PERCENT
                        || ch == BACKTICK) {
                    indexes.add(i);
                }
                i++;
            }
        }

        int[] result = new int[indexes.size()];
        int j = 0;
        for (int i : indexes) {
            result[j++] = i;
        }

        return result;
    }

    /**
     * @return set of special characters that appear at least once in the specified
     * <code>fieldValue</code>
     */
    @SuppressWarnings("boxing")
    public static Set<Character> specialCharacterSet(String fieldValue) {
        Set<Character> chars = new TreeSet<Character>();

        if (fieldValue != null) {
            for (char ch : fieldValue.toCharArray()) {
                if (ch == AMPERSAND || ch == LESS_THAN || ch == GREATER_THAN || ch == PERCENT
                        || ch == BACKTICK) {
                    chars.add(ch);
                }
            }
        }

        return chars;
    }

    /**
     * Escapes special characters, if any, in the specified <code>fieldValue</code> and returns the
     * result. <br>
     * These include the following:
     * <ul>
     * <li><code>&lt, &gt, %, &amp; and `</code></li>
     * </ul>
     */
    public static String escapeSpecialCharacters(String fieldValue) {

        if (fieldValue == null) {
            return null;
        }

        // the result has the same length as the input
        StringBuilder sbld = new StringBuilder(fieldValue.length());

        for (char ch : fieldValue.toCharArray()) {
            switch (ch) {
            case AMPERSAND:
                sbld.append(AMPERSAND_REPLACEMENT);
                break;
            case LESS_THAN:
                sbld.append(LESS_THAN_REPLACEMENT);
                break;
            case GREATER_THAN:
                sbld.append(GREATER_THAN_REPLACEMENT);
                break;
            case PERCENT:
                sbld.append(PERCENT_REPLACEMENT);
                break;
            case BACKTICK:
                sbld.append(APOSTROPHE);
                break;
            default:
                sbld.append(ch);
                break;
            }
        }

        return sbld.toString();
    }

    /**
     * If records with unsupported characters are rejected (and not replaced) and such characters
     * were reported, logs the record as unchanged with an error per invalid field. Throws if the
     * migration is configured to stop on error.
     * 
     * @return true if the unsupported characters were in fact reported.
     */
    public static boolean reportUnsupportedCharacters(MigrationContext context,
            MigrationOutput output, MigrationTask task, MigrationEntity record,
            MigrationRecordHandler rejector, String nodeId, String recordId)
            throws AceMigrationException {
        String fieldName;
        String fieldValue;

        boolean didReport = false;

        if (context.getMigationParams().isRejectUnsupportedCharRecords()
                && !context.getMigationParams().isReplaceUnsupportedCharRecords()
                && rejector.isUnsupportedCharactersReported()) {

            didReport = true;

            String messageKey;
            output.logEntityChange(task, record, MigrationAction.UNCHANGED, false, false, 0, null,
                    nodeId, recordId, null);

            for (MigrationFieldError migrationFieldError : rejector.getRecords()) {
                messageKey = migrationFieldError.getField().getMessageKey();
                fieldName = output.formatMessage(messageKey, new Object[0]);
                fieldValue = migrationFieldError.getInvalidFieldValue();
                Set<Character> charset = specialCharacterSet(fieldValue);
                StringBuilder sb = new StringBuilder();
                for (Character character : charset) {
                    sb.append(character);
                    sb.append(" ");
                }
                String chars = sb.toString().trim();
                output.logEntityMessage(task, record, MessageSeverity.ERROR, STRINGS[3], fieldName,
                        chars, fieldValue);
            }

            output.logEntity(task, record, MigrationAction.UNCHANGED);

            // stop the migration if it is configured to stop on error
            if (context.getMigationParams().isStopOnError()) {
                String message = STRINGS[1] + nodeId + STRINGS[0];
                LOG.log(Level.ERROR, message);

                throw new AceMigrationException(message, STRINGS[2], null, new Object[] { message });
            }
        }

        return didReport;
    }

    // first step of decoding an obfuscated string
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    // decodes an obfuscated string with a repeating five-value XOR key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 36;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 62;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
