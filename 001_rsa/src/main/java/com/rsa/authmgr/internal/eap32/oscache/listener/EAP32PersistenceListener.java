package com.rsa.authmgr.internal.eap32.oscache.listener;

import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.Config;
import com.opensymphony.oscache.base.persistence.PersistenceListener;
import com.rsa.authmgr.internal.eap32.dal.EAP32Session;
import com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess;
import com.rsa.authmgr.internal.eap32.dal.util.EAP32SessionDALUtil;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.session.impl.SessionImpl;

import java.util.Set;

/**
 * OSCache persistence listener that mirrors EAP32 sessions into the database through the
 * EAP32SessionAccess bean. Group operations are no-ops.
 */
public class EAP32PersistenceListener implements PersistenceListener {

    // Used as a per-thread re entrant guard.
    private ThreadLocal<Object> block = new ThreadLocal<Object>();

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#configure(com.opensymphony.oscache.base.Config)
     */
    public PersistenceListener configure(Config config) {
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#clear()
     */
    public void clear() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#isStored(java.lang.String)
     */
    public boolean isStored(String key) {
        boolean isStored = false;

        // Performs a full retrieve, including the database read and conversion, so it costs as
        // much as retrieve. It returns false when reached from inside retrieve on the same thread.
        Object obj = retrieve(key);
        if (null != obj) {
            isStored = true;
        }
        // convert to boolean.
        return isStored;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#remove(java.lang.String)
     */
    public void remove(String sessionId) {
        // re entrant lock
        if (block.get() != null)
            return;

        // Skipped when called from inside retrieve on the same thread, so rebuilding a session
        // never deletes its own row.
        EAP32SessionAccess eap32Access = (EAP32SessionAccess) ComponentUtils
                .getBean("EAP32SessionAccess");
        eap32Access.removeEAP32Session(sessionId);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#removeGroup(java.lang.String)
     */
    public void removeGroup(String groupName) {
        // Not relevant to this session.

    }
    /*
     * (non-Javadoc)
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#isGroupStored(java.lang.String)
     */
    public boolean isGroupStored(String key) {
        // Always reports the group as stored.
        return true;
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#retrieve(java.lang.String)
     */
    public Object retrieve(String sessionId) {
        // re entrant lock
        if (block.get() != null)
            return null;
        // Set before loading, so store, remove and retrieve calls nested in the conversion on this
        // thread return early.
        block.set(this);
        SessionImpl impl = null;
        try {
            EAP32SessionAccess eap32Access = (EAP32SessionAccess) ComponentUtils
                    .getBean("EAP32SessionAccess");

            EAP32Session eap32Session = eap32Access.getEAP32Session(sessionId);

            if (eap32Session != null) {
                impl = EAP32SessionDALUtil.convertToIMSSessionImpl(eap32Session);
            }
        } finally {
            // Cleared on every path; the cache entry below is built after the guard is lifted.
            block.remove();
        }

        // A missing row or a failed conversion both read as "not stored".
        if (impl == null) {
            return null;
        }
        // I'll set the lastAccessTime here..
        impl.setLastAccessedTime(EAP32SessionDALUtil.SESSION_LIFETIME_GUID,
                System.currentTimeMillis());
        // The access time and the entry's update time are both set to now, so the reloaded entry
        // starts fresh.
        CacheEntry entry = new CacheEntry(sessionId);
        entry.setContent(impl);
        entry.setLastUpdate(System.currentTimeMillis());
        return entry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#retrieveGroup(java.lang.String)
     */
    public Set retrieveGroup(String groupName) {
        // Not relevant for this session.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#store(java.lang.String, java.lang.Object)
     */
    public void store(String sessionId, Object cacheEntryObj) {
        // re entrant lock
        if (block.get() != null)
            return;

        // Assumes the cache holds a CacheEntry whose content is a SessionImpl. The SRK is stored
        // without Base64 decoding, i.e. as the encoded text set at creation.
        SessionImpl imsSession = (SessionImpl) (((CacheEntry) cacheEntryObj).getContent());
        EAP32Session eap32Session = EAP32SessionDALUtil.convertToEAP32Session(imsSession);
        EAP32SessionAccess eap32Access = (EAP32SessionAccess) ComponentUtils
                .getBean("EAP32SessionAccess");
        // The boolean result of the save is not checked.
        eap32Access.saveEAP32Session(eap32Session);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.oscache.base.persistence.PersistenceListener#storeGroup(java.lang.String, java.util.Set)
     */
    public void storeGroup(String groupName, Set group) {
        // Not relevant for this session.
    }

}
