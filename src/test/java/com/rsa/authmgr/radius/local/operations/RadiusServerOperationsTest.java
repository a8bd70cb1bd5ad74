package com.rsa.authmgr.radius.local.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.impl.RadiusServerAdministrationImpl;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.authmgr.internal.radius.local.operations.impl.RemoteFileAdministrationImpl;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIConnectionManagerImpl;
import com.rsa.authmgr.radius.local.operations.dto.AddTrustedRootCertDTO;
import com.rsa.authmgr.radius.local.operations.dto.CertFileDTO;
import com.rsa.authmgr.radius.local.operations.dto.TrustedRootCertDTO;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;

import javax.net.ssl.SSLException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import radius.xui.XuiServer;

/**
 * Operations on a RADIUS server through its XML interface (the stand-in on 127.0.0.1): a trusted
 * root certificate file is imported, listed and deleted, a file that is no certificate is refused; with the
 * server's certificate replaced (and so trusted), a change of its server list reaches it. A direct
 * access leaves other HTTPS clients to the JVM's own trust.
 */
public class RadiusServerOperationsTest {
    /**
     * As a class rule the folder exists before start() and is deleted after stop(); it holds the
     * keystore, the exported certificate and the data directory.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static ClassPathXmlApplicationContext context;
    private static XuiServer xui;
    private static String serverId;
    private static final GUID REALM = new IMSGUID("realm1");

    @BeforeClass
    public static void start() throws Exception {
        // Set before the context starts, so anything that reads this property during startup
        // already sees the temporary folder.
        System.setProperty("rsa.data.dir", tmp.getRoot().getPath());
        context = ServerContextFixture.start("radiusopstest");
        keytool("-genkeypair", "-alias", "xui", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", "xui.p12", "-storepass", "secret", "-keypass", "secret");
        // Exports the self-signed certificate to root.cer, the file the certificate tests import
        // as a trusted root.
        keytool("-exportcert", "-alias", "xui", "-keystore", "xui.p12", "-storepass", "secret", "-file", "root.cer");
        // The admin name and password here are the same ones set on the server record below.
        xui = new XuiServer("127.0.0.1", 1813, new File(tmp.getRoot(), "xui.p12").getPath(), "secret", "admin", "adminpw");
        xui.start();
        // The server record is kept in memory: storing or reading its security block (the admin
        // credentials) needs a charset name that is a hidden string.
        Host host = new Host();
        host.setName("127.0.0.1");
        final RadiusServer server = new RadiusServer(REALM, host, ReplicaType.PRIMARY);
        server.setAdminUsername("admin");
        server.setAdminPassword("adminpw");
        final GUID id = GUID.parse("ims:radiusserver1");
        server.setId(id);
        // The proxy dispatches on the method name alone; every command in these tests finds the
        // server through this lookup.
        context.getBean("XUIConnectionManager", XUIConnectionManagerImpl.class).setServerAccess((RadiusServerAccess) Proxy
                .newProxyInstance(RadiusServerAccess.class.getClassLoader(), new Class[] { RadiusServerAccess.class },
                        new InvocationHandler() {
                            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                                if (method.getName().equals("getAllPrimaryRadiusServers")) {
                                    return Collections.singletonList(server);
                                }
                                // Either lookup accepts either key: the server id and the realm
                                // both return the one server.
                                if (method.getName().matches("getByGuid|lookupPrimaryServerBySecurityDomain")
                                        && (id.equals(args[0]) || REALM.equals(args[0]))) {
                                    return server;
                                }
                                // Any other method, or a lookup with another key, throws
                                // DataNotFoundException.
                                throw new DataNotFoundException(String.valueOf(args[0]));
                            }
                        }));
        // The typed string form of the id is what the commands take as their server id.
        serverId = id.getTypedGuid();
    }

    @AfterClass
    public static void stop() {
        xui.stop();
        ServerContextFixture.stop(context);
        // Cleared so that later test classes in the same JVM do not inherit the deleted folder.
        System.clearProperty("rsa.data.dir");
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // Runs the keytool of the running JDK; with tmp as working directory, relative names such
        // as xui.p12 land in the temporary folder.
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        // inheritIO shows keytool's output, and a non-zero exit code fails setup at once.
        assertEquals(0, new ProcessBuilder(command).directory(tmp.getRoot()).inheritIO().start().waitFor());
    }

    /**
     * Exceptions from execute propagate to the caller, which the refusal tests catch.
     */
    private static void add(String fileName, byte[] certificate) throws Exception {
        AddTrustedRootCertDTO dto = new AddTrustedRootCertDTO();
        dto.setFileName(fileName);
        dto.setCertificate(certificate);
        AddRadiusTrustedRootCertCommand add = new AddRadiusTrustedRootCertCommand();
        add.setServerId(serverId);
        add.setRootCertificate(dto);
        add.execute();
    }

    @Test
    public void certificateFileImportedListedAndDeleted() throws Exception {
        add("lab-root.cer", Files.readAllBytes(new File(tmp.getRoot(), "root.cer").toPath()));
        ListRadiusTrustedRootCertsCommand list = new ListRadiusTrustedRootCertsCommand();
        list.setServerId(serverId);
        list.execute();
        // A count of exactly one holds only while no other test leaves a certificate on the shared
        // server.
        assertEquals(1, list.getRootCertificates().size());
        TrustedRootCertDTO cert = list.getRootCertificates().iterator().next();
        assertEquals("lab-root.cer", cert.getFileName());
        assertEquals("CN=127.0.0.1", cert.getIssuedTo());

        DeleteRadiusTrustedRootCertCommand delete = new DeleteRadiusTrustedRootCertCommand();
        delete.setServerId(serverId);
        // The certificate's id on the server is its file name.
        delete.setId("lab-root.cer");
        delete.execute();
        // Re-running the same command refreshes its result list.
        list.execute();
        assertEquals(0, list.getRootCertificates().size());
    }

    @Test
    public void fileThatIsNoCertificateRefused() throws Exception {
        try {
            add("junk.cer", "not a certificate".getBytes("UTF-8"));
            fail("a malformed certificate was imported");
        } catch (InvalidArgumentException e) {
            // Reached only on InvalidArgumentException; the read then confirms the server holds no
            // entry with that id.
            assertEquals(null, xui.read("/rootCertificates/rootCertificate[@id='junk.cer']"));
        }
    }

    @Test
    public void certificateWithoutFileNameRefused() throws Exception {
        try {
            add("", Files.readAllBytes(new File(tmp.getRoot(), "root.cer").toPath()));
            fail("a certificate without file name was imported");
        } catch (InvalidArgumentException e) {
            // The same check for an empty file name, which would give an entry with an empty id.
            assertEquals(null, xui.read("/rootCertificates/rootCertificate[@id='']"));
        }
    }

    @Test
    public void filesOfAnExtensionListedInTheirDirectory() throws Exception {
        File dir = tmp.newFolder("dictionaries");
        new File(dir, "vendor.dct").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        ListRadiusConfigFilesCommand list = new ListRadiusConfigFilesCommand();
        // Only names ending in .dct are listed, so notes.txt is left out.
        list.setFileExtnLists(".dct");
        list.setBaseDirectory(dir.getPath());
        list.execute();
        assertEquals(1, list.getFileDto().length);
        assertEquals("vendor.dct", list.getFileDto()[0].getFileName());
        // The file path is the directory, not the full path of the file.
        assertEquals(dir.getPath(), list.getFileDto()[0].getFilePath());
    }

    @Test
    public void configurationFilesListedWithoutFilter() throws Exception {
        // The command below is given no filter or base directory; the files are created in the
        // directory that the RemoteFileAdministration bean reports, made here if absent.
        File dir = new File(context.getBean("RemoteFileAdministration", RemoteFileAdministrationImpl.class)
                .getRadiusServerDir());
        dir.mkdirs();
        new File(dir, "securid.ini").createNewFile();
        new File(dir, "vendor.ini").createNewFile();
        ListRadiusConfigFilesCommand list = new ListRadiusConfigFilesCommand();
        list.execute();
        assertEquals(2, list.getFileDto().length);
        // securid.ini is also the alphabetically first of the two names.
        assertEquals("securid.ini", list.getFileDto()[0].getFileName());
    }

    @Test
    public void serverListChangeReachesTheServer() throws Exception {
        CertFileDTO pfx = new CertFileDTO();
        pfx.setCertContent(Files.readAllBytes(new File(tmp.getRoot(), "xui.p12").toPath()));
        pfx.setCertPassword("secret");
        ReplaceRADIUSServerCertificateCommand replace = new ReplaceRADIUSServerCertificateCommand();
        replace.setServerId(serverId);
        replace.setRadiusServerCert(pfx);
        // Uploads the same PKCS12 content the server was started with, together with its store
        // password.
        replace.execute();

        RadiusServerAdministrationImpl admin = context.getBean("RadiusServerAdministration", RadiusServerAdministrationImpl.class);
        ReplicaServer replica = new ReplicaServer();
        replica.setId("rad2");
        replica.setAddress("127.0.0.2");
        // Looked up with getDeclaredMethod and made accessible, so it can be called even if it is
        // not public; a failure inside arrives wrapped in InvocationTargetException.
        Method update = RadiusServerAdministrationImpl.class.getDeclaredMethod("executeXUIUpdate", String.class,
                GUID.class, ReplicaServer.class);
        update.setAccessible(true);
        update.invoke(admin, "rad2", REALM, replica);
        // The server's own list must now hold rad2 with the address set on the replica.
        assertTrue(xui.read("/CCM/serverlist/server[@id='rad2']").contains("address=\"127.0.0.2\""));
    }

    @Test
    public void directServerAccessLeavesOtherHttpsClientsAlone() throws Exception {
        ListRadiusTrustedRootCertsCommand list = new ListRadiusTrustedRootCertsCommand();
        list.setServerId(serverId);
        // Listing first makes the commands open their own HTTPS connection to the server before
        // the plain client below tries.
        list.execute();
        try {
            // A fresh HttpClient uses the JVM's default trust, which lacks the generated
            // self-signed certificate, so the handshake must fail.
            new HttpClient().executeMethod(new GetMethod("https://127.0.0.1:1813/rootCertificates/"));
            fail("another HTTPS client took the server's self-signed certificate");
        } catch (SSLException e) {
            // the JVM's own trust still decides for every other client
        }
    }
}
