/*
 * Writes token records as a signed text file. open wraps a caller's stream in a writer, writeToken
 * optionally starts a batch and then writes one record, and finish closes the output with a
 * signature and footer. Starting a batch fetches the server private key as the system subject and
 * initializes one signature, which then absorbs each attribute and MAC line until finish. Batch
 * and record attributes are read from getters by reflection, in the order of two name tables, and
 * each group is also covered by its own MAC keyed from the batch secret. Calls go open, writeToken
 * with newBatch true, further writeToken calls, then finish.
 */
package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;
import com.rsa.authmgr.internal.token.common.SerialNumberFormat;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_Signature;
import com.rsa.security.SecurityContext;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import java.util.Base64;

/**
 * Writes token records in the signed token format, signing every batch and record line.
 */
public class SignedTokenWriter {
	
	private FileWriter fileWriter;
	private Writer writer;										//encapsulates stream writing methods
	private boolean started = false, finished = false;
	private KeyDeriver batchHeaders;
	private KeyDeriver recordHeaders;
	private MacVerifier batchMac;
	private MacVerifier recordMac;
	private Base64Decoder signatureCodec;
	/**
	 * pin persists across calls: writeToken sets it when a batch starts, and writeRecord feeds it
	 * into the seed derivation of every record in that batch.
	 */
	private String defaultPrefix = "", keyMaterial = "", pin = "";
	private JSAFE_Signature signer;
	/**
	 * Written after every output line; the MAC'd and signed text ends in '\n' instead, so the
	 * signature does not depend on this platform value.
	 */
	private String lineSeparator = System.getProperty(strings[21]);
	private String currentLine = "";
	private String footer = strings[20];
	private SecureRandom random;
	/**
	 * Set at construction and restored after each use in fillBatchHeader, so it keeps holding the
	 * construction time.
	 */
	private Calendar calendar = null;
	private OutputStream out;
	/**
	 * Package-private so PrivateKeyAction can reach the key store through it when getPrivateKey
	 * runs.
	 */
	KeyStoreAdministration keyStoreAdmin = null;

	/**
	 * Static initializers run in textual order, so this table must stay declared before
	 * recordAttributeNames, which reads its element 17.
	 */
	private static String[] strings = {
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
	};

	/**
	 * Fixed output order of batch attributes; each name is matched against a getter name with its
	 * first three characters removed.
	 */
	private static String[] batchAttributeNames = {
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
	};

	/**
	 * Fixed output order of record attributes; the first entry is the one writeRecord pads as a
	 * serial number.
	 */
	private static String[] recordAttributeNames = {
		strings[17],
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
		unscrambleString(scrambleChars("")),
	};

	private static final byte[] emptyBatchKey = new byte[]{};
	private static final byte[] emptyRecordKey = new byte[]{};
	
	private static TraceLog logger;
	static{
		logger = TraceLog.getTraceLogger(unscrambleString(scrambleChars("")));
	}
	
	
	/**
	 * Builds the key derivers, MAC helpers, signature engine and random source; any failure is
	 * logged and rethrown as InvalidArgumentException, so a constructed writer has all of them.
	 */
	public SignedTokenWriter(KeyStoreAdministration km) throws InvalidArgumentException {
		try{
			batchHeaders = new KeyDeriver();
			recordHeaders = new KeyDeriver();
			batchMac = new MacVerifier();
			recordMac = new MacVerifier();
			signatureCodec = new Base64Decoder();
			keyStoreAdmin = km;
			calendar = Calendar.getInstance(TimeZone.getDefault());
			signer = JSAFE_Signature.getInstance(strings[19], strings[18]);
			random = CryptoFactory.getInstance().getSecureRandom();
			
		}catch(Exception e){
			logError(Level.ERROR, strings[22], e);
			throw new InvalidArgumentException (e.getMessage(), strings[1]);
		}
		
	}

	
	/**
	 * The writer encodes with the charset named in the table and wraps outStream for its whole
	 * life; prefix becomes the default PIN source for later batches.
	 */
	public void open(OutputStream outStream, String prefix) throws InvalidArgumentException {
		out = outStream;
		defaultPrefix = prefix;
		try{
			writer = new OutputStreamWriter(out, strings[0]);
		} catch (Exception e) {
			logError(Level.ERROR, strings[2], e);
			throw new InvalidArgumentException (e.getMessage(), strings[1]);
		}
	}


	/**
	 * The first call after open must pass newBatch true, since signInit, the PIN and the derivers'
	 * batch secret all come from that branch and writeRecord relies on them.
	 */
	public void writeToken(TokenRecord record, boolean newBatch, String loginName, String userFirstName, String userLastName, int pinSetting)
												throws InvalidArgumentException {
			
		try{
			BatchHeader batchHeader = null;
			int ctr = 0;
			if(newBatch){

				//initialise digital signature
				signer.signInit(getPrivateKey(), null);

				//write opening lines
				writeLine(strings[45]);					
				writeLine(strings[44]);					

				batchHeader = new BatchHeader();
				
				//get pin: 0 = default prefix, 1 = user login, 2 = user login followed by default prefix
				switch(pinSetting){
					case 0: pin = defaultPrefix;
																	break;
						
					case 1: pin = loginName;
																	break;
						
					case 2: pin = loginName + defaultPrefix;
																	break;
				}
				
				// For example, pinSetting 2 with login user1 and prefix 42 gives user142. Any PIN
				// longer than 24 characters keeps only its first 24. A pinSetting other than 0, 1
				// or 2 leaves the previous pin in place.
				if(pin.length() > 24)pin = pin.substring(0, 24);
				
				fillBatchHeader(record, batchHeader, pin);
				writeBatch(batchHeader);
				}
			// Every call writes exactly one record, whether or not it opened a batch.
			writeRecord(record, loginName, userFirstName, userLastName, pinSetting);
		}catch(Exception e){
			// All failures, including checked reflection errors from writeBatch and writeRecord,
			// become InvalidArgumentException carrying the cause's message.
			logError(Level.ERROR, strings[43], e);
			throw new InvalidArgumentException(e.getMessage(), strings[1] );
			}
	}

	

	private void fillBatchHeader(TokenRecord record, BatchHeader batchHeader, String pin) throws InvalidArgumentException{

		try{

			byte[] badBytes = new byte[16];
			Date birth, expiry;
			// birth is the calendar's time; setTime undoes the five-year add, so every batch from
			// this writer gets the same birth date.
			birth = calendar.getTime();
			calendar.add(Calendar.YEAR, 5);
			expiry = calendar.getTime();
			calendar.setTime(birth);
			
			batchHeader.setDefBirth(birth);
			batchHeader.setDefDeath(record.getDeath());
			//number of tokens starts at zero
			batchHeader.setNumTokens(0);
			
			batchHeader.setDefSmallWin(record.getSmallWin());
			batchHeader.setDefLargeWin(record.getLargeWin());
			batchHeader.setDefMediumWin(record.getMediumWin());
			
			batchHeader.setDefPrecision(record.getPrecision());
			
			batchHeader.setDefDigits(record.getDigits());
			batchHeader.setDefAlg(record.getAlg());
			batchHeader.setDefMode(record.getMode());
			
			batchHeader.setDefAddPIN(record.getAddPIN());
			batchHeader.setDefPinType(record.getPinType());
			batchHeader.setDefKeypad(record.getKeypad());
			
			batchHeader.setDefRevision(record.getRevision());
			batchHeader.setDefTimeDerivedSeeds(record.getTimeDerivedSeeds());
			batchHeader.setDefAppDerivedSeeds(record.getAppDerivedSeeds());
			batchHeader.setDefInterval(record.getInterval());
			batchHeader.setDefCopyProtection(record.getCopyProtection());
			// The form factor is a fixed table value, not copied from the record.
			batchHeader.setDefFormFactor(strings[42]);
			
			// Both derivers get the same batch name, destination and origin, but only batchHeaders
			// gets the PIN; writeRecord passes pin explicitly instead.
			batchHeaders.setHeaderBatchName(batchHeader.getName());
			batchHeaders.setHeaderDestination(batchHeader.getDest());
			batchHeaders.setHeaderOrigin(batchHeader.getOrigin());
			batchHeaders.setPasswd(pin);
			
			recordHeaders.setHeaderBatchName(batchHeader.getName());
			recordHeaders.setHeaderDestination(batchHeader.getDest());
			recordHeaders.setHeaderOrigin(batchHeader.getOrigin());
						
			// 16 random bytes encode to 24 Base64 characters, too short for the MIME encoder to
			// insert a line break. That value seeds batchHeaders, and is then replaced by the
			// header's encoded copy of what batchHeaders reports. Both derivers therefore end with
			// the same secret string as the header.
			random.nextBytes(badBytes);
			batchHeaders.setHeaderSecret(Base64.getMimeEncoder().encodeToString(badBytes));
			batchHeader.setSecret(Base64.getMimeEncoder().encodeToString(batchHeaders.getSecret()));
			batchHeaders.setHeaderSecret(batchHeader.getSecret());
			recordHeaders.setHeaderSecret(batchHeader.getSecret());
			
			}catch(Exception e){
				logError(Level.ERROR, strings[43], e);
				throw new InvalidArgumentException(e.getMessage(), strings[1]);
		}
		
	}

	
	public void setSigningCert(byte[] cert){
	}
	public void setSigningKey(byte[] cert){
	}
	/**
	 * Must follow the last writeToken, because signFinal covers everything fed since the batch's
	 * signInit. The stream is flushed but not closed, so closing out stays with the caller.
	 */
	public void finish() throws InvalidArgumentException {
		try{
			writeSignature();
			writeFooter();
			writeLine(strings[41]);
			writeLine(strings[40]);
			writer.flush();
			// Clears key material from the signer once the signature line is written.
			signer.clearSensitiveData();
						
		}catch (IOException e) {
			logError(Level.ERROR, strings[39], e);
			throw new InvalidArgumentException (e.getMessage(), strings[1]);
			}
		catch(Exception e){
			logError(Level.ERROR, strings[39], e);
			throw new InvalidArgumentException (e.getMessage(), strings[1]);
		}
		
	}

	private void writeSignature() throws InvalidArgumentException {
		try{
			byte[] signature = signer.signFinal();
			// signatureCodec turns the raw signature bytes into text for the signature line.
			String str = new String(signatureCodec.encode(signature));

			writeLine(strings[38]);
			writeLine(strings[37] + str + strings[36]);
			
		}catch(JSAFE_InvalidUseException e){
			logError(Level.ERROR, strings[35], e);
			throw new InvalidArgumentException(e.getMessage(), strings[1]);
		}
		catch(JSAFE_InputException e){
			logError(Level.ERROR, strings[35], e);
			throw new InvalidArgumentException(e.getMessage(), strings[1]);
		}
		catch(JSAFE_PaddingException e){
			logError(Level.ERROR, strings[35], e);
			throw new InvalidArgumentException(e.getMessage(), strings[1]);
		}
		catch(Exception e){
			logError(Level.ERROR, strings[35], e);
			throw new InvalidArgumentException(e.getMessage(), strings[1]);
		}
	}
	private void logError(Level lvl, String msg, Exception e){
		if (logger.isEnabled(lvl)){
			logger.log(lvl, msg, e);
		}
	}
	private void writeFooter() throws InvalidArgumentException{
		writeLine(strings[34] + footer + strings[33]);
	}

	/**
	 * Logs every output line at VERBOSE before writing it, then appends lineSeparator; an
	 * IOException becomes InvalidArgumentException.
	 */
	private void writeLine(String str) throws InvalidArgumentException{
		try{
			if (logger.isEnabled(Level.VERBOSE))
				logger.log(Level.VERBOSE, str);
			
			writer.write(str);
			writer.write(lineSeparator);
		}
		catch(IOException e){
			logError(Level.ERROR, strings[32], e);
			throw new InvalidArgumentException(e.getMessage(), strings[1]);
		}
		
	}

	/**
	 * Keys batchMac from the batch name through encryptBlock, then writes one element per name in
	 * batchAttributeNames. Each attribute is fed twice: once as a '\n'-terminated text line to the
	 * MAC and signature, and once as the differently formatted output line. What is signed is
	 * therefore not byte-for-byte the file. A name with no matching getter writes nothing.
	 */
	public void writeBatch(BatchHeader batchHeader) throws Exception{
		byte[] derivedKey = null;
		String derivedStr = "", tempStr = "";
		SimpleDateFormat sdf = new SimpleDateFormat(strings[27]);
		// getMethods returns methods in no set order, which is why the outer loop over the name
		// table fixes the output order.
		Method[] m = BatchHeader.class.getMethods();
		Object[] params;

		derivedKey = batchHeaders.encryptBlock(strings[24], batchHeader.getName(), emptyBatchKey);
		
		batchMac.setupMACCheck(derivedKey, emptyBatchKey);
		writeLine(strings[28]);
		// write each batch attribute in the fixed order, reading it through its getter
		for(int i = 0; i < batchAttributeNames.length; i++){
			for (int j = 0; j < m.length; j++){
				if(m[j].getName().startsWith(strings[7])){
					// Arguments are passed as an array of nulls sized to the getter's parameter
					// count.
					params = new Object[m[j].getParameterTypes().length];
					if (m[j].getName().toString().substring(3).equals(batchAttributeNames[i])){
						derivedStr = m[j].invoke(batchHeader, params).toString();
						// Dates use the table's date pattern and longs become lowercase hex, for
						// example 255 gives ff; other types keep their toString.
						if (m[j].getReturnType().equals(Date.class)){
							derivedStr = sdf.format((Date)m[j].invoke(batchHeader, params));
							}
						if (m[j].getReturnType().equals(long.class)){
							derivedStr = Long.toHexString(((Long)m[j].invoke(batchHeader, params)).longValue());
							}
						// A map getter is expanded into one line per key from
						// getBatchAttributeKeySet rather than a single element. Each of those
						// lines is MAC'd and signed the same way, and the loop then moves to the
						// next name.
						if (m[j].getReturnType().equals(HashMap.class)){
							Object[] fullSet = batchHeader.getBatchAttributeKeySet().toArray();
							for (int k = 0; k < fullSet.length; k++){
								String tag = fullSet[k].toString();
								String value = batchHeader.getBatchAttribute(tag);
								currentLine = strings[26] + tag + " " + value
										+ '\n';
								batchMac.updateMac(currentLine);
								signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
								writeLine(
										strings[13] + tag + "" + value + strings[10]
												+ tag + "");
								}
							break;
							}

						
						currentLine = strings[25] +m[j].getName().toString().substring(3) + " " + derivedStr + '\n';
						batchMac.updateMac(currentLine);
						signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
						writeLine(strings[13] + m[j].getName().toString().substring(3) + "" + derivedStr + strings[10] + m[j].getName().toString().substring(3) + "");
						break;
					}
				}
			}
		}
		// The finished MAC is itself signed and written, so the final signature also covers the
		// MAC over this batch's attributes.
		tempStr = Base64.getMimeEncoder().encodeToString(batchMac.finishMac());
		currentLine = strings[23] + tempStr + '\n';
		signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
		writeLine(strings[31] + tempStr + strings[30]);
		writeLine(strings[29]);
	}

	/**
	 * Mutates the record: user names are set, and seed is replaced by the Base64 of a value
	 * derived from the seed bytes, the 12-character serial, the batch pin and keyMaterial. The MAC
	 * key comes from batchHeaders encrypting the serial, so each record's MAC key depends on both
	 * its serial and the batch secret.
	 */
	public void writeRecord(TokenRecord tokenRecord, String loginName, String userFirstName, String userLastName, int pinSetting) throws Exception {
		
		byte[] encryptedKey = null;
		String derivedStr = "", tempStr = "";
		Method[] m = TokenRecord.class.getMethods();
		Object[] params;

		tokenRecord.setUserFirstName(userFirstName);
		tokenRecord.setUserLastName(userLastName);
		tokenRecord.setUserLogin(loginName);
		
		encryptedKey = recordHeaders.deriveKeyWithPasswords(Base64.getMimeEncoder().encodeToString(tokenRecord.getSeedBytes()), SerialNumberFormat.format(tokenRecord.getSN(), 12), pin, keyMaterial);
		tokenRecord.seed = "" + Base64.getMimeEncoder().encodeToString(encryptedKey);
		
		encryptedKey = batchHeaders.encryptBlock(strings[5], SerialNumberFormat.format(tokenRecord.getSN(), 12), emptyRecordKey);
		recordMac.setupMACCheck(encryptedKey, emptyRecordKey);

		writeLine(strings[16]);
		// write each record attribute in the fixed order, reading it through its getter
		for(int i = 0; i < recordAttributeNames.length; i++){
			for (int j = 0; j < m.length; j++){
				if(m[j].getName().startsWith(strings[7])){
					params = new Object[m[j].getParameterTypes().length];
					if (m[j].getName().toString().substring(3).equals(recordAttributeNames[i])){
						// A null map writes nothing, not even its bracketing lines. A non-null map
						// writes an opening line, one line per attribute key and a closing line.
						if (m[j].getReturnType().equals(HashMap.class)){
							Object methodResult = m[j].invoke(tokenRecord,	params);
							if (methodResult != null) {
								writeLine(strings[14]);
							
								Object[] fullSet = tokenRecord.getTokenAttributeKeySet().toArray();
								for (int k = 0; k < fullSet.length; k++) {
									String tag = fullSet[k].toString();
									String value = tokenRecord.getTokenAttribute(tag);
									currentLine = strings[8] + tag + " " + value
											+ '\n';
									signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
									recordMac.updateMac(currentLine);
									writeLine(strings[4] + tag + "" + value + strings[10]+ tag + "");}
								
								writeLine(strings[3]);
								}
							break;
						}
						if (m[j].getReturnType().equals(String.class)){
							derivedStr = (String) m[j].invoke(tokenRecord, params);
							// Null strings are skipped entirely, so they leave no line and never
							// enter the MAC or the signature.
							if (derivedStr == null) break;

							// The serial attribute is formatted to 12 characters by
							// SerialNumberFormat before output.
							if (m[j].getName().toString().substring(3).equals(strings[17])){
								derivedStr = SerialNumberFormat.format(derivedStr, 12);
							}
							currentLine = strings[15] +m[j].getName().toString().substring(3) + " " + derivedStr + '\n';
							signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
							recordMac.updateMac(currentLine);
							writeLine(strings[13] +m[j].getName().toString().substring(3) + "" + derivedStr + strings[10] +m[j].getName().toString().substring(3) + "");
						} else {
							// Other return types are concatenated as they are, so an int 6 writes
							// 6 and a null object writes the text null.
							Object methodResult = m[j].invoke(tokenRecord, params);
							currentLine = strings[15] +m[j].getName().toString().substring(3) + " " + methodResult + '\n';
							signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
							recordMac.updateMac(currentLine);
							writeLine(strings[13] +m[j].getName().toString().substring(3) + "" + methodResult + strings[10] +m[j].getName().toString().substring(3) + "");
						}
						break;
					}
				}
			}
		}
		// As with the batch, the record's MAC line is signed, so the final signature covers it
		// too.
		tempStr = Base64.getMimeEncoder().encodeToString(recordMac.finishMac());
		currentLine = strings[12] + tempStr + '\n';
		signer.signUpdate(currentLine.getBytes(), 0, currentLine.getBytes().length);
		writeLine(strings[11] + tempStr + strings[9]);
		writeLine(strings[6]);
	}

	/**
	 * Runs PrivateKeyAction as the system subject so the key store lookup uses that subject's
	 * rights; the result is cast for signInit.
	 */
	private JSAFE_PrivateKey getPrivateKey() throws Exception{
		PrivateKeyAction action = null;
		JSAFE_PrivateKey pk = null;
		
		action = new PrivateKeyAction(this);
		pk = (JSAFE_PrivateKey)SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
		return pk;
	}
		
	public OutputStream getOut() {
		return out;
	}

	
	/**
	 * Only replaces the field. The writer built by open still wraps the earlier stream, so output
	 * keeps going there until open is called again.
	 */
	public void setOut(OutputStream out) {
		this.out = out;
	}

	/**
	 * Turns the string into a char array, XOR-ing the sole character with 23 when it is exactly
	 * one character long; any other length passes through unchanged.
	 */
	private static char[] scrambleChars(String str){
		char c[] = str.toCharArray();
		if(c.length == 1)
			c[0] = (char)(c[0] ^ 23);
		return c;
	}
	/**
	 * XORs each char in place with a key cycling 9, 22, 71, 82, 23 by index modulo 5, then interns
	 * the result. For a one-character input the two steps combine into an XOR with 30, since 23
	 * XOR 9 is 30.
	 */
	private static String unscrambleString(char[] s){
		int m, i;
		for(i = 0, m = s.length; i < m; i++){
			int key;
			switch(i % 5){
				case 0: key = 9;
						 break;
				case 1: key = 22;
						break;
				case 2: key = 71;
						break;
				case 3: key = 82;
						break;
				default:key = 23;
			}
			s[i] = (char)(s[i] ^ key);
		}
		return new String(s).intern();
	}
	}
