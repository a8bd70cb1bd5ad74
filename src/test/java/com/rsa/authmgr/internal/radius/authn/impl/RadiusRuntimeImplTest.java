/*
 * Starts the server context once and uses its system realm for every profile and settings row
 * stored. One test round-trips a profile with one return attribute through JAXB XML and the
 * converters. The other stores profiles and realm settings, then runs RadiusRuntimeImpl's chain:
 * selectUserProfile and selectAgentProfile, then selectProfileBasedOnPolicy, then
 * handleSelectedProfile. The chain runs with the preference set each way and once with no
 * profiles. Profile ids come back upper-cased, so dialup is read as DIALUP.
 */
package com.rsa.authmgr.internal.radius.authn.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.common.GUID;

import java.math.BigInteger;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A RADIUS profile stored with its attributes, and chosen at authentication time for a user by
 * the realm's stored RADIUS settings.
 */
public class RadiusRuntimeImplTest {
    private static ClassPathXmlApplicationContext context;
    private static GUID realm;

    @BeforeClass
    public static void start() throws Exception {
        context = ServerContextFixture.start("radiusruntimetest");
        realm = ServerContextFixture.systemRealm(context);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
    }

    /**
     * Converts a DTO with only the id and realm set, stores it and loads it back by the returned
     * key, so the user and agent hold stored profiles.
     */
    private static RadiusProfilesHBM storedProfile(String name) throws Exception {
        RadiusProfileDTO dto = new RadiusProfileDTO();
        dto.setId(name);
        dto.setSdGuid(realm);
        AMRadiusProfileAccess access = context.getBean(AMRadiusProfileAccess.BEAN_NAME, AMRadiusProfileAccess.class);
        return access.load(access.createRadiusProfile(RadiusProfileConverter.createAMRadiusProfile(dto)));
    }

    /**
     * Each call adds a new settings row and reads it back with lookupInFreshSession. The DTO the
     * runtime sees is therefore what was stored, not what was set.
     */
    private static RadiusRealmSettingsDTO storedSettings(RadiusRealmSettingsDTO.RadiusProfilePref pref) throws Exception {
        RadiusRealmSettingsDTO dto = new RadiusRealmSettingsDTO();
        dto.setSdGuid(realm);
        dto.setProfilePref(pref);
        // With __NONE__ as the default, a user and an agent that both lack profiles get null, as
        // the last assert shows.
        dto.setDefaultProfile("__NONE__");
        dto.setRadiusUserExtFormat(RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.FULL);
        RadiusPolicyAccess access = context.getBean("RadiusPolicyAccess", RadiusPolicyAccess.class);
        GUID id = access.add(RadiusConverters.createRadiusPolicyFromDTO(dto));
        return RadiusConverters.convertToRadiusPolicyDTO(access.lookupInFreshSession(id));
    }

    @Test
    public void profileAttributesKeptInTheServersXml() throws Exception {
        RadiusProfileAttrDTO attr = new RadiusProfileAttrDTO();
        attr.setName("Framed-IP-Address");
        attr.setValue("127.0.0.1");
        attr.setType("ipAddress");
        attr.setOrder(BigInteger.ONE);
        attr.setEcho(true);
        RadiusProfileDTO dto = new RadiusProfileDTO();
        dto.setId("dialup");
        dto.setReturnLists(Arrays.asList(attr));
        AuthenticationProfiles profiles = new AuthenticationProfiles();
        profiles.getAuthenticationProfile().add(RadiusProfileConverter.createRadiusProfileFromDTO(dto));
        JAXBContext jaxb = JAXBContext.newInstance("com.rsa.authmgr.internal.radius.jaxb.profiles");
        String xml = JAXBUtil.convertFromObjectToXML(profiles, "profiles", jaxb);

        RadiusProfileDTO back = RadiusProfileConverter.getRadiusProfilesDTO(
                (AuthenticationProfiles) JAXBUtil.convertFromXMLToObject(xml, "profiles", jaxb)).get(0);
        // The id set as dialup reads back upper-cased, and the check list, never set, comes back
        // empty rather than null.
        assertEquals("DIALUP", back.getId());
        assertEquals(0, back.getCheckLists().size());
        RadiusProfileAttrDTO read = back.getReturnLists().get(0);
        assertEquals("Framed-IP-Address", read.getName());
        assertEquals("127.0.0.1", read.getValue());
        assertEquals(BigInteger.ONE, read.getOrder());
        assertEquals(true, read.isEcho());
    }

    @Test
    public void userProfileChosenUnlessTheRealmPrefersTheAgents() throws Exception {
        RadiusRuntimeImpl runtime = context.getBean("RadiusRuntime", RadiusRuntimeImpl.class);
        AMPrincipal user = new AMPrincipal();
        user.setProfile(storedProfile("dialup"));
        Agent agent = new Agent();
        agent.setProfile(storedProfile("vpn"));

        RadiusRealmSettingsDTO settings = storedSettings(RadiusRealmSettingsDTO.RadiusProfilePref.USER_PROFILE);
        // USER_PROFILE: both user and agent have profiles, and the user's is chosen.
        assertEquals("DIALUP", runtime.handleSelectedProfile(runtime.selectProfileBasedOnPolicy(
                runtime.selectUserProfile(user, null), runtime.selectAgentProfile(agent, null), settings), settings));

        settings = storedSettings(RadiusRealmSettingsDTO.RadiusProfilePref.AGENT_PROFILE);
        // AGENT_PROFILE: the same pair now gives the agent's profile.
        assertEquals("VPN", runtime.handleSelectedProfile(runtime.selectProfileBasedOnPolicy(
                runtime.selectUserProfile(user, null), runtime.selectAgentProfile(agent, null), settings), settings));

        // Neither has a profile: the realm's default, here none.
        assertNull(runtime.handleSelectedProfile(runtime.selectProfileBasedOnPolicy(
                runtime.selectUserProfile(new AMPrincipal(), null), runtime.selectAgentProfile(new Agent(), null),
                settings), settings));
    }
}
