/*
 * Checks an EAP32 client's authentication MAC by running a password-based key derivation over a
 * one-time passcode and a salt built from the client's salt, a pepper and an address. It then
 * answers with a server MAC and records the derived keys in per-session data. A first login with
 * no usable pepper tries every candidate value for the given pepper bit length and then stages a
 * fresh pepper; otherwise the stored pepper is looked up, validated and possibly refreshed. A
 * resume instead uses the secret kept from an earlier EAP32 session as the passcode and the two
 * nonces as the salt. The constructors load the session's EAP32 data and need a session id; after
 * that, call authenticate() or resumeAuthentication().
 */
package com.rsa.tcgen.eap32.algorithm;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.eap32.authn.EAP32PepperRuntime;
import com.rsa.authmgr.internal.eap32.crypto.AESEncryptor;
import com.rsa.authmgr.internal.eap32.crypto.PepperGenerator;
import com.rsa.authmgr.internal.eap32.dal.EAP32Pepper;
import com.rsa.authmgr.internal.eap32.dal.EAP32PepperAccess;
import com.rsa.authmgr.internal.eap32.dal.EAP32Session;
import com.rsa.authmgr.internal.eap32.exception.EAP32ResumeNotPossibleException;
import com.rsa.authmgr.internal.eap32.util.EAP32SessionMgrUtil;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32Keys;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32SessionData;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.jsafe.JSAFE_Exception;
import com.rsa.jsafe.JSAFE_MAC;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.security.RSAPrincipal;
import com.rsa.tcgen.ctx.SessionContext;
import com.rsa.tcgen.eap32.cred.EAP32Credential;
import com.rsa.tcgen.eap32.cred.EAP32ResumeCredential;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class EAP32Authenticator
{
  /**
   * generateNewPepper passes the literal 128 rather than this constant.
   */
  public static final int DEFAULT_PEPPER_BITS = 128;
  
  public static final String MAC_ALGORITHM;
  
  public static final String KDF_ALGORITHM_PREFIX;
  
  /**
   * truncateTo16 also uses the literal 16, so every MAC from computeMac is 16 bytes long.
   */
  public static final int TRUNCATED_MAC_LENGTH = 16;
  
  static final TraceLog traceLog;
  
  /**
   * Set only by the passcode constructor or the setter; authenticate and its helpers dereference
   * it without a null check.
   */
  private EAP32Credential credential;
  
  private EAP32ResumeCredential resumeCredential;
  
  /**
   * Password for deriveKeys: the client's passcode bytes, or on resume the stored session secret
   * returned by lookupResumeSecret.
   */
  private byte[] otpBytes;
  
  private SessionContext ctx;
  
  /**
   * Working copy of the session's EAP32 data; the store methods only change this object, and
   * saveSessionData writes it back to the session.
   */
  private EAP32SessionData authSessionData;
  
  /**
   * Set as a side effect of lookupResumeSecret; resumeAuthentication uses it to update the stored
   * secret after a successful resume.
   */
  private EAP32Session resumeSession;
  
  protected PepperGenerator pepperGenerator = new PepperGenerator();
  
  protected AESEncryptor aesEncryptor = new AESEncryptor();
  
  private static String[] strings;
  
  /**
   * Builds the MAC algorithm name, the key-derivation prefix and the indexed message table once,
   * at class load; every strings[n] below reads from this table.
   */
  static
  {
    String[] decoded = new String[54];
    MAC_ALGORITHM = xorDecode(toXorChars(""));
    KDF_ALGORITHM_PREFIX = xorDecode(toXorChars(""));
    decoded[0] = xorDecode(toXorChars(""));
    decoded[1] = xorDecode(toXorChars(""));
    decoded[2] = xorDecode(toXorChars(""));
    decoded[3] = xorDecode(toXorChars(""));
    decoded[4] = xorDecode(toXorChars(""));
    decoded[5] = xorDecode(toXorChars(""));
    decoded[6] = xorDecode(toXorChars(""));
    decoded[7] = xorDecode(toXorChars(""));
    decoded[8] = xorDecode(toXorChars(""));
    decoded[9] = xorDecode(toXorChars(""));
    decoded[10] = xorDecode(toXorChars(""));
    decoded[11] = xorDecode(toXorChars(""));
    decoded[12] = xorDecode(toXorChars(""));
    decoded[13] = xorDecode(toXorChars(""));
    decoded[14] = xorDecode(toXorChars(""));
    decoded[15] = xorDecode(toXorChars(""));
    decoded[16] = xorDecode(toXorChars(""));
    decoded[17] = xorDecode(toXorChars(""));
    decoded[18] = xorDecode(toXorChars(""));
    decoded[19] = xorDecode(toXorChars(""));
    decoded[20] = xorDecode(toXorChars(""));
    decoded[21] = xorDecode(toXorChars(""));
    decoded[22] = xorDecode(toXorChars(""));
    decoded[23] = xorDecode(toXorChars(""));
    decoded[24] = xorDecode(toXorChars(""));
    decoded[25] = xorDecode(toXorChars(""));
    decoded[26] = xorDecode(toXorChars(""));
    decoded[27] = xorDecode(toXorChars(""));
    decoded[28] = xorDecode(toXorChars(""));
    decoded[29] = xorDecode(toXorChars(""));
    decoded[30] = xorDecode(toXorChars(""));
    decoded[31] = xorDecode(toXorChars(""));
    decoded[32] = xorDecode(toXorChars(""));
    decoded[33] = xorDecode(toXorChars(""));
    decoded[34] = xorDecode(toXorChars(""));
    decoded[35] = xorDecode(toXorChars(""));
    decoded[36] = xorDecode(toXorChars(""));
    decoded[37] = xorDecode(toXorChars(""));
    decoded[38] = xorDecode(toXorChars(""));
    decoded[39] = xorDecode(toXorChars(""));
    decoded[40] = xorDecode(toXorChars(""));
    decoded[41] = xorDecode(toXorChars(""));
    decoded[42] = xorDecode(toXorChars(""));
    decoded[43] = xorDecode(toXorChars(""));
    decoded[44] = xorDecode(toXorChars(""));
    decoded[45] = xorDecode(toXorChars(""));
    decoded[46] = xorDecode(toXorChars(""));
    decoded[47] = xorDecode(toXorChars(""));
    decoded[48] = xorDecode(toXorChars(""));
    decoded[49] = xorDecode(toXorChars(""));
    decoded[50] = xorDecode(toXorChars(""));
    decoded[51] = xorDecode(toXorChars(""));
    decoded[52] = xorDecode(toXorChars(""));
    decoded[53] = xorDecode(toXorChars(""));
    strings = decoded;
    traceLog = TraceLog.getTraceLogger(EAP32Authenticator.class);
  }
  
  public EAP32Authenticator() {}
  
  /**
   * Fails before loading because the session data is read from a session attribute keyed by the
   * session id.
   */
  public EAP32Authenticator(EAP32Credential credential, byte[] otpBytes, SessionContext ctx)
  {
    this.credential = credential;
    this.otpBytes = otpBytes;
    this.ctx = ctx;
    if (ctx.getSessionId() == null) {
      throw new SystemException(strings[4]);
    }
    authSessionData = loadEap32SessionData();
  }
  
  /**
   * The stored secret of the referenced EAP32 session becomes the passcode;
   * EAP32ResumeNotPossibleException is thrown if that session or its secret is missing.
   */
  public EAP32Authenticator(EAP32ResumeCredential resumeCredential, SessionContext ctx)
    throws EAP32ResumeNotPossibleException
  {
    this.resumeCredential = resumeCredential;
    this.ctx = ctx;
    if (ctx.getSessionId() == null) {
      throw new SystemException(strings[4]);
    }
    otpBytes = lookupResumeSecret(ctx.getSessionId(), resumeCredential
      .getEap32SessionId(), ctx.getPrincipal());
    authSessionData = loadEap32SessionData();
  }
  
  public EAP32Credential getCredential()
  {
    return credential;
  }
  
  public void setCredential(EAP32Credential credential)
  {
    this.credential = credential;
  }
  
  public byte[] getOtpBytes()
  {
    return otpBytes;
  }
  
  public void setOtpBytes(byte[] otpBytes)
  {
    this.otpBytes = otpBytes;
  }
  
  /**
   * An empty pepper id or flag 2 means the client has no pepper the server can look up, so
   * candidates are tried by bit length instead.
   */
  public boolean authenticate()
  {
    traceLog.log(Level.VERBOSE, strings[42]);
    if ((credential.isPepperIdEmpty()) || (credential.hasFlag(2))) {
      return authenticateByPepperLength();
    }
    return verifyStoredPepper();
  }
  
  /**
   * Only stages the new pepper in authSessionData; generateAndStorePepper saves it afterwards, and
   * either crypto failure becomes a SystemException.
   */
  protected void generateNewPepper(ReasonKey reason)
  {
    byte[] pepper;
    int pepperId;
    try
    {
      pepper = pepperGenerator.generate(128);
      pepperId = pepperGenerator.generateId();
      traceLog.log(Level.VERBOSE, strings[37] + pepperId);
    }
    catch (InvalidArgumentException ex)
    {
      throw new SystemException(strings[38], ex);
    }
    catch (CryptoException ex)
    {
      throw new SystemException(strings[38], ex);
    }
    storeNewPepper(pepperId, pepper, reason);
  }
  
  /**
   * A missing pepper and a pepper rejected by validatePepper both raise InvalidPepperException.
   * Session data is saved on both outcomes, and a failed MAC check leaves authSessionData
   * unchanged.
   */
  protected boolean verifyStoredPepper()
  {
    traceLog.log(Level.VERBOSE, strings[32]);
    EAP32Pepper pepper;
    try
    {
      pepper = lookupPepper();
      if (traceLog.isEnabled(Level.VERBOSE)) {
        traceLog.log(Level.VERBOSE, strings[33] + pepper.getPepperId());
      }
    }
    catch (DataNotFoundException ex)
    {
      traceLog.log(Level.VERBOSE, strings[31]);
      throw new InvalidPepperException(strings[29], ex);
    }
    validatePepper(pepper);
    boolean verified = verifyPepperBytes(pepper.getPepper());
    traceLog.log(Level.VERBOSE, strings[34] + Boolean.toString(verified));
    if (verified) {
      refreshPepperIfNeeded(pepper);
    }
    saveSessionData();
    return verified;
  }
  
  /**
   * If the runtime cannot decide, with InvalidArgumentException, the refresh is skipped. The
   * replacement is staged and saved before the old pepper is deleted, so a delete that fails with
   * ObjectInUseException is only logged and the old record remains.
   */
  protected void refreshPepperIfNeeded(EAP32Pepper pepper)
  {
    EAP32PepperRuntime pepperRuntime = (EAP32PepperRuntime)ComponentUtils.getBean(strings[23]);
    EAP32PepperAccess pepperAccess = (EAP32PepperAccess)ComponentUtils.getBean(strings[10]);
    boolean needsRefresh;
    try
    {
      needsRefresh = pepperRuntime.needsPepperRefresh(pepper);
    }
    catch (InvalidArgumentException ex)
    {
      traceLog.log(Level.VERBOSE, strings[21]);
      return;
    }
    if (needsRefresh)
    {
      generateAndStorePepper(AMReasonKey.EAP32_NEW_PEPPER_REFRESH);
      try
      {
        pepperAccess.delete(pepper);
      }
      catch (ObjectInUseException ex)
      {
        traceLog.log(Level.WARN, strings[22] + ex);
      }
    }
  }
  
  /**
   * A wrong pepper and a wrong passcode both make the client MAC mismatch, so this returns false
   * either way. On success the server MAC is computed over the second message hash with the same
   * MAC key, and keys and salt are staged but not saved.
   */
  protected boolean verifyPepperBytes(byte[] pepper)
  {
    traceLog.log(Level.VERBOSE, strings[14]);
    byte[] saltInput = buildSaltInput(pepper);
    EAP32Keys keys = deriveKeys(saltInput, credential.getIterationCount());
    byte[] messageHash = credential.getMessageHash();
    byte[] authMac = credential.getAuthMac();
    if (!verifyMac(messageHash, authMac, keys.getMacKey()))
    {
      traceLog.log(Level.VERBOSE, strings[15]);
      return false;
    }
    byte[] messageHash2 = credential.getMessageHash2();
    byte[] serverMac = computeMac(messageHash2, keys.getMacKey());
    storeSessionKeysWithSalt(keys, serverMac, credential.getSessionId(), credential.getSalt());
    return true;
  }
  
  protected EAP32Pepper lookupPepper()
    throws DataNotFoundException
  {
    EAP32PepperAccess pepperAccess = (EAP32PepperAccess)ComponentUtils.getBean(strings[10]);
    if (pepperAccess == null) {
      throw new SystemException(strings[11]);
    }
    // DataNotFoundException propagates to verifyStoredPepper, which turns it into
    // InvalidPepperException.
    return pepperAccess.lookupByAMPepperId(credential.getPepperid());
  }
  
  protected boolean authenticateByPepperLength()
  {
    traceLog.log(Level.VERBOSE, strings[5]);
    // The length is a signed byte. Values above 16 are rejected, so at most 65536 candidates are
    // tried. A negative length makes maxValueForBits return 0, as 2^-1 - 1 = -0.5 truncates to 0.
    byte pepperLength = credential.getPeperLen();
    if (pepperLength > 16)
    {
      traceLog.log(Level.ERROR, strings[7]);
      throw new InvalidPepperException(strings[8]);
    }
    int maxCandidate = maxValueForBits(pepperLength);
    traceLog.log(Level.VERBOSE, strings[6] + maxCandidate);
    // A length of 0 gives max 0, meaning the client used an empty pepper. Example: length 3 gives
    // max 7, and candidates 0..7 are each tried as a single byte.
    if (maxCandidate == 0) {
      return initializeNewPepper();
    }
    return tryPepperCandidates(maxCandidate);
  }
  
  protected boolean initializeNewPepper()
  {
    byte[] emptyPepper = new byte[0];
    if (verifyPepperBytes(emptyPepper))
    {
      traceLog.log(Level.VERBOSE, strings[0]);
      generateAndStorePepper(AMReasonKey.EAP32_NEW_PEPPER_INIT);
      return true;
    }
    traceLog.log(Level.VERBOSE, strings[1]);
    return false;
  }
  
  /**
   * Tries 0 through maxCandidate inclusive and stops at the first match, so a failure costs
   * maxCandidate + 1 key derivations. A match stages a fresh pepper with reason INIT.
   */
  protected boolean tryPepperCandidates(int maxCandidate)
  {
    for (int candidate = 0; candidate <= maxCandidate; candidate++)
    {
      // The short cast wraps values above 32767 negative, but encodePepperIndex still yields the
      // right two bytes for them.
      byte[] pepper = encodePepperIndex((short)candidate, maxCandidate);
      if (verifyPepperBytes(pepper))
      {
        traceLog.log(Level.VERBOSE, strings[52]);
        generateAndStorePepper(AMReasonKey.EAP32_NEW_PEPPER_INIT);
        return true;
      }
    }
    traceLog.log(Level.VERBOSE, strings[53]);
    return false;
  }
  
  protected void generateAndStorePepper(ReasonKey reason)
  {
    generateNewPepper(reason);
    saveSessionData();
  }
  
  // One byte when every candidate fits in a byte, otherwise high byte then low byte.
  protected byte[] encodePepperIndex(short index, int maxIndex)
  {
    // maxIndex comes from 2^bits - 1, so 8 bits give 255 and one byte, and 9 bits give 511 and two
    // bytes.
    if (maxIndex <= 256) {
      return new byte[] { (byte)index };
    }
    // Example: index 300 gives high 1 and low 300 - 256 = 44, so {0x01, 0x2C}. The wrapped short
    // -25536, which is 40000, gives high -100 and low 64, so {0x9C, 0x40}, the same as 40000
    // unsigned.
    int high = index >> 8;
    return new byte[] {(byte)high, (byte)(index - (high << 8)) };
  }
  
  /**
   * Marks the server MAC as generated; nothing is persisted until saveSessionData.
   */
  protected void storeSessionKeys(EAP32Keys keys, byte[] serverMac, byte[] eap32SessionId)
  {
    authSessionData.setKeys(keys);
    authSessionData.setServerMac(serverMac);
    authSessionData.setBMacAGenerated(true);
    authSessionData.setEap32SessionID(eap32SessionId);
    if (traceLog.isEnabled(Level.VERBOSE))
    {
      traceLog.log(Level.VERBOSE, strings[43] + keys);
      traceLog.log(Level.VERBOSE, strings[44] + formatBytes(serverMac));
    }
  }
  
  protected void storeSessionKeysWithSalt(EAP32Keys keys, byte[] serverMac, byte[] eap32SessionId, byte[] salt)
  {
    authSessionData.setSbSalt(salt);
    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.log(Level.VERBOSE, strings[40] + formatBytes(salt));
    }
    storeSessionKeys(keys, serverMac, eap32SessionId);
  }
  
  protected void storeNewPepper(int pepperId, byte[] pepper, ReasonKey reason)
  {
    authSessionData.setPepperID(pepperId);
    authSessionData.setNewPepper(pepper);
    authSessionData.setNewPepperReason(reason);
    if (traceLog.isEnabled(Level.VERBOSE))
    {
      traceLog.log(Level.VERBOSE, strings[36]);
      traceLog.log(Level.VERBOSE, strings[35] + pepperId);
    }
  }
  
  /**
   * computedMac is always 16 bytes, so an expected MAC of any other length compares unequal under
   * MessageDigest.isEqual.
   */
  protected boolean verifyMac(byte[] message, byte[] expectedMac, byte[] macKey)
  {
    byte[] computedMac = computeMac(message, macKey);
    if (traceLog.isEnabled(Level.VERBOSE))
    {
      traceLog.log(Level.VERBOSE, strings[27] + formatBytes(expectedMac));
      traceLog.log(Level.VERBOSE, strings[26] + formatBytes(message));
      traceLog.log(Level.VERBOSE, strings[24] + formatBytes(computedMac));
      traceLog.log(Level.VERBOSE, strings[28]);
    }
    boolean matches = MessageDigest.isEqual(expectedMac, computedMac);
    traceLog.log(Level.VERBOSE, strings[25] + Boolean.toString(matches));
    return matches;
  }
  
  /**
   * Reads the current AuthSessionData, replaces only its EAP32 part and writes it back under the
   * same key, so other data in that attribute is kept; a session failure becomes a
   * SystemException.
   */
  protected void saveSessionData()
  {
    SMCUtil smcUtil = (SMCUtil)ComponentUtils.getBean(strings[9]);
    AuthSessionData sessionData = loadAuthSessionData(smcUtil);
    sessionData.setEap32Data(authSessionData);
    try
    {
      smcUtil.setAttribute(ctx.getSessionId(), strings[13], sessionData);
    }
    catch (SessionOperationException ex)
    {
      throw new SystemException(strings[16], ex);
    }
    traceLog.log(Level.VERBOSE, strings[17] + ctx.getSessionId());
  }
  
  protected AuthSessionData loadAuthSessionData(SMCUtil smcUtil)
  {
    AuthSessionData sessionData = null;
    try
    {
      sessionData = (AuthSessionData)smcUtil.getAttribute(ctx.getSessionId(), strings[13]);
    }
    catch (SessionOperationException ex)
    {
      throw new SystemException(strings[12], ex);
    }
    // A session without the attribute yet starts with an empty AuthSessionData.
    if (sessionData == null) {
      sessionData = new AuthSessionData();
    }
    return sessionData;
  }
  
  /**
   * Returns a new empty EAP32SessionData when the session holds none, so authSessionData is never
   * null after construction.
   */
  protected EAP32SessionData loadEap32SessionData()
  {
    SMCUtil smcUtil = (SMCUtil)ComponentUtils.getBean(strings[9]);
    AuthSessionData sessionData = loadAuthSessionData(smcUtil);
    EAP32SessionData eap32Data = sessionData.getEap32Data();
    if (eap32Data == null) {
      eap32Data = new EAP32SessionData();
    }
    return eap32Data;
  }
  
  /**
   * The full MAC is produced and then cut to its first 16 bytes; an algorithm whose MAC is shorter
   * than 16 bytes would fail in truncateTo16 with an index error.
   */
  protected byte[] computeMac(byte[] message, byte[] keyData)
  {
    try
    {
      JSAFE_MAC mac = JSAFE_MAC.getInstance(MAC_ALGORITHM, strings[2]);
      JSAFE_SecretKey secretKey = mac.getBlankKey();
      secretKey.setSecretKeyData(keyData, 0, keyData.length);
      mac.macInit(secretKey, null);
      byte[] macBytes = new byte[mac.getMACSize()];
      mac.macUpdate(message, 0, message.length);
      mac.macFinal(macBytes, 0);
      return truncateTo16(macBytes);
    }
    catch (JSAFE_Exception ex)
    {
      throw new SystemException(strings[3], ex);
    }
  }
  
  protected byte[] truncateTo16(byte[] bytes)
  {
    byte[] truncated = new byte[16];
    for (int i = 0; i < 16; i++) {
      truncated[i] = bytes[i];
    }
    return truncated;
  }
  
  /**
   * Needs the resume constructor, which sets resumeCredential and resumeSession. On success the
   * keys are stored without a salt, saved, and the session's stored secret is replaced by the new
   * SR key. On failure nothing is stored.
   */
  public boolean resumeAuthentication()
  {
    byte[] resumeSeed = buildResumeSeed();
    EAP32Keys keys = deriveKeys(resumeSeed, resumeCredential.getIterationCount());
    if (verifyMac(resumeCredential.getSbMessagehash(), resumeCredential.getResumeMac(), keys.getMacKey()))
    {
      traceLog.log(Level.INFO, strings[48] + ctx.getPrincipal().getName());
      byte[] messageHash2 = resumeCredential.getSbMessagehash2();
      byte[] serverMac = computeMac(messageHash2, keys.getMacKey());
      storeSessionKeys(keys, serverMac, resumeCredential.getEap32SessionId());
      saveSessionData();
      EAP32SessionMgrUtil.updateEAP32Session(resumeSession.getSessionID(), keys.getSrKey());
      return true;
    }
    return false;
  }
  
  /**
   * The algorithm name is the prefix with the iteration count appended, so a count of 1000 ends in
   * "1000". The request is 1792 bits, which is 224 bytes of key data, and EAP32Keys receives all
   * of it.
   */
  protected EAP32Keys deriveKeys(byte[] salt, int iterationCount)
  {
    JSAFE_SecretKey secretKey = null;
    String algorithm = KDF_ALGORITHM_PREFIX + iterationCount;
    try
    {
      SecureRandom secureRandom = getSecureRandom();
      secretKey = JSAFE_SecretKey.getInstance(algorithm, strings[2]);
      setKeyDerivationPassCode(secretKey, otpBytes);
      secretKey.setSalt(salt, 0, salt.length);
      int[] keyBits = { 1792 };
      secretKey.generateInit(keyBits, secureRandom);
      secretKey.generate();
      byte[] keyData = secretKey.getSecretKeyData();
      return new EAP32Keys(keyData);
    }
    catch (JSAFE_Exception ex)
    {
      throw new SystemException(strings[47], ex);
    }
    catch (CryptoException ex)
    {
      throw new SystemException(strings[46], ex);
    }
  }
  
  /**
   * The buffer is fixed at 32 bytes: two 16-byte nonces fill it exactly, longer nonces overflow
   * it, and shorter ones leave trailing zero bytes.
   */
  protected byte[] buildResumeSeed()
  {
    int length = 32;
    ByteBuffer buffer = ByteBuffer.allocate(length);
    buffer.put(resumeCredential.getClientNonce());
    buffer.put(resumeCredential.getServerNonce());
    return buffer.array();
  }
  
  /**
   * The 16 bytes counted first are for the salt. Example: a one-byte pepper and an address length
   * of 4 give 16 + 1 + 4 = 21 bytes, salt then pepper then the first four address bytes.
   */
  protected byte[] buildSaltInput(byte[] pepper)
  {
    int length = 16;
    length += pepper.length;
    length += credential.getAuthAddrlen();
    traceLog.log(Level.VERBOSE, strings[41] + length);
    ByteBuffer buffer = ByteBuffer.allocate(length);
    buffer.put(credential.getSalt());
    if ((pepper != null) && (pepper.length > 0)) {
      buffer.put(pepper);
    }
    if (credential.getAuthAddrlen() > 0)
    {
      byte[] authAddr = credential.getAuthAddr();
      byte[] authAddrPart = new byte[credential.getAuthAddrlen()];
      System.arraycopy(authAddr, 0, authAddrPart, 0, credential.getAuthAddrlen());
      buffer.put(authAddrPart);
    }
    byte[] saltInput = buffer.array();
    return saltInput;
  }
  
  protected static void setKeyDerivationPassCode(JSAFE_SecretKey secretKey, byte[] passCode)
  {
    char[] passChars = new char[passCode.length];
    for (int i = 0; i < passCode.length; i++) {
      passChars[i] = ((char)passCode[i]);
    }
    secretKey.setPassword(passChars, 0, passChars.length);
  }
  
  /**
   * Protected so the random source can be replaced; getSecureRandom's CryptoException is turned
   * into a SystemException in deriveKeys.
   */
  protected SecureRandom getSecureRandom()
    throws CryptoException
  {
    return CryptoFactory.getInstance().getSecureRandom();
  }
  
  protected String formatBytes(byte[] bytes)
  {
    // A null array yields a fixed text from the table instead of throwing.
    if (bytes == null) {
      return strings[20];
    }
    StringBuffer buffer = new StringBuffer(2 * bytes.length);
    buffer.append(strings[18]);
    for (byte value : bytes)
    {
      buffer.append(String.format(strings[19], new Object[] { Byte.valueOf(value) }) + " ");
    }
    buffer.append("");
    return buffer.toString();
  }
  
  public SessionContext getCtx()
  {
    return ctx;
  }
  
  public void setCtx(SessionContext ctx)
  {
    this.ctx = ctx;
  }
  
  public EAP32ResumeCredential getResumeCredential()
  {
    return resumeCredential;
  }
  
  public void setResumeCredential(EAP32ResumeCredential resumeCredential)
  {
    this.resumeCredential = resumeCredential;
  }
  
  /**
   * Assigns resumeSession as a side effect. A missing session or a null secret ends the resume
   * with EAP32ResumeNotPossibleException naming the EAP32 session id in hex.
   */
  protected byte[] lookupResumeSecret(String sessionId, byte[] eap32SessionId, RSAPrincipal principal)
    throws EAP32ResumeNotPossibleException
  {
    resumeSession = EAP32SessionMgrUtil.lookupEAP32Session(eap32SessionId, principal);
    if ((resumeSession == null) || (resumeSession.getSrk() == null) || (resumeSession.getSrk().length < 0)) {
      throw new EAP32ResumeNotPossibleException(strings[49] + EAP32SessionMgrUtil.toHexString(eap32SessionId, true));
    }
    if (traceLog.isEnabled(Level.VERBOSE))
    {
      traceLog.log(Level.VERBOSE, strings[50]);
      traceLog.log(Level.VERBOSE, strings[51] + formatBytes(eap32SessionId));
    }
    return resumeSession.getSrk();
  }
  
  /**
   * Computed in double: 16 bits give 65535, 0 bits give 0, and any negative count gives 0.
   */
  protected static int maxValueForBits(int bits)
  {
    return (int)(Math.pow(2.0D, bits) - 1.0D);
  }
  
  /**
   * Converts the internal InvalidPepperException into the like-named exception used by this class,
   * keeping the original as the cause.
   */
  protected void validatePepper(EAP32Pepper pepper)
  {
    EAP32PepperRuntime pepperRuntime = (EAP32PepperRuntime)ComponentUtils.getBean(strings[23]);
    try
    {
      pepperRuntime.validate(pepper);
    }
    catch (com.rsa.authmgr.internal.eap32.authn.InvalidPepperException ex)
    {
      throw new InvalidPepperException(strings[45], ex);
    }
  }
  
  public EAP32SessionData getAuthSessionData()
  {
    return authSessionData;
  }
  
  public void setAuthSessionData(EAP32SessionData authSessionData)
  {
    this.authSessionData = authSessionData;
  }
  
  public EAP32Session getResumeSession()
  {
    return resumeSession;
  }
  
  public void setResumeSession(EAP32Session resumeSession)
  {
    this.resumeSession = resumeSession;
  }
  
  /**
   * Only one-character input is XORed with 'W' here; all other input passes through unchanged to
   * xorDecode.
   */
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 'W';
    }
    return chars;
  }
  
  // Reverses the string obfuscation with a five-character repeating XOR key.
  private static String xorDecode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 'R';
        break;
      case 1: 
        key = '\b';
        break;
      case 2: 
        key = '>';
        break;
      case 3: 
        key = '_';
        break;
      default: 
        key = 'W';
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    // Interning returns the shared pooled instance of each string.
    return new String(chars).intern();
  }
}
