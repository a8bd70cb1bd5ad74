package com.rsa.authmgr.internal.common.dal.hibernate.util;

import org.hibernate.cfg.DefaultComponentSafeNamingStrategy;
import org.hibernate.cfg.NamingStrategy;

/**
 * This class extends the component-safe naming strategy provided by Hibernate. The strategy applied
 * here is to break out the individual words of a camel-cased name and insert underscores between
 * them. It is applied to property-to-column names, collection table names and foreign key column
 * names, and the result is upper-cased.
 * <p>
 * For example: {@code userName} gets converted to {@code USER_NAME}.
 * </p>
 */
public class AMComponentSafeNamingStrategy extends DefaultComponentSafeNamingStrategy {

  private static final char UNDERSCORE = '_';
  public static final NamingStrategy INSTANCE = new AMComponentSafeNamingStrategy();

  static final long serialVersionUID = 1773514381477688750L;


  /**
   * Splits the provided {@code name} by converting camel-cased names, of the form {@code userName},
   * to {@code user_Name}.
   *
   * @param name
   *          The property name to be treated as a camel-cased name.
   *
   * @return A string representation of {@code name} with an underscore inserted before every
   *         upper-case character.
   */
  protected static String splitCamelCase(String name) {
    // create a mutable string (StringBuilder) from the name
    StringBuilder espyNameBuffer = new StringBuilder(name);
    int pos = 0;

    for (int i = 0; i < name.length(); i++) {
      if (Character.isUpperCase(name.charAt(i))) {
        espyNameBuffer.insert(pos, UNDERSCORE);
        pos++;
      }
      pos++;
    }

    return espyNameBuffer.toString();
  }

  @Override
  public String propertyToColumnName(String propertyName) {
    return super.propertyToColumnName(splitCamelCase(propertyName)).toUpperCase();
  }

  @Override
  public String collectionTableName(String ownerEntity, String ownerEntityTable,
      String associatedEntity, String associatedEntityTable, String propertyName) {
    return super.collectionTableName(ownerEntity, ownerEntityTable, associatedEntity,
        associatedEntityTable, splitCamelCase(propertyName)).toUpperCase();
  }

  @Override
  public String foreignKeyColumnName(String propertyName, String propertyEntityName,
      String propertyTableName, String referencedColumnName) {
    return super.foreignKeyColumnName(splitCamelCase(propertyName), propertyEntityName, 
        propertyTableName, referencedColumnName).toUpperCase();
  }
}
