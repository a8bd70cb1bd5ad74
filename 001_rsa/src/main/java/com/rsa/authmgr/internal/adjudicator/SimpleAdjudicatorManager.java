/*
 * Answers replay and auth-time queries by asking the broker for an Adjudicator with the configured
 * definition, sending it the request, and casting the response to the expected type. A checked
 * adjudicator failure or any runtime error, including a failed cast, is logged as a warning. It is
 * then turned into a fallback answer chosen by failSecure. A missing broker instead throws
 * AdjudicatorConfigurationException, so setters must run before the first query.
 */
package com.rsa.authmgr.internal.adjudicator;

import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkResponse;
import com.rsa.authmgr.internal.adjudicator.hwm.VerifiableAuthTimeResponse;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleAdjudicatorManager implements AdjudicatorManager {	
	private static Log trace = LogFactory.getLog("trace." + SimpleAdjudicatorManager.class.getName());
	private static Log logger = LogFactory.getLog("system.runtime." + SimpleAdjudicatorManager.class.getName());
	
	/**
	 * Epoch instant returned by getVerifiableAuthTime when failSecure is set.
	 */
	private static final Date failSecureVerifiableAuthTime = new Date(0);
	
	private AdjudicatorBroker broker = null;
	
	private AdjudicatorDefinition definition = null;
	
	private boolean failSecure = false;

	public void setBroker(AdjudicatorBroker broker) {
		this.broker = broker;
	}

	public void setDefinition(AdjudicatorDefinition definition) {
		this.definition = definition;
	}
	
	public void setFailSecure(boolean failSecure) {		
		this.failSecure = failSecure;
	}
	
	public boolean isReplay(AdjudicatorRequest request) {
		if (trace.isDebugEnabled()) {
			trace.debug("isReplay: request=" + request);
		}
		
		// Checked outside the try so the configuration error is not caught and turned into a
		// fallback answer.
		if (broker == null) {
			String message = "There is no broker defined for SimpleAdjudicatorManager";
			logger.fatal(message);
			throw new AdjudicatorConfigurationException(message);
		}
		
		try {
			Adjudicator adjudicator = broker.getAdjudicator(definition);
			
			AdjudicatorResponse response = adjudicator.adjudicate(request);
			
			return ((HighWaterMarkResponse) response).isReplay();
		} catch (AdjudicatorFailureException | RuntimeException e) {
			logger.warn("Adjudicator broker failure.", e);
			
			// With failSecure an unanswerable request counts as a replay. Without it, the request
			// is treated as not a replay.
			if (failSecure) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public Date getVerifiableAuthTime(AdjudicatorRequest request) {
		if (trace.isDebugEnabled()) {
			trace.debug("getVerifiableAuthTime: request=" + request);
		}
		
		if (broker == null) {
			String message = "There is no broker defined for SimpleAdjudicatorManager";
			logger.fatal(message);
			throw new AdjudicatorConfigurationException(message);
		}
		
		try {
			Adjudicator adjudicator = broker.getAdjudicator(definition);
			
			AdjudicatorResponse response = adjudicator.adjudicate(request);
			
			return ((VerifiableAuthTimeResponse) response).getTime();
		} catch (AdjudicatorFailureException | RuntimeException e) {
			logger.warn("Adjudicator broker failure.", e);
			
			// With failSecure the fixed epoch date is returned. Otherwise the current time is
			// returned.
			if (failSecure) {
				return failSecureVerifiableAuthTime;
			} else {
				return new Date();
			}
		}		
	}	
}
