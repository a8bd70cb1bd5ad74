// Stands in for the command-line tool framework's CLUExitCodes: the exit status of a tool, given to
// System.exit as the ordinal (SUCCESSFUL_OPERATION is 0).
package com.rsa.tools.common.action;

public enum CLUExitCodes {
    SUCCESSFUL_OPERATION,
    UNSPECIFIED_ERROR,
    INVALID_ARGUMENT_ERROR,
    REQUIRED_ARGUMENT_MISSING_ERROR,
    INVALID_OC_CREDENTIALS_ERROR,
    DATA_NOT_FOUND
}
