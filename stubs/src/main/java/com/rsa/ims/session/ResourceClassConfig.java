// Stands in for the session service's ResourceClassConfig: the time limits (seconds) of sessions
// of one class of resource.
package com.rsa.ims.session;

import com.rsa.common.GUID;

public interface ResourceClassConfig {

    GUID getGuid();

    String getName();

    String getNotes();

    boolean isDefault();

    boolean isHidden();

    int getMaxSessionInactivity();

    int getMaxSessionTimeToLive();

    void setGuid(GUID guid);

    void setName(String name);

    void setNotes(String notes);

    void setDefault(boolean defaultClass);

    void setHidden(boolean hidden);

    void setMaxSessionInactivity(int seconds);

    void setMaxSessionTimeToLive(int seconds);
}
