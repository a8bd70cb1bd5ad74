/*
 * Defines a fixed set of DomainObjectType constants for the audit logging system. Each constant
 * pairs a decoded name with an id, and the ids run from 101 to 135 with exactly one constant per
 * id, in increasing order. Every name passes through decodeToChars and then decodeToString during
 * class initialization, so all constants exist as soon as the class is loaded. The protected
 * constructor only forwards to DomainObjectType.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.ims.logging.auditsys.DomainObjectType;

public class AMDomainObjectType extends DomainObjectType {
   /**
    * Fixed version stamp that Java serialization compares when reading back instances of this
    * class.
    */
   private static final long serialVersionUID = 1L;
   /**
    * Static fields initialize top to bottom. The decode helpers touch no static state, so calling
    * them here works even though they are declared further down.
    */
   public static final DomainObjectType AMPRINCIPAL = new AMDomainObjectType(decodeToString(decodeToChars("")), 101);
   public static final DomainObjectType AM_AGENT = new AMDomainObjectType(decodeToString(decodeToChars("")), 102);
   public static final DomainObjectType AM_AGENT_PROTOCOL_SERVER = new AMDomainObjectType(decodeToString(decodeToChars("")), 103);
   public static final DomainObjectType AM_AGENT_PROTOCOL_SERVER_LIST = new AMDomainObjectType(decodeToString(decodeToChars("")), 104);
   public static final DomainObjectType AM_HOST = new AMDomainObjectType(decodeToString(decodeToChars("")), 105);
   public static final DomainObjectType IMPORT_TOKENS_BATCHJOB = new AMDomainObjectType(decodeToString(decodeToChars("")), 106);
   public static final DomainObjectType SYNC_TOKENS_JOB = new AMDomainObjectType(decodeToString(decodeToChars("")), 107);
   /**
    * For constants named only by a number, that number is the same value passed as the id.
    */
   public static final DomainObjectType AM_DOMAIN_OBJECT_108 = new AMDomainObjectType(decodeToString(decodeToChars("")), 108);
   public static final DomainObjectType AM_FILE = new AMDomainObjectType(decodeToString(decodeToChars("")), 109);
   public static final DomainObjectType AM_TOKEN = new AMDomainObjectType(decodeToString(decodeToChars("")), 110);
   public static final DomainObjectType AM_DOMAIN_OBJECT_111 = new AMDomainObjectType(decodeToString(decodeToChars("")), 111);
   public static final DomainObjectType TOKEN_POLICY = new AMDomainObjectType(decodeToString(decodeToChars("")), 112);
   public static final DomainObjectType AM_DOMAIN_OBJECT_113 = new AMDomainObjectType(decodeToString(decodeToChars("")), 113);
   public static final DomainObjectType AM_DOMAIN_OBJECT_114 = new AMDomainObjectType(decodeToString(decodeToChars("")), 114);
   public static final DomainObjectType AM_DOMAIN_OBJECT_115 = new AMDomainObjectType(decodeToString(decodeToChars("")), 115);
   public static final DomainObjectType AM_TRUSTED_USER_GROUP = new AMDomainObjectType(decodeToString(decodeToChars("")), 116);
   public static final DomainObjectType AM_REMOTE_PRINCIPAL = new AMDomainObjectType(decodeToString(decodeToChars("")), 117);
   public static final DomainObjectType AM_TOKEN_TYPES = new AMDomainObjectType(decodeToString(decodeToChars("")), 118);
   public static final DomainObjectType AM_SW_TOKEN_DEVICE_TYPES = new AMDomainObjectType(decodeToString(decodeToChars("")), 119);
   public static final DomainObjectType AM_ATTR_CATEGORIES = new AMDomainObjectType(decodeToString(decodeToChars("")), 120);
   public static final DomainObjectType AM_ATTR_DEFINITIONS = new AMDomainObjectType(decodeToString(decodeToChars("")), 121);
   public static final DomainObjectType AM_SELF_SERVICE_TOKEN = new AMDomainObjectType(decodeToString(decodeToChars("")), 122);
   public static final DomainObjectType AM_REMOTE_PRINCIPAL_ATT_VALUE = new AMDomainObjectType(decodeToString(decodeToChars("")), 123);
   public static final DomainObjectType EAP32_PEPPER = new AMDomainObjectType(decodeToString(decodeToChars("")), 124);
   public static final DomainObjectType AM_PRINCIPAL_ATTR_VALUES = new AMDomainObjectType(decodeToString(decodeToChars("")), 125);
   public static final DomainObjectType AM_TOKEN_ATTR_VALUES = new AMDomainObjectType(decodeToString(decodeToChars("")), 126);
   public static final DomainObjectType AM_SMS_AUTHENTICATOR = new AMDomainObjectType(decodeToString(decodeToChars("")), 127);
   public static final DomainObjectType AM_PUK = new AMDomainObjectType(decodeToString(decodeToChars("")), 128);
   public static final DomainObjectType AM_ON_DEMAND_CONFIG = new AMDomainObjectType(decodeToString(decodeToChars("")), 129);
   public static final DomainObjectType AM_DOMAIN_OBJECT_130 = new AMDomainObjectType(decodeToString(decodeToChars("")), 130);
   public static final DomainObjectType AM_SMS_MSG = new AMDomainObjectType(decodeToString(decodeToChars("")), 131);
   public static final DomainObjectType AM_GLOBAL_SETTINGS = new AMDomainObjectType(decodeToString(decodeToChars("")), 132);
   public static final DomainObjectType AM_INSTANCE_SETTINGS = new AMDomainObjectType(decodeToString(decodeToChars("")), 133);
   public static final DomainObjectType AM_DOMAIN_OBJECT_134 = new AMDomainObjectType(decodeToString(decodeToChars("")), 134);
   public static final DomainObjectType AM_DOMAIN_OBJECT_135 = new AMDomainObjectType(decodeToString(decodeToChars("")), 135);

   /**
    * Forwards pool and id unchanged to the DomainObjectType constructor. Nothing here checks for
    * duplicate ids, so uniqueness rests on the declarations above.
    */
   protected AMDomainObjectType(String pool, int id) {
      super(pool, id);
   }

   /**
    * A one-character input has its character XORed with 27, and longer or empty input is returned
    * unchanged. The array is then rewritten again by decodeToString.
    */
   private static char[] decodeToChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 27);
      }

      return chars;
   }

   // XORs each character with a repeating five-value key.
   private static String decodeToString(char[] data) {
      int index = 0;
      int length = data.length;

      char[] chars;
      // chars aliases data, so the array from decodeToChars is modified in place. An empty array
      // leaves the loop at once.
      for(chars = data; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         byte key;
         // For example, index 3 gives 3 % 5 = 3, so that character is XORed with 25. Only index %
         // 5 == 4 reaches the default key.
         switch(index % 5) {
         case 0:
            key = 81;
            break;
         case 1:
            key = 90;
            break;
         case 2:
            key = 54;
            break;
         case 3:
            key = 25;
            break;
         default:
            key = 27;
         }

         target[position] = (char)(current ^ key);
      }

      // Interning lets equal names share one pooled String instance.
      return (new String(chars)).intern();
   }
}
