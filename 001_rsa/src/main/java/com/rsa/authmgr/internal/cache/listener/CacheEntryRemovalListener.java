/*
 * Handles cache entry removals. When the inherited shouldProcess check accepts an event, it may
 * log the event at INFO and then broadcasts a ClusterReplicationNotification, built from this
 * cache's id and the removed key, through the inherited sendNotification. The static logPrefix is
 * built once at class load by passing a literal through decodeToChars and then decodeToString.
 */
package com.rsa.authmgr.internal.cache.listener;

import com.opensymphony.oscache.base.events.CacheEntryEvent;
import com.rsa.ims.cache.clustersupport.ClusterReplicationNotification;
import com.rsa.ims.cache.clustersupport.JMS10BroadcastingListener;
import com.rsa.ims.logging.Level;

public class CacheEntryRemovalListener extends JMS10BroadcastingListener {
   /**
    * Set once during class initialization. decodeToChars runs first, and its array goes straight
    * to decodeToString, which rewrites it in place.
    */
   private static String logPrefix = decodeToString(decodeToChars(""));

   public void cacheEntryRemoved(CacheEntryEvent event) {
      if (this.shouldProcess(event)) {
         // The level check keeps the string concatenation from running when INFO tracing is off.
         if (TRACE.isEnabled(Level.INFO)) {
            TRACE.log(Level.INFO, logPrefix + event + "");
         }

         // Only the event key is sent, not the cached value, and the second argument is passed as
         // null.
         this.sendNotification(new ClusterReplicationNotification(6, this.getCacheId(), event.getKey()), null);
      }

   }

   /**
    * A one-character input has that character XORed with 45, and input of any other length passes
    * through unchanged. A one-character input is therefore XORed twice: here, and again with the
    * index-0 key in decodeToString.
    */
   private static char[] decodeToChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 45);
      }

      return chars;
   }

   // XORs each character with a repeating five-value key.
   private static String decodeToString(char[] data) {
      int index = 0;
      int length = data.length;

      char[] chars;
      // chars aliases data, so the caller's array is overwritten rather than copied. An empty
      // array skips the loop.
      for(chars = data; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         byte key;
         // The key depends only on position. For example, index 7 gives 7 % 5 = 2, so that
         // character is XORed with 50.
         switch(index % 5) {
         case 0:
            key = 53;
            break;
         case 1:
            key = 10;
            break;
         case 2:
            key = 50;
            break;
         case 3:
            key = 111;
            break;
         default:
            key = 45;
         }

         target[position] = (char)(current ^ key);
      }

      // intern returns the pooled instance, so equal decoded results share one String object.
      return (new String(chars)).intern();
   }
}
