/*
 * Base for the HTTP calls made to the Clickatell gateway. Each subclass is given the full command
 * URL, a proxy and an optional trust manager. It appends URL-encoded query parameters with
 * addURLParam and fetches the reply with getContent. getContent opens the connection through the
 * proxy and, for HTTPS, may install ClickatellHostnameVerifier and the custom trust manager. It
 * returns the whole body as one string. Subclasses then parse that string into a
 * ClickatellResponse subtype.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

import com.rsa.common.SystemException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import weblogic.net.http.HttpsURLConnection;
import weblogic.security.SSL.HostnameVerifier;
import weblogic.security.SSL.TrustManager;

public abstract class ClickatellCommand {
    private static final String DEFAULT_URL_ENCODING = "UTF-8";

    protected String commandURL;
    protected Proxy proxy;
    protected TrustManager customTrustManager;

    /**
     * success starts false and errorNumber null; subclass constructors set them from the parsed
     * reply.
     */
    public abstract class ClickatellResponse {
        protected boolean success = false;
        protected String errorNumber = null;

        public abstract ClickatellCommandIdentifier getCommandIdentifier();

        public boolean isSuccess() {
            return success;
        }

        public String getErrorNumber() {
            return errorNumber;
        }
    }

    protected ClickatellCommand(String commandURL, Proxy proxy, TrustManager customTrustManager) {
        this.commandURL = commandURL;
        this.proxy = proxy;
        this.customTrustManager = customTrustManager;
    }

    protected StringBuffer addURLParam(StringBuffer url, String paramName, String paramValue) {
        // A separator is added unless the buffer already ends in '?' or '&'. For "h/http/auth",
        // '?' is appended, giving "h/http/auth?api_id=12". The next call for user "bob" finds a
        // '?' that is not last and no '&', so it appends '&'. This yields
        // "h/http/auth?api_id=12&user=bob".
        if (url.indexOf("?") != url.length() - 1 && url.indexOf("&") != url.length() - 1) {
            if (url.indexOf("?") == -1) {
                url.append('?');
            } else {
                url.append('&');
            }
        }

        String name = null;
        try {
            name = URLEncoder.encode(paramName, DEFAULT_URL_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // The encoding exception is wrapped in the unchecked SystemException, so callers need
            // not declare it.
            throw new SystemException(e);
        }
        url.append(name);

        // With a null value only the encoded name is appended, with no '='.
        if (paramValue != null) {
            String value = null;
            try {
                value = URLEncoder.encode(paramValue, DEFAULT_URL_ENCODING);
            } catch (UnsupportedEncodingException e) {
                throw new SystemException(e);
            }
            url.append('=').append(value);
        }

        return url;
    }

    abstract public ClickatellCommandIdentifier getCommandIdentifier();

    protected String getContent(URL url, Proxy proxy) throws IOException {
        StringBuffer content = new StringBuffer();

        // send the command to the Clickatell service
        URLConnection urlConnection = url.openConnection(proxy);

        // if we are opening an https connection
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) urlConnection;

            // if we haven't set a custom hostname verifier and don't want to ignore verification
            if (!ClickatellUtils.isIgnoreHostnameVerification() && !ClickatellUtils.isCustomHostnameVerification()) {

                // get the existing verifier
                HostnameVerifier verifier = httpsConnection.getHostnameVerifier();

                // if it's null or not ours, set our verifier
                if (verifier == null || !(verifier instanceof ClickatellHostnameVerifier)) {
                    verifier = new ClickatellHostnameVerifier(url.getHost());
                    httpsConnection.setHostnameVerifier(verifier);
                }
            }

            // if we have a custom trust manager to apply, set it
            if (customTrustManager != null) {
                // Applied only to HTTPS connections and only when a trust manager was supplied;
                // otherwise the connection keeps its default trust handling.
                httpsConnection.setTrustManager(customTrustManager);
            }
        }

        InputStream in = urlConnection.getInputStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            // Lines are joined with no separator, so a multi-line reply becomes one continuous
            // string for the response parsers.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } finally {
            // The stream is closed even when reading fails, and the IOException still reaches the
            // caller.
            in.close();
        }

        return content.toString();
    }
}
