/*
 * Turns ACE task ids into PermissionMapping constants and builds localized permission messages.
 * mapTaskIds checks the input ids against every PermissionMapping constant and throws
 * AceMigrationException if any id is left unmatched. buildMessage picks a bundle key by kind and
 * fills in the message and info arguments. The bundle name, keys and exception texts come from the
 * messages array built at class load.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.PermissionMapping;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

public class PermissionMigrationUtils {
    /**
     * KIND_TWO and KIND_THREE each choose their own branch in buildMessage. Any other kind,
     * KIND_ONE included, falls through to the generic branch.
     */
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    private static String[] messages = {
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")),
            decodeStrings(toXorCharArray("")) };

    public static final Integer[] EMPTY_INTEGERS = new Integer[] {};
    public static final Integer[] EMPTY_TASK_IDS = new Integer[] {};

    /**
     * Every constant whose task id is in the input is added to the result, so two constants with
     * the same id are both returned. If, say, only ids 5 and 7 have constants, the input {5, 7, 9}
     * throws with info "[9]". An empty input returns an empty set.
     */
    public static Set<PermissionMapping> mapTaskIds(Set<Integer> taskIds) throws AceMigrationException {
        Set<PermissionMapping> mappings = new HashSet<PermissionMapping>();
        // Works on a copy, so the caller's set is never changed.
        Set<Integer> unmapped = new HashSet<Integer>(taskIds);
        for (PermissionMapping mapping : PermissionMapping.values()) {
            if (taskIds.contains(mapping.getTaskId())) {
                mappings.add(mapping);
                unmapped.remove(mapping.getTaskId());
            }
        }
        if (unmapped.size() > 0) {
            String info = unmapped.toString();
            // The exception carries the message text with the unmatched ids appended, a resource
            // key, and the ids as its format argument.
            throw new AceMigrationException(messages[7] + info, messages[8], new Object[] { info });
        }
        return mappings;
    }

    /**
     * kind is unboxed for the comparisons, so a null kind throws NullPointerException. In the
     * generic branch, a null message is replaced by the kind's number, so kind 1 becomes "1". The
     * pattern takes one argument, or two when info is present.
     */
    public static String buildMessage(Integer kind, String message, String info) {
        ResourceBundle resources = ResourceBundle.getBundle(messages[4], Locale.getDefault());
        if (kind == KIND_TWO) {
            if (info == null) {
                return resources.getString(messages[2]);
            } else {
                return MessageFormat.format(resources.getString(messages[5]), info);
            }
        } else if (kind == KIND_THREE) {
            if (info == null) {
                return resources.getString(messages[1]);
            } else {
                return MessageFormat.format(resources.getString(messages[6]), info);
            }
        } else {
            if (message == null) {
                message = kind.toString();
            }
            if (info == null) {
                return MessageFormat.format(resources.getString(messages[3]), message);
            } else {
                return MessageFormat.format(resources.getString(messages[0]), message, info);
            }
        }
    }

    /**
     * Same scheme as in MigrationPolicyMapper, but with this class's own XOR values.
     */
    private static char[] toXorCharArray(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 30;
        }
        return chars;
    }

    private static String decodeStrings(char[] strings) {
        for (int i = 0, l = strings.length; i < l; i++) {
            switch (i % 5) {
                case 0 :
                    strings[i] ^= 109;
                    break;
                case 1 :
                    strings[i] ^= 77;
                    break;
                case 2 :
                    strings[i] ^= 2;
                    break;
                case 3 :
                    strings[i] ^= 25;
                    break;
                default :
                    strings[i] ^= 30;
                    break;
            }
        }
        return new String(strings).intern();
    }
}
