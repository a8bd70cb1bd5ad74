package com.rsa.authmgr.admin.tokenmgt.data;

public interface SoftTokenDeviceInfoDTOConstants {

    // Software token file format
    public static final int ST_FILE_FORMAT_SDTID2 = 1;
    public static final int ST_FILE_FORMAT_SDTID3 = 2;


    // Software token algorithm
    public static final int ST_ALGO_AES = 1;
    /**
     * PRNG is 0 and AES is 1, the same numbers as ALGORITH_PRNG and ALGORITH_AES in
     * TokenDTOConstants.
     */
    public static final int ST_ALGO_PRNG = 0;


    // Maximum number of software token per file
    public static final int ST_MAX_PER_FILE_UNLIMITED = 0;
}
