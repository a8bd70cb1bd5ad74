/*
 * Verifies that updateRealmSettings stores nothing when the incoming setting equals the one
 * already cached for its realm. The cache is seeded under the realm's id with a map from setting
 * name to setting, and the DAO is a proxy that fails on any call. If the update reached storage,
 * the test would throw instead of returning true.
 */
package com.rsa.authmgr.internal.admin.realmmgt.impl;

import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess;
import com.rsa.common.GUID;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.common.IMSGUID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** An update that repeats the cached value of a realm setting stores nothing. */
public class RealmSettingsAdministrationImplTest {

    @Test
    public void unchangedSettingIsNotStored() throws Exception {
        GUID realm = new IMSGUID();
        // Any setting name works as long as the cached map and the update use the same one, so the
        // first enum constant is taken.
        String name = RealmSettingsName.values()[0].getSettingName();
        RealmSettingsBizDTO cached = new RealmSettingsBizDTO();
        cached.setRealmGUID(realm);
        cached.setRealmSettingName(name);
        cached.setRealmSettingValue("v");
        Map<String, RealmSettingsBizDTO> byName = new HashMap<String, RealmSettingsBizDTO>();
        byName.put(name, cached);
        IMSCacheManager cache = new IMSCacheManager();
        // Keyed by the realm GUID's id string, with a value that maps each setting name to its
        // DTO.
        cache.put(realm.getId(), byName);

        RealmSettingsAdministrationImpl admin = new RealmSettingsAdministrationImpl();
        admin.setRealmSettingCache(cache);
        admin.setDao((RealmSettingsAccess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { RealmSettingsAccess.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // Any DAO call, read or write, fails the test with the called method's
                        // name.
                        throw new AssertionError("stored: " + m.getName());
                    }
                }));
        // Built from the cached DTO so realm, name and value all match; the call must still return
        // true while storing nothing.
        RealmSettingsBizDTO same = new RealmSettingsBizDTO(cached);
        assertTrue(admin.updateRealmSettings(Collections.singletonList(same)));
    }
}
