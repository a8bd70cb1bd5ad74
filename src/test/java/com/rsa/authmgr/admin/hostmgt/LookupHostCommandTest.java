/*
 * Builds a context from the host test XML and adds a host with only a name through the host
 * administration, inside a transaction and as the system principal. It then runs the lookup
 * command on the returned GUID outside both and expects the same name back.
 */
package com.rsa.authmgr.admin.hostmgt;

import static org.junit.Assert.assertEquals;

import java.security.PrivilegedExceptionAction;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.GUID;
import com.rsa.security.SecurityContext;

/**
 * A host added through the host administration is found again by the lookup command.
 */
public class LookupHostCommandTest {

    @Test
    public void addedHostIsFound() throws Exception {
        ClassPathXmlApplicationContext ctx =
                new ClassPathXmlApplicationContext("com/rsa/authmgr/admin/hostmgt/hostmgt-test.xml");
        final HostAdministration admin = (HostAdministration) ctx.getBean("HostAdministration");
        // A programmatic transaction: the template commits when the callback returns normally and
        // rolls back on a runtime exception. A commit here means the host is stored before the
        // lookup runs.
        final TransactionTemplate tx = new TransactionTemplate((PlatformTransactionManager) ctx.getBean("transactionManager"));
        GUID id = SecurityContext.doAsSystem(new PrivilegedExceptionAction<GUID>() {
            public GUID run() {
                return tx.execute(new TransactionCallback<GUID>() {
                    public GUID doInTransaction(TransactionStatus status) {
                        Host host = new Host();
                        host.setName("agent-host");
                        // No address: its format check splits on a hidden separator.
                        try {
                            return admin.add(host);
                        } catch (Exception e) {
                            // doInTransaction cannot throw checked exceptions, so the failure is
                            // wrapped. The wrapping lets the template roll back and the cause
                            // reach the test.
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        });
        LookupHostCommand command = new LookupHostCommand();
        command.setHostGuid(id.getTypedGuid());
        // Executed directly, with no security context and no transaction of its own around it.
        command.execute();
        assertEquals("agent-host", command.getHostDTO().getName());
        ctx.close();
    }
}
