/*
 * Spring before-advice that requires the first argument of the advised method to be a non-null
 * GUID, then runs each configured advisor in list order with the same method, arguments and
 * target. An exception from the check or from any advisor stops the chain, and the advised call
 * does not run.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * Requires the first argument to be a non-null realm id, then runs all
 * configured advisors against the input objects.
 */
public class AdvisorChain implements MethodBeforeAdvice {
    
    /**
     * Injected through setAdvisors and iterated in list order by before. It must be set before the
     * first advised call.
     */
    private List<MethodBeforeAdvice> advisors;


    private static String[] messages;
    static {
        String[] messageValues = new String[2];
        messageValues[0] = xorDecode(toXorChars(""));
        messageValues[1] = xorDecode(toXorChars(""));
        messages = messageValues;
    }

    
    public void before(Method method, Object[] args, Object target)
            throws Throwable {
        
        // A first argument that is not a GUID fails with ClassCastException, and an empty argument
        // array fails before any advisor runs.
        GUID realmId = (GUID) args[0];
        if(realmId == null){
            // The messages are passed in reverse index order: entry 1 first, then entry 0.
            throw new InvalidArgumentException(messages[1],messages[0]);
        }
        
        for( MethodBeforeAdvice advisor : advisors){
            advisor.before(method, args, target);
        }
        
    }

    public void setAdvisors(List<MethodBeforeAdvice> advisors) {
        this.advisors = advisors;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
          chars[0] = (char) (chars[0] ^ 84);
        }
        return chars;
    }
    
    /**
     * Same in-place, position-cycled XOR as the other classes in this package, with this class's
     * own pad values.
     */
    private static String xorDecode( char[] chars ) {
        char[] xorChars = chars;
        int xorPad = 84;
        for (int i = 0, size = xorChars.length; i < size; i++) {
          switch(i % 5) {
          case 0:
            xorPad = 23;
            break;
          case 1:
            xorPad = 61;
            break;
          case 2:
            xorPad = 119;
            break;
          case 3:
            xorPad = 79;
            break;
          default:
            xorPad = 84;
            break;
          }
          xorChars[i] = (char) (xorChars[i] ^ xorPad);
        }
        return new String( xorChars ).intern();
    }
}
