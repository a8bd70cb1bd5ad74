package com.rsa.authmgr.internal.report.radius.util;

import com.rsa.authmgr.internal.report.radius.data.AgentWithRadiusProfileDTO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders rows by RADIUS profile name, then by agent name. It uses locale-sensitive collation
 * rather than String.compareTo, so accents and case follow the collator's rules.
 */
public class AgentWithRadiusProfileComparator implements Comparator<AgentWithRadiusProfileDTO> {

  private Collator collator = null;
    
  /**
   * Construct new AgentWithRadiusProfileComparator with default locale
   */
  public AgentWithRadiusProfileComparator() {
    super();
    this.collator = Collator.getInstance();
  }

  /**
   * Construct new AgentWithRadiusProfileComparator with optional locale
   */
  public AgentWithRadiusProfileComparator(Locale locale) {
    super();    
    this.collator = Collator.getInstance( locale );
  }

    
  /**
   * Compares its two AgentWithRadiusProfileDTO arguments for order.
   *
   * Returns a negative integer, zero, or a positive integer as the
   * first argument is less than, equal to, or greater than the second.
   */
  public int compare(AgentWithRadiusProfileDTO a1, AgentWithRadiusProfileDTO a2){
    
    int rc = 0;
    
    // A null profile name sorts before any non-null one. The first argument's null is checked
    // before the second's.
    if (a1.getRadiusProfileName() == null) {
      rc = (a2.getRadiusProfileName() == null) ? 0 : -1;
    } else if (a2.getRadiusProfileName() == null) {
      rc = 1;
    } else {
      rc = collator.compare(a1.getRadiusProfileName(), a2.getRadiusProfileName());
    }
    
    if (rc != 0) {
      return rc;
    }
    
    // Agent name is consulted only when the profile names collate as equal.
    if (a1.getAgentName() == null) {
      rc = (a2.getAgentName() == null) ? 0 : -1;
    } else if (a2.getAgentName() == null) {
      rc = 1;
    } else {
      rc = collator.compare(a1.getAgentName(), a2.getAgentName());
    }
    
    return rc;
  }
}
