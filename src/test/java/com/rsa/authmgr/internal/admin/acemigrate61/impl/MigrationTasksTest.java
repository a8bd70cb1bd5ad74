/*
 * Takes migration tasks from the Ace61MigrationAdmin bean of a shared server context and drives
 * them with hand-built contexts and reflection proxies in place of a dump and a staging store. The
 * records helper feeds a fixed list of records, and the recorder helper captures the names of the
 * calls made on it. The other tests use the context and staging types directly: equality of
 * generic maps, user counts summed by the pre-migration scanner, the token date conversion and the
 * keying of task GUIDs.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.task.AceTokenMigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.task.RemoteGroupMemberTask;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.PreMigrationScanner;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The 6.1 migration's tasks as the migration admin holds them, and the context they share. */
public class MigrationTasksTest
{
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void start() throws Exception
    {
        context = ServerContextFixture.start("migrationtaskstest");
    }

    @AfterClass
    public static void stop()
    {
        ServerContextFixture.stop(context);
    }

    private static <T> T task(Class<T> type)
    {
        // Returns the first task of the wanted type from the admin's list. These tasks belong to
        // the shared context, so a change a test makes to one lasts into later tests.
        for (MigrationTask task : context.getBean("Ace61MigrationAdmin", Ace61MigrationAdminImpl.class).getTasks()) {
            if (type.isInstance(task)) {
                return type.cast(task);
            }
        }
        // Reached only when no task matches; the failure names the missing class.
        throw new AssertionError(type.getName());
    }

    /** A stand-in of the interface that notes the names of the methods called on it and answers null. */
    private static <T> T recorder(Class<T> type, final List<String> calls)
    {
        // Every call, including toString, equals and hashCode, is recorded and answers null. The
        // proxy therefore suits only methods that return void or an object, since a primitive
        // return type would make the call throw NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    /** A deserializer that gives the records, then null. */
    private static MigrationDeserializer records(TypedRecord... records)
    {
        // One iterator serves every call, so each record comes out once, in the given order. Any
        // other method, and getNextRecord after the last record, answers null.
        final Iterator<TypedRecord> next = Arrays.asList(records).iterator();
        return (MigrationDeserializer) Proxy.newProxyInstance(MigrationDeserializer.class.getClassLoader(),
            new Class<?>[] {MigrationDeserializer.class},
            (proxy, method, args) -> method.getName().equals("getNextRecord") && next.hasNext() ? next.next() : null);
    }

    @Test
    public void remoteMemberWithoutStagedUserOrGroupNotLinked() throws Exception
    {
        MigrationContext migrationContext = new MigrationContextImpl();
        MigrationParamsDTO params = new MigrationParamsDTO();
        // A dry run with one remote realm user already counted. The single UnixGroup row links
        // user 7 to group 3.
        params.setDryRun(true);
        migrationContext.setMigrationParams(params);
        migrationContext.setPreMigrationContext(new PreMigrationContextImpl());
        migrationContext.getPreMigrationContext().setNumberOfRemoteRealmUsers(1);
        UnixGroup member = new UnixGroup();
        member.setUserNum(7);
        member.setGroupNum(3);
        List<String> output = new ArrayList<String>();

        RemoteGroupMemberTask task = task(RemoteGroupMemberTask.class);
        // The real map access is saved here and restored in the finally block, because the task is
        // a bean of the context the whole class shares.
        AMMigrationGenericMapAccess maps = task.getGenericMapAccess();
        task.setMigrationContext(migrationContext);
        task.setDeserializer(records(member));
        task.setMigrationOutputAdmin(recorder(MigrationOutput.class, output));
        // The recording map access answers null to every lookup, so neither user 7 nor group 3 is
        // found as staged.
        task.setGenericMapAccess(recorder(AMMigrationGenericMapAccess.class, new ArrayList<String>()));
        try {
            task.isApplicable(1);
        } finally {
            task.setGenericMapAccess(maps);
        }
        // No call at all reached the output recorder, so the unresolved member produced no output.
        assertEquals(Collections.emptyList(), output);
    }

    @Test
    public void mappingsOfSameFieldsFoundInHashSet()
    {
        AMMigrationGenericMap first = new AMMigrationGenericMap();
        AMMigrationGenericMap second = new AMMigrationGenericMap();
        first.setId(new IMSGUID());
        second.setId(new IMSGUID());
        // The two maps differ only in their ids yet compare equal, and the hash set finds the
        // second through the first, so both equals and hashCode leave the id out.
        assertEquals(first, second);
        assertTrue(new HashSet<AMMigrationGenericMap>(Arrays.asList(first)).contains(second));
    }

    @Test
    public void userCountsAddUpOverScanBatches() throws Exception
    {
        MigrationContext migrationContext = new MigrationContextImpl();
        migrationContext.setPreMigrationContext(new PreMigrationContextImpl());
        UserRecord local = new UserRecord();
        local.setType(3);
        local.setRealmNum(0);
        UserRecord remote = new UserRecord();
        remote.setType(3);
        remote.setRealmNum(2);
        MigrationDeserializer deserializer = records(local, remote);
        // The loop calls scanRecords with the argument 1 until it returns false, so the counts
        // have to add up across all passes.
        while (PreMigrationScanner.scanRecords(migrationContext, deserializer, 1)) {
        }
        PreMigrationContext found = migrationContext.getPreMigrationContext();
        // Realm 0 counts as local and realm 2 as remote, giving 1 and 1 out of 2 users.
        assertEquals(2, found.getNumberOfUsers());
        assertEquals(1, found.getNumberOfLocalRealmUsers());
        assertEquals(1, found.getNumberOfRemoteRealmUsers());
    }

    @Test
    public void tokenDateLeftEmptyStaysEmpty()
    {
        assertNull(task(AceTokenMigrationTask.class).toLocalDate(null));
    }

    @Test
    public void taskGuidsOfDifferentLinesKeptApart()
    {
        MigrationContext migrationContext = new MigrationContextImpl();
        GUID first = new IMSGUID();
        GUID second = new IMSGUID();
        // Keys (1,23) and (12,3) would both read "123" if the two numbers were simply joined, so
        // this pair checks that they stay separate.
        migrationContext.setMigrationTaskGuid(1, 23, first);
        migrationContext.setMigrationTaskGuid(12, 3, second);
        assertEquals(first, migrationContext.getMigrationTaskGuid(1, 23));
        assertEquals(second, migrationContext.getMigrationTaskGuid(12, 3));
    }
}
