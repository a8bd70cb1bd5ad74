package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.authmgr.internal.token.sid.data.TokenBatch;
import com.rsa.authmgr.internal.token.sid.data.TokenRecord2;
import com.rsa.authmgr.internal.token.sid.exception.SIDDataConversionException;
import com.rsa.authmgr.internal.token.sid.exception.SIDDuplicateDataException;
import com.rsa.authmgr.internal.token.sid.exception.SIDFileIOException;
import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation for writing a SID token file.
 */
public class SidTokenFileWriter {

	private static TraceLog traceLog = TraceLog
			.getTraceLogger(decodeString(toCharArrayPadded("")));

	/**
	 * Passcode protection modes used to derive the code from which the token
	 * ciphering keys are generated.
	 * 
	 * @see #write(TokenRecord2, boolean, String, String, String, int)
	 */
	public static final int MODE_UNSET = -1;
	public static final int MODE_SERIAL_ONLY = 1;
	public static final int MODE_GIVEN_ONLY = 2;
	public static final int MODE_GIVEN_PLUS_SERIAL = 3;

	/** Fields associated with the file header. */
	private String code = null;
	private String firstTokenSerialNumber = "";
	private String lastTokenSerialNumber = null;
	private long numTokens = 0;
	private KeyMaterial keys = null;
	/** Serial numbers of all tokens added thus far to file stream. */
	private Map<String, String> serialNumbers = null;
	/** Opened streams for writing tokens to a file. */
	private OutputStream outputStream = null;

	/***************************************************************************
	 * Interface
	 **************************************************************************/

	/**
	 * Initialize this token file writer to use the specified output stream to
	 * write the token file.
	 * 
	 * @param useStream
	 *            output stream to use as data sink
	 * @param useCode
	 *            value used for deriving ciphering key for passcode-protected
	 *            tokens (if enabled)
	 * @throws InvalidArgumentException
	 *             if specified output stream is not assigned
	 */
	public synchronized void init(OutputStream useStream, String useCode) throws InvalidArgumentException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		if (useStream == null) {
			throw new InvalidArgumentException(messages[1], messages[0]);
		}

		outputStream = useStream;
		code = useCode;

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

	}

	/**
	 * Finish writing this token file. All tokens must have already been added.
	 */
	public synchronized void finish() {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();
	}

	/**
	 * Return default header without any tokens inside this batch, filled from
	 * the current first/last serial numbers and token count.
	 * 
	 * @return Batch header
	 */
	private TokenBatch getInitialHeader() {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		TokenBatch useBatch = new TokenBatch();
		useBatch.setTimeLastUpdated(Calendar.getInstance().getTime());

		useBatch.setFirstTokenSerialNumber(getFirstTokenSerialNumber());
		useBatch.setLastTokenSerialNumber(getLastTokenSerialNumber());
		useBatch.setNumTokens(getNumTokens());

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

		return useBatch;
	}

	/**
	 * Decipher the buffer (normally the header) by executing DES Decipher
	 * operations with the already-derived keys.
	 * 
	 * @param buffer
	 *            bytes we wish to decrypt
	 * @return decrypted bytes
	 * @throws SIDSecurityException
	 *             problem with cipher
	 */
	private byte[] decipherHeader(byte[] buffer) throws SIDSecurityException, AceDESCipherException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		// Use the buffer sent in as the initial input block.
		byte[] inBuffer = buffer;
		byte[] outBuffer = null;

		// Execute DES Decipher operations.
		for (int keynum = 2; keynum >= 0; keynum--) {

			byte[] useKey = keys.getKey(keynum);

			AceDESCipher cipher = new AceDESCipher(useKey);

			if ((keynum & 1) == 0)
				outBuffer = cipher.decrypt(inBuffer);
			else
				outBuffer = cipher.encrypt(inBuffer);

			inBuffer = outBuffer;
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

		// The output buffer now contains unencrypted data.
		return outBuffer;
	}

	/**
	 * Cipher the buffer (normally the header) by executing DES Cipher
	 * operations with the already-derived keys.
	 * 
	 * @param buffer
	 *            bytes we wish to encrypt
	 * @return encrypted bytes
	 * @throws SIDSecurityException
	 *             problem with cipher
	 */
	private byte[] cipherHeader(byte[] buffer) throws SIDSecurityException, AceDESCipherException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		// Use the buffer sent in as the initial input block.
		byte[] inBuffer = buffer;
		byte[] outBuffer = null;

		// Execute DES Cipher operations.
		for (int keynum = 0; keynum < CIPHER_ROUNDS; keynum++) {

			byte[] useKey = keys.getKey(keynum);

			AceDESCipher cipher = new AceDESCipher(useKey);

			if ((keynum & 1) == 0)
				outBuffer = cipher.encrypt(inBuffer);
			else
				outBuffer = cipher.decrypt(inBuffer);

			inBuffer = outBuffer;
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

		// The output buffer now contains encrypted data.
		return outBuffer;
	}

	/**
	 * Write a token batch header to our data sink.
	 * <p>
	 * We will cipher this header before writing it, using the previously
	 * derived keys.
	 * 
	 * @param batch
	 *            a TokenBatch object to write to the file
	 * @throws InvalidArgumentException
	 *             some data is not assigned.
	 * @throws SIDDataConversionException
	 *             problem with input data
	 * @throws SIDFileIOException
	 *             problem with data sink
	 * @throws SIDSecurityException
	 *             problem with cipher
	 */
	private void writeHeader(TokenBatch batch)
			throws InvalidArgumentException, SIDDataConversionException, SIDFileIOException, SIDSecurityException, AceDESCipherException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		BatchValidator batchValidator = new BatchValidator(batch);
		byte[] buffer = null;

		// Guarantee a valid header structure, if at all possible.
		batchValidator.validate();

		try {
			// Convert from TokenBatch into an array of bytes, then cipher them.
			SidBatchCodec decoder = new SidBatchCodec();
			buffer = cipherHeader(decoder.encodeBatch(batch));

			outputStream.write(buffer);
		} catch (IOException e) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, messages[13]);

			throw new SIDFileIOException(messages[14], messages[12]);
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

	}

	/**
	 * Update (i.e. rewrite) a token batch header in our data sink. Will perform
	 * the following actions:
	 *
	 * 1) Read the current header from the data sink 2) Decipher it, using the
	 * key derivation scheme 3) Re-calculate the fields in the header that might
	 * have changed (timestampLastUpdated, lastTokenSerialNumber, numTokens) 4)
	 * Re-create the byte array, cipher it using the key derivation scheme 5)
	 * Rewrite the header to the same point in the data sink.
	 * 
	 * @param raf
	 *            a RandomAccessFile object that points to the data sink
	 * @param token
	 *            a TokenRecord2 object that we will write to the file
	 * @throws SIDFileIOException
	 *             problem reading/writing the actual file
	 * @throws SIDSecurityException
	 *             problem with cipher
	 * @throws SIDDataConversionException 
	 * 			   problem with data
	 * @throws AceDESCipherException 
	 */
	private void updateHeader(RandomAccessFile raf, TokenRecord2 token)
			throws SIDFileIOException, SIDSecurityException, SIDDataConversionException, AceDESCipherException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		final int HEADER_SIZE = 512;
		final int OFFSET_TO_HEADER = 0;
		byte[] buffer = new byte[HEADER_SIZE];
		TokenBatch decodedHeader = null;

		try {
			raf.seek(OFFSET_TO_HEADER);
			raf.read(buffer);

			buffer = decipherHeader(buffer);
			SidBatchCodec decoder = new SidBatchCodec();
			decodedHeader = decoder.decodeBatch(buffer);
			decodedHeader.setNumTokens(decodedHeader.getNumTokens() + 1);
			decodedHeader.setLastTokenSerialNumber(token.getSerialNumber());
			decodedHeader.setTimeLastUpdated(Calendar.getInstance().getTime());

			buffer = cipherHeader(decoder.encodeBatch(decodedHeader));

			// Write it back again, having advanced back to beginning of file.
			raf.seek(OFFSET_TO_HEADER);
			raf.write(buffer);
		} catch (IOException e) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, messages[11]);

			throw new SIDFileIOException(e.getMessage(), messages[10]);
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

	}

	/**
	 * Write a token record to our data sink.
	 * <p>
	 * We will cipher this record before writing it, using the previously
	 * derived keys.
	 * 
	 * @param token
	 *            a TokenRecord2 object that we will write to the file
	 * @throws SIDSecurityException
	 *             problem with cipher
	 * @throws SIDDataConversionException
	 *             problem with input data
	 * @throws SIDFileIOException
	 *             problem with data sink
	 * @throws AceDESCipherException 
	 */
	private void writeToken(TokenRecord2 token)
			throws SIDSecurityException, SIDDataConversionException, SIDFileIOException, AceDESCipherException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		byte[] buffer = null;

		try {
			// Convert from TokenRecord into an array of bytes, then cipher them.
			SidTokenCodec decoder = new SidTokenCodec();
			buffer = cipherHeader(decoder.encodeToken(token));

			outputStream.write(buffer);
		} catch (IOException e) {
			if (traceLog.isEnabled(Level.ERROR))
				traceLog.log(Level.ERROR, messages[9]);

			throw new SIDFileIOException(messages[8], messages[7]);
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();
	}

	/**
	 * Verify that the token is not a duplicate of any previously processed and
	 * accepted token. We are using Token Serial Number as the key, so this
	 * method only verifies that the token we are thinking of writing is not a
	 * duplicate.
	 * 
	 * @param serialNumber
	 *            Token Serial Number
	 * @throws SIDDuplicateDataException
	 *             Thrown if token is not new for this file
	 */
	private void checkNotDuplicate(String serialNumber) throws SIDDuplicateDataException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		if (!isSerialNumbersEmpty()) {
			if (getSerialNumberEntry(serialNumber) != null) {
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, messages[6] + serialNumber);

				throw new SIDDuplicateDataException(messages[6], messages[5],
						new Object[] { serialNumber });
			}
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

	}

	/**
	 * Derive the code which will be used to create the ciphering key for this
	 * token's data.
	 * 
	 * @param protectionMode
	 *            how we want this token to be protected
	 * @param tokenSerialNumber
	 *            token's serial number
	 * @return the code used as input to key generator, or null for an
	 *         unsupported mode
	 * @throws SIDSecurityException
	 *             problem with passed-in arguments
	 */
	private String deriveCode(int protectionMode, String tokenSerialNumber) throws SIDSecurityException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		String tokenCode = null;

		if ((protectionMode >= MODE_SERIAL_ONLY) && (protectionMode <= MODE_GIVEN_PLUS_SERIAL)) {
			switch (protectionMode) {
			case MODE_SERIAL_ONLY:
				tokenCode = code;
				break;
			case MODE_GIVEN_ONLY:
				tokenCode = tokenSerialNumber;
				break;
			case MODE_GIVEN_PLUS_SERIAL:
				tokenCode = tokenSerialNumber + code;
				break;
			default:
				if (traceLog.isEnabled(Level.ERROR))
					traceLog.log(Level.ERROR, messages[4]);

				throw new SIDSecurityException(messages[4], messages[3]);
			}

			if (tokenCode.length() > MAX_CODE_LENGTH)
				tokenCode = tokenCode.substring(0, MAX_CODE_LENGTH);
		}

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

		return tokenCode;
	}

	/**
	 * @param inToken
	 *            token
	 * @param firstName
	 *            first name
	 * @param lastName
	 *            last name
	 * @param tokenSerialNumber
	 *            serial number
	 */
	private void populateToken(TokenRecord2 inToken, String tokenSerialNumber, String firstName, String lastName) {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		inToken.setLogin(tokenSerialNumber);
		inToken.setUser(firstName + " " + lastName);
		if (inToken.isCopyProtected())
			inToken.setSecurityLevel(2);
		else
			inToken.setSecurityLevel(0);

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

	}

	/**
	 * Write a token record to the file data sink. Add the token's serial number
	 * to a list of tokens already added.
	 * 
	 * @param token
	 *            token to write
	 * @param writeHeader
	 *            if true, write the file header before the token
	 * @param tokenSerialNumber
	 *            Will use to derive the key
	 * @param firstName
	 *            token's first name
	 * @param lastName
	 *            token's last name
	 * @param protectionMode
	 *            add passcode protection by specified mode
	 * @throws SIDDataConversionException
	 *             problem with input data set to set on the token
	 * @throws SIDSecurityException
	 *             problem with cipher
	 * @throws InvalidArgumentException
	 *             problem with token validation
	 * @throws SIDFileIOException
	 *             problem with data sink
	 * @throws SIDDuplicateDataException
	 *             token being written is already present in the file
	 * @throws AceDESCipherException 
	 */
	public synchronized void write(TokenRecord2 token, boolean writeHeader,
			String tokenSerialNumber, String firstName,
			String lastName, int protectionMode) throws SIDDataConversionException, SIDSecurityException, InvalidArgumentException,
			SIDFileIOException, SIDDuplicateDataException, SIDSecurityException, AceDESCipherException {
		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceEnter();

		TokenValidator tokenValidator = new TokenValidator(token);

		// Guarantee a valid token structure, if at all possible.
		tokenValidator.validate();

		// Set some of the token fields.
		populateToken(token, tokenSerialNumber, firstName, lastName);

		// Is this new data, or a duplicate?
		checkNotDuplicate(token.getSerialNumber());

		// Derive the keys we need to cipher the data.
		String tokenCode = deriveCode(protectionMode, tokenSerialNumber);
		keys.deriveKeys(tokenCode);

		// If not written yet, write file header now.
		if (writeHeader)
			writeHeader(getInitialHeader());

		// Write actual token.
		writeToken(token);

		// We have added token with this serial number; remember this!
		setSerialNumberEntry(token.getSerialNumber());

		if (traceLog.isEnabled(Level.VERBOSE))
			traceLog.traceExit();

	}

	/**
	 * Getter for firstTokenSerialNumber.
	 * 
	 * @return String first token serial number in this batch of SID tokens
	 */
	public String getFirstTokenSerialNumber() {
		return firstTokenSerialNumber;
	}

	/**
	 * Setter for firstTokenSerialNumber.
	 * 
	 * @param tokenSerialNumber
	 *            first token serial number to write
	 */
	public void setFirstTokenSerialNumber(String tokenSerialNumber) {
		firstTokenSerialNumber = tokenSerialNumber;
	}

	/**
	 * Getter for lastTokenSerialNumber.
	 * 
	 * @return String last token serial number in this batch of SID tokens
	 */
	public String getLastTokenSerialNumber() {
		return lastTokenSerialNumber;
	}

	/**
	 * Setter for lastTokenSerialNumber.
	 * 
	 * @param tokenSerialNumber
	 *            last token serial number to write
	 */
	public void setLastTokenSerialNumber(String tokenSerialNumber) {
		lastTokenSerialNumber = tokenSerialNumber;
	}

	/**
	 * Getter for numTokens.
	 * 
	 * @return number of tokens in this batch of SID tokens
	 */
	public long getNumTokens() {
		return numTokens;
	}

	/**
	 * Setter for numTokens.
	 * 
	 * @param numTokens
	 *            number of tokens to write
	 */
	public void setNumTokens(long numTokens) {
		this.numTokens = numTokens;
	}

	/** Cipher rounds executed. */
	private static final int CIPHER_ROUNDS = 3;
	/** Maximum number of chars used in ciphering key. */
	private static final int MAX_CODE_LENGTH = 8;

	/** Size in bytes of the header in the data file. */
	private static final int HEADER_SIZE = 512;

	/** Offset of header (should be none). */
	private static final int OFFSET_TO_HEADER = 0;

	/***************************************************************************
	 * Implementation fields
	 **************************************************************************/

	/** Pre-configured set of message strings. */
	private static String[] messages = {
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")),
			decodeString(toCharArrayPadded("")), };

	private boolean isSerialNumbersEmpty() {
		return serialNumbers.isEmpty();
	}

	private void setSerialNumberEntry(String serialNumber) {
		this.serialNumbers.put(serialNumber, messages[2]);
	}

	private Object getSerialNumberEntry(String serialNumber) {
		return this.serialNumbers.get(serialNumber);
	}

	/**
	 * Constructor.
	 */
	public SidTokenFileWriter() {
		keys = new KeyMaterial();
		serialNumbers = Collections
				.synchronizedMap(new HashMap<String, String>());

	}

	/**
	 * First step of unmasking a stored message string; a single character is
	 * XOR-ed with a fixed mask.
	 */
	private static char[] toCharArrayPadded(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x58;
		}
		return chars;
	}

	/**
	 * Second step of unmasking a stored message string; every character is
	 * XOR-ed with a repeating five-value mask.
	 */
	private static String decodeString(char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 106;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 20;
				break;
			default:
				mask = 88;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
