/*
 * Holds one activity log entry as a plain serializable record. Nearly every field is a
 * LabelValueBean, each created empty when the record is built, so a getter returns a non-null bean
 * until a setter stores null. Getters and setters pass references straight through, with no
 * copying and no checks. setUtcDateTimestamp is the only member with logic: it keeps a Date copy
 * of the given timestamp and rebuilds the utcDateTime display bean from it, so that text follows
 * the timestamp unless setUtcDateTime later overrides it.
 */
package com.rsa.authmgr.activitymonitor.data;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Java serialization writes every non-transient field, so any field type added here must itself be
 * serializable, or serializing a record will fail at runtime.
 */
public class ActivityRecordDTO  implements Serializable {
	/**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 3827173313345818032L;
    /**
     * The pattern gives a four-digit year, two-digit month, day, 24-hour hour, minute and second,
     * then three millisecond digits; SSS pads, so 7 ms prints as ".007" and 250 ms as ".250".
     */
    private static final String ACTIVITY_MONITOR_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Exposes the stream version constant; changing that constant makes records serialized under
	 * the old value fail to deserialize.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Needs no body because the field initializers below already give every bean field an empty
	 * default.
	 */
	public ActivityRecordDTO() {
		
	}
	
	/**
	 * Each instance builds its own beans here, so two records never share a default bean and
	 * editing one record's bean leaves the others alone.
	 */
	private LabelValueBean localDateTime = new LabelValueBean();
    /**
     * Normally filled by setUtcDateTimestamp; a value set directly through setUtcDateTime is
     * replaced the next time the timestamp is set.
     */
    private LabelValueBean utcDateTime = new LabelValueBean();
	/**
	 * Stays null until setUtcDateTimestamp runs, since no setter takes a Date directly; callers
	 * reading it must allow for null.
	 */
	private Date utcDateTimestamp = null;
	private LabelValueBean activity = new LabelValueBean();
	private LabelValueBean message = new LabelValueBean();

	private LabelValueBean instanceId = new LabelValueBean();
	private LabelValueBean serverNodeIp = new LabelValueBean();
	private LabelValueBean guid = new LabelValueBean();
	private LabelValueBean batchId = new LabelValueBean();
	private LabelValueBean sessionId = new LabelValueBean();

	private LabelValueBean adminId = new LabelValueBean();
	private LabelValueBean adminGuid = new LabelValueBean();

	private LabelValueBean actorGuid = new LabelValueBean();
	private LabelValueBean agentGuid = new LabelValueBean();

	private LabelValueBean adminFName = new LabelValueBean();
	private LabelValueBean adminLName = new LabelValueBean();

	private LabelValueBean actorFName = new LabelValueBean();
	private LabelValueBean actorLName = new LabelValueBean();
	private LabelValueBean actorIdSrcName = new LabelValueBean();
	private LabelValueBean actorSecDomName = new LabelValueBean();
	private LabelValueBean agentSecDomName = new LabelValueBean();

	private LabelValueBean authMethodName = new LabelValueBean();

	private LabelValueBean policyExpr = new LabelValueBean();


	private LabelValueBean componentKey = new LabelValueBean();

	private LabelValueBean cause = new LabelValueBean();

	private LabelValueBean adminIdSrcName = new LabelValueBean();
	private LabelValueBean adminSecDomName = new LabelValueBean();
	
	private LabelValueBean realmName = new LabelValueBean();
	private LabelValueBean instanceName = new LabelValueBean();

	private LabelValueBean actionKey = new LabelValueBean();
	
	private LabelValueBean logLevel = new LabelValueBean();

	private LabelValueBean userId = new LabelValueBean();
	private LabelValueBean actorId = new LabelValueBean();
	private LabelValueBean token = new LabelValueBean();
	private LabelValueBean clientIp = new LabelValueBean();
	private LabelValueBean userGroupName = new LabelValueBean();
	private LabelValueBean agentName = new LabelValueBean();
	private LabelValueBean agentType = new LabelValueBean();
	private LabelValueBean agentIp = new LabelValueBean();
	
	/**
	 * Starts as a one-slot array whose only element is null, unlike the other fields, so code
	 * reading getKeyValue must check its elements for null.
	 */
	private LabelValueBean[] keyValue = new LabelValueBean[1];
	
	private LabelValueBean actionResult = new LabelValueBean();	
	private LabelValueBean resultKey = new LabelValueBean();
	private LabelValueBean resultMesg = new LabelValueBean();
	
	private LabelValueBean obj1Type = new LabelValueBean();
	private LabelValueBean obj1guid = new LabelValueBean();
	private LabelValueBean obj1IdSrcName = new LabelValueBean();
	private LabelValueBean obj1SecDomName = new LabelValueBean();
	private LabelValueBean obj1Name = new LabelValueBean();
	
	private LabelValueBean obj2Type = new LabelValueBean();
	private LabelValueBean obj2guid = new LabelValueBean();
	private LabelValueBean obj2IdSrcName = new LabelValueBean();
	private LabelValueBean obj2SecDomName = new LabelValueBean();
	private LabelValueBean obj2Name = new LabelValueBean();

	
	
	private LabelValueBean arg1 = new LabelValueBean();
	private LabelValueBean arg2 = new LabelValueBean();
	private LabelValueBean arg3 = new LabelValueBean();
	private LabelValueBean arg4 = new LabelValueBean();
	private LabelValueBean arg5 = new LabelValueBean();
	private LabelValueBean arg6 = new LabelValueBean();
	private LabelValueBean arg7 = new LabelValueBean();
	private LabelValueBean arg8 = new LabelValueBean();
	private LabelValueBean arg9 = new LabelValueBean();
	private LabelValueBean arg10 = new LabelValueBean();
	private LabelValueBean moreArgs = new LabelValueBean();

	
	/**
	 * Like the other accessors below, this hands out and stores the caller's own bean reference,
	 * so later changes through that reference show up in this record.
	 */
	public LabelValueBean getActionKey() {
		return actionKey;
	}


	public void setActionKey(LabelValueBean actionKey) {
		this.actionKey = actionKey;
	}


	public LabelValueBean getActionResult() {
		return actionResult;
	}


	public void setActionResult(LabelValueBean actionResult) {
		this.actionResult = actionResult;
	}


	public LabelValueBean getActivity() {
		return activity;
	}


	public void setActivity(LabelValueBean activity) {
		this.activity = activity;
	}


	public LabelValueBean getBatchId() {
		return batchId;
	}




	/**
	 * Accepts null, after which getBatchId returns null instead of an empty bean.
	 */
	public void setBatchId(LabelValueBean batchId) {
		this.batchId = batchId;
	}



	public LabelValueBean getSessionId() {
		return sessionId;
	}




	public void setSessionId(LabelValueBean sessionId) {
		this.sessionId = sessionId;
	}

	public LabelValueBean getAdminId() {
		return adminId;
	}
	
	public void setAdminId(LabelValueBean adminId) {
		this.adminId = adminId;
	}
	
 	public LabelValueBean getAdminGuid() {
		return adminGuid;
	}


	public void setAdminGuid(LabelValueBean adminGuid) {
		this.adminGuid = adminGuid;
	}


	public LabelValueBean getActorGuid() {
		return actorGuid;
	}


	public void setActorGuid(LabelValueBean actorGuid) {
		this.actorGuid = actorGuid;
	}


	public LabelValueBean getAgentGuid() {
		return agentGuid;
	}


	public void setAgentGuid(LabelValueBean agentGuid) {
		this.agentGuid = agentGuid;
	}


	public LabelValueBean getAdminFName() {
		return adminFName;
	}


	public void setAdminFName(LabelValueBean adminFName) {
		this.adminFName = adminFName;
	}


	public LabelValueBean getAdminLName() {
		return adminLName;
	}


	public void setAdminLName(LabelValueBean adminLName) {
		this.adminLName = adminLName;
	}


	public LabelValueBean getActorFName() {
		return actorFName;
	}


	public void setActorFName(LabelValueBean actorFName) {
		this.actorFName = actorFName;
	}


	public LabelValueBean getActorLName() {
		return actorLName;
	}


	public void setActorLName(LabelValueBean actorLName) {
		this.actorLName = actorLName;
	}


	public LabelValueBean getActorIdSrcName() {
		return actorIdSrcName;
	}


	public void setActorIdSrcName(LabelValueBean actorIdSrcName) {
		this.actorIdSrcName = actorIdSrcName;
	}


	public LabelValueBean getActorSecDomName() {
		return actorSecDomName;
	}


	public void setActorSecDomName(LabelValueBean actorSecDomName) {
		this.actorSecDomName = actorSecDomName;
	}


	public LabelValueBean getAgentSecDomName() {
		return agentSecDomName;
	}


	public void setAgentSecDomName(LabelValueBean agentSecDomName) {
		this.agentSecDomName = agentSecDomName;
	}


	public LabelValueBean getAuthMethodName() {
		return authMethodName;
	}


	public void setAuthMethodName(LabelValueBean authMethodName) {
		this.authMethodName = authMethodName;
	}


	public LabelValueBean getPolicyExpr() {
		return policyExpr;
	}


	public void setPolicyExpr(LabelValueBean policyExpr) {
		this.policyExpr = policyExpr;
	}


	public LabelValueBean getComponentKey() {
		return componentKey;
	}


	public void setComponentKey(LabelValueBean componentKey) {
		this.componentKey = componentKey;
	}


	public LabelValueBean getCause() {
		return cause;
	}


	public void setCause(LabelValueBean cause) {
		this.cause = cause;
	}


	public LabelValueBean getAdminIdSrcName() {
		return adminIdSrcName;
	}


	public void setAdminIdSrcName(LabelValueBean adminIdSrcName) {
		this.adminIdSrcName = adminIdSrcName;
	}


	public LabelValueBean getAdminSecDomName() {
		return adminSecDomName;
	}


	public void setAdminSecDomName(LabelValueBean adminSecDomName) {
		this.adminSecDomName = adminSecDomName;
	}

	/**
	 * Setter comes before getter here and for instanceName; the order has no effect.
	 */
	public void setRealmName(LabelValueBean realmName) {
		this.realmName = realmName;
	}


	public LabelValueBean getRealmName() {
		return realmName;
	}


	public void setInstanceName(LabelValueBean instanceName) {
		this.instanceName = instanceName;
	}


	public LabelValueBean getInstanceName() {
		return instanceName;
	}


	public LabelValueBean getAgentName() {
		return agentName;
	}


	public void setAgentName(LabelValueBean agentName) {
		this.agentName = agentName;
	}


	public LabelValueBean getAgentType() {
		return agentType;
	}


	public void setAgentType(LabelValueBean agentType) {
		this.agentType = agentType;
	}


	public LabelValueBean getAgentIp() {
		return agentIp;
	}


	public void setAgentIp(LabelValueBean agentIp) {
		this.agentIp = agentIp;
	}
	/**
	 * Gets the guid
	 * @return guid
	 */
	public LabelValueBean getGuid() {
		return guid;
	}


	/**
	 * Sets the guid
	 * @param guid
	 */
	public void setGuid(LabelValueBean guid) {
		// Sets the record's own identifier; the object guids in obj1guid and obj2guid are separate
		// fields with their own setters.
		this.guid = guid;
	}


	/**
	 * Gets the client ip
	 * @return clientIp
	 */
	public LabelValueBean getClientIp() {
		return clientIp;
	}


	/**
	 * Sets the client ip
	 * @param clientIp
	 */
	public void setClientIp(LabelValueBean clientIp) {
		this.clientIp = clientIp;
	}


	/**
	 * instance id
	 * @return instanceId
	 */
	public LabelValueBean getInstanceId() {
		return instanceId;
	}


	public void setInstanceId(LabelValueBean instanceId) {
		this.instanceId = instanceId;
	}


	/**
	 * Gets the key value pair combined in an array
	 * @return keyValue
	 */
	public LabelValueBean[] getKeyValue() {
		// Returns the stored array itself, so writing into its slots changes this record.
		return keyValue;
	}


	/**
	 * Sets the key value pair combined in an array
	 * @param keyValue
	 */
	public void setKeyValue(LabelValueBean[] keyValue) {
		// Keeps the given array by reference, with no length check; an empty or null array is
		// stored as is.
		this.keyValue = keyValue;
	}


	/**
	 * Gets the local log time
	 * @return localDateTime
	 */
	public LabelValueBean getLocalDateTime() {
		return localDateTime;
	}


	/**
	 * Sets the local log time
	 * @param localDateTime
	 */
	public void setLocalDateTime(LabelValueBean localDateTime) {
		// Independent of setUtcDateTimestamp, which never touches this field, so the local and UTC
		// display times stay in step only if the caller sets both.
		this.localDateTime = localDateTime;
	}


	/**
	 * Gets the log level
	 * @return logLevel
	 */
	public LabelValueBean getLogLevel() {
		return logLevel;
	}


	/**
	 * Sets the log level
	 * @param logLevel
	 */
	public void setLogLevel(LabelValueBean logLevel) {
		this.logLevel = logLevel;
	}


	/**
	 * Gets the message
	 * @return message
	 */
	public LabelValueBean getMessage() {
		return message;
	}


	/**
	 * Sets the message
	 * @param message
	 */
	public void setMessage(LabelValueBean message) {
		this.message = message;
	}


	/**
	 * Gets the result key
	 * @return resultKey
	 */
	public LabelValueBean getResultKey() {
		return resultKey;
	}


	/**
	 * Sets the result key
	 * @param resultKey
	 */
	public void setResultKey(LabelValueBean resultKey) {
		this.resultKey = resultKey;
	}


	/**
	 * Gets the result message
	 * @return resultMesg
	 */
	public LabelValueBean getResultMesg() {
		return resultMesg;
	}


	/**
	 * Sets the result message 
	 * @param resultMesg
	 */
	public void setResultMesg(LabelValueBean resultMesg) {
		this.resultMesg = resultMesg;
	}


	/**
	 * Gets the token
	 * @return token
	 */
	public LabelValueBean getToken() {
		return token;
	}


	/**
	 * Sets the token
	 * @param token
	 */
	public void setToken(LabelValueBean token) {
		this.token = token;
	}


	/**
	 * Gets the user group name
	 * @return userGroupName
	 */
	public LabelValueBean getUserGroupName() {
		return userGroupName;
	}


	/**
	 * Sets the user group
	 * @param userGroupName
	 */
	public void setUserGroupName(LabelValueBean userGroupName) {
		this.userGroupName = userGroupName;
	}


	/**
	 * Gets the user ID
	 * @return userId
	 */
	public LabelValueBean getUserId() {
		return userId;
	}


	/**
	 * Sets the user ID
	 * @param userId
	 */
	public void setUserId(LabelValueBean userId) {
		this.userId = userId;
	}

	/**
	 * @return the actorId
	 */
	public LabelValueBean getActorId() {
		return actorId;
	}

	/**
	 * @param actorId the actorId to set
	 */
	public void setActorId(LabelValueBean actorId) {
		this.actorId = actorId;
	}


	/**
	 * @return the utcDateTime
	 */
	public LabelValueBean getUtcDateTime() {
		return utcDateTime;
	}


	/**
	 * @param utcDateTime the utcDateTime to set
	 */
	public void setUtcDateTime(LabelValueBean utcDateTime) {
		// Replaces only the display text; utcDateTimestamp is left unchanged, so after this call
		// the two may describe different instants.
		this.utcDateTime = utcDateTime;
	}


	/**
	 * @return the utcDateTimestamp
	 */
	public Date getUtcDateTimestamp() {
		// Returns the stored Date itself; Date is mutable, so changing it alters the kept time
		// while the utcDateTime text, formatted earlier, stays as it was.
		return utcDateTimestamp;
	}


	/**
	 * @param timestamp the utcDateTimestamp to set
	 */
	public void setUtcDateTimestamp(Timestamp timestamp) {
		// The timestamp must be non-null, or getTime throws NullPointerException. Only whole
		// milliseconds carry over through getTime, so nanosecond detail past the millisecond is
		// dropped, and the new Date keeps later changes to the caller's Timestamp out of this
		// record.
		utcDateTimestamp = new Date(timestamp.getTime());
		// Also generate the display UTC time
		SimpleDateFormat dateFormat = new SimpleDateFormat(ACTIVITY_MONITOR_DATE_FORMAT); 
		// The display bean is keyed "UTC_LOG_TIME"; a time of 12:05:09 with 7 ms becomes text
		// ending "12:05:09.007", and any bean given earlier to setUtcDateTime is replaced.
		setUtcDateTime(new LabelValueBean("UTC_LOG_TIME", dateFormat.format(utcDateTimestamp)));
	}

	public LabelValueBean getServerNodeIp() {
		return serverNodeIp;
	}


	public void setServerNodeIp(LabelValueBean serverNodeIp) {
		this.serverNodeIp = serverNodeIp;
	}


	/**
	 * The numbered argument slots, arg1 to arg10, plus moreArgs, are plain independent fields;
	 * nothing here fills them in order or moves values between them.
	 */
	public LabelValueBean getArg1() {
		return arg1;
	}


	public void setArg1(LabelValueBean arg1) {
		this.arg1 = arg1;
	}


	public LabelValueBean getArg10() {
		return arg10;
	}


	public void setArg10(LabelValueBean arg10) {
		this.arg10 = arg10;
	}


	public LabelValueBean getMoreArgs() {
		return moreArgs;
	}


	public void setMoreArgs(LabelValueBean moreArgs) {
		this.moreArgs = moreArgs;
	}


	public LabelValueBean getArg2() {
		return arg2;
	}


	public void setArg2(LabelValueBean arg2) {
		this.arg2 = arg2;
	}


	public LabelValueBean getArg3() {
		return arg3;
	}


	public void setArg3(LabelValueBean arg3) {
		this.arg3 = arg3;
	}


	public LabelValueBean getArg4() {
		return arg4;
	}


	public void setArg4(LabelValueBean arg4) {
		this.arg4 = arg4;
	}


	public LabelValueBean getArg5() {
		return arg5;
	}


	public void setArg5(LabelValueBean arg5) {
		this.arg5 = arg5;
	}


	public LabelValueBean getArg6() {
		return arg6;
	}


	public void setArg6(LabelValueBean arg6) {
		this.arg6 = arg6;
	}


	public LabelValueBean getArg7() {
		return arg7;
	}


	public void setArg7(LabelValueBean arg7) {
		this.arg7 = arg7;
	}


	public LabelValueBean getArg8() {
		return arg8;
	}


	public void setArg8(LabelValueBean arg8) {
		this.arg8 = arg8;
	}


	public LabelValueBean getArg9() {
		return arg9;
	}


	public void setArg9(LabelValueBean arg9) {
		this.arg9 = arg9;
	}


	/**
	 * The accessor spells the name Obj1Guid while the field is obj1guid; both refer to the same
	 * value.
	 */
	public LabelValueBean getObj1Guid() {
		return obj1guid;
	}


	/**
	 * The parameter is named guid, but only obj1guid is written; the record's own guid field is
	 * untouched.
	 */
	public void setObj1Guid(LabelValueBean guid) {
		this.obj1guid = guid;
	}


	public LabelValueBean getObj1IdSrcName() {
		return obj1IdSrcName;
	}


	public void setObj1IdSrcName(LabelValueBean obj1IdSrcName) {
		this.obj1IdSrcName = obj1IdSrcName;
	}


	public LabelValueBean getObj1Name() {
		return obj1Name;
	}


	public void setObj1Name(LabelValueBean obj1Name) {
		this.obj1Name = obj1Name;
	}


	public LabelValueBean getObj1SecDomName() {
		return obj1SecDomName;
	}


	public void setObj1SecDomName(LabelValueBean obj1SecDomName) {
		this.obj1SecDomName = obj1SecDomName;
	}


	public LabelValueBean getObj1Type() {
		return obj1Type;
	}


	public void setObj1Type(LabelValueBean obj1Type) {
		this.obj1Type = obj1Type;
	}


	public LabelValueBean getObj2Guid() {
		return obj2guid;
	}


	/**
	 * As with obj1, only obj2guid changes here, never the record's own guid.
	 */
	public void setObj2Guid(LabelValueBean guid) {
		this.obj2guid = guid;
	}


	public LabelValueBean getObj2IdSrcName() {
		return obj2IdSrcName;
	}


	public void setObj2IdSrcName(LabelValueBean obj2IdSrcName) {
		this.obj2IdSrcName = obj2IdSrcName;
	}


	public LabelValueBean getObj2Name() {
		return obj2Name;
	}


	public void setObj2Name(LabelValueBean obj2Name) {
		this.obj2Name = obj2Name;
	}


	public LabelValueBean getObj2SecDomName() {
		return obj2SecDomName;
	}


	public void setObj2SecDomName(LabelValueBean obj2SecDomName) {
		this.obj2SecDomName = obj2SecDomName;
	}


	/**
	 * Object type, like the other obj2 fields, is stored independently of obj1Type; nothing checks
	 * that the two objects' fields agree or are both set.
	 */
	public LabelValueBean getObj2Type() {
		return obj2Type;
	}


	public void setObj2Type(LabelValueBean obj2Type) {
		this.obj2Type = obj2Type;
	}
	
}
