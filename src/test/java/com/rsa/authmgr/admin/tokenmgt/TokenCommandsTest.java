package com.rsa.authmgr.admin.tokenmgt;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.selfservicetokenmgt.AddSelfServiceTokenInfoCommand;
import com.rsa.authmgr.admin.selfservicetokenmgt.DeleteSelfServiceTokenInfosCommand;
import com.rsa.authmgr.admin.selfservicetokenmgt.LookupSelfServiceTokenInfoCommand;
import com.rsa.authmgr.admin.selfservicetokenmgt.UpdateSelfServiceTokenInfosCommand;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceInfoDTO;
import com.rsa.authmgr.admin.tokenmgt.data.SyncTokensJobDTO;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.Subject;

import org.apache.commons.lang.SerializationUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Token jobs through the admin commands against the server context. */
public class TokenCommandsTest {
    private static ClassPathXmlApplicationContext context;
    private static GUID realm;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("tokencommandstest");
        realm = ServerContextFixture.systemRealm(context);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    // Every job that reads or writes a token's security blocks (add, import, lookup, enable,
    // clear PIN, emergency access, replace, ...) stops at the hidden name of the key manager bean
    // in DataEnciphermentKeyAction, which gives the blocks' data encipherment key.

    @Test(expected = DataNotFoundException.class)
    public void unknownTokenNotFound() throws Exception {
        LookupTokenCommand lookup = new LookupTokenCommand();
        lookup.setGuid(new IMSGUID().getTypedGuid());
        runAsSystem(lookup);
    }

    /** The software token devices tokens can be issued for (the second built-in one has a hidden name). */
    @Test
    public void softTokenDevicesListed() throws Exception {
        GetSoftTokenDeviceInfoCommand devices = new GetSoftTokenDeviceInfoCommand();
        runAsSystem(devices);
        List<String> names = new ArrayList<String>();
        for (SoftTokenDeviceInfoDTO device : devices.getDeviceDescriptors()) {
            names.add(device.getName());
        }
        assertTrue(names.toString(), names.contains("PC Software Token V3.0 or later"));
    }

    /**
     * The scoped search looks the realm up through SecurityDomainAccess and puts it in the query's
     * scope; the query then stops at the hidden HQL prefix of DataObjectAccessSql.lookupByName2.
     */
    @Test
    public void issuableSoftTokensCountStopsAtHiddenHql() throws Exception {
        CountIssuableSoftwareTokensCommand count = new CountIssuableSoftwareTokensCommand(null,
                realm.getTypedGuid(), "PC Software Token V3.0 or later");
        try {
            runAsSystem(count);
            fail("the hidden HQL prefix ran");
        } catch (RuntimeException stop) {
            // Hibernate refuses the query: a QueryException, or for some realm ids its parser's
            // IllegalArgumentException.
            StringWriter trace = new StringWriter();
            stop.printStackTrace(new PrintWriter(trace));
            assertTrue(trace.toString(), trace.toString().contains("HibernateFilterBuilder.createQueryWithClause"));
        }
    }

    @Test
    public void selfServiceTokenInfoAddedLookedUpUpdatedDeleted() throws Exception {
        SelfServiceTokenInfoDTO info = new SelfServiceTokenInfoDTO();
        info.setGuid(new IMSGUID().getTypedGuid());
        info.setTokenTypeId(new IMSGUID().getTypedGuid());
        info.setFriendlyName("Key fob");
        info.setProvisionable(true);
        AddSelfServiceTokenInfoCommand add = new AddSelfServiceTokenInfoCommand(info);
        runAsSystem(add);

        LookupSelfServiceTokenInfoCommand lookup = new LookupSelfServiceTokenInfoCommand(add.getGuid(),
                LookupSelfServiceTokenInfoCommand.BY_SELF_GUID);
        runAsSystem(lookup);
        SelfServiceTokenInfoDTO found = lookup.getSelfServiceTokenInfoDTO();
        assertEquals("Key fob", found.getFriendlyName());
        assertTrue(found.isProvisionable());

        found.setFriendlyName("Software token");
        runAsSystem(new UpdateSelfServiceTokenInfosCommand(Collections.singletonList(found)));
        lookup = new LookupSelfServiceTokenInfoCommand(add.getGuid(), LookupSelfServiceTokenInfoCommand.BY_SELF_GUID);
        runAsSystem(lookup);
        assertEquals("Software token", lookup.getSelfServiceTokenInfoDTO().getFriendlyName());

        runAsSystem(new DeleteSelfServiceTokenInfosCommand(new String[] {add.getGuid()}));
        try {
            runAsSystem(new LookupSelfServiceTokenInfoCommand(add.getGuid(), LookupSelfServiceTokenInfoCommand.BY_SELF_GUID));
            fail("deleted information found");
        } catch (DataNotFoundException expected) {
            // gone
        }
    }

    /** Runs a copy of the command, as the server does with a command sent to it. */
    private static final CommandTarget COPYING_TARGET = new CommandTarget() {
        public TargetableCommand executeCommand(TargetableCommand command) throws CommandException {
            TargetableCommand copy = (TargetableCommand) SerializationUtils.clone(command);
            copy.execute();
            return copy;
        }

        public CommandTarget generateCacheableTarget() {
            return this;
        }
    };

    /** Asked to return the linked tokens, both link commands bring them back from the target. */
    @Test
    public void linkedTokensReturnedFromTarget() throws Exception {
        LinkTokensWithPrincipalsCommand pairs = new LinkTokensWithPrincipalsCommand();
        pairs.setTokenGuids(new String[0]);
        pairs.setPrincipalGuids(new String[0]);
        pairs.setReturnTokens(true);
        pairs.execute(COPYING_TARGET);
        assertNotNull(pairs.getLinkedTokens());

        LinkTokensWithPrincipalCommand one = new LinkTokensWithPrincipalCommand(new String[0],
                new IMSGUID().getTypedGuid());
        one.setReturnTokens(true);
        one.execute(COPYING_TARGET);
        assertNotNull(one.getLinkedTokens());
    }

    @Test(expected = InvalidArgumentException.class)
    public void softTokensIssuedForNoTokensRefused() throws Exception {
        IssueSoftTokenRequest request = new IssueSoftTokenRequest();
        request.setTokenGuids(new String[0]);
        runAsSystem(new IssueSoftwareTokensCommand(request));
    }

    /** A token sync job over an empty token file, writing its report to a temporary file. */
    private static SyncTokensJobDTO syncJobOverEmptyTokenFile() throws Exception {
        File tokens = File.createTempFile("synctokens", ".txt");
        tokens.deleteOnExit();
        File report = File.createTempFile("synctokens", ".report");
        report.deleteOnExit();
        SyncTokensJobDTO job = new SyncTokensJobDTO();
        job.setTokenFromDatabase(false);
        job.setTokensFilename(tokens.getPath());
        job.setOutputFilename(report.getPath());
        return job;
    }

    /** A token sync job over a token file that names no token writes its report and completes. */
    @Test
    public void tokenSyncOverFileWithoutTokensCompletes() throws Exception {
        SyncTokensJobDTO job = syncJobOverEmptyTokenFile();
        BatchJobRunner runner = job.createBatchJobRunner(true);
        assertEquals(2, runner.startBatchJob());
    }

    /** A token sync job whose token filter type is none of the known ones is refused. */
    @Test(expected = com.rsa.common.InvalidArgumentException.class)
    public void tokenSyncWithUnknownFilterTypeRefused() throws Exception {
        SyncTokensJobDTO job = syncJobOverEmptyTokenFile();
        job.setTokenFilterType(7);
        job.createBatchJobRunner(true);
    }

    /** A token sync job over the tokens of a realm name that names no realm is refused. */
    @Test(expected = com.rsa.common.InvalidArgumentException.class)
    public void tokenSyncOverUnknownRealmRefused() throws Exception {
        File report = File.createTempFile("synctokens", ".report");
        report.deleteOnExit();
        SyncTokensJobDTO job = new SyncTokensJobDTO();
        job.setBaseSecurityDomain("No such realm");
        job.setOutputFilename(report.getPath());
        final BatchJobRunner runner = job.createBatchJobRunner(true);
        Subject admin = new Subject(true,
                Collections.singleton(new RSAPrincipal("admin1", new IMSGUID("a1"), "s1", realm)),
                Collections.emptySet(), Collections.emptySet());
        SecurityContext.doAs(admin, new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                return runner.startBatchJob();
            }
        });
    }
}
