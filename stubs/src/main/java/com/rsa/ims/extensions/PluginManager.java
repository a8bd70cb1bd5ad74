// Stands in for the platform extension service's PluginManager: gives the plug-ins of an extension
// point. It hands on to the project's own plug-in loader (PluginManager3, the "loader" property).
package com.rsa.ims.extensions;

import com.rsa.authmgr.internal.common.plugin.PluginManager3;

import java.util.List;

public class PluginManager {

    private PluginManager3 loader;

    public void setLoader(PluginManager3 loader) {
        this.loader = loader;
    }

    public List getExtensionPoint(String extensionPoint) throws Exception {
        return loader.loadPlugins(extensionPoint);
    }
}
