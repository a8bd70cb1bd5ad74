// Stand-in for the application server's HTTPS connection: a JSSE HttpsURLConnection that also
// takes the server's HostnameVerifier and TrustManager types.
package weblogic.net.http;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import weblogic.security.SSL.HostnameVerifier;
import weblogic.security.SSL.TrustManager;

public abstract class HttpsURLConnection extends javax.net.ssl.HttpsURLConnection
{
   protected HttpsURLConnection(URL url)
   {
      super(url);
   }

   @Override
   public HostnameVerifier getHostnameVerifier()
   {
      javax.net.ssl.HostnameVerifier verifier = super.getHostnameVerifier();
      return verifier instanceof HostnameVerifier ? (HostnameVerifier) verifier : null;
   }

   /** Trusts the chains the trust manager accepts, and no others. */
   public void setTrustManager(final TrustManager trustManager)
   {
      X509TrustManager adapter = new X509TrustManager()
      {
         public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
         {
            // The chain gets no validation before the callback, and validateErr is always 0; the
            // application server passes its own validation result instead.
            if (!trustManager.certificateCallback(chain, 0))
               throw new CertificateException("server certificate chain not trusted");
         }

         public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
         {
            throw new CertificateException("client certificates are not checked here");
         }

         public X509Certificate[] getAcceptedIssuers()
         {
            return new X509Certificate[0];
         }
      };
      try
      {
         SSLContext context = SSLContext.getInstance("TLS");
         context.init(null, new javax.net.ssl.TrustManager[] { adapter }, null);
         setSSLSocketFactory(context.getSocketFactory());
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException(e);
      }
   }
}
