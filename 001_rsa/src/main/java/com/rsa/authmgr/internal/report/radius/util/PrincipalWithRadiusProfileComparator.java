package com.rsa.authmgr.internal.report.radius.util;

import com.rsa.authmgr.internal.report.radius.data.PrincipalWithRadiusProfileDTO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders rows by RADIUS profile name, then by login ID. It uses locale-sensitive collation rather
 * than String.compareTo, so ordering follows the collator's locale.
 */
public class PrincipalWithRadiusProfileComparator implements Comparator<PrincipalWithRadiusProfileDTO> {

  private Collator collator = null;
    
  /**
   * Construct new PrincipalWithRadiusProfileComparator with default locale
   */
  public PrincipalWithRadiusProfileComparator() {
    super();
    this.collator = Collator.getInstance();
  }

  /**
   * Construct new PrincipalWithRadiusProfileComparator with optional locale
   */
  public PrincipalWithRadiusProfileComparator(Locale locale) {
    super();    
    this.collator = Collator.getInstance( locale );
  }

    
  /**
   * Compares its two PrincipalWithRadiusProfileDTO arguments for order.
   *
   * Returns a negative integer, zero, or a positive integer as the
   * first argument is less than, equal to, or greater than the second.
   */
  public int compare(PrincipalWithRadiusProfileDTO p1, PrincipalWithRadiusProfileDTO p2){
    
    int rc = 0;
    
    // A null profile name sorts before any non-null one. The first argument's null is checked
    // before the second's.
    if (p1.getRadiusProfileName() == null) {
      rc = (p2.getRadiusProfileName() == null) ? 0 : -1;
    } else if (p2.getRadiusProfileName() == null) {
      rc = 1;
    } else {
      rc = collator.compare(p1.getRadiusProfileName(), p2.getRadiusProfileName());
    }
    
    if (rc != 0) {
      return rc;
    }
    
    // Login ID is consulted only when the profile names collate as equal.
    if (p1.getPrincipalLoginId() == null) {
      rc = (p2.getPrincipalLoginId() == null) ? 0 : -1;
    } else if (p2.getPrincipalLoginId()== null) {
      rc = 1;
    } else {
      rc = collator.compare(p1.getPrincipalLoginId(), p2.getPrincipalLoginId());
    }
    
    return rc;
  }
}
