/*
 * Defines int constants for the first record format on top of the shared sizes inherited from
 * RecordSizes, and has no run-time logic. Java copies compile-time constants into each class that
 * reads them, so changing one means rebuilding those classes.
 */
package com.rsa.authmgr.internal.token.sid.data;

/**
 * Record layout constants for Format 1 token records.
 */
public final class RecordLayoutOne extends RecordSizes
{

	public final static int LAYOUT_ONE_FIELD_01 = 512;
	public final static int LAYOUT_ONE_FIELD_02 = 0;
	public final static int LAYOUT_ONE_FIELD_03 = 8;
	public final static int LAYOUT_ONE_FIELD_04 = 7;
	public final static int LAYOUT_ONE_FIELD_05 = 7;
	public final static int LAYOUT_ONE_FIELD_06 = 10;
	public final static int LAYOUT_ONE_FIELD_07 = 32;
	public final static int LAYOUT_ONE_FIELD_08 = 8;
	public final static int LAYOUT_ONE_FIELD_09 = 61;
	public final static int LAYOUT_ONE_FIELD_10 = 69;
	public final static int LAYOUT_ONE_FIELD_11 = 13;
	public final static int LAYOUT_ONE_FIELD_12 = 82;
	public final static int LAYOUT_ONE_FIELD_13 = 91;
	public final static int LAYOUT_ONE_FIELD_14 = 13;
	public final static int LAYOUT_ONE_FIELD_15 = 104;
	public final static int LAYOUT_ONE_FIELD_16 = 13;
	public final static int LAYOUT_ONE_FIELD_17 = 117;
	public final static int LAYOUT_ONE_FIELD_18 = 124;
	public final static int LAYOUT_ONE_FIELD_19 = 131;
	public final static int LAYOUT_ONE_FIELD_20 = 11;
	/**
	 * From here on, each odd-numbered value is the one two places up plus the even value between
	 * them: 131 + 11 = 142, 142 + 32 = 174, and so on to 306 + 198 = 504.
	 */
	public final static int LAYOUT_ONE_FIELD_21 = 142;
	public final static int LAYOUT_ONE_FIELD_22 = 32;
	public final static int LAYOUT_ONE_FIELD_23 = 174;
	public final static int LAYOUT_ONE_FIELD_24 = 33;
	public final static int LAYOUT_ONE_FIELD_25 = 207;
	public final static int LAYOUT_ONE_FIELD_26 = 33;
	public final static int LAYOUT_ONE_FIELD_27 = 240;
	public final static int LAYOUT_ONE_FIELD_28 = 33;
	public final static int LAYOUT_ONE_FIELD_29 = 273;
	public final static int LAYOUT_ONE_FIELD_30 = 33;
	public final static int LAYOUT_ONE_FIELD_31 = 306;
	public final static int LAYOUT_ONE_FIELD_32 = 198;
	public final static int LAYOUT_ONE_FIELD_33 = 504;
	/**
	 * FIELD_33's 504 plus this 8 gives 512, equal to FIELD_01, so enlarging any earlier step
	 * pushes the chain past it.
	 */
	public final static int LAYOUT_ONE_FIELD_34 = 8;

}
