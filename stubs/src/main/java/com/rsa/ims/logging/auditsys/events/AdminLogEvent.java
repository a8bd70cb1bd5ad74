// Stands in for the platform's admin audit event as an object.
package com.rsa.ims.logging.auditsys.events;

import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

public class AdminLogEvent extends LogEvent {
    private static final long serialVersionUID = 1L;

    public DomainObjectDetails object1;
    public DomainObjectDetails object2;

    public AdminLogEvent(AdminActionKey action, Result result, ReasonKey reason, DomainObjectDetails object1,
            DomainObjectDetails object2, String[] arguments) {
        super(action, result, reason, arguments);
        this.object1 = object1;
        this.object2 = object2;
    }
}
