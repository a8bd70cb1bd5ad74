/*
 * Background thread that prints one line to standard output every ten seconds, giving the current
 * date and seven instrumentation totals in the format held by _L[0].
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;

import java.util.Date;

class StatsReporter extends Thread {
    
    final DatagramHandlerImpl handler;

    public StatsReporter(DatagramHandlerImpl handler, ThreadGroup threadGroup, String label) {
        super(threadGroup, label);
        this.handler = handler;
    }

    
    @Override
    public void run() {
        
        // interrupted() also clears the flag. An interrupt during sleep is absorbed: sleep clears
        // the status as it throws, so that report still prints and the loop continues. The loop
        // ends only when the flag is set at this check.
        for(;!interrupted();) {
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                //ignore
            }
            // Eight arguments follow the format: the date, then seven counter totals read fresh on
            // each pass.
            System.out.printf(_L[0], new Date(), AMInstrumentation.APS_PACKET_RECEIVED.getTotal(), AMInstrumentation.APS_PACKET_RETRANSMITTED.getTotal(),
                    AMInstrumentation.APS_TOTAL_E.getTotal(), AMInstrumentation.APS_TOTAL_C.getTotal(), AMInstrumentation.APS_TOTAL_D.getTotal(),
                    AMInstrumentation.APS_TOTAL_B.getTotal(), AMInstrumentation.APS_RESPONSE_SENT.getTotal());
        }
    }
    private static String _L[] = {decodeString(toXorChars(""))};

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 9;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
