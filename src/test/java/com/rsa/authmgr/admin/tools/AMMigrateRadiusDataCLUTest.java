/*
 * Drives the RADIUS migration tool end to end, mostly in a child JVM, over a temporary home and a
 * file-based H2 database. Every scenario apart from the argument check starts from premigrated(),
 * which lays out old-server .dct files, an installed dictionary tree and a
 * systemfields.properties, then runs premigrate once. Tests then insert clients or write files and
 * run further actions. They read the outcome from utils/etc/radius_migration.properties, whose
 * migration.directory names the output folder. The child shares this JVM's class path and the
 * database URL, so rows inserted here through JDBC are the ones the tool reads.
 */
package com.rsa.authmgr.admin.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.ExitException;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AMMigrateRadiusDataCLUTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void noActionEndsWithUsageAndMissingArgumentCode() {
        try {
            // With no arguments, setupArgs must throw an ExitException whose code is the ordinal
            // of REQUIRED_ARGUMENT_MISSING_ERROR. Returning normally falls through to the
            // AssertionError below.
            AMMigrateRadiusDataCLU.setupArgs(new String[0]);
        } catch (ExitException e) {
            assertEquals(CLUExitCodes.REQUIRED_ARGUMENT_MISSING_ERROR.ordinal(), e.getExitCode());
            return;
        }
        throw new AssertionError("no action was accepted");
    }

    /** premigrate converts the dictionary of the clients' vendor; migratedictionary installs it. */
    @Test
    public void premigrateThenMigrateDictionary() throws Exception {
        File home = premigrated();
        Path installed = home.toPath().resolve("radius/dictionaries");
        // The sa user with an empty password matches the credentials written to
        // systemfields.properties in premigrated().
        Connection db = DriverManager.getConnection(dbUrl(), "sa", "");
        // A client of model Acme Switch ties in the acme dictionary, because vendor.ini maps that
        // model to acme.
        db.createStatement().executeUpdate("INSERT INTO RSA_REP.AM_RADIUS_CLIENTS VALUES ('switch1', 'Acme Switch')");
        db.close();
        // premigrate runs again because the run inside premigrated() came before this client
        // existed.
        assertEquals(0, run(home, "-a", "premigrate", "-l", tmp.getRoot().getPath()));
        String props = read(home.toPath().resolve("utils/etc/radius_migration.properties"));
        assertTrue(props, props.contains("premigration.dictionary.vendors.for.migration=Acme Switch"));

        assertEquals(0, run(home, "-a", "migratedictionary"));
        String master = new String(Files.readAllBytes(installed.resolve("dictionary")), StandardCharsets.UTF_8);
        // The converted file must be included in the master dictionary, and the existing include
        // of dictionary.other must stay.
        assertTrue(master, master.contains("$INCLUDE dictionary.acme_migrated_0"));
        assertTrue(master, master.contains("$INCLUDE dictionary.other"));
        String acme = new String(Files.readAllBytes(installed.resolve("dictionary.acme_migrated_0")), StandardCharsets.UTF_8);
        // The macro-based Acme-Group line becomes a tab-separated ATTRIBUTE with number 1 and type
        // string.
        assertTrue(acme, acme.contains("ATTRIBUTE\tAcme-Group\t1\tstring"));
    }

    /**
     * migratelogs records the results in the migration log; migratecertificate puts the server
     * certificate files of the premigrate output in place.
     */
    @Test
    public void migrateLogsAndCertificates() throws Exception {
        File home = premigrated();
        Properties results = new Properties();
        results.load(new StringReader(read(home.toPath().resolve("utils/etc/radius_migration.properties"))));
        // migration.directory, recorded by premigrate, is where the log is expected and where the
        // certificate files are placed below.
        Path out = Paths.get(results.getProperty("migration.directory"));

        assertEquals(0, run(home, "-a", "migratelogs"));
        String log = read(out.resolve("radius-migration.log"));
        // The log must carry both the premigrate result and the migration result.
        assertTrue(log, log.contains("premigration.results=true") && log.contains("migration.results=true"));

        // Each certificate file holds its own name, so the copy in the certs folder can be told
        // apart.
        for (String name : new String[] { "radius.p12", "radius.key", "radius.crt" }) {
            write(out.resolve("freeradius/" + name), name + " of the old server");
        }
        // The target folder radius/raddb/certs is created before migratecertificate runs.
        Path certs = Files.createDirectories(home.toPath().resolve("radius/raddb/certs"));
        assertEquals(0, run(home, "-a", "migratecertificate"));
        assertEquals("radius.crt of the old server", read(certs.resolve("radius.crt")).trim());
        String props = read(home.toPath().resolve("utils/etc/radius_migration.properties"));
        // The success list names the three files in the order radius.p12, radius.key, radius.crt.
        assertTrue(props, props.contains("migration.configuration.success=radius.p12,radius.key,radius.crt"));
    }

    /**
     * A dictionary shared by several models is converted into one file, included once and named
     * once per model in vendor.ini, wherever it stands in each model's list.
     */
    @Test
    public void premigrateConvertsSharedDictionaryOnce() throws Exception {
        File home = premigrated();
        Path radius = home.toPath().resolve("radius");
        // shared.dct is listed by three models: first for Acme Switch and Gamma Hub, second for
        // Beta Router.
        write(radius.resolve("shared.dct"), "MACRO Shared-VSA(t,s) 26 [vid=7777 type1=%t% len1=+2 data=%s%]",
                "ATTRIBUTE Shared-Group Shared-VSA(1, string) r");
        write(radius.resolve("beta.dct"), "MACRO Beta-VSA(t,s) 26 [vid=8888 type1=%t% len1=+2 data=%s%]",
                "ATTRIBUTE Beta-Group Beta-VSA(1, string) r");
        write(radius.resolve("vendor.ini"), "vendor-product = Acme Switch", "dictionary = shared",
                "vendor-product = Beta Router", "dictionary = beta,shared", "vendor-product = Gamma Hub",
                "dictionary = shared", "vendor-product = - Standard Radius -", "dictionary = radius");
        Path out = premigrateWithClients(home, "Acme Switch", "Beta Router", "Gamma Hub");

        Path converted = out.resolve("freeradius/dictionary");
        String master = read(converted.resolve("dictionary"));
        // A split with limit -1 keeps trailing empty parts, so the piece count minus one is the
        // number of occurrences. Exactly 1 means the shared dictionary is included once.
        assertEquals(master, 1, master.split("dictionary\\.shared_migrated_", -1).length - 1);
        // Only one converted file may have a name starting with dictionary.shared.
        assertEquals(1, converted.toFile().list((dir, name) -> name.startsWith("dictionary.shared")).length);
        for (String line : read(out.resolve("freeradius/vendor.ini")).split("\n")) {
            // At most two pieces means each vendor.ini line names the converted shared file no
            // more than once.
            assertTrue(line, line.split("shared_migrated_", -1).length <= 2);
        }
    }

    /** An internal value that the source standard dictionary already defines is left out of the internal file. */
    @Test
    public void premigrateLeavesClashingInternalValueOut() throws Exception {
        File home = premigrated();
        // This standard dictionary defines Service-Type and its value Framed-User 2, which is the
        // clash under test.
        write(home.toPath().resolve("radius/radius.dct"), "ATTRIBUTE User-Name 1 string r",
                "ATTRIBUTE Service-Type 6 integer r", "VALUE Service-Type Framed-User 2");
        Path out = premigrateWithClients(home, "Acme Switch");

        String internal = read(out.resolve("freeradius/dictionary/dictionary.freeradius.internal"));
        // Error-Cause must still be present, so the internal file was written, while the clashing
        // Framed-User must be missing.
        assertTrue(internal, internal.contains("Error-Cause"));
        assertFalse(internal, internal.contains("Framed-User"));
    }

    /** premigrate has no RADIUS beans to export the clients and profiles with: its results say so. */
    @Test
    public void premigrateResultsClaimNoExport() throws Exception {
        // The single premigrate run inside premigrated() is enough for these results.
        String props = read(premigrated().toPath().resolve("utils/etc/radius_migration.properties"));
        assertTrue(props, props.contains("premigration.client.exported=false"));
        assertTrue(props, props.contains("premigration.profile.exported=false"));
    }

    /** With the pass-on-error settings unset (false), migrate goes on to write its results. */
    @Test
    public void migrateWithUnsetPassOnError() throws Exception {
        File home = premigrated();
        // The premigrate results carry no pass-on-error keys, and migrate must still exit with 0.
        assertEquals(0, run(home, "-a", "migrate"));
        String props = read(home.toPath().resolve("utils/etc/radius_migration.properties"));
        assertTrue(props, props.contains("migration.status=SUCCESS"));
    }

    /** The RADIUS home of a server with a vendor dictionary, after a premigrate run. */
    private File premigrated() throws Exception {
        // Home layout: utils/etc for results, radius-migration, radius for the old .dct files and
        // vendor.ini, and radius/dictionaries as the installed tree.
        File home = tmp.newFolder("ims");
        new File(home, "utils/etc").mkdirs();
        new File(home, "radius-migration").mkdirs();
        Path radius = home.toPath().resolve("radius");
        Path installed = Files.createDirectories(radius.resolve("dictionaries"));
        write(radius.resolve("radius.dct"), "ATTRIBUTE User-Name 1 string r");
        write(radius.resolve("acme.dct"), "@radius.dct", "MACRO Acme-VSA(t,s) 26 [vid=9999 type1=%t% len1=+2 data=%s%]",
                "ATTRIBUTE Acme-Group Acme-VSA(1, string) r");
        write(radius.resolve("vendor.ini"), "vendor-product = Acme Switch", "dictionary = acme",
                "vendor-product = - Standard Radius -", "dictionary = radius");
        // The installed master dictionary already includes dictionary.other, which the dictionary
        // test checks is kept.
        write(installed.resolve("dictionary"), "$INCLUDE dictionary.other");
        write(installed.resolve("dictionary.other"), "VENDOR Other 42");
        write(installed.resolve("dictionary.freeradius.internal"), "ATTRIBUTE Auth-Type 1000 integer");
        write(installed.resolve("vendor.ini"), "vendor-product = Other", "dictionary = other");
        // The sys folder is passed to the child as rsa.data.dir. Its database URL and credentials
        // match the ones the JDBC calls here use.
        write(tmp.newFolder("sys").toPath().resolve("systemfields.properties"), "com.rsa.db.url=" + dbUrl(),
                "com.rsa.db.user=sa", "com.rsa.db.user.password=");
        // Callers get a home on which premigrate has already exited with 0 once.
        assertEquals(0, run(home, "-a", "premigrate", "-l", tmp.getRoot().getPath()));
        return home;
    }

    /** Adds a client of each model and runs premigrate again; returns its output folder. */
    private Path premigrateWithClients(File home, String... models) throws Exception {
        Connection db = DriverManager.getConnection(dbUrl(), "sa", "");
        PreparedStatement insert = db.prepareStatement("INSERT INTO RSA_REP.AM_RADIUS_CLIENTS VALUES (?, ?)");
        // Clients are named client0, client1 and so on, one per model in argument order.
        for (int i = 0; i < models.length; i++) {
            insert.setString(1, "client" + i);
            insert.setString(2, models[i]);
            insert.executeUpdate();
        }
        db.close();
        assertEquals(0, run(home, "-a", "premigrate", "-l", tmp.getRoot().getPath()));
        Properties results = new Properties();
        results.load(new StringReader(read(home.toPath().resolve("utils/etc/radius_migration.properties"))));
        // The output folder is read from the results file that this run of premigrate rewrote.
        return Paths.get(results.getProperty("migration.directory"));
    }

    private static String read(Path file) throws Exception {
        // ISO-8859-1 maps every byte to one char, so reading never fails on bytes that are not
        // valid UTF-8.
        return new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
    }

    private String dbUrl() {
        // An H2 database in a file under the temporary folder lets this test and the child JVM
        // open the same data.
        return "jdbc:h2:" + new File(tmp.getRoot(), "db").getAbsolutePath();
    }

    private static void write(Path file, String... lines) throws Exception {
        // Files.write puts a line separator after every line, including the last one.
        Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** Runs the tool as its own program, as an administrator does. */
    private int run(File home, String... args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Six fixed slots come before the tool's arguments: the java binary, two system
        // properties, -cp, the class path and the main class.
        String[] command = new String[args.length + 6];
        command[0] = java;
        command[1] = "-Dauthmgr.db.url=" + dbUrl();
        command[2] = "-Drsa.data.dir=" + new File(tmp.getRoot(), "sys").getPath();
        command[3] = "-cp";
        command[4] = System.getProperty("java.class.path");
        command[5] = AMMigrateRadiusDataCLU.class.getName();
        System.arraycopy(args, 0, command, 6, args.length);
        // inheritIO sends the child's output to this test's console.
        ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        // RSA_IMS_HOME points the tool at the prepared home.
        builder.environment().put("RSA_IMS_HOME", home.getPath());
        // waitFor blocks until the child ends and returns its exit code, which the tests compare
        // with 0.
        return builder.start().waitFor();
    }
}
