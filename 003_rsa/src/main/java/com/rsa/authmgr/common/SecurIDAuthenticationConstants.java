package com.rsa.authmgr.common;

/**
 * Contains constants used in a native SecurID authentication.
 */
public final class SecurIDAuthenticationConstants {

    
    public static final String METHOD_ID = "SecurID_Native";

    public static final int LOG_AGENT_TYPE_ACE = 7;
    public static final int LOG_AGENT_TYPE_LWA = 8;
 
    /**
     * Each value is its constant's name without the _KEY suffix. SESSION_KEY is the exception and
     * keeps the suffix in its value.
     */
    public static final String AM_PRINCIPAL_KEY = "AM_PRINCIPAL";
    public static final String SESSION_KEY = "SESSION_KEY";
    public static final String AM_PRINCIPAL_ALIAS_KEY = "AM_PRINCIPAL_ALIAS";
    public static final String AM_AGENT_ACTIVATED_GROUP_GUID_KEY = "AM_AGENT_ACTIVATED_GROUP_GUID";
    public static final String AM_MATCHED_TOKEN_KEY = "AM_MATCHED_TOKEN";


    /**
     * The class is final with a private constructor, so it only holds constants.
     */
    private SecurIDAuthenticationConstants() {
    }


    public static final class PromptKeys {

        // The prompt name used to prompt for the passcode
        public static final String PASSCODE = "ACEPROXY_PASSCODE";

        // The prompt name used to get the user prompt for a
        //next token code
        //SDK name: Next Card Code
        public static final String NEXT_TOKENCODE = "NEXT_TOKENCODE";

        // The prompt name used to prompt for the user chosen new pin
        // SDK name: PIN
        public static final String USER_NEW_PIN = "ACEPROXY_NEWPIN";  // user selectable pin

        // The prompt name used to prompt for the user choise new pin confirmation
        // SDK name: Verify PIN
        public static final String USER_NEW_PIN_CONFIRM = "ACEPROXY_VERIFY";  // user selectable pin verification

        // The prompt name used to prompt for the system generated pin
        // SDK name: PIN
        public static final String SYSGEN_PIN = "ACEPROXY_SYSPIN"; // system generated pin

        private PromptKeys() {}

    }


    public static final class Steps {


        /**
         * This step name is the same string as PromptKeys.PASSCODE. Other steps differ from their
         * prompt keys; for example, NEXT_TOKENCODE versus ACEPROXY_NEXT_TOKEN_CODE.
         */
        public static final String PASSCODE = "ACEPROXY_PASSCODE";

        public static final String NEXT_TOKENCODE = "ACEPROXY_NEXT_TOKEN_CODE";

        public static final String NEW_PIN_USER = "ACEPROXY_NEW_PIN_USER";

        /**
         * The tokencode variants use a Step_SID_ prefix rather than ACEPROXY_, so compare step
         * names by their exact strings.
         */
        public static final String NEW_PIN_USER_WITH_TOKENCODE = "Step_SID_New_Pin_User_With_Tokencode";

        public static final String NEW_PIN_SYSGEN = "ACEPROXY_NEW_PIN_SYSGEN";

        public static final String NEW_PIN_SYSGEN_WITH_TOKENCODE = "Step_SID_New_Pin_Sysgen_With_Tokencode";

        private Steps() {}

    }

}
