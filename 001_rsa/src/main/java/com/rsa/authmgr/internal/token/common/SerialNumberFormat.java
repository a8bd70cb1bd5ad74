package com.rsa.authmgr.internal.token.common;

/**
 * Serial numbers in the fixed-width form written into token files.
 */
public final class SerialNumberFormat
{
	private SerialNumberFormat()
	{
	}

	/** The serial number, left-padded with zeros to the given width. */
	public static String format(String serialNumber, int width)
	{
		return ArrayPadding.padLeft(serialNumber.trim(), width);
	}
}
