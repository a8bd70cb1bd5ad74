package com.rsa.authmgr.internal.adjudicator.am;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A time check request far from the local clock runs the time-setting command. */
public class TimeCheckRequestHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A command that writes more than a pipe holds still completes the request. */
    @Test(timeout = 30000)
    public void commandWithLongOutputCompletes() throws Exception {
        File script = folder.newFile("settime.sh");
        FileWriter out = new FileWriter(script);
        out.write("#!/bin/sh\nhead -c 200000 /dev/zero\n");
        out.close();
        TimeCheckRequestHandler handler = new TimeCheckRequestHandler();
        handler.setCommand(script.getPath());
        handler.setDateFormat("MMddHHmmyyyy.ss");
        handler.setThreshold(5);
        handler.setClockSetBackDetector(new ClockSetBackDetector());
        handler.afterPropertiesSet();
        TimeCheckRequest request = new TimeCheckRequest();
        request.setTime(new Date(System.currentTimeMillis() + 3600000L));

        assertNotNull(handler.process(request));
    }
}
