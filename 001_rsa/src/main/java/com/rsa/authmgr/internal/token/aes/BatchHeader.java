/*
 * Holds one import batch's header: identity fields (origin, dest, name, first and last token,
 * token count, version), per-batch token defaults, a secret and a header MAC, plus a free-form
 * string attribute map. Fields are read and written through plain getters and setters with no
 * checks; only setDefFormFactor parses its input. String identity fields start from an entry of
 * the static decodedStrings table, which the private XOR routines at the bottom of the class
 * build. That table is static, so it is filled during class initialization, before any constructor
 * reads it.
 */
package com.rsa.authmgr.internal.token.aes;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds the header fields and batch attributes of a token import batch.
 *
 * @see BatchTokenRecord
 */
public class BatchHeader
{
  /**
   * Built once at class load through the same toXorChars and xorDecode path as the decodedStrings
   * table. Those static methods need no earlier static state, so this field can be initialized
   * ahead of the table.
   */
  private static final String sentinel = xorDecode (toXorChars (""));

  /**
   * Numeric header and default fields start at either 0 or -1, as set below. No code in this class
   * treats those values specially, so a caller that tests for "not set" must compare against the
   * same initial values.
   */
  private int version = 0;
  /**
   * Read while each instance is constructed. The static decodedStrings table is complete by then,
   * because class initialization finishes before any instance initializer runs, even though the
   * table is declared at the end of the class.
   */
  private String origin = decodedStrings [1];
  private String dest = decodedStrings [1];
  private String name = decodedStrings [1];
  private String firstToken = decodedStrings [1];
  private String lastToken = decodedStrings [1];
  private int numTokens = -1;

  /**
   * secret and headerMAC start as empty strings rather than from decodedStrings. The two Date
   * defaults start null, so their getters can return null.
   */
  private String secret = "";
  private Date defBirth = null;
  private Date defDeath = null;
  private int defDigits = -1;
  private int defInterval = -1;
  private int defAlg = -1;
  private int defMode = -1;
  private int defPrecision = -1;
  private int defSmallWin = -1;
  private int defMediumWin = -1;
  private int defLargeWin = -1;
  private int defAddPIN = -1;
  private int defLocalPIN = 0;
  private int defCopyProtection = -1;
  private int defPinType = 0;
  private int defKeypad = -1;
  private int defRevision = -1;
  private int defTimeDerivedSeeds = -1;
  private int defAppDerivedSeeds = -1;
  private int defProtLevel = 0;
  private long defFormFactor = -1;
  private int defCurrentCounter = 0;
  private int defMaxCounter = 0;
  private String headerMAC = "";

  /**
   * Extra per-batch attributes keyed by name. A repeated key replaces the earlier value, and a
   * HashMap accepts null keys and null values.
   */
  private HashMap<String, String> batchAttributes = new HashMap<String, String>();

  /**
   * Shares the name field with getBatchName, so both getters always return the same value.
   */
  public String getName ()
  {
    return name;
  }

  /**
   * Writes the same field as setBatchName; whichever is called last wins.
   */
  public void setName (String name)
  {
    this.name = name;
  }

  public int getDefAddPIN ()
  {
    return defAddPIN;
  }

  public void setDefAddPIN (int defAddPIN)
  {
    this.defAddPIN = defAddPIN;
  }

  public int getDefAlg ()
  {
    return defAlg;
  }

  public void setDefAlg (int defAlg)
  {
    this.defAlg = defAlg;
  }

  public int getDefAppDerivedSeeds ()
  {
    return defAppDerivedSeeds;
  }

  public void setDefAppDerivedSeeds (int appDerivedSeeds)
  {
    defAppDerivedSeeds = appDerivedSeeds;
  }

  public Date getDefBirth ()
  {
    return defBirth;
  }

  public void setDefBirth (Date birth)
  {
    defBirth = birth;
  }

  public int getDefCopyProtection ()
  {
    return defCopyProtection;
  }

  public void setDefCopyProtection (int defCopyProtection)
  {
    this.defCopyProtection = defCopyProtection;
  }

  public Date getDefDeath ()
  {
    return defDeath;
  }

  public void setDefDeath (Date defDeath)
  {
    this.defDeath = defDeath;
  }

  public int getDefDigits ()
  {
    return defDigits;
  }

  public void setDefDigits (int defDigits)
  {
    this.defDigits = defDigits;
  }

  public long getDefFormFactor ()
  {
    return defFormFactor;
  }

  public void setDefFormFactor (String formFactor)
  {
    // Prepends decodedStrings[0] to the text and parses the result with Long.decode. Long.decode
    // picks the radix from a leading 0x, 0X, # or 0 (so 0x1F gives 31) and throws
    // NumberFormatException on malformed text. A null argument becomes the literal text null and
    // fails the same way.
    defFormFactor = Long.decode (decodedStrings [0] + formFactor);
  }

  public int getDefInterval ()
  {
    return defInterval;
  }

  public void setDefInterval (int defInterval)
  {
    this.defInterval = defInterval;
  }

  public int getDefPinType ()
  {
    return defPinType;
  }

  public void setDefPinType (int defPinType)
  {
    this.defPinType = defPinType;
  }

  public int getDefKeypad ()
  {
    return defKeypad;
  }

  public void setDefKeypad (int defKeypad)
  {
    this.defKeypad = defKeypad;
  }

  public int getDefLargeWin ()
  {
    return defLargeWin;
  }

  public void setDefLargeWin (int defLargeWin)
  {
    this.defLargeWin = defLargeWin;
  }

  public int getDefLocalPIN ()
  {
    return defLocalPIN;
  }

  public void setDefLocalPIN (int defLocalPIN)
  {
    this.defLocalPIN = defLocalPIN;
  }

  public int getDefMediumWin ()
  {
    return defMediumWin;
  }

  public void setDefMediumWin (int defMediumWin)
  {
    this.defMediumWin = defMediumWin;
  }

  public int getDefMode ()
  {
    return defMode;
  }

  public void setDefMode (int defMode)
  {
    this.defMode = defMode;
  }

  public int getDefPrecision ()
  {
    return defPrecision;
  }

  public void setDefPrecision (int defPrecision)
  {
    this.defPrecision = defPrecision;
  }

  public int getDefProtLevel ()
  {
    return defProtLevel;
  }

  public void setDefProtLevel (int defProtLevel)
  {
    this.defProtLevel = defProtLevel;
  }

  public int getDefRevision ()
  {
    return defRevision;
  }

  public void setDefRevision (int defRevision)
  {
    this.defRevision = defRevision;
  }

  public int getDefSmallWin ()
  {
    return defSmallWin;
  }

  public void setDefSmallWin (int defSmallWin)
  {
    this.defSmallWin = defSmallWin;
  }

  public int getDefTimeDerivedSeeds ()
  {
    return defTimeDerivedSeeds;
  }

  public void setDefTimeDerivedSeeds (int defTimeDerivedSeeds)
  {
    this.defTimeDerivedSeeds = defTimeDerivedSeeds;
  }

  public String getDest ()
  {
    return dest;
  }

  public void setDest (String dest)
  {
    this.dest = dest;
  }

  public String getFirstToken ()
  {
    return firstToken;
  }

  public void setFirstToken (String firstToken)
  {
    this.firstToken = firstToken;
  }

  public String getHeaderMAC ()
  {
    return headerMAC;
  }

  public void setHeaderMAC (String headerMAC)
  {
    this.headerMAC = headerMAC;
  }

  public String getLastToken ()
  {
    return lastToken;
  }

  public void setLastToken (String lastToken)
  {
    this.lastToken = lastToken;
  }

  public int getNumTokens ()
  {
    return numTokens;
  }

  public void setNumTokens (int numTokens)
  {
    this.numTokens = numTokens;
  }

  public String getOrigin ()
  {
    return origin;
  }

  public void setOrigin (String origin)
  {
    this.origin = origin;
  }

  public String getSecret ()
  {
    return secret;
  }

  public void setSecret (String secret)
  {
    this.secret = secret;
  }

  public int getVersion ()
  {
    return version;
  }

  public void setVersion (int version)
  {
    this.version = version;
  }

  public void setBatchAttributes (String key, String value)
  {
    // Despite the plural name, stores one pair per call; a key already present is overwritten.
    batchAttributes.put (key, value);
  }

  public Set getBatchAttributeKeySet ()
  {
    // Returns the HashMap's live key view, so later setBatchAttributes calls show up in it, and
    // removing a key from the view removes the entry.
    return batchAttributes.keySet ();
  }

  public String getBatchAttribute (String key)
  {
    // Returns null both for an absent key and for a key stored with a null value.
    return (batchAttributes.get (key));
  }

  public String getBatchName ()
  {
    return name;
  }

  public void setBatchName (String name)
  {
    this.name = name;
  }

  public int getDefCurrentCounter ()
  {
    return defCurrentCounter;
  }

  public void setDefCurrentCounter (int defCurrentCounter)
  {
    this.defCurrentCounter = defCurrentCounter;
  }

  public int getDefMaxCounter ()
  {
    return defMaxCounter;
  }

  public void setDefMaxCounter (int defMaxCounter)
  {
    this.defMaxCounter = defMaxCounter;
  }

  /**
   * Converts the string to chars, XOR-ing the first char when it is shorter than two chars.
   */
  private static char[] toXorChars (String s)
  {
    char [] chars = s.toCharArray ();

    // Only a one-char string is pre-XORed, with 0x15. Combined with the 0x3D that xorDecode
    // applies at index 0, that char's net change is XOR with 0x28. Empty and longer strings pass
    // through unchanged.
    if (chars.length == 1)
    {
      chars[0] = (char) (chars[0] ^ 0x15);
    }

    return (chars);
  }

  /**
   * XOR's to unscramble the string returning a String instance.
   */
  private static String xorDecode (char [] chars)
  {
    // Changes the array in place, using a key that repeats every five positions and is chosen by i
    // % 5. For example, index 7 gives 7 % 5 = 2, so it is XORed with 0x51.
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
      case 0: chars[i] = (char) (chars[i] ^ 0x3D); break;
      case 1: chars[i] = (char) (chars[i] ^ 0x39); break;
      case 2: chars[i] = (char) (chars[i] ^ 0x51); break;
      case 3: chars[i] = (char) (chars[i] ^ 0x57); break;
      default: chars[i] = (char) (chars[i] ^ 0x15); break;
      }
    }

    // Interning means that equal decoded results share one String instance across the JVM.
    return (new String (chars).intern ());
}


  /**
   * Declared last, but still built during class initialization, before any instance field
   * initializer above indexes it.
   */
  private static String [] decodedStrings =
    {
        xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
    };

}
