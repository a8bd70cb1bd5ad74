/*
 * Extends the base OID tree by parsing an MIB resource on the classpath while the object is being
 * constructed. The parsed tree is deep-copied into OIDTreeNode form through AmMibUtil. The node at
 * a fixed OID is then taken from the copy and added as a child of the node from getRsaNode().
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.ireasoning.util.MibTreeNode;
import com.rsa.authmgr.instrumentation.AmOidTree;
import com.rsa.ims.instrumentation.agent.ImsOidTreeImpl;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class AmOidTreeImpl extends ImsOidTreeImpl implements AmOidTree {
	public AmOidTreeImpl() {
		addAmMibThroughParse();
	}
	
	/**
	 * Parses the bundled AM MIB and attaches its subtree under the RSA node.
	 */
	private void addAmMibThroughParse() {
		// The setting is made through a static call, so it is not limited to this one parse.
		MibUtil.setResolveSyntax(true);
		String mibPath = "/AM.asn1";
		// If the resource is missing, getResourceAsStream returns null and the InputStreamReader
		// constructor throws NullPointerException, which is wrapped below. Both streams close
		// automatically, and the reader uses the platform default charset.
		try (InputStream in = AmOidTreeImpl.class.getResourceAsStream(mibPath);
				Reader reader = new InputStreamReader(in)) {
			MibTreeNode mibRoot = MibUtil.parseMib(reader, true);
			OIDTreeNode node = (OIDTreeNode)AmMibUtil.deepCopy(mibRoot);
			node = (OIDTreeNode)node.search(new SnmpOID(".1.3.6.1.4.1.2197.30"));
			getRsaNode().addChild(node);
		} catch (Exception e) {
			// Any failure here makes the constructor throw an unchecked exception, so the object
			// is never created.
			throw new RuntimeException(e);
		}
	}
	
}
