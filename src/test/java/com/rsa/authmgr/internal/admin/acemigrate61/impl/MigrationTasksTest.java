package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.task.AceTokenMigrationTask;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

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
        for (MigrationTask task : context.getBean("Ace61MigrationAdmin", Ace61MigrationAdminImpl.class).getTasks()) {
            if (type.isInstance(task)) {
                return type.cast(task);
            }
        }
        throw new AssertionError(type.getName());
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
        migrationContext.setMigrationTaskGuid(1, 23, first);
        migrationContext.setMigrationTaskGuid(12, 3, second);
        assertEquals(first, migrationContext.getMigrationTaskGuid(1, 23));
        assertEquals(second, migrationContext.getMigrationTaskGuid(12, 3));
    }
}
