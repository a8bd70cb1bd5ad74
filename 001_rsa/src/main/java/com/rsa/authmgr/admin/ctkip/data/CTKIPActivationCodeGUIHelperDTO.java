/*
 * Holds values prepared for the activation code GUI: a numeric activation code generated when the
 * object is built, plus a trigger URL and a service address that callers set.
 */
package com.rsa.authmgr.admin.ctkip.data;

import java.io.Serializable;

public class CTKIPActivationCodeGUIHelperDTO implements Serializable {

   private static final long serialVersionUID = 0L;

   private String preGeneratedCtKipActivationCode;
   private String preGeneratedCtKipTriggerURL;
   private String ctkipServiceAddress;

   public CTKIPActivationCodeGUIHelperDTO() {
      //Pre generate a numeric activation code of at least 8 digits, prefixed with "00"
      java.security.SecureRandom rand = new java.security.SecureRandom();

      rand.nextInt();
      rand.setSeed(System.nanoTime());
      int prevCode = rand.nextInt();
      int code = prevCode;

      // A negative draw is flipped to positive, and a value below 10000000 is raised by 10000000.
      // For example, -1234 becomes 1234, then 10001234, giving "0010001234"; 123456789 is kept as
      // is and gives "00123456789".
      if (code < 0) {
         code = -code;
      }

      if (code < 10000000) {
         code += 10000000;
      }

      preGeneratedCtKipActivationCode = "00" + Integer.toString(code);
   }

   public String getPreGeneratedCtKipTriggerURL() {
      return preGeneratedCtKipTriggerURL;
   }
   
   public void setPreGeneratedCtKipTriggerURL(String preGeneratedCtKipTriggerURL) {
      this.preGeneratedCtKipTriggerURL = preGeneratedCtKipTriggerURL;
   }

   public String getCtkipServiceAddress() {
      return ctkipServiceAddress;
   }
   
   public void setCtkipServiceAddress(String ctkipServiceAddress) {
      this.ctkipServiceAddress = ctkipServiceAddress;
   }

   public String getPreGeneratedCtKipActivationCode() {
      return preGeneratedCtKipActivationCode;
   }

   /**
    * Overwrites the code generated in the constructor.
    */
   public void setPreGeneratedCtKipActivationCode(String preGeneratedCtKipActivationCode) {
      this.preGeneratedCtKipActivationCode = preGeneratedCtKipActivationCode;
   }
}
