/*
 * Declares the SNMP-visible attributes of DatabaseGroup. Each attribute is an int count, and the
 * inline comments group them into users, policies, tokens, agents, instances, RADIUS and other.
 * There are only getters and no setters, so through this interface every attribute is read-only.
 * Because the return type is int, each total can be at most Integer.MAX_VALUE.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;

public interface DatabaseGroupMBean extends SnmpBaseGroupMBean {

	// User information :
	int getAmDbUsersTotal();

	int getAmDbUserAttrDefsTotal();

	int getAmDbUserAttrsTotal();

	int getAmDbUserAliasesTotal();

	int getAmDbTrustedUsersTotal();

	int getAmDbTrustedUserGroupsTotal();

	int getAmDbTrustedUserGroupMembershipsTotal();

	int getAmDbTrustedUserGroupAgentMembershipsTotal();

	// Security Policy info
	int getAmDbRealmsTotal();

	int getAmDbOfflineAuthPoliciesTotal();

	int getAmDbTokenPoliciesTotal();

	int getAmDbPasswordPoliciesTotal();

	int getAmDbAuthGradesTotal();

	int getAmDbAuthLockoutPoliciesTotal();

	int getAmDbEmergencyAuthPoliciesTotal();

	int getAmDbAuthQuestionsPoliciesTotal();

	int getAmDbRadiusPoliciesTotal();

	// Token info
	int getAmDbTokensTotal();

	/**
	 * DatabaseGroup counts groups that have restrictedAccessHours set, even though this attribute
	 * is listed under token info.
	 */
	int getAmDbGroupsWithTimeRestrictionsTotal();

	int getAmDbUnassignedTokensTotal();

	int getAmDbDisabledTokensTotal();

	int getAmDbTokenAttrDefsTotal();

	int getAmDbTokenAttrsTotal();

	int getAmDbTokenReplacementsTotal();

	// Agent info
	int getAmDbAgentsTotal();

	int getAmDbUnrestrictedAgentsTotal();

	int getAmDbAgentAlternateAddressesTotal();

	// Instance info
	int getAmDbInstancesTotal();

	int getAmDbInstanceNodesTotal();

	int getAmDbNodeAliasesTotal();

	int getAmDbManualServerListsTotal();

	// RADIUS info
	int getAmDbRadiusServersTotal();

	int getAmDbRadiusClientsTotal();

	int getAmDbRadiusProfilesTotal();

	/**
	 * Counted by AgentAccess.countRadiusProfiles, whereas getAmDbRadiusProfilesTotal counts every
	 * record in the RADIUS profile access object.
	 */
	int getAmDbRadiusAgentProfilesTotal();

	// Other info
	int getAmDbCtkipAuthzCodesTotal();
}
