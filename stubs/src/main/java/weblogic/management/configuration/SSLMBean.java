// Stand-in for the application server's SSLMBean: its SSL settings.
package weblogic.management.configuration;

public interface SSLMBean
{
   boolean isHostnameVerificationIgnored();

   String getHostnameVerifier();
}
