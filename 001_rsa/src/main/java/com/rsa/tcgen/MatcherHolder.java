/*
 * Lets callers read or replace the CredentialMatcher a validator uses.
 */
package com.rsa.tcgen;

import com.rsa.tcgen.matcher.CredentialMatcher;

public interface MatcherHolder {

  public CredentialMatcher getMatcher();

  public void setMatcher(CredentialMatcher matcher);
}
