/*
 * Updates instrumentation counters for V5 authentications when instrumentation is enabled. EAP32
 * and EAP32_RESUME credentials count as EAP-32 authentications. A request that carries a secondary
 * segment of type 11 counts as a RADIUS authentication. recordEap32AuthContext is the entry point
 * and calls the two protected recorders.
 */
package com.rsa.authmgr.internal.protocol.ace.v5.util.impl;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.instrumentation.impl.AMInstrumentationImpl;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.PacketBase;
import com.rsa.authmgr.internal.protocol.ace.SecondaryPayload;
import com.rsa.authmgr.internal.protocol.ace.v5.SegmentPacket;
import com.rsa.authmgr.internal.protocol.ace.v5.V5AuthContext;
import com.rsa.authmgr.internal.protocol.ace.v5.V5Packet;

import java.util.Iterator;
import java.util.Vector;

public class AuthInstrumentation {

	public static void recordEap32AuthContext (V5AuthContext ctx) {
		
		// Returning here skips both counters, so nothing is read from the context while
		// instrumentation is off.
		if (!AMInstrumentationImpl.isEnabled()) return;
		CredentialType credType = ctx.getCredentialType();
		switch (credType) {
		case EAP32:
		case EAP32_RESUME:
			recordEap32Auth();
			break;

		default:
			break;
		}
		
		// Runs for every credential type, not only the EAP-32 ones.
		recordSecondaryRadius(ctx);

	}

	protected static void recordEap32Auth() {
		AMInstrumentation.V5_EAP_AUTH.put();
	}

	/**
	 * Records a secondary RADIUS authentication when the request carries
	 * a secondary segment of type 11.
	 */
 	protected static void recordSecondaryRadius(V5AuthContext ctx) {
 		V5Packet request = (V5Packet) ctx.getRequestObject();
 		SecondaryPayload secondaryRequests = request.getSecondarySegments();
 		if (secondaryRequests == null) return;
 		Vector vPackets = null;
 		try {
 			vPackets = secondaryRequests.getSecondaryRequests();
 		} catch (PacketException pe) {
 			return;
 		}
 		
 		for (Iterator i=vPackets.iterator(); i.hasNext(); ) {
 			PacketBase pb = (PacketBase) i.next();
 			if (pb instanceof SegmentPacket &&
 				((SegmentPacket) pb).getSegType() == 11) {
 				recordRadiusAuth();
 				return;
 			}
 		}
 
 	}

	protected static void recordRadiusAuth() {
		AMInstrumentation.V5_RADIUS_AUTH.put();
	}

}
