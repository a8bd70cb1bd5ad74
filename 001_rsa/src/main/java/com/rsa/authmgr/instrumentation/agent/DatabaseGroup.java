/*
 * Exposes row counts from the repository database as read-only SNMP attributes under a fixed OID
 * group. Each getter gets its number in one of three ways: a raw SQL count run through a
 * JdbcTemplate built from the Hibernate session factory's data source, a filtered count through an
 * injected DataObjectAccess, or a count method on AgentAccess. The setters supply these
 * collaborators and must run before the getters are read. A getter whose collaborator was never
 * set throws NullPointerException. Nothing is cached, so each read queries the database again.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.search.Filter;
import com.rsa.ims.instrumentation.ImsOidTree;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

public class DatabaseGroup extends SnmpGroup implements DatabaseGroupMBean {
    /**
     * Stays null until setSessionFactory finds a data source. Every SQL-based getter uses it.
     */
    private JdbcTemplate jdbcTemplate;
    /**
     * Each access object is injected by its own setter and is only used to call count. The
     * wildcard type is enough because entity types never leave these calls.
     */
    private DataObjectAccess<?> remotePrincipalAccess;
    private DataObjectAccess<?> trustedUserGroupAccess;
    private AgentAccess agentAccess;
    private DataObjectAccess<?> tokenAccess;
    private DataObjectAccess<?> radiusServerAccess;
    private DataObjectAccess<?> radiusClientAccess;
    private DataObjectAccess<?> radiusProfileAccess;
    private DataObjectAccess<?> amGroupAccess;
    private DataObjectAccess<?> offlineAuthnPolicyAccess;
    private DataObjectAccess<?> tokenPolicyAccess;
    private DataObjectAccess<?> radiusPolicyAccess;
    private DataObjectAccess<?> ctkipAdminAccess;
    private DataObjectAccess<?> tokenReplacementAccess;
    private DataObjectAccess<?> amPrincipalAliasAccess;

    public void setSessionFactory(SessionFactory sessionFactory) {
        DataSource dataSource = SessionFactoryUtils.getDataSource(sessionFactory);
        // When the factory has no data source, jdbcTemplate is left as it was, and the SQL getters
        // then depend on an earlier call having set it.
        if (dataSource != null) {
            jdbcTemplate = new JdbcTemplate(dataSource);
        }
    }

    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    public void setRadiusClientAccess(DataObjectAccess<?> radiusClientAccess) {
        this.radiusClientAccess = radiusClientAccess;
    }

    public void setRadiusServerAccess(DataObjectAccess<?> radiusServerAccess) {
        this.radiusServerAccess = radiusServerAccess;
    }

    public void setRemotePrincipalAccess(
        DataObjectAccess<?> remotePrincipalAccess) {
        this.remotePrincipalAccess = remotePrincipalAccess;
    }

    public void setTokenAccess(DataObjectAccess<?> tokenAccess) {
        this.tokenAccess = tokenAccess;
    }

    public void setTrustedUserGroupAccess(
        DataObjectAccess<?> trustedUserGroupAccess) {
        this.trustedUserGroupAccess = trustedUserGroupAccess;
    }

    public void setRadiusProfileAccess(
        DataObjectAccess<?> radiusProfileAccess) {
        this.radiusProfileAccess = radiusProfileAccess;
    }

    public void setAmGroupAccess(DataObjectAccess<?> amGroupAccess) {
        this.amGroupAccess = amGroupAccess;
    }

    public void setAmPrincipalAliasAccess(
        DataObjectAccess<?> amPrincipalAliasAccess) {
        this.amPrincipalAliasAccess = amPrincipalAliasAccess;
    }

    public void setCtkipAdminAccess(DataObjectAccess<?> ctkipAdminAccess) {
        this.ctkipAdminAccess = ctkipAdminAccess;
    }

    public void setOfflineAuthnPolicyAccess(
        DataObjectAccess<?> offlineAuthnPolicyAccess) {
        this.offlineAuthnPolicyAccess = offlineAuthnPolicyAccess;
    }

    public void setRadiusPolicyAccess(DataObjectAccess<?> radiusPolicyAccess) {
        this.radiusPolicyAccess = radiusPolicyAccess;
    }

    public void setTokenPolicyAccess(DataObjectAccess<?> tokenPolicyAccess) {
        this.tokenPolicyAccess = tokenPolicyAccess;
    }

    public void setTokenReplacementAccess(
        DataObjectAccess<?> tokenReplacementAccess) {
        this.tokenReplacementAccess = tokenReplacementAccess;
    }

    public DatabaseGroup(ImsOidTree oidTree) {
        // Passes the tree and this group's fixed OID to SnmpGroup.
        super(oidTree, ".1.3.6.1.4.1.2197.30.5");
    }

    private int getTotalJDBC(String tableName) {
        // The table name is appended after the fixed schema prefix. For example, "IMS_PRINCIPAL"
        // counts every row of that table, and queryForInt returns the single count as an int.
        String sql = "select count(1) from RSA_REP." + tableName;
        return jdbcTemplate.queryForInt(sql);
    }

    private int getTotalHibernate(DataObjectAccess<?> dataObjectAccess) {
        // Filter.empty() matches every record that the access object manages, giving an unfiltered
        // total.
        return dataObjectAccess.count(Filter.empty());
    }

    /**
     * Joins attribute definitions to their categories on the category id and keeps the definitions
     * whose category's domain object type equals the argument. The argument is placed inside
     * quotes in the SQL text, and the callers pass only "TOKEN" or "PRINCIPAL".
     */
    private String countAttributeDefinitions(String domainObjectType) {
        return "SELECT COUNT(1) FROM RSA_REP"
            + ".AM_ATTR_DEFINITIONS, RSA_REP"
            + ".AM_ATTR_CATEGORIES WHERE RSA_REP"
            + ".AM_ATTR_DEFINITIONS.ATTR_CATEGORY_ID = RSA_REP"
            + ".AM_ATTR_CATEGORIES.ID AND RSA_REP"
            + ".AM_ATTR_CATEGORIES.DOMAIN_OBJECT_TYPE = '" + domainObjectType
            + "'";
    }

    public int getAmDbUsersTotal() {
        return getTotalJDBC("IMS_PRINCIPAL");
    }

    public int getAmDbAgentsTotal() {
        return getTotalHibernate(agentAccess);
    }

    public int getAmDbRadiusServersTotal() {
        return getTotalHibernate(radiusServerAccess);
    }

    public int getAmDbTrustedUserGroupsTotal() {
        return getTotalHibernate(trustedUserGroupAccess);
    }

    public int getAmDbTrustedUsersTotal() {
        return getTotalHibernate(remotePrincipalAccess);
    }

    public int getAmDbTokensTotal() {
        return getTotalHibernate(tokenAccess);
    }

    public int getAmDbInstancesTotal() {
        return getTotalJDBC("IMS_INSTANCE");
    }

    public int getAmDbInstanceNodesTotal() {
        return getTotalJDBC("IMS_INSTANCE_NODE");
    }

    public int getAmDbDisabledTokensTotal() {
        // Counts tokens whose enabled property is false.
        return tokenAccess.count(Filter.equal("enabled", false));
    }

    public int getAmDbGroupsWithTimeRestrictionsTotal() {
        // Counts groups, not tokens, whose restrictedAccessHours property is present.
        return amGroupAccess.count(Filter.present("restrictedAccessHours"));
    }

    public int getAmDbAuthLockoutPoliciesTotal() {
        return getTotalJDBC("IMS_AUTHN_LOCKOUT_POLICY");
    }

    public int getAmDbRadiusAgentProfilesTotal() {
        // Uses AgentAccess's own counting method instead of a Filter, which is why agentAccess has
        // the concrete AgentAccess type.
        return agentAccess.countRadiusProfiles();
    }

    public int getAmDbRadiusClientsTotal() {
        return getTotalHibernate(radiusClientAccess);
    }

    public int getAmDbRadiusProfilesTotal() {
        return getTotalHibernate(radiusProfileAccess);
    }

    public int getAmDbRealmsTotal() {
        // Counts only security domains whose TOPLEVEL_ID equals their own ID, which leaves out any
        // domain that points to a different top-level ID.
        return jdbcTemplate
            .queryForInt("select count(1) from RSA_REP.IMS_SECURITY_DOMAIN where TOPLEVEL_ID = ID");
    }

    public int getAmDbTokenAttrDefsTotal() {
        String sql = countAttributeDefinitions("TOKEN");
        return jdbcTemplate.queryForInt(sql);
    }

    public int getAmDbUnassignedTokensTotal() {
        // Counts tokens that have no principalId, meaning tokens not assigned to a principal.
        return tokenAccess.count(Filter.not(Filter.present("principalId")));
    }

    public int getAmDbUnrestrictedAgentsTotal() {
        // Counts agents whose restricted property is false.
        return agentAccess.count(Filter.equal("restricted", false));
    }

    public int getAmDbPasswordPoliciesTotal() {
        return getTotalJDBC("IMS_AUTHN_PASSWORD_POLICY");
    }

    public int getAmDbAuthQuestionsPoliciesTotal() {
        return getTotalJDBC("IMS_AUTHN_QUES_POLICY");
    }

    public int getAmDbEmergencyAuthPoliciesTotal() {
        return getTotalJDBC("IMS_AUTHN_EA_POLICY");
    }

    public int getAmDbAuthGradesTotal() {
        return getTotalJDBC("IMS_AUTHN_POLICY");
    }

    public int getAmDbOfflineAuthPoliciesTotal() {
        return getTotalHibernate(offlineAuthnPolicyAccess);
    }

    public int getAmDbTokenPoliciesTotal() {
        return getTotalHibernate(tokenPolicyAccess);
    }

    public int getAmDbRadiusPoliciesTotal() {
        return getTotalHibernate(radiusPolicyAccess);
    }

    public int getAmDbCtkipAuthzCodesTotal() {
        return getTotalHibernate(ctkipAdminAccess);
    }

    public int getAmDbUserAttrDefsTotal() {
        // Uses the same join as the token attribute definitions but filters on "PRINCIPAL".
        String sql = countAttributeDefinitions("PRINCIPAL");
        return jdbcTemplate.queryForInt(sql);
    }

    public int getAmDbUserAliasesTotal() {
        return getTotalHibernate(amPrincipalAliasAccess);
    }

    public int getAmDbTokenReplacementsTotal() {
        return getTotalHibernate(tokenReplacementAccess);
    }

    public int getAmDbAgentAlternateAddressesTotal() {
        // From here to the end, the totals are plain SQL row counts of tables that have no
        // injected access object.
        return getTotalJDBC("AM_AGENT_ALTERNATE");
    }

    public int getAmDbManualServerListsTotal() {
        return getTotalJDBC("AM_AGENT_PROTOCOL_SERVER_LIST");
    }

    public int getAmDbNodeAliasesTotal() {
        return getTotalJDBC("AM_SERVER_ALIAS");
    }

    public int getAmDbUserAttrsTotal() {
        return getTotalJDBC("AM_PRINCIPAL_ATTR_VALUES");
    }

    public int getAmDbTokenAttrsTotal() {
        return getTotalJDBC("AM_TOKEN_ATTR_VALUES");
    }

    public int getAmDbTrustedUserGroupAgentMembershipsTotal() {
        return getTotalJDBC("AM_AGENT_REMOTE_GROUPS");
    }

    public int getAmDbTrustedUserGroupMembershipsTotal() {
        return getTotalJDBC("AM_REMOTE_GROUP_PRINCIPALS");
    }

}
