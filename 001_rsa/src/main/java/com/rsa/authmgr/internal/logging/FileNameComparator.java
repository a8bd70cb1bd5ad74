/*
 * Orders files by case-sensitive lexicographic comparison of their bare names, so the parent
 * directories play no part.
 */
package com.rsa.authmgr.internal.logging;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File> {

	final RotatingLogWriter owner;
	
	FileNameComparator( RotatingLogWriter owner ){
		this.owner = owner;
	}

	@Override
    public int compare(File o1, File o2) {
		return o1.getName().compareTo(o2.getName());
	}
	
}
