// Stands in for the platform's audit log. Each event is traced through log4j and written as a row
// of the admin audit log (IMS_LOG_AUDIT_ADM), the runtime audit log (IMS_LOG_AUDIT_RT) or the
// system log (IMS_LOG_SYSTEM), the tables the activity monitor reads, through the bean
// "dataSource" of the running application context, on a connection of its own, so that the
// record stays when the caller's transaction rolls back. With no such context the event is only
// traced.
package com.rsa.ims.logging.auditsys;

import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.beans.factory.BeanFactory;

public class AuditLog extends TraceLog {
    private static final String SYSTEM_REALM = "SYSTEM";
    private static final int ARG_COLUMNS = 10;

    private final String component;

    protected AuditLog(String name) {
        super(name);
        this.component = name;
    }

    public void logAdminEvent(AdminActionKey action, DomainObjectDetails object1, String... args) {
        logAdminEvent(action, Result.SUCCESS, null, object1, null, args);
    }

    public void logAdminEvent(AdminActionKey action, DomainObjectDetails object1, DomainObjectDetails object2,
            String... args) {
        logAdminEvent(action, Result.SUCCESS, null, object1, object2, args);
    }

    public void logAdminEvent(AdminActionKey action, Result result, ReasonKey reason, DomainObjectDetails object1,
            DomainObjectDetails object2, String... args) {
        trace("admin", action, result, reason, null, args);
        Principal p = actor();
        String realm = object1 != null && object1.getSecurityDomainId() != null ? object1.getSecurityDomainId()
                : SYSTEM_REALM;
        List<Object> values = common(action, result, reason);
        values.addAll(who(p));
        values.addAll(details(object1));
        values.addAll(details(object2));
        values.add(realm);
        values.add(join(args, 0));
        insert("INSERT INTO IMS_LOG_AUDIT_ADM (" + COMMON + ", ADMIN_LOGIN_UID, ADMIN_ID, ADMIN_SECDOM_ID,"
                + " OBJ1_ID, OBJ1_TYPE, OBJ1_NAME, OBJ1_SECDOM_ID, OBJ1_IDSRC_ID,"
                + " OBJ2_ID, OBJ2_TYPE, OBJ2_NAME, OBJ2_SECDOM_ID, OBJ2_IDSRC_ID, REALM_ID, MORE_ARGS)", values);
    }

    public void logSystemEvent(SystemActionKey action, String... args) {
        logSystemEvent(action, Result.SUCCESS, null, null, args);
    }

    public void logSystemEvent(SystemActionKey action, Result result, ReasonKey reason, String... args) {
        logSystemEvent(action, result, reason, null, args);
    }

    public void logSystemEvent(SystemActionKey action, Result result, ReasonKey reason, Throwable cause,
            String... args) {
        trace("system", action, result, reason, cause, args);
        List<Object> values = common(action, result, reason);
        values.addAll(who(actor()));
        values.add(component);
        values.add(cause == null ? null : cause.toString());
        values.addAll(argColumns(args));
        insert("INSERT INTO IMS_LOG_SYSTEM (" + COMMON + ", ADMIN_LOGIN_UID, ADMIN_ID, ADMIN_SECDOM_ID,"
                + " COMPONENT_KEY, CAUSE, " + ARGS + ")", values);
    }

    public boolean logAuthnEvent(AuthnActionKey action, UserDetails user, AgentDetails agent,
            AuthnPolicyDetails policy, String... args) {
        return logAuthnEvent(action, Result.SUCCESS, null, user, agent, policy, args);
    }

    public boolean logAuthnEvent(AuthnActionKey action, Result result, ReasonKey reason, UserDetails user,
            AgentDetails agent, AuthnPolicyDetails policy, String... args) {
        trace("authn", action, result, reason, null, args);
        List<Object> values = common(action, result, reason);
        values.set(SESSION_INDEX, user == null ? null : user.getSessionId());
        values.add(user == null ? null : user.getLoginName());
        values.add(user == null ? null : user.getUserId());
        values.add(user == null ? null : user.getFirstName());
        values.add(user == null ? null : user.getLastName());
        values.add(user == null ? null : user.getSecurityDomainId());
        values.add(user == null ? null : user.getIdentitySourceId());
        values.add(user == null || user.getSecurityDomainId() == null ? SYSTEM_REALM : user.getSecurityDomainId());
        values.add(agent == null ? null : agent.getAgentId());
        values.add(agent == null ? null : agent.getAgentName());
        values.add(agent == null ? null : String.valueOf(agent.getAgentType()));
        values.add(agent == null ? null : agent.getAgentAddress());
        values.add(agent == null ? null : agent.getSecurityDomainId());
        values.add(policy == null ? null : policy.getMethodName());
        values.add(policy == null ? null : policy.getPolicyExpression());
        values.addAll(argColumns(args));
        return insert("INSERT INTO IMS_LOG_AUDIT_RT (" + COMMON + ", ACTOR_LOGIN_UID, ACTOR_ID, ACTOR_FNAME, ACTOR_LNAME,"
                + " ACTOR_SECDOM_ID, ACTOR_IDSRC_ID, ACTOR_REALM_ID, AGENT_ID, AGENT_NAME, AGENT_TYPE, AGENT_IP,"
                + " AGENT_SECDOM_ID, AUTHMETHOD_NAME, POLICY_EXPR, " + ARGS + ")", values);
    }

    private static final String COMMON = "ID, UTC_LOG_TIME, LOCAL_LOG_TIME, CLIENT_IP, SERVER_NODE_IP, SESSION_ID, LOG_LEVEL,"
            + " ACTION_KEY, ACTION_RESULT, RESULT_KEY";
    private static final int SESSION_INDEX = 5;
    private static final String ARGS = "ARG1, ARG2, ARG3, ARG4, ARG5, ARG6, ARG7, ARG8, ARG9, ARG10, MORE_ARGS";

    private static List<Object> common(ActionKey action, Result result, ReasonKey reason) {
        long now = System.currentTimeMillis();
        List<Object> v = new ArrayList<Object>();
        v.add(UUID.randomUUID().toString().replace("-", ""));
        // UTC_LOG_TIME holds the UTC wall-clock time, LOCAL_LOG_TIME that of this server.
        v.add(new Timestamp(now - TimeZone.getDefault().getOffset(now)));
        v.add(new Timestamp(now));
        v.add(AuditContext.getValue(AuditContext.Key.CLIENT_ADDRESS));
        v.add(localAddress());
        Principal p = actor();
        v.add(p instanceof RSAPrincipal ? ((RSAPrincipal) p).getSessionID() : null);
        v.add(result == Result.FAIL ? "ERROR" : result == Result.WARN ? "WARN" : "INFO");
        v.add(action == null ? null : action.getName());
        v.add(result == null ? null : result.getName());
        v.add(reason == null ? null : reason.getName());
        return v;
    }

    /** Who the event is logged for: the caller, or the system when the code runs as nobody else. */
    private static Principal actor() {
        Principal p = SecurityContext.getCallerPrincipal();
        return p != null ? p : SecurityContext.getCurrentPrincipal();
    }

    private static List<Object> who(Principal p) {
        RSAPrincipal rp = p instanceof RSAPrincipal ? (RSAPrincipal) p : null;
        return Arrays.<Object>asList(p == null ? null : p.getName(),
                rp == null || rp.getGuid() == null ? null : rp.getGuid().getId(),
                rp == null || rp.getSecurityDomain() == null ? null : rp.getSecurityDomain().getId());
    }

    private static List<Object> details(DomainObjectDetails d) {
        return Arrays.<Object>asList(d == null ? null : d.getId(),
                d == null || d.getType() == null ? null : (Object) d.getType().getValue(), d == null ? null : d.getName(),
                d == null ? null : d.getSecurityDomainId(), d == null ? null : d.getIdentitySourceId());
    }

    /** ARG1 to ARG10 take the first ten arguments, MORE_ARGS the rest. */
    private static List<Object> argColumns(String[] args) {
        List<Object> v = new ArrayList<Object>();
        for (int i = 0; i < ARG_COLUMNS; i++) {
            v.add(args != null && i < args.length ? args[i] : null);
        }
        v.add(join(args, ARG_COLUMNS));
        return v;
    }

    private static String join(String[] args, int from) {
        if (args == null || args.length <= from) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            sb.append(i > from ? ", " : "").append(args[i]);
        }
        return sb.toString();
    }

    private static String localAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    private void trace(String kind, ActionKey action, Result result, ReasonKey reason, Throwable cause, String[] args) {
        org.apache.log4j.Level level = result == Result.FAIL ? Level.WARN : Level.INFO;
        if (isEnabled(level)) {
            log(level, kind + " event " + action + ' ' + result + (reason == null ? "" : " " + reason)
                    + (args == null ? "" : " " + Arrays.toString(args)), cause);
        }
    }

    /** Writes the row; false if it could not be written. */
    private boolean insert(String columns, List<Object> values) {
        BeanFactory factory = ComponentUtils.getBeanFactory();
        if (factory == null || !factory.containsBean("dataSource")) {
            return true;
        }
        StringBuilder sql = new StringBuilder(columns).append(" VALUES (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        try (Connection c = ((DataSource) factory.getBean("dataSource")).getConnection();
                PreparedStatement ps = c.prepareStatement(sql.append(')').toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            ps.executeUpdate();
            if (!c.getAutoCommit()) {
                c.commit();
            }
        } catch (SQLException | RuntimeException e) {
            log(Level.ERROR, "The audit record could not be written", e);
            return false;
        }
        return true;
    }
}
