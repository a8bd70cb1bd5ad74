/*
 * Supplies the default log-level type. Its type code is fixed at 1, and its name is a constant
 * decoded once when the class loads, so setName has no effect.
 */
package com.rsa.authagent.authapi.v8.logger;

public class DefaultLogLevel extends LogLevel {
    /**
     * Decoded once during class initialization and shared by every instance. getName returns this
     * constant rather than the inherited name field.
     */
    private static final String defaultName = decode("");

    // reverses the per-character XOR applied to embedded string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The masks cycle with a period of five characters. XOR with the same mask twice
            // restores a character, so one routine both encodes and decodes.
            switch (index % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override // com.rsa.authagent.authapi.v8.logger.LogLevel
    protected String getName() {
        return defaultName;
    }

    /**
     * Ignores its argument, so the name of this level type cannot be changed.
     */
    @Override // com.rsa.authagent.authapi.v8.logger.LogLevel
    protected void setName(String name) {
    }

    public DefaultLogLevel() {
        // 1 equals LogLevel.TYPE_DEFAULT_CODE.
        this.level = 1;
    }
}
