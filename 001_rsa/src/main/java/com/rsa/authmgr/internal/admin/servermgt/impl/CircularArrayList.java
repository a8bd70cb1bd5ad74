package com.rsa.authmgr.internal.admin.servermgt.impl;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * List with a cached iterator that starts over from the beginning once exhausted.
 *
 * @param <E>
 */
public class CircularArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = -199310102610217045L;

	private ListIterator<E> cachedIter;
		

	public ListIterator<E> getCachedCircularIterator() {
		if (cachedIter == null) {
			cachedIter = listIterator();
		} else {
			if (!cachedIter.hasNext()) {
				cachedIter = listIterator();
			}
		}
		return cachedIter;
	}

	/**
	 * Resets the cached iterator to a fresh iterator over this list.
	 */
	public void resetCachedIterator(){
		cachedIter = listIterator();
	}
	
}
