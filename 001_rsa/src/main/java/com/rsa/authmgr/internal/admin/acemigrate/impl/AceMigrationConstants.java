/*
 * Groups of integer constants for the migration code: result codes in negative and positive runs,
 * two runs of attribute numbers and two runs of option numbers. Each group is a plain sequence of
 * values, and nothing here checks or converts them. Values repeat across groups (ATTR_2, ATTR_19
 * and OPTION_19 are all 1), so a number read back cannot show on its own which group it came from.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

public class AceMigrationConstants
{

    // negative codes
    public final static int RESULT_NEG_1 = -1;
    public final static int RESULT_NEG_2 = -2;
    public final static int RESULT_NEG_16 = -16;

    public final static int RESULT_0 = 0;

    // positive codes
    public final static int RESULT_1 = 1;
    /**
     * The positive result codes are sparse: only 1, 3, 5, 12 and 14 are defined.
     */
    public final static int RESULT_3 = 3;
    public final static int RESULT_5 = 5;
    public final static int RESULT_12 = 12;
    public final static int RESULT_14 = 14;

    // negative codes
    public final static int RESULT_NEG_3 = -3;
    /**
     * The negative result codes continue here from -3 down to -60 with gaps: -6, -12 to -18, -25
     * to -26, -28 to -33, -37 and -39 to -59 have no constant.
     */
    public final static int RESULT_NEG_4 = -4;
    public final static int RESULT_NEG_5 = -5;
    public final static int RESULT_NEG_7 = -7;
    public final static int RESULT_NEG_8 = -8;
    public final static int RESULT_NEG_9 = -9;
    public final static int RESULT_NEG_10 = -10;
    public final static int RESULT_NEG_11 = -11;
    public final static int RESULT_NEG_19 = -19;
    public final static int RESULT_NEG_20 = -20;
    public final static int RESULT_NEG_21 = -21;
    public final static int RESULT_NEG_22 = -22;
    public final static int RESULT_NEG_23 = -23;
    public final static int RESULT_NEG_24 = -24;
    public final static int RESULT_NEG_27 = -27;
    public final static int RESULT_NEG_34 = -34;
    public final static int RESULT_NEG_35 = -35;
    public final static int RESULT_NEG_36 = -36;
    public final static int RESULT_NEG_38 = -38;
    public final static int RESULT_NEG_60 = -60;

    /**
     * ATTR_1 stands apart from the run below, where ATTR_2 to ATTR_18 count 1 to 17, each one less
     * than its suffix. ATTR_1 and ATTR_6 therefore compare equal, so they cannot both label cases
     * of one switch.
     */
    public final static int ATTR_1 = 5;
    public final static int ATTR_2 = 1;
    public final static int ATTR_3 = 2;
    public final static int ATTR_4 = 3;
    public final static int ATTR_5 = 4;
    public final static int ATTR_6 = 5;
    public final static int ATTR_7 = 6;
    public final static int ATTR_8 = 7;
    public final static int ATTR_9 = 8;
    public final static int ATTR_10 = 9;
    public final static int ATTR_11 = 10;
    public final static int ATTR_12 = 11;
    public final static int ATTR_13 = 12;
    public final static int ATTR_14 = 13;
    public final static int ATTR_15 = 14;
    public final static int ATTR_16 = 15;
    public final static int ATTR_17 = 16;
    public final static int ATTR_18 = 17;

    /**
     * A second attribute run restarts at 1 and rises by one up to ATTR_38 = 20, each value being
     * its suffix minus 18.
     */
    public final static int ATTR_19 = 1;
    public final static int ATTR_20 = 2;
    public final static int ATTR_21 = 3;
    public final static int ATTR_22 = 4;
    public final static int ATTR_23 = 5;
    public final static int ATTR_24 = 6;
    public final static int ATTR_25 = 7;
    public final static int ATTR_26 = 8;
    public final static int ATTR_27 = 9;
    public final static int ATTR_28 = 10;
    public final static int ATTR_29 = 11;
    public final static int ATTR_30 = 12;
    public final static int ATTR_31 = 13;
    public final static int ATTR_32 = 14;
    public final static int ATTR_33 = 15;
    public final static int ATTR_34 = 16;
    public final static int ATTR_35 = 17;
    public final static int ATTR_36 = 18;
    public final static int ATTR_37 = 19;
    public final static int ATTR_38 = 20;

    /**
     * OPTION_1 to OPTION_18 carry on from ATTR_38 and take 21 to 38, each value being its suffix
     * plus 20. Together with ATTR_19 to ATTR_38 they cover 1 to 38 with no gap or overlap.
     */
    public final static int OPTION_1 = 21;
    public final static int OPTION_2 = 22;
    public final static int OPTION_3 = 23;
    public final static int OPTION_4 = 24;
    public final static int OPTION_5 = 25;
    public final static int OPTION_6 = 26;
    public final static int OPTION_7 = 27;
    public final static int OPTION_8 = 28;
    public final static int OPTION_9 = 29;
    public final static int OPTION_10 = 30;
    public final static int OPTION_11 = 31;
    public final static int OPTION_12 = 32;
    public final static int OPTION_13 = 33;
    public final static int OPTION_14 = 34;
    public final static int OPTION_15 = 35;
    public final static int OPTION_16 = 36;
    public final static int OPTION_17 = 37;
    public final static int OPTION_18 = 38;

    /**
     * The second option run restarts at 1, with OPTION_19 to OPTION_40 taking 1 to 22, each the
     * suffix minus 18. From OPTION_39 = 21 on, it overlaps in value with the first option run.
     */
    public final static int OPTION_19 = 1;
    public final static int OPTION_20 = 2;
    public final static int OPTION_21 = 3;
    public final static int OPTION_22 = 4;
    public final static int OPTION_23 = 5;
    public final static int OPTION_24 = 6;
    public final static int OPTION_25 = 7;
    public final static int OPTION_26 = 8;
    public final static int OPTION_27 = 9;
    public final static int OPTION_28 = 10;
    public final static int OPTION_29 = 11;
    public final static int OPTION_30 = 12;
    public final static int OPTION_31 = 13;
    public final static int OPTION_32 = 14;
    public final static int OPTION_33 = 15;
    public final static int OPTION_34 = 16;
    public final static int OPTION_35 = 17;
    public final static int OPTION_36 = 18;
    public final static int OPTION_37 = 19;
    public final static int OPTION_38 = 20;
    public final static int OPTION_39 = 21;
    public final static int OPTION_40 = 22;

}
