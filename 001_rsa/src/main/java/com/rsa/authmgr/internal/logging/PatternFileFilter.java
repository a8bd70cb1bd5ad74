/*
 * Accepts a name only when the whole name matches the stored regular expression through
 * String.matches, and ignores the directory argument.
 */
package com.rsa.authmgr.internal.logging;

import java.io.File;
import java.io.FilenameFilter;

class PatternFileFilter implements FilenameFilter {

	final RotatingLogWriter owner;
	final String pattern;
	
	PatternFileFilter( RotatingLogWriter owner, String pattern ){
		this.owner = owner;
		this.pattern = pattern;
	}

	@Override
    public boolean accept(File dir, String name) {
		return name.matches(pattern);
	}
	
}
