// Stands in for the XML interface (XUI) of the outside RADIUS server: an HTTPS service with basic
// authentication that keeps the XML it is sent in one document and answers reads from it. A path
// such as /rootCertificates/rootCertificate[@id='a.cer'] addresses elements (as XPath under the
// document). PUT path?mode=replace&child=STEP replaces the children STEP of path with those in the
// body; PUT path with an empty body removes what path selects; GET path/ gives that element, GET
// path gives the elements it selects inside their parent (a list). Run:
//   java radius.xui.XuiServer <host> <port> <PKCS#12 key store> <store password> <user> <password>
package radius.xui;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XuiServer implements HttpHandler {

    private final Document store;
    private final HttpsServer server;

    public XuiServer(String host, int port, String keyStoreFile, String storePassword, final String user,
            final String password) throws Exception {
        store = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        store.appendChild(store.createElement("xui"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStoreFile);
        try {
            keys.load(in, storePassword.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, storePassword.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this).setAuthenticator(new BasicAuthenticator("xui") {
            public boolean checkCredentials(String u, String p) {
                return user.equals(u) && password.equals(p);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        for (int b; (b = in.read()) >= 0;) {
            body.write(b);
        }
        int status = 200;
        String reply = "";
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                reply = read(path);
                status = reply == null ? 404 : 200;
            } else if ("PUT".equals(exchange.getRequestMethod()) && query != null && query.startsWith("mode=replace")) {
                replace(path, query.substring("mode=replace".length()), body.toByteArray());
            } else if ("PUT".equals(exchange.getRequestMethod()) && query == null && body.size() == 0) {
                status = remove(path) ? 200 : 404;
            } else {
                status = 400;
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] out = reply == null ? new byte[0] : reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** What a GET of path answers, or null when path selects nothing. */
    public synchronized String read(String path) throws Exception {
        NodeList found = select(store, xpath(path));
        if (found.getLength() == 0) {
            return null;
        }
        if (path.endsWith("/")) {
            return toXML(found.item(0));
        }
        Node list = found.item(0).getParentNode().cloneNode(false);
        for (int i = 0; i < found.getLength(); i++) {
            list.appendChild(found.item(i).cloneNode(true));
        }
        return toXML(list);
    }

    private synchronized void replace(String path, String child, byte[] xml) throws Exception {
        // child is "&child=STEP" or 'STEP'; a predicate value may come without quotes
        child = child.replaceFirst("^&child=", "").replaceAll("^'|'$", "").replaceAll("=([^'\\]]+)\\]", "='$1']");
        Node target = store.getDocumentElement();
        for (String step : path.split("/")) {
            if (step.length() > 0) {
                NodeList next = select(target, step);
                target = next.getLength() > 0 ? next.item(0) : target.appendChild(store.createElement(step));
            }
        }
        NodeList old = select(target, child);
        for (int i = 0; i < old.getLength(); i++) {
            target.removeChild(old.item(i));
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        NodeList sent = select(doc, "/" + child + " | /*/" + child);
        for (int i = 0; i < sent.getLength(); i++) {
            target.appendChild(store.importNode(sent.item(i), true));
        }
    }

    private synchronized boolean remove(String path) throws Exception {
        NodeList found = select(store, xpath(path));
        for (int i = 0; i < found.getLength(); i++) {
            found.item(i).getParentNode().removeChild(found.item(i));
        }
        return found.getLength() > 0;
    }

    /** The nodes an XPath expression selects from a node. */
    private static NodeList select(Node from, String xpath) throws Exception {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, from, XPathConstants.NODESET);
    }

    /** A path of the interface as XPath from the document's root. */
    private static String xpath(String path) {
        return "/xui" + path.replaceFirst("/$", "");
    }

    private static String toXML(Node node) throws Exception {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        new XuiServer(args[0], Integer.parseInt(args[1]), args[2], args[3], args[4], args[5]).start();
    }
}
