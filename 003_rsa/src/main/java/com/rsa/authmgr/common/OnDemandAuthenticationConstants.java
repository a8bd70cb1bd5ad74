/*
 * Holds the strings that name the on-demand method, its steps and its prompt keys; private
 * constructors keep the outer class and both nested classes from being created.
 */
package com.rsa.authmgr.common;

/**
 * Contains constants used in an on-demand authentication.
 */
public class OnDemandAuthenticationConstants {

    public static final String METHOD_NAME = "OnDemand";

    private OnDemandAuthenticationConstants() {
    }


    public static final class Steps {

        public static final String PIN = "PIN";

        public static final String PASSCODE = "Passcode";

        public static final String TOKENCODE = "Tokencode";

        public static final String USER_RESOLUTION = "UserResolution";

        public static final String PIN_CHANGE = "PinChange";

        public static final String SYSGEN_PIN = "SystemGeneratedPin";

        private Steps() {}
    }


    public static final class PromptKeys {

        /**
         * Steps.PIN and this key share the value PIN, so the string alone does not tell a step
         * from a prompt.
         */
        public static final String PIN = "PIN";

        public static final String PASSCODE = "Passcode";

        public static final String TOKENCODE = "Tokencode";

        public static final String UPDATED_PIN = "UPDATED_PIN";

        public static final String UPDATED_PIN_CONFIRM = "UPDATED_PIN_CONFIRM";

        /**
         * This key contains spaces, unlike Steps.SYSGEN_PIN.
         */
        public static final String SYSGEN_PIN = "System Generated Pin";

        private PromptKeys() {}
    }
}
