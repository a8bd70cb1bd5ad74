// Stands in for the command-line tool framework's Action: one step of a command-line tool, given
// the parsed arguments and then run.
package com.rsa.tools.common.action;

import com.rsa.tools.common.CLUException;

public interface Action {

    void setArguments(Arguments arguments);

    void execute() throws CLUException;
}
