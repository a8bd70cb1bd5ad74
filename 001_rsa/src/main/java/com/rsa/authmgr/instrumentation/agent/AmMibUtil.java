/*
 * Turns a parsed MIB tree into OIDTreeNode trees and compares such trees. deepCopy builds a node
 * with shallowCopy and then recurses into each child. shallowCopy copies one node's OID, name,
 * syntax, index and table, scalar, group and index flags, and uses translateAccess to turn the
 * access text into a byte. equals checks two OIDTreeNode trees attribute by attribute and then
 * pairs each child of the first tree with the node that search finds in the second. The only
 * shared state is the constant access table.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.ireasoning.util.MibTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AmMibUtil {

	private AmMibUtil() {
	}
	
	/**
	 * get a shallow copy of the mib node without its children.
	 * 
	 * @return a copy of mib node.
	 */
	public static OIDTreeNode shallowCopy(MibTreeNode source) throws AmMibUtilException {
		OIDTreeNode copy = new OIDTreeNode(source.getOID());
		// A plain leaf that is not a table, entry or column node gets a trailing 0 appended to its
		// OID in place, following the SNMP scalar instance convention. For example, .1.2.3 becomes
		// .1.2.3.0.
		if (source.isLeaf() && !source.isTableNode()
				&& !source.isTableEntryNode() && !source.isTableColumnNode()) {
			((SnmpOID) copy.getName()).append(new int[]{0});
		}
		String realname = (String) source.getName();
		// An empty name is kept as it is. Otherwise only the first character is upper-cased, so
		// "amDbUsersTotal" becomes "AmDbUsersTotal".
		if (realname.length() > 0) {
			char[] cArray = realname.toCharArray();
			cArray[0] = Character.toUpperCase(cArray[0]);
			realname = new String(cArray);
		}
		copy.setMibNodeName(realname);
		// An unknown access string throws AmMibUtilException here, which aborts the copy of this
		// node and of every ancestor that is being deep-copied.
		copy.setAccess(translateAccess(source.getAccess()));
		copy.setRealSyntaxType(source.getRealSyntaxType());
		copy.setTableNode(source.isTableNode());
		copy.setTableColumnNode(source.isTableColumnNode());
		copy.setScalarNode(source.isScalarNode());
		copy.setIndice(source.getIndice());
		copy.setGroupNode(source.isGroupNode());
		copy.setIndexNode(source.isIndexNode());
		copy.setScalarNode(source.isScalarNode());
		
		return copy;
	}
	
	/**
	 * The order sets the byte codes: the position in this array becomes the access value, from
	 * not-accessible = 0 to read-create = 4.
	 */
	private static final String[] access = {"not-accessible", "accessible-for-notify", "read-only",
		 "read-write", "read-create"};
	private static final List<String> accessList = Arrays.asList(access);

	/**
	 * get a deep copy of the mib node include its children.
	 * 
	 * @return a copy of mib node include its children.
	 */
	public static OIDTreeNode deepCopy(MibTreeNode source) throws AmMibUtilException {
		OIDTreeNode copy = shallowCopy(source);
		// Children are appended in source order, the recursion is as deep as the tree, and an
		// exception from any descendant propagates up.
		for (MibTreeNode child :(ArrayList<MibTreeNode>)source.getChildNodes()) {
			copy.appendChild(deepCopy(child));
		}
		return copy;
	}
	
	/** 
	 * compare two mib nodes.
	 */
	public static boolean equals(OIDTreeNode x, OIDTreeNode y) {
		// The same reference, including both arguments being null, counts as equal.
		if (x == y) {
			return true;
		}
		if (x == null || y == null) {
			return false;
		}
		
		if (x.getAccess() != y.getAccess()) {
			return false;
		}
		if (!Arrays.equals(x.getIndice(), y.getIndice())) {
			return false;
		}
		if (!equals(x.getMibNodeName(), y.getMibNodeName())) {
			return false;
		}
		// The cast to Object sends these calls to the private null-tolerant overload instead of
		// back into this recursive OIDTreeNode overload.
		if (!equals((Object) x.getName(), (Object) y.getName())) {
			return false;
		}
		if (!equals((Object) x.getRawName(), (Object) y.getRawName())) {
			return false;
		}
		if (x.getRealSyntaxType() != y.getRealSyntaxType()) {
			return false;
		}
		if (!equals(x.getRowStatusOID(), y.getRowStatusOID())) {
			return false;
		}
		if (!equals(x.getSnmpTable(), y.getSnmpTable())) {
			return false;
		}
		if (!equals(x.getTableEntryObject(), y.getTableEntryObject())) {
			return false;
		}
		if (x.isEntryStatus() != y.isEntryStatus()) {
			return false;
		}
		if (x.isGroupNode() != y.isGroupNode()) {
			return false;
		}
		if (x.isIndexNode() != y.isIndexNode()) {
			return false;
		}
		if (x.isPartialName() != y.isPartialName()) {
			return false;
		}
		if (x.isReady() != y.isReady()) {
			return false;
		}
		if (x.isRegistered() != y.isRegistered()) {
			return false;
		}
		if (x.isScalarNode() != y.isScalarNode()) {
			return false;
		}
		if (x.isTableColumnNode() != y.isTableColumnNode()) {
			return false;
		}
		if (x.isTableLeafNode() != y.isTableLeafNode()) {
			return false;
		}
		if (x.isTableNode() != y.isTableNode()) {
			return false;
		}
		if (x.isRoot() != y.isRoot()) {
			return false;
		}
		if (x.isLeaf() != y.isLeaf()) {
			return false;
		}
		
		// The child counts are compared before the children are paired, so a tree with extra
		// children fails without being searched.
		if (x.getChildNodeCount() != y.getChildNodeCount()) {
			return false;
		}
		for (OIDTreeNode child : (ArrayList<OIDTreeNode>)x.getChildNodes()) {
			// Each child is matched by searching y rather than by position, so the children may be
			// in a different order.
			OIDTreeNode otherChild = (OIDTreeNode)y.search(child);
			if (!equals(child, otherChild)) {
				throw new RuntimeException(child.getMibNodeName());
			}
		}
		
		return true;
	}
	
	/**
	 * null equals only null; any other value delegates to x.equals(y).
	 */
	private static boolean equals(Object x, Object y) {
		if (x == null) {
			return y == null;
		}
		return x.equals(y);
	}
	
	private static byte translateAccess(String valueStr) throws AmMibUtilException {
		// A null access string maps to 0 (not-accessible). Text that is not in the table gives -1;
		// for example, "read-write" gives 3.
		int access = valueStr == null? 0 : accessList.indexOf(valueStr);
		if (access == -1) {
			throw new AmMibUtilException("Invalid access value");
		}
		return (byte)access;
	}
}
