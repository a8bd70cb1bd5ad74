// Stand-in for the application server's SSL HostnameVerifier: the JSSE one.
package weblogic.security.SSL;

public interface HostnameVerifier extends javax.net.ssl.HostnameVerifier
{
}
