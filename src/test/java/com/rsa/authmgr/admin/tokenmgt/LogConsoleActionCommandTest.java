package com.rsa.authmgr.admin.tokenmgt;

import static org.junit.Assert.fail;

import com.rsa.command.CommandException;

import org.junit.Test;

/** The command's own readiness rule (its audit row is read back in ActivityMonitorCommandTest). */
public class LogConsoleActionCommandTest {

    @Test
    public void refusesToRunWithoutActionKey() {
        LogConsoleActionCommand command = new LogConsoleActionCommand();
        command.reset();
        try {
            command.execute();
            fail("ran without an action key");
        } catch (CommandException expected) {
            // not ready: nothing is logged
        }
    }
}
