/*
 * Defines int constants for the second record format, inheriting the shared sizes of RecordSizes.
 * Most later values form a chain: a value plus the one after it gives the value after that. The
 * chain closes at 512, the value of FIELD_01, so changing one step shifts every step after it.
 */
package com.rsa.authmgr.internal.token.sid.data;

/**
 * Record layout constants for Format 2 token records.
 */
public final class RecordLayoutTwo extends RecordSizes
{

	public final static int LAYOUT_TWO_FIELD_01 = 512;
	public final static int LAYOUT_TWO_FIELD_02 = 40;
	public final static int LAYOUT_TWO_FIELD_03 = 40;
	public final static int LAYOUT_TWO_FIELD_04 = 12;
	public final static int LAYOUT_TWO_FIELD_05 = 67;
	public final static int LAYOUT_TWO_FIELD_06 = 5;
	public final static int LAYOUT_TWO_FIELD_07 = 8;
	public final static int LAYOUT_TWO_FIELD_08 = 0;
	public final static int LAYOUT_TWO_FIELD_09 = 3;
	public final static int LAYOUT_TWO_FIELD_10 = 10;
	public final static int LAYOUT_TWO_FIELD_11 = 32;
	public final static int LAYOUT_TWO_FIELD_12 = 8;
	public final static int LAYOUT_TWO_FIELD_13 = 1;
	public final static int LAYOUT_TWO_FIELD_14 = 1;
	public final static int LAYOUT_TWO_FIELD_15 = 1;	
	public final static int LAYOUT_TWO_FIELD_16 = 3;
	public final static int LAYOUT_TWO_FIELD_17 = 32;
	public final static int LAYOUT_TWO_FIELD_18 = 8;
	public final static int LAYOUT_TWO_FIELD_19 = 13;
	/**
	 * The chain starts here: 21 + 6 = 27, 27 + 9 = 36, 36 + 41 = 77 and 77 + 41 = 118.
	 */
	public final static int LAYOUT_TWO_FIELD_20 = 21;
	public final static int LAYOUT_TWO_FIELD_21 = 6; 
	public final static int LAYOUT_TWO_FIELD_22 = 27;
	public final static int LAYOUT_TWO_FIELD_23 = 9;
	public final static int LAYOUT_TWO_FIELD_24 = 36; 
	public final static int LAYOUT_TWO_FIELD_25 = 41;
	public final static int LAYOUT_TWO_FIELD_26 = 77;
	public final static int LAYOUT_TWO_FIELD_27 = 41;
	public final static int LAYOUT_TWO_FIELD_28 = 118;
	public final static int LAYOUT_TWO_FIELD_29 = 41;
	public final static int LAYOUT_TWO_FIELD_30 = 159;
	public final static int LAYOUT_TWO_FIELD_31 = 67;
	public final static int LAYOUT_TWO_FIELD_32 = 226;
	public final static int LAYOUT_TWO_FIELD_33 = 4;
	/**
	 * 262 - 32 is a constant expression equal to 230, which keeps 226 + 4 = 230 here and 230 + 13
	 * = 243 next.
	 */
	public final static int LAYOUT_TWO_FIELD_34 = 262 - 32;
	public final static int LAYOUT_TWO_FIELD_35 = 13;
	public final static int LAYOUT_TWO_FIELD_36 = 243;
	public final static int LAYOUT_TWO_FIELD_37 = 11;
	public final static int LAYOUT_TWO_FIELD_38 = 254;
	public final static int LAYOUT_TWO_FIELD_39 = 11;
	public final static int LAYOUT_TWO_FIELD_40 = 265;
	public final static int LAYOUT_TWO_FIELD_41 = 11;
	public final static int LAYOUT_TWO_FIELD_42 = 276;
	public final static int LAYOUT_TWO_FIELD_43 = 96;
	public final static int LAYOUT_TWO_FIELD_44 = 372;
	public final static int LAYOUT_TWO_FIELD_45 = 32;
	/**
	 * This run of 0, 9, 10, 11, 12 and 13 sits outside the chain, which resumes at FIELD_52 with
	 * 372 + 32 = 404.
	 */
	public final static int LAYOUT_TWO_FIELD_46 = 0;
	public final static int LAYOUT_TWO_FIELD_47 = 9;
	public final static int LAYOUT_TWO_FIELD_48 = 10;
	public final static int LAYOUT_TWO_FIELD_49 = 11;
	public final static int LAYOUT_TWO_FIELD_50 = 12;
	public final static int LAYOUT_TWO_FIELD_51 = 13;
	public final static int LAYOUT_TWO_FIELD_52 = 404;
	public final static int LAYOUT_TWO_FIELD_53 = 9;
	public final static int LAYOUT_TWO_FIELD_54 = 413;
	public final static int LAYOUT_TWO_FIELD_55 = 1;
	/**
	 * The three 1s step the chain by single units, 413 to 414 to 415 to 416, before FIELD_61 adds
	 * 4 to reach 420.
	 */
	public final static int LAYOUT_TWO_FIELD_56 = 414;
	public final static int LAYOUT_TWO_FIELD_57 = 1;
	public final static int LAYOUT_TWO_FIELD_58 = 415;
	public final static int LAYOUT_TWO_FIELD_59 = 1;
	public final static int LAYOUT_TWO_FIELD_60 = 416;
	public final static int LAYOUT_TWO_FIELD_61 = 4;
	public final static int LAYOUT_TWO_FIELD_62 = 420;
	public final static int LAYOUT_TWO_FIELD_63 = 33;
	public final static int LAYOUT_TWO_FIELD_64 = 453;
	public final static int LAYOUT_TWO_FIELD_65 = 33;
	public final static int LAYOUT_TWO_FIELD_66 = 486;
	public final static int LAYOUT_TWO_FIELD_67 = 8;
	public final static int LAYOUT_TWO_FIELD_68 = 494;
	public final static int LAYOUT_TWO_FIELD_69 = 10;
	public final static int LAYOUT_TWO_FIELD_70 = 504;
	/**
	 * FIELD_70's 504 plus this 8 gives 512, matching FIELD_01 and closing the chain.
	 */
	public final static int LAYOUT_TWO_FIELD_71 = 8;
}
