package com.rsa.authmgr.internal.admin.servermgt.impl;

import java.util.HashMap;

/**
 * HashMap providing a circular iterator over its key set.
 *
 */
public class CircularKeySetHashMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = -6070089238956923986L;

	/**
	 * Returns a CyclingIterator over the keys of this map.
	 * 
	 * @return the iterator over the key set
	 */
	public CyclingIterator<K> keySetIterator() {
		return new CyclingIterator<K>(keySet());
	}
}
