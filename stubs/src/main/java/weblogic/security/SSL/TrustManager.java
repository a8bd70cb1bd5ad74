// Stand-in for the application server's SSL TrustManager: decides on a server's certificate
// chain.
package weblogic.security.SSL;

import java.security.cert.X509Certificate;

public interface TrustManager
{
   boolean certificateCallback(X509Certificate[] chain, int validateErr);
}
