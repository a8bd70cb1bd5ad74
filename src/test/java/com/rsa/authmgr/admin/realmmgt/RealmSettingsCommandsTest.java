/*
 * Runs the realm settings commands in a bare StaticApplicationContext rather than a full server.
 * ComponentUtils is registered alongside a dynamic proxy standing in for
 * RealmSettingsAdministration. The proxy answers lookupRealmSetting with one setting for the
 * requested name, and lookupRealmSettings with one setting per RealmSettingsName value. Each
 * setting is a BOOLEAN valued "TRUE". Any other call throws AssertionError, so a test fails if a
 * command reaches any other administration method. A new context is built before each test and
 * closed after it.
 */
package com.rsa.authmgr.admin.realmmgt;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/** The realm settings commands over a realm settings administration that holds every setting. */
public class RealmSettingsCommandsTest {
    /**
     * One realm id per test instance; every setting built by setting() carries it.
     */
    private final GUID realm = new IMSGUID();
    private StaticApplicationContext context;

    @Before
    public void start() {
        context = new StaticApplicationContext();
        context.registerSingleton("componentUtils", ComponentUtils.class);
        // The proxy is registered on the bean factory as a ready-made object, because it is an
        // instance created at run time rather than a class the context could instantiate.
        context.getBeanFactory().registerSingleton("RealmSettingsAdministration",
                Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[] { RealmSettingsAdministration.class }, new InvocationHandler() {
                            public Object invoke(Object proxy, Method m, Object[] args) {
                                if (m.getName().equals("lookupRealmSetting")) {
                                    // The second argument is cast to RealmSettingsName and exactly
                                    // one setting is built for it.
                                    return setting((RealmSettingsName) args[1]);
                                }
                                if (m.getName().equals("lookupRealmSettings")) {
                                    List<RealmSettingsBizDTO> all = new ArrayList<RealmSettingsBizDTO>();
                                    // One entry per enum value, so the list length always equals
                                    // RealmSettingsName.values().length, which the reset test
                                    // compares against.
                                    for (RealmSettingsName name : RealmSettingsName.values()) {
                                        all.add(setting(name));
                                    }
                                    return all;
                                }
                                // Any other method, update calls included, fails the test and
                                // names the method that was reached.
                                throw new AssertionError("called: " + m.getName());
                            }
                        }));
        // Called after all registrations; a StaticApplicationContext must be refreshed before its
        // beans are used.
        context.refresh();
    }

    @After
    public void stop() {
        context.close();
    }

    /**
     * Builds a boolean setting valued "TRUE", with "TRUE" and "FALSE" as its choices and a fresh
     * setting GUID on each call.
     */
    private RealmSettingsBizDTO setting(RealmSettingsName name) {
        RealmSettingsBizDTO setting = new RealmSettingsBizDTO();
        setting.setRealmGUID(realm);
        setting.setRealmSettingGUID(new IMSGUID());
        setting.setRealmSettingName(name.getSettingName());
        setting.setRealmSettingValue("TRUE");
        setting.setType(RealmSettingsListDTO.RealmSettingType.BOOLEAN);
        setting.setAllPossibleValues(new String[] { "TRUE", "FALSE" });
        return setting;
    }

    /** A command reused after reset reads every setting, not the one named before the reset. */
    @Test
    public void lookupAfterResetReadsAllSettings() throws Exception {
        LookupRealmSettingsCommand lookup = new LookupRealmSettingsCommand();
        lookup.setRealmGUID(realm.getTypedGuid());
        lookup.setRealmSettingName(RealmSettingsName.AM_AUTOREG_SUPPORT);
        lookup.execute();
        // With a setting name set, the command goes through lookupRealmSetting and gets a
        // one-element array.
        assertEquals(1, lookup.getRealmSettingsDTO().length);

        // After reset the realm is set again but no name is set, so the command goes through
        // lookupRealmSettings. The result length then equals the number of RealmSettingsName
        // values.
        lookup.reset();
        lookup.setRealmGUID(realm.getTypedGuid());
        lookup.execute();
        assertEquals(RealmSettingsName.values().length, lookup.getRealmSettingsDTO().length);
    }

    /** A setting sent with no value is refused as an invalid argument. */
    @Test(expected = InvalidArgumentException.class)
    public void updateWithUnsetValueRefused() throws Exception {
        RealmSettingsListDTO setting = new RealmSettingsListDTO();
        setting.setRealmGuid(realm.getTypedGuid());
        setting.setRealmSettingName(RealmSettingsName.AM_SECURID_AUTH);
        setting.setType(RealmSettingsListDTO.RealmSettingType.BOOLEAN);
        // Realm, name, type and possible values are filled in, but no value is ever set.
        setting.setAllPossibleValues(new String[] { "TRUE", "FALSE" });

        UpdateRealmSettingsCommand update = new UpdateRealmSettingsCommand();
        update.setRealmSettingsDTO(new RealmSettingsListDTO[] { setting });
        // The proxy throws AssertionError for any update call, so getting InvalidArgumentException
        // here shows the command refused the DTO before reaching the administration.
        update.execute();
    }
}
