package com.rsa.authmgr.admin.tokenmgt.data;

public interface IssueSoftTokenRequestBaseConstants {
	
	// What form the SoftID files will take. If the selection
	// is ST_OUTPUT_ONE_PER_FILE, then each file will contain a single
	// token. If it is ST_OUTPUT_MULTIPLE_PER_FILE, each file may contain
	// several tokens.
    public static final int ST_OUTPUT_ONE_PER_FILE = 0;
    public static final int ST_OUTPUT_MULTIPLE_PER_FILE = 1;

    // The type of password protection for each file.
    public static final int ST_PROTECTED_BY_PASSWORD = 0;
    public static final int ST_PROTECTED_BY_USERID = 1;
    public static final int ST_PROTECTED_BY_BOTH = 2;
    /**
     * Kept at -1, outside the 0 to 2 range. TokenDTOConstants repeats 0 to 2 with the same
     * meanings but has no "none" value.
     */
    public static final int ST_PROTECTED_NONE = -1;

}
