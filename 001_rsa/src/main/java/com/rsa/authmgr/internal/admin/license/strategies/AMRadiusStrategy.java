/*
 * Implements a license check that returns code 0 if any Strategy record's data holds "true" (case
 * ignored) under a fixed key, and code 1 otherwise. It also reports a metrics map whose entries
 * include the public metricKey. The static initializer builds metricKey, version, name, id and a
 * nine-entry table at class load by calling unmask and then decode. Because these fields are
 * public, other classes that read them trigger that initialization first. The logger is taken from
 * the class itself, not from a decoded name.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AMRadiusStrategy implements LicenseStrategy {

    private static TraceLog logger;
    public static final String name;
    public static final String id;
    public static final String version;
    public static final String metricKey;
    private static String[] strings;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public LicenseCheckResult evaluateStrategy(GUID guid, String s, String s1, List list) throws LicenseStrategyException {
        try {
            // The cast to List<Strategy> is unchecked. A wrong element type or a null list throws
            // inside the try and is wrapped below.
            for (Strategy strategy: (List<Strategy>)list) {
                String value = (String) strategy.getData().get(strings[6]);
                // Boolean.parseBoolean("TRUE") passes, but null, "1" or "yes" do not.
                if (Boolean.parseBoolean(value)) {
                    return new LicenseCheckResult(0);
                }
            }
            if (logger.isEnabled(Level.WARN)) {
                logger.log(Level.WARN, strings[8]);
            }
            // Code 1 results when the list is empty or no record matches.
            return new LicenseCheckResult(1);
        } catch(Exception e) {
            if (logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, strings[7]);
            }
            // The new exception keeps only the original message.
            throw new LicenseStrategyException(e.getMessage());
        }
    }

    @Override
    public Map generateMetrics(GUID guid, String s, String s1, List list) throws LicenseStrategyException {
        try {
            Map map = new HashMap<String, String>();

            map.put(strings[1], name);
            map.put(strings[4], id);
            map.put(strings[2], strings[0]);
            // metricKey is used both as a value here and as a key two lines below. With a HashMap,
            // any equal key written later replaces the earlier value.
            map.put(strings[5], metricKey);
            map.put(strings[0], strings[0]);
            map.put(metricKey, strings[3]);

            return map;
        } catch (Exception e) {
            throw new LicenseStrategyException(e.getMessage());
        }
    }

    // First step of the string decoding: single-character strings get a fixed XOR
    private static char[] unmask(final String text) {
        char[] v = text.toCharArray();
        if(v.length == 1) {
            // For a single character, 'A' (65) XOR 56 gives 121, and decode then applies key[0]=40
            // to give 81.
            v[0] ^= 56;
        }
        return v;
    }
    
    // Second step: XOR each character with a repeating five-value key
    private static String decode(final char[] v) {
        int i = 0, j = v.length;
        for(;j > i; ++i) {
            // The five-value key repeats by i % 5, so the character at index 6 uses key[1]=2.
            v[i] ^= new char[]{
                    40,
                    2,
                    125,
                    29,
                    56
            }[i % 5];
        }
        // The result is interned, so identical decoded strings are one shared instance.
        return new String(v).intern();
    }

    static {
        metricKey = decode(unmask(""));
        version = decode(unmask(""));
        name = decode(unmask(""));
        id = decode(unmask(""));
        // The table has nine entries, so valid indices run from 0 to 8.
        strings = new String[]{
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask("")),
                decode(unmask(""))};
        logger = TraceLog.getTraceLogger(AMRadiusStrategy.class);
    }
}
