package com.rsa.authmgr.internal.report.radius.util;

import com.rsa.authmgr.internal.report.radius.data.RadiusEnabledAgentsDTO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders rows by agent name alone, using locale-sensitive collation. Rows with equal names compare
 * as 0, whatever their other fields.
 */
public class RadiusEnabledAgentsComparator implements Comparator<RadiusEnabledAgentsDTO> {
  
  private Collator collator = null;
    
  /**
   * Construct new RadiusEnabledAgentsComparator with default locale
   */
  public RadiusEnabledAgentsComparator() {
    super();
    this.collator = Collator.getInstance();
  }

  /**
   * Construct new RadiusEnabledAgentsComparator with optional locale
   */
  public RadiusEnabledAgentsComparator(Locale locale) {
    super();    
    this.collator = Collator.getInstance( locale );
  }

  /**
   * Compares its two RadiusEnabledAgentsDTO arguments for order.
   *
   * Returns a negative integer, zero, or a positive integer as the
   * first argument is less than, equal to, or greater than the second.
   */
  public int compare(RadiusEnabledAgentsDTO a1, RadiusEnabledAgentsDTO a2){
    
    int rc = 0;   
    // A null agent name sorts before any non-null one.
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
