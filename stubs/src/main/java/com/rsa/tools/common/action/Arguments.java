// Stands in for the command-line tool framework's Arguments: the parsed command line of a tool,
// checked before any action runs.
package com.rsa.tools.common.action;

import com.rsa.tools.common.action.exception.MissingArgumentException;

public interface Arguments {

    void validate() throws MissingArgumentException;
}
