package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationFileReader;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TlvRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.FileValidationException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AceFileReader
	implements MigrationFileReader
{
	private static TraceLog logger = TraceLog.getTraceLogger(AceFileReader.class);

	private static final byte NO_VALUE = (byte) 0xFF;
	private static final byte TYPE_ONE = (byte) 0x01;
	private static final byte TYPE_FOUR = (byte) 0x04;
	public static final int BUFFER_SIZE = 256 * 1024;

	private ByteBuffer buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
	private FileChannel channel = null;

	private int bytesRead;
	private Set<Integer> fieldFilter = null;
	private int currentFieldId = 0;
	private int bytesConsumed;
	private long totalLength;
	private Map<Integer, Integer> fieldSizes = new HashMap<Integer, Integer>();
	private boolean endOfFile = false;
	private byte minFieldId = (byte)0xC4;
	private byte maxFieldId = (byte)0x5F;

	private static String[] messages = new String[] {
			decode(prepare("")),	// 0
			decode(prepare("")),	// 1
			decode(prepare("")),	// 2
			decode(prepare("")),	// 3
			decode(prepare("")),	// 4
			decode(prepare("")),	// 5
			decode(prepare("")),	// 6
			decode(prepare("")),	// 7
			decode(prepare("")),	// 8
			decode(prepare("")),	// 9
			decode(prepare("")),	// 10
			decode(prepare("")),	// 11
			decode(prepare(""))	// 12
	};

	public AceFileReader() {}

	public void loadFile(RandomAccessFile migrationFile, boolean skipHeader)
		throws AceMigrationException, FileValidationException
	{
		try
		{
			channel = migrationFile.getChannel();
			totalLength = migrationFile.length();
			reset();
			if(!skipHeader)
			{
				// the header of the file is in tlv format,
				// read in the first token and check that it is
				// the start of the file.
				TlvRecord record = getNextToken();
				if(record.getFieldId() != -16)
				{
					throw new AceMigrationException(
						messages[3] +
						record.getFieldId() +
						messages[4] +
						-16 + "",
						messages[5],
						record.getFieldId());
				}
			}
			logger.log(Level.INFO, messages[2] + migrationFile);
		}
		catch(IOException ioe)
		{
			throw new SystemException(messages[1], ioe);
		}
	}

	public void setRecordTypeFilter(Set<Integer> fieldFilter)
	{
		this.fieldFilter = fieldFilter;
	}

	public TlvRecord getNextToken()
	{
		TlvRecord record = null;
		do
		{
			record = readToken();
			if(record != null &&
				record.getFieldId() == -2)
			{
				currentFieldId = record.getPayload()[0];
			}
			trackFieldSize(record);
		}
		while(record != null && !isFieldWanted(currentFieldId));
		if(record != null)
		{
			bytesConsumed += 4 +
				record.getDataLength();
		}
		return record;
	}

	public void reset()
	{
		try
		{
			channel.position(0);
			buffer.rewind();
			bytesRead = channel.read(buffer);
			buffer.rewind();
			currentFieldId = 0;
			bytesConsumed = 0;
		}
		catch(IOException ioe)
		{
			throw new AceMigrationSystemException(messages[11],
				messages[12], ioe);
		}
	}

	public float getProgress()
	{
		float progress = 0.0f;
		if(!endOfFile || ((fieldFilter == null || fieldFilter.size() == 0) &&
			totalLength > 0))
		{
			// until the end of the file has been reached, or when all
			// records are read, measure progress against the file length.
			progress = ((float)bytesConsumed /
				(float)totalLength);
		}
		else
		{
			int expectedTotal = 0;
			if(fieldFilter != null)
			{
				for(Integer fieldId : fieldFilter)
				{
					if(fieldSizes.containsKey(fieldId))
					{
						expectedTotal += fieldSizes.get(fieldId);
					}
				}
			}
			if(expectedTotal > 0)
			{
				progress = ((float)bytesConsumed /
					(float)expectedTotal);
			}
			else
			{
				progress = 0.0f;
			}
		}
		if(progress > 1)
		{
			progress = 1.0f;
		}
		return progress;
	}

	public void close()
	{
		try
		{
			if(channel != null)
			{
				channel.close();
			}
		}
		catch(IOException ioe)
		{
			logger.log(Level.WARN, messages[10], ioe);
		}
	}

	private void trackFieldSize(TlvRecord record)
	{
		// sizes are only collected during the first pass through the file
		if(!endOfFile && currentFieldId != 0 && record != null)
		{
			int size = 4 + record.getDataLength();
			if(fieldSizes.containsKey(currentFieldId))
			{
				int intValue = fieldSizes.get(currentFieldId);
				fieldSizes.put(currentFieldId, intValue + size);
			}
			else
			{
				fieldSizes.put(currentFieldId, size);
			}
		}
	}

	private boolean isFieldWanted(int fieldId)
	{
		if (fieldId == 0 || fieldFilter == null || fieldFilter.isEmpty()) {
			return true;
		}
		return fieldFilter.contains(fieldId);
	}

	/**
	 * Reads the next token.  Validates the record type and data type.
	 * Returns null if there are no more tokens.
	 *
	 * @return the next record, or null
	 */
	private TlvRecord readToken() {
		TlvRecord record = null;
		byte[] recordInfo = readBytes((short)2);
		if(bytesRead != -1)
		{
			byte fieldId = recordInfo[0];
			byte dataType = recordInfo[1];
			Short dataLength = getNextShort();
			byte[] payload = new byte[0];
	
			if (bytesRead != -1) {
	
				if(!endOfFile && !(fieldId == NO_VALUE && dataType == NO_VALUE))
				{
					// some padding is added to the end of the file that isn't
					// part of the file. We need to avoid validating the field id
					// and data type from that portion of the file.
					validateHeader(dataType, fieldId);
				}
	
				// only continue if this is not a padding record
				if(!(fieldId == NO_VALUE && dataType == NO_VALUE) &&
					bytesRead >= 0)
				{
					if(dataLength > 0) {
						payload = readBytes(dataLength);
					}
					record = new TlvRecord();
					record.setFieldId(fieldId);
					record.setDataType(dataType);
					record.setDataLength(dataLength);
					record.setPayload(payload);
				}
				else
				{
					endOfFile = true;
				}
			}
			else
			{
				endOfFile = true;
			}						
		}
		else
		{
			endOfFile = true;
		}
		return record;
	}

	/**
	 * Validates that the next bytes contain valid field and data types.
	 */
	private void validateHeader(byte dataType, byte fieldId) {

		if((!(dataType >= 1 && dataType <= 4) &&
				fieldId != 46) &&
			!(dataType == 0 && fieldId == 0) &&
			!(dataType == -6 && fieldId == -6) &&
			!(dataType == -10 && fieldId == -10))
		{
			throw new AceMigrationSystemException(messages[9], messages[8]);
		}

		if(fieldId < minFieldId || fieldId > maxFieldId)
		{
			if (!(dataType == 0 && fieldId == 0)) {
				throw new AceMigrationSystemException(messages[7], messages[6]);
			}
		}
	}

	/**
	 * Reads and returns the next two bytes.
	 *
	 * @return short
	 */
	private Short getNextShort() {
		int bytesRemaining = bytesRead - buffer.position();
		if(bytesRemaining > 1)
		{
			return buffer.getShort();
		}
		else
		{
			ByteBuffer wrap = ByteBuffer.wrap(readBytes((short)2));
			return wrap.getShort();
		}
	}
	
	/**
	 * Reads and returns the next {@code numBytes} bytes.  If you request too
	 * many bytes, you will end up with zero values at the end of the array.
	 * Callers of this method need to be sure to check for this error.
	 */
	private byte[] readBytes(short numberOfBytes)
	{
		byte[] bytes = new byte[numberOfBytes];
		int bytesRemaining = bytesRead - buffer.position();
		short slot = 0;
		if(bytesRemaining > numberOfBytes)
		{
			// the buffer has the required bytes, read them now.
			buffer.get(bytes, 0, numberOfBytes);
		}
		else
		{
			// There are not enough bytes in the buffer, loop until
			// the required number of bytes are read
			while(slot < numberOfBytes && bytesRead >= 0)
			{
				refillBuffer();
				if(bytesRead >= 0)
				{
					bytes[slot++] = buffer.get();
				}
			}
		}
		return bytes;
	}

	/**
	 * Tests if the buffer is empty, and if so refills it from the channel.
	 */
	private void refillBuffer() {
		try
		{
			// Test if buffer is empty
			if(buffer.position() >= bytesRead)
			{
				buffer.rewind();
				bytesRead = channel.read(buffer);
				buffer.rewind();
			}
		}
		catch(IOException ioe)
		{
			throw new SystemException(messages[0], ioe);
		}
	}

	private static char[] prepare(String value) {
		/* Strings shorter than two characters get a fixed key. */
		char[] chars = value.toCharArray();  
		if (chars.length == 1)  
		chars[0] ^= 'f';  
		return chars;
	}

	private static String decode(char[] chars) {
		/* Decode the array back to a string with a repeating five-value key. */
		for (int i = 0, count = chars.length; i < count; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 95;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 102;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();  
	}
}
