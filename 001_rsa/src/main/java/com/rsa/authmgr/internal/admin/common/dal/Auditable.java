/*
 * Contract for entities carrying audit fields: who last updated them, when, and free-text notes,
 * along with the property names for those fields.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import java.util.Date;

public abstract interface Auditable
{
  /**
   * These constants only declare the 255-character limits; nothing in this interface enforces
   * them.
   */
  public static final int maxNotesLength = 255;
  public static final int maxLastUpdatedByLength = 255;
  public static final String lastUpdatedOnProperty = "lastUpdatedOn";
  public static final String lastUpdatedByProperty = "lastUpdatedBy";

  public abstract String getLastUpdatedBy();

  public abstract void setLastUpdatedBy(String lastUpdatedBy);

  public abstract Date getLastUpdatedOn();

  public abstract void setLastUpdatedOn(Date lastUpdatedOn);

  public abstract String getNotes();

  public abstract void setNotes(String notes);
}
