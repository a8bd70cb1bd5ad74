/*
 * Hands out the request factory registered for an AgentAutoRegBehavior, looking it up by the enum
 * constant's name() and throwing IllegalArgumentException instead of returning null when none is
 * registered. Its string constants are built at class load by toXorChars followed by xorDecode.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import java.util.HashMap;
import java.util.Map;

public class AgentRequestFactoryRegistry
{
  public final static String _DEFAULT  = xorDecode(toXorChars(""));


    /**
     * Starts empty, so every lookup fails until setRequestFactories supplies a map.
     */
    private Map<String, RequestFactory> requestFactories = new HashMap<>(AgentAutoRegBehavior.values().length); //for inversion of control

    private static String errorPrefix = xorDecode(toXorChars(""));

  public RequestFactory getRequestFactory(AgentAutoRegBehavior behavior)
  {
      RequestFactory requestFactory = this.requestFactories.get(behavior.name());

      if (requestFactory == null)
      {
          throw new IllegalArgumentException(errorPrefix + behavior);
      }
     return requestFactory;
  }

    public void setRequestFactories(Map<String, RequestFactory> requestFactories) {
        // Keeps the caller's map itself, so later changes to it affect lookups.
        this.requestFactories = requestFactories;
    }



    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        // Only a one-character array gets this extra XOR; other lengths pass through unchanged.
        if (chars.length == 1) {
            int k = 0;
            chars[k] = (char) (chars[k] ^ 0x32);
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int i = 0;
        for (int size = chars.length; i < size; i++) {
            char c;

            // The key depends on position modulo 5 and repeats every five chars; index 6 gives 6 %
            // 5 = 1, key '~'.
            switch (i % 5)
            {
                case 0:
                    c = '\005';
                    break;
                case 1:
                    c = '~';
                    break;
                case 2:
                    c = 'l';
                    break;
                case 3:
                    c = '<';
                    break;
                default:
                    c = '2';
                    break;
            }
            chars[i]   ^=c ;
        }
        return new String(chars).intern();
    }

}
