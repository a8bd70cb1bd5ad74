/*
 * Checks that ScopeUtils.getCurrentRealmId finds the caller's realm from stored data. An H2
 * database gets a top realm with a sales sub-domain, an internal identity source and a principal
 * stored in sales. The administration beans are reached through a static Spring context handed to
 * ComponentUtils. The lookup runs inside SecurityContext.doAs with a subject naming that principal
 * and the sales domain, and must return the top realm rather than sales. The database is shut down
 * in the finally block whatever the outcome.
 */
package com.rsa.authmgr.internal.activitymonitor.common;

import static org.junit.Assert.assertEquals;

import com.rsa.common.GUID;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.Collections;

import javax.security.auth.Subject;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

public class ScopeUtilsTest {

    /** A principal stored in a sub-domain is found again for the caller, and its realm is the answer. */
    @Test
    public void callerRealmComesFromStoredPrincipal() throws Exception {
        // A named in-memory H2 database is built from authmgr-schema.sql.
        EmbeddedDatabase db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("scope").addScript("authmgr-schema.sql").build();
        try {
            SecurityDomainAdministration domains = new SecurityDomainAdministration();
            domains.setDataSource(db);
            IdentitySourceAdministration sources = new IdentitySourceAdministration();
            sources.setDataSource(db);
            PrincipalAdministration principals = new PrincipalAdministration();
            principals.setDataSource(db);
            StaticApplicationContext context = new StaticApplicationContext();
            // Only the domain and principal beans are registered. The identity source bean is used
            // directly in this method.
            context.getBeanFactory().registerSingleton("SecurityDomainAdministration", domains);
            context.getBeanFactory().registerSingleton("PrincipalAdministration", principals);
            // Handing the context to ComponentUtils makes the registered beans reachable by name
            // through it.
            new ComponentUtils().setApplicationContext(context);

            SecurityDomain realm = new SecurityDomain();
            realm.setName("realm");
            // A null parent makes this the top-level domain, and sales is then added beneath it.
            final GUID realmId = domains.add(null, realm);
            SecurityDomain sales = new SecurityDomain();
            sales.setName("sales");
            GUID salesId = domains.add(realmId, sales);
            IdentitySource internal = new IdentitySource();
            internal.setName("internal");
            internal.setType(IdentitySource.INTERNAL);
            GUID sourceId = sources.add(internal);
            Principal jdoe = new Principal("jdoe");
            // jdoe is stored in sales, not directly in the realm.
            GUID id = principals.add(salesId, sourceId, jdoe);

            // A read-only subject with this one RSAPrincipal and no credentials. It carries the
            // stored id and salesId, not realmId.
            Subject caller = new Subject(true, Collections.singleton(new RSAPrincipal("jdoe", id, "s1", salesId)),
                    Collections.emptySet(), Collections.emptySet());
            GUID found = SecurityContext.doAs(caller, new PrivilegedAction<GUID>() {
                public GUID run() {
                    return ScopeUtils.getCurrentRealmId();
                }
            });
            // The top realm's id is expected, not salesId.
            assertEquals(realmId, found);
        } finally {
            db.shutdown();
        }
    }
}
