package com.rsa.authmgr.internal.test.util;

import java.nio.ByteBuffer;

public class ShortArrayConverter {
	
	public static byte[] shortsToBytes (short[] shortData) {

		ByteBuffer converter = ByteBuffer.allocate(shortData.length);

		// Each short keeps only its low byte
		for (short datum : shortData) {
			// For example 0x1234 becomes 0x34 and 300 becomes 44. The output has as many bytes as
			// the input has shorts.
			converter.put((byte) datum);
		}
		
		return converter.array();
		
	}
	
}
