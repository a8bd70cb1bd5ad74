/*
 * Declares the plugin name string HTTP for on-demand configuration.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

public interface OnDemandConfigurationDTOConstants {
    public static final String HTTP_PLUGIN_NAME = "HTTP";
}
