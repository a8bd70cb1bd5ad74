// Stands in for the operations console's logon helper of command-line tools: checks the console
// administrator's credentials against the server access settings (com.rsa.ocadmin.user and
// com.rsa.ocadmin.user.password) and gives those settings to the tool.
package com.rsa.ims.ocadmin.management.clu;

import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.security.MessageDigest;

public final class CluOcAdminLogonHelper {

    private CluOcAdminLogonHelper() {
    }

    public static ServerAccessInfo getServerAccessInfo(char[] user, char[] password) throws Exception {
        ServerAccessInfo info = new ServerAccessInfo();
        String knownUser = info.getStringValue("com.rsa.ocadmin.user");
        String knownPassword = info.getStringValue("com.rsa.ocadmin.user.password");
        if (knownUser == null || knownPassword == null || !knownUser.equals(new String(user))
                || !MessageDigest.isEqual(knownPassword.getBytes("UTF-8"), new String(password).getBytes("UTF-8"))) {
            throw new SecurityException("Operations console credentials refused for " + new String(user));
        }
        return info;
    }
}
