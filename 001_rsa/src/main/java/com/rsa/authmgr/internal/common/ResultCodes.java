/*
 * Integer result codes from 205 to 212, each value matching its name suffix. They are compile-time
 * constants inlined into callers, and the private constructor prevents instances.
 */
package com.rsa.authmgr.internal.common;

public class ResultCodes {
   public static final int RESULT_CODE_205 = 205;
   public static final int RESULT_CODE_206 = 206;
   public static final int RESULT_CODE_207 = 207;
   public static final int RESULT_CODE_208 = 208;
   public static final int RESULT_CODE_209 = 209;
   public static final int RESULT_CODE_210 = 210;
   public static final int RESULT_CODE_212 = 212;

   private ResultCodes() {
   }
}
