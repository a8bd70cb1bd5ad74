/*
 * Describes one adjudicator node and tracks whether it is online. The node is either held in
 * process or reached through the broker using the URL parts kept by HessianAdjudicatorDefinition.
 * handleFailure takes the node offline after three reported failures, or at once when a
 * ConnectException appears anywhere in the cause chain. setOnline acts only on a real status flip.
 * On a flip it resets the failure counter, records the change time and writes an audit event.
 * Nodes sort by host then port, while equals also requires the same local adjudicator instance.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.broker.HessianAdjudicatorDefinition;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.net.ConnectException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AMAdjudicatorDefinition extends HessianAdjudicatorDefinition implements Comparable<AMAdjudicatorDefinition> {
	private static TraceLog trace = TraceLog.getTraceLogger(AMAdjudicatorDefinition.class);
	private static AuditLog syslog = AuditLogFactory.getLog(AMAdjudicatorDefinition.class);
	/**
	 * Example: with the count at 2, the next handleFailure raises it to 3 and takes the node
	 * offline whatever the cause.
	 */
	private static final int FAILURE_THRESHOLD = 3;
	private final String name;
	private final AtomicInteger failureCount = new AtomicInteger(0);
	private volatile boolean online;
	private final Adjudicator localAdjudicator;
	private final AdjudicatorBroker broker;
	/**
	 * Set at construction and again only when setOnline actually flips the status.
	 */
	private long statusChange;

    public AMAdjudicatorDefinition(String name, String protocol, String host, String port,
                                   String servletPath, Adjudicator localAdjudicator, AdjudicatorBroker broker) {

        super(protocol, host, port, servletPath);

        statusChange = System.currentTimeMillis();

        online = true;

        this.name = name;
		this.localAdjudicator = localAdjudicator;
		this.broker = broker;
	}

    public String getName() {
		return name;
	}
	
	public boolean isLocal() {
		return localAdjudicator != null;
	}
	
	public void handleFailure(Throwable error) {
		// The counter returns to 0 on every flip, so counting restarts after the node comes back.
		// Below the threshold, only a connection-type cause takes the node offline.
		if (failureCount.incrementAndGet() >= FAILURE_THRESHOLD){
			setOnline(false);
		} else {
			checkCause(error);
		}		
	}
	
	// Take the node offline if any cause in the chain is a connection failure.
	private void checkCause(Throwable error) {
		Throwable cause = error;
		
		while (cause != null) {
			if (cause instanceof ConnectException) {
				// The log entry is written only while the node is still marked online. setOnline
				// is called regardless and returns early if the node is already offline.
				if(online && trace.isEnabled(Level.INFO)) {
					trace.log(Level.INFO, "Fatal connection error", cause);
				}
				
				setOnline(false);
				
				break;
			}
			
			cause = cause.getCause();									  
		}
	}
	
	public synchronized void setOnline(boolean status) {
		// A repeated status is a no-op, so no duplicate audit event is written and the failure
		// count is kept.
		if(online == status) {
			return;
		}
		
		statusChange = System.currentTimeMillis();
		failureCount.set(0);
		
		if (!status) {
			if(trace.isEnabled(Level.INFO)){
				trace.log(Level.INFO, "Node is now offline: " + this);
			}			
			syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_FAILOVER, 
					Result.WARN, AMReasonKey.ADJUDICATOR_OFFLINE, new String[] {name});
		} else {
			if (trace.isEnabled(Level.INFO)) {
				trace.log(Level.INFO, "Node is now online: " + this);
			}
			syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_FAILOVER, 
					Result.SUCCESS, AMReasonKey.ADJUDICATOR_ONLINE, new String[] {name});
		}
		
		// Assigned after logging, so the toString in the trace message above still shows the
		// previous status.
		this.online = status;
	}

	public boolean isOnline() {
		return online;
	}
	
	public long getStatusChange() {
		return statusChange;
	}
	
	public Adjudicator getAdjudicator() throws AdjudicatorFailureException {
        // A local node is returned directly and never goes through the broker.
        if (localAdjudicator != null)
            return localAdjudicator;
        return broker.getAdjudicator(this);
	}		
		
	public int compareTo(AMAdjudicatorDefinition other) {
		// Orders by host, then by port.
		int check = getHost().compareTo(other.getHost());

		if (check != 0) {
			return check;
		} else {
			// Equal host and port compare as 0 even when equals is false because the local
			// adjudicators differ.
			return getPort().compareTo(other.getPort());
		}
	}
	
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof AMAdjudicatorDefinition)) {
			return false;
		} else {
			AMAdjudicatorDefinition other = (AMAdjudicatorDefinition)obj;
			
			// Identity comparison: a local and a remote definition with the same URL are not
			// equal.
			return localAdjudicator == other.localAdjudicator && super.equals(obj);
		}
	}
	
	public int hashCode() {
		// Adds 19 for local and 13 for remote, matching equals' extra condition on the local
		// adjudicator.
		return super.hashCode() + (localAdjudicator != null ? 19 : 13);
	}

	public String toString() {
		return new ToStringBuilder(this)
				.append("name", name)
				.append("online", online)
				.append("local", (localAdjudicator != null))
				.append("url", getUrl()).toString();
	}
}
