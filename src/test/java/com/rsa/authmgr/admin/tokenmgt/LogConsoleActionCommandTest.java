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

    /** Each command keeps its own key: resetting another command does not stop this one. */
    @Test
    public void runsAfterAnotherCommandIsReset() throws Exception {
        LogConsoleActionCommand command = new LogConsoleActionCommand("DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE");
        new LogConsoleActionCommand().reset();
        command.execute();
    }
}
