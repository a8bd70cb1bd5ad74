package com.rsa.authmgr.admin.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.ExitException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AMMigrateRadiusDataCLUTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void noActionEndsWithUsageAndMissingArgumentCode() {
        try {
            AMMigrateRadiusDataCLU.setupArgs(new String[0]);
        } catch (ExitException e) {
            assertEquals(CLUExitCodes.REQUIRED_ARGUMENT_MISSING_ERROR.ordinal(), e.getExitCode());
            return;
        }
        throw new AssertionError("no action was accepted");
    }

    /** premigrate records its results; migratedictionary then merges a converted vendor dictionary. */
    @Test
    public void premigrateThenMigrateDictionary() throws Exception {
        File home = tmp.newFolder("ims");
        new File(home, "utils/etc").mkdirs();
        new File(home, "radius-migration").mkdirs();
        Path installed = Files.createDirectories(home.toPath().resolve("radius/dictionaries"));
        write(installed.resolve("dictionary"), "$INCLUDE dictionary.acme", "$INCLUDE dictionary.other");
        write(installed.resolve("dictionary.acme"), "VENDOR Acme 9999", "ATTRIBUTE Acme-Old 1 string");
        write(installed.resolve("dictionary.other"), "VENDOR Other 42", "ATTRIBUTE Other-Name 1 string");
        write(installed.resolve("dictionary.freeradius.internal"), "ATTRIBUTE Auth-Type 1000 integer");
        write(installed.resolve("vendor.ini"), "vendor-product = Acme", "dictionary = acme");

        assertEquals(0, run(home, "-a", "premigrate", "-l", tmp.getRoot().getPath()));
        File results = new File(home, "utils/etc/radius_migration.properties");
        String props = new String(Files.readAllBytes(results.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(props, props.contains("premigration.status=SUCCESS"));

        // What the dictionary conversion of premigrate leaves: one converted vendor dictionary.
        String migDir = props.replaceAll("(?s).*migration\\.directory=([^\\r\\n]*).*", "$1");
        Path converted = Files.createDirectories(new File(migDir, "freeradius/dictionary").toPath());
        write(converted.resolve("dictionary"), "$INCLUDE dictionary.acme_migrated_0");
        write(converted.resolve("dictionary.acme_migrated_0"), "VENDOR Acme 9999", "ATTRIBUTE Acme-New 1 string");
        write(converted.getParent().resolve("vendor.ini"), "vendor-product = Acme", "dictionary = acme_migrated_0");
        Files.write(results.toPath(), props.replace("premigration.dictionary.vendors.present=0",
                "premigration.dictionary.vendors.present=1").getBytes(StandardCharsets.ISO_8859_1));

        assertEquals(0, run(home, "-a", "migratedictionary"));
        String master = new String(Files.readAllBytes(installed.resolve("dictionary")), StandardCharsets.UTF_8);
        assertTrue(master, master.contains("$INCLUDE dictionary.acme_migrated_0"));
        assertTrue(master, master.contains("$INCLUDE dictionary.other"));
        assertTrue(master, !master.contains("$INCLUDE dictionary.acme\n"));
        assertTrue(Files.exists(installed.resolve("dictionary.acme_migrated_0")));
    }

    private static void write(Path file, String... lines) throws Exception {
        Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** Runs the tool as its own program, as an administrator does. */
    private int run(File home, String... args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[args.length + 5];
        command[0] = java;
        command[1] = "-Dauthmgr.db.url=jdbc:h2:" + new File(tmp.getRoot(), "db").getAbsolutePath();
        command[2] = "-cp";
        command[3] = System.getProperty("java.class.path");
        command[4] = AMMigrateRadiusDataCLU.class.getName();
        System.arraycopy(args, 0, command, 5, args.length);
        ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        builder.environment().put("RSA_IMS_HOME", home.getPath());
        return builder.start().waitFor();
    }
}
