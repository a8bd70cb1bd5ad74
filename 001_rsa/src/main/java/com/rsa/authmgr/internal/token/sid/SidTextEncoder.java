/*
 * A reversible binary-to-text packing: encode maps each 3 bytes to 4 bytes in the range 32–95,
 * zero-padding the last group, and decode maps 4 back to 3. SidCodecBase uses encode for the
 * protected seed block and the checksum.
 */
package com.rsa.authmgr.internal.token.sid;

public class SidTextEncoder
{

	public SidTextEncoder()
	{
	}

	// Packs every 3 bytes into 4 printable characters of 6 bits each, offset by 32
	public byte[] encode(byte abyte0[])
	{
		byte abyte1[] = new byte[4];
		// Example: 6 input bytes give 2 groups and 8 output bytes, and 72 give 24 groups and 96.
		int j = (abyte0.length + 2) / 3;
		byte abyte2[] = new byte[j * 4];
		for (int i = 0; i < j; i++)
		{
			for (int k = 0; k < 4; k++)
			{
				if (i * 3 + k < abyte0.length)
				{
					abyte1[k] = abyte0[i * 3 + k];
				} else
				{
					abyte1[k] = 0;
				}
			}

			// Masks cancel the sign extension of byte shifts: 0xFF >> 2 is -1, &0x3f gives 63, so
			// the output byte is 95. An all-zero group encodes to four spaces.
			abyte2[i * 4] = (byte) (32 + (abyte1[0] >> 2 & 0x3f));
			abyte2[i * 4 + 1] = (byte) (32 + (abyte1[0] << 4 & 0x30 | abyte1[1] >> 4 & 0xf));
			abyte2[i * 4 + 2] = (byte) (32 + (abyte1[1] << 2 & 0x3c | abyte1[2] >> 6 & 3));
			abyte2[i * 4 + 3] = (byte) (32 + (abyte1[2] & 0x3f));
		}

		return abyte2;
	}

	// Reverses encode: every 4 characters back into 3 bytes
	byte[] decode(byte abyte0[])
	{
		byte abyte1[] = new byte[4];
		// Example: 8 encoded bytes give 2 groups and 6 bytes. A partial last group is padded with
		// zeros, so the output can be longer than the original input.
		int j = (abyte0.length + 3) / 4;
		byte abyte2[] = new byte[j * 3];
		for (int i = 0; i < j; i++)
		{
			for (int k = 0; k < 4; k++)
			{
				if (i * 4 + k < abyte0.length)
				{
					abyte1[k] = (byte) (abyte0[i * 4 + k] - 32);
				} else
				{
					abyte1[k] = 0;
				}
			}

			abyte2[i * 3] = (byte) (abyte1[0] << 2 | abyte1[1] >> 4 & 3);
			abyte2[i * 3 + 1] = (byte) (abyte1[1] << 4 | abyte1[2] >> 2 & 0xf);
			abyte2[i * 3 + 2] = (byte) (abyte1[2] << 6 | abyte1[3]);
		}

		return abyte2;
	}
}
