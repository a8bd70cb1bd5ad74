/*
 * Declares the three method strings an HTTP plugin configuration can name, with XML listed beside
 * POST and GET.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

public interface HTTPPluginConfigurationDTOConstants {
    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_XML = "XML";
    
}
