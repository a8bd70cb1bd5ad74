// Stands in for the platform's audit event as an object, as it is handed to a log4j logger whose
// appender stores it.
package com.rsa.ims.logging.auditsys.events;

import com.rsa.ims.logging.auditsys.ActionKey;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.UserDetails;

import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;

public abstract class LogEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = UUID.randomUUID().toString().replace("-", "");
    public long time = System.currentTimeMillis();
    public ActionKey action;
    public Result result;
    public ReasonKey reason;
    public UserDetails userDetails;
    public String[] arguments;

    protected LogEvent(ActionKey action, Result result, ReasonKey reason, String[] arguments) {
        this.action = action;
        this.result = result;
        this.reason = reason;
        this.arguments = arguments;
    }

    public String toString() {
        return action + " " + result + (reason == null ? "" : " " + reason) + " " + Arrays.toString(arguments);
    }
}
