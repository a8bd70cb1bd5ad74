package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.TokenValidator;
import com.rsa.tcgen.ValidatorFactory;

import java.util.Arrays;
import java.util.Locale;

/**
 * Container for a reusable token.
 */
final class PasscodeGenerator {
   private static final TraceLog log = TraceLog.getTraceLogger(PasscodeGenerator.class);
   private TokenValidator tokenGenerator;
   private byte[] passcodeBuffer;
   private byte[] passcodesBuffer;
   private int counter;
   private int passcodeLength;
   private int pinLength;

   private static String[] messages = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")) };

   /**
    * @param tokenData the data used to generate the passcodes
    * @param isAsynchronous true if the passcodes for a whole day are to be built.
    */
   PasscodeGenerator(final Token tokenData, final boolean isAsynchronous) {
      byte[] historicalPin = null;

      // Instantiate the token algorithm object
      this.tokenGenerator = ValidatorFactory.create(tokenData, CredentialType.PASSCODE);
      this.tokenGenerator.setSyncOffset(tokenData.getOffset());

      // Determine whether the PIN is given to the token algorithm or prefixed to the passcode
      boolean isPinAdded = tokenData.isPinAdded();
      if (tokenData.isPinless()) {
         isPinAdded = true;
         log.log(Level.VERBOSE, messages[4]);
      } else {
         historicalPin = tokenData.getPin().toLowerCase(Locale.getDefault()).getBytes();
         if (isPinAdded) {
            this.tokenGenerator.setPIN(tokenData.getPin());
            log.log(Level.VERBOSE, messages[6]);
         } else if (log.isEnabled(Level.VERBOSE)) {
            log.log(Level.VERBOSE, messages[7]);
         }
      }

      // Determine the tokenCode length and pinLength, if applicable
      this.passcodeLength = tokenData.getTokenCodeLength();

      // If the PIN is prefixed, increase in length by PIN length
      if (!isPinAdded) {
         this.pinLength = historicalPin.length;
         this.passcodeLength += this.pinLength;
      }

      // If a candidate for asynchronous, build multiple passcodes. The number of passcodes
      // generated
      // is the number needed for one day at the configuration's tokencode interval
      // If not a potential asynchronous request, build only one passcode.
      if (isAsynchronous) {
         int numPasscodes = 86400 / tokenData.getTokenCodeInterval();

         // allocate memory for the buffer of historical passcodes
         this.passcodesBuffer = new byte[numPasscodes * this.passcodeLength];

         // Copy the PIN into each tokencode block in the array.
         if (!isPinAdded) {
            for (int i = 0; i < numPasscodes; i++) {
               System.arraycopy(historicalPin, 0, this.passcodesBuffer, i * this.passcodeLength,
                     this.pinLength);
            }
         }
      } else {
         // allocate memory for the passcode value
         this.passcodeBuffer = new byte[this.passcodeLength];

         // Copy the PIN into the tokencode block
         if (!isPinAdded) {
            System.arraycopy(historicalPin, 0, this.passcodeBuffer, 0, this.pinLength);
         }
      }

      if (null != historicalPin) {
         Arrays.fill(historicalPin, (byte) 0x07);
      }

      if (log.isEnabled(Level.VERBOSE)) {
         log.log(Level.VERBOSE, messages[2] + tokenData.getAlgorithm());
         log.log(Level.VERBOSE, messages[5] + tokenData.getMode());
         log.log(Level.VERBOSE, messages[1] + this.pinLength);
         log.log(Level.VERBOSE, messages[8] + tokenData.getPinType());
         log.log(Level.VERBOSE, messages[3] + this.passcodeLength);
         log.log(Level.VERBOSE, messages[0] + tokenData.getTokenCodeInterval());

      }

      // Start generating from the current time.
      this.setTime(0);
   } // end constructor

   /**
    * @param time the time for generating the passcode
    */
   void setTime(final long time) {
      if (time < 1L) {
         final long currentTime = System.currentTimeMillis() / 1000;
         this.tokenGenerator.setBaseCounter((int) (currentTime));
      } else {
         this.tokenGenerator.setBaseCounter((int) (time / 1000));
      }

      // generation starts at offset zero
      this.counter = 0;
   } // end setTime()

   /**
    * @return the buffer holding the next passcode
    */
   byte[] getNextPasscode() {
      // generate the passcode, which is placed into the passcodeBuffer
      this.tokenGenerator.computeTokencode(this.counter++, this.passcodeBuffer, this.pinLength);

      return this.passcodeBuffer;
   } // end getNextPasscode()

   /**
    * @param numberOfPasscodes the number of passcodes
    * @return the array of passcodes
    */
   byte[] getPasscodes(int numberOfPasscodes) {
      for (int i = 0; i < numberOfPasscodes; i++) {
         // generate the passcode, which is placed into the passcodesBuffer
         this.tokenGenerator.computeTokencode(this.counter++, this.passcodesBuffer,
               (i * this.passcodeLength) + this.pinLength);
      }
      return this.passcodesBuffer;
   } // end getPasscodes()

   /**
    * @return the passcode length
    */
   int getPasscodeLength() {
      return this.passcodeLength;
   }

   /**
    * Clears the sensitive data from this token reusable. No method should be used after this point.
    */
   void clear() {
      this.counter = 0;
      this.tokenGenerator = null;

      if (this.passcodeBuffer != null) {
         Arrays.fill(this.passcodeBuffer, (byte) 7);
      }

      if (passcodesBuffer != null) {
         Arrays.fill(this.passcodesBuffer, (byte) 7);
      }
   } // end clear()

   // Prepares a masked string for decoding.
   private static char[] toChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x44;
      }
      return chars;
   }

   // Unmasks a string prepared by toChars.
   private static String decode(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 19;
               break;
            case 1:
               key = 75;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 39;
               break;
            default:
               key = 68;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
} // end class PasscodeGenerator
