package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;

import org.apache.commons.lang.StringUtils;

/**
 * Splits a NTLM account map into a UPN form.
 */
public class NtlmUpnMapper {

    public static final String pairSeparator = decodeString(toXorChars(""));
    public static final String blankText = "";
    public static final CharSequence emptyChars = "";


    /**
     * Splits an NTLM account map entry at the first pair separator into an
     * anchor part and an account part.
     * 
     * @param mapSource
     *            The map string in NTLM form
     * @return at most two parts: the anchor, then the account
     */
    public static String[] splitPair(String mapSource) {
        return mapSource.split(pairSeparator, 2);
    }

    /**
     *  Trim to UPPER anyhow, this is what we do when retrieving map value later.
     *  This is the NTLM account entered for the mapping. An entry that does not
     *  split into two parts gives null (skip it).
     * @param mapSource
     * @return the trimmed, upper-cased anchor part, or null
     */
    public static String normalizeKey(String mapSource) {
        String mapKey = null;
        if(mapSource!=null && mapSource.contains("")) {
            String[] mapPair = splitPair(mapSource);
            if (mapPair != null && mapPair.length == 2) {
                //begin normalize UPPER TRIM
                if(mapPair[0]!=null && mapPair[0].trim().length()>0) {
                    mapKey = mapPair[0].trim().toUpperCase();
                }
            }
        }
        return mapKey;
    }





    /**
     * Split apart the map entry into its pieces and look up the suffix mapped
     * to its anchor part.
     * 
     * @param mAc
     *            The migration context (which has the mapping for suffix in it)
     * @param entry
     *            The map string in NTLM form
     * @return The account part joined with the mapped suffix. <br>
     *         Is null if one of the parts is missing
     */
    public static String mapNtlmToUpn(PreMigrationContext mAc,String entry) {

        String[] twoStrings;
        String ret = null;
        twoStrings = splitPair(entry);
        if (twoStrings.length == 2) {
            if (!StringUtils.isEmpty(twoStrings[1])
                    && !StringUtils.isEmpty(twoStrings[0])){
                // twoStrings[0] is user's anchor domain (we must map to suffix)
                
            	//Fetch suffix from the mappings held by the context
                String secondHalf = (String) mAc
                        .getAllSystemNTLMToUPNMappings().get(
                                twoStrings[0].trim().toUpperCase());
                if (secondHalf == null) {
                    String trimmedMessage;
                    trimmedMessage = strings[0] + twoStrings[0];
                    throw new AceMigrationSystemException(trimmedMessage,
                            strings[1],
                            twoStrings[0]);
                } else {
                	// We have a match for the suffix
                    ret = twoStrings[1] + emptyText + secondHalf;
                	// twoStrings[1] is the user's account
                }
            }
        }
        return ret;
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();

        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 'i');

        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            char key;

            switch (i % 5) {
            case 0:

                key = '$';
                break;
            case 1:

                key = '\007';
                break;
            case 2:

                key = '$';
                break;
            case 3:

                key = 'D';
                break;
            default:

                key = 'i';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
    
    public static final String emptyText = "";

	public static final String domainSeparator = decodeString(toXorChars(""));

	private static final String p0 = decodeString(toXorChars(""));

	private static final String p1 = decodeString(toXorChars(""));
	
	private static String[] strings = { p0, p1 };

    public static final CharSequence emptyChars2 = "";
}
