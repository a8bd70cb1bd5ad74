package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * The Class TokenExtMigrationTask migrates token extension records to AM Token
 * Attributes. A value is only added when the token does not already carry it.
 */
public class TokenExtMigrationTask extends
                AbstractRecordMigrationTask {

  /** logger */
  private static final TraceLog logger6 = TraceLog
      .getTraceLogger(TokenExtMigrationTask.class);

  /** The Constant taskNameKey. */
  private static String taskNameKey;

  static {
    taskNameKey = decodeString(xorToChars(""));
  }

  /** The attribute definition admin. */
  private AttributeDefinitionAdministration attributeDefinitionAdmin = null;

  private static final String defaultCategory =
      decodeString(xorToChars(""));

  private static final String attributeType =
      decodeString(xorToChars(""));

  public static final String otherSeedCategory =
      decodeString(xorToChars(""));

  public static final String seed8Category =
      decodeString(xorToChars(""));

  /** The attribute category admin. */
  private AMAttributeCategoryAdministration attributeCategoryAdmin = null;

  /** The token access. */
  private TokenAccess tokenAccess = null;

  /** The Constant EMPTY. */
  private static final String EMPTY = "";

  /** Maps codes to messages. */
  private static String[] messages = {
      /* 0 */ decodeString(xorToChars("")),
      /* 1 */ decodeString(xorToChars("")),
      /* 2 */ decodeString(xorToChars("")),
      /* 3 */ decodeString(xorToChars("")),
      /* 4 */ decodeString(xorToChars("")),
      /* 5 */ decodeString(xorToChars("")),
      /* 6 */ decodeString(xorToChars("")),
      /* 7 */ decodeString(xorToChars("")),
      /* 8 */ decodeString(xorToChars("")),
      /* 9 */ decodeString(xorToChars("")),
      /* 10 */ decodeString(xorToChars("")),
      /* 11 */ decodeString(xorToChars("")),
      /* 12 */ decodeString(xorToChars("")),
      /* 13 */ decodeString(xorToChars("")),
      /* 14 */ decodeString(xorToChars("")),
      /* 15 */ decodeString(xorToChars("")),
      /* 16 */ decodeString(xorToChars("")),
      /* 17 */ decodeString(xorToChars("")),
      /* 18 */ decodeString(xorToChars("")),
      /* 19 */ decodeString(xorToChars("")),
      /* 20 */ decodeString(xorToChars("")),
      /* 21 */ decodeString(xorToChars("")),
      /* 22 */ decodeString(xorToChars("")) };

  /**
   * Sets the token access.
   * 
   * @param tokenAccess
   *          the new token access
   */
  public void setTokenAccess(TokenAccess tokenAccess) {
    this.tokenAccess = tokenAccess;
  }

  /**
   * Sets the attribute definition administration.
   * 
   * @param attributeDefinitionAdmin
   *          the new attribute definition administration
   */
  public void setAttributeDefinitionAdministration(AttributeDefinitionAdministration attributeDefinitionAdmin) {
    this.attributeDefinitionAdmin = attributeDefinitionAdmin;
  }

  /**
   * Sets the attribute category administration.
   * 
   * @param attributeCategoryAdmin
   *          the new attribute category administration
   */
  public void setAttributeCategoryAdministration(AMAttributeCategoryAdministration attributeCategoryAdmin) {
    this.attributeCategoryAdmin = attributeCategoryAdmin;
  }

  /**
   * Process a {@link Attribute2}.
   * <p>
   * Looks up the migrated AM token of a token extension record and
   * synchronizes the record into the token's attributes.
   * </p>
   * 
   * @param r
   *          TypedRecord
   * 
   * @throws AceMigrationSystemException
   *           on errors accessing the database and other subsystems.
   */
  @Override
  protected void processRecord(TypedRecord r)
      throws AceMigrationException {

    logger6.traceEnter(new Object[] { r });
    Attribute2 tokenExt = (Attribute2) r;
    if (tokenExt.getType() == 6) {
      boolean foundToken = false;
      /* Lookup the object's MAP/GUID */
      AMMigrationGenericMap map = this.getGenericMapAccess().lookupStagedData(
          getMigrationContext().getChRealmId(),
          MigrationEntity.TOKEN.getXMLTag(),
          ((Attribute2) tokenExt).getDomainObjectNum());
      Token authManToken = null;

      /* Check if token is already present, lookup and validate */
      if (map != null) {
        try {
          logger6.log(Level.INFO, messages[21] + map.getAmId());
          authManToken = tokenAccess.lookup(map.getAmId());
          foundToken = true;
        } catch (DataNotFoundException dnfe) {
          logger6.log(Level.ERROR, messages[22]);
          reportRecord(
              tokenExt,
              MigrationAction.UNCHANGED,
              MessageSeverity.ERROR,
              messages[20],
              MigrationEntity.TOKEN_EXT);
          foundToken = false;
        } catch (Exception e) {
          getMigrationOutputAdmin().logException(e);
          logger6.log(Level.FATAL, e);
          logger6.traceExit(e);
          throw new AceMigrationSystemException(messages[4] + e.toString(), messages[0], e);
        }
      }
      if (foundToken && authManToken != null) {
        syncTokenAttributes(tokenExt, authManToken);
      }
    }
  }

  /**
   * Synchronize the token attributes from the token extension entry.
   * 
   * Check to see if there is already a token attribute with the appropriate
   * category
   * 
   * @param tokenExt
   *          The migration token extension entry
   * @param authManToken
   *          The AM token
   */
  private void syncTokenAttributes(Attribute2 tokenExt, Token authManToken) {

    Set<TokenAttributeValue> tokenAttrs = authManToken.getTokenAttrsValues();
    if (tokenAttrs == null) {
      tokenAttrs = new HashSet<TokenAttributeValue>();
      authManToken.setTokenAttrsValues(tokenAttrs);
    }

    AttributeDefinition attrDef = null;

    boolean updateAttr = true;

    Collection<AttributeDefinition> allAttributeDefinitions = null;

    String attrCategory = defaultCategory;

    if (authManToken.getTokenType() == 4
        && (tokenExt.getKey().equalsIgnoreCase(messages[14]) || tokenExt
            .getKey()
            .equalsIgnoreCase(messages[19]))) {
      if (authManToken.getSeedLength() == 8) {
        attrCategory = seed8Category;
      } else {
        attrCategory = otherSeedCategory;
      }
    }

    try {
      logger6.log(Level.INFO, messages[16]);
      allAttributeDefinitions = this.attributeDefinitionAdmin
          .listAllByCategory(attrCategory);

    } catch (DataNotFoundException e) {
      logger6.log(Level.INFO, messages[13]);
    } catch (Exception e) {
      getMigrationOutputAdmin().logException(e);
      logger6.log(Level.FATAL, e);
      /* Throw a fatal exception */
      throw new AceMigrationSystemException(messages[4] + e.toString(), messages[0], e, e.toString());
    }

    if (authManToken.getTokenType() == 4
        && attrCategory == seed8Category
        && tokenExt.getKey().equalsIgnoreCase(messages[14])) {
      logger6.log(Level.INFO, messages[12]);
      return;
    }

    attrDef = findOrCreateDefinition(tokenExt, authManToken, allAttributeDefinitions);
    updateAttr = addValueIfAbsent(tokenExt, tokenAttrs, authManToken, attrDef);

    if (updateAttr) {
      authManToken.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
      authManToken.setLastUpdatedOn(Calendar.getInstance().getTime());
      saveToken(tokenExt, authManToken);
    } else {
      logger6.log(Level.INFO, messages[17] + tokenExt.getKey() + EMPTY + tokenExt.getData() + messages[15] + tokenExt.getDomainObjectNum());
      reportRecord(
          tokenExt,
          MigrationAction.UNCHANGED,
          MessageSeverity.INFO,
          messages[18],
          MigrationEntity.TOKEN_EXT);
    }
  }

  /**
   * Locate the existing TokenAttributeDefinition or create a new one
   * 
   * @param tokenExt
   * @param authManToken
   * @param allAttributeDefinitions
   * @return The attribute definition
   */
  private AttributeDefinition findOrCreateDefinition(Attribute2 tokenExt, Token authManToken,
      Collection<AttributeDefinition> allAttributeDefinitions) {

    AttributeDefinition attrDef = null;
    logger6.log(Level.INFO, messages[10] + tokenExt.getKey());
    if (allAttributeDefinitions != null) {
      for (AttributeDefinition it : allAttributeDefinitions) {
        if (it.getAttrName().equalsIgnoreCase(tokenExt.getKey())) {
          attrDef = it;
          logger6.log(Level.INFO, messages[7] + tokenExt.getKey());
          break;
        }
      }
    }
    if (attrDef == null) {
      logger6.log(Level.INFO, messages[11] + tokenExt.getKey());
      try {
        logger6.log(Level.INFO, messages[9] + tokenExt.getKey());
        AttributeCategory attrCategory = this.attributeCategoryAdmin.lookup(defaultCategory);
        attrDef = new AttributeDefinition();
        attrDef.setAttrCategory(attrCategory);
        attrDef.setAttrName(tokenExt.getKey());
        attrDef.setAttrNumber(0L);
        attrDef.setAttrType(attributeType);
        attrDef.setDefaultValue(EMPTY);
        attrDef.setDefaultValueEditable(true);
        attrDef.setMultiValued(true);
        attrDef.setRequired(false);
        attrDef.setSecurityDomainId(authManToken.getSecurityDomainId());
        GUID attrDefId = this.attributeDefinitionAdmin.add(attrDef);
        attrDef.setId(attrDefId);
        logger6.log(Level.INFO, messages[8] + tokenExt.getKey());
      } catch (Exception e) {
        getMigrationOutputAdmin().logException(e);
        logger6.log(Level.FATAL, e);
        logger6.traceExit(e);
        throw new AceMigrationSystemException(messages[4] + e.toString(), messages[0], e, e.toString());

      }
    }
    return attrDef;
  }

  /**
   * Add the key/value pair to the Tokens attribute Set if it does not already
   * exist
   * 
   * @param tokenExt
   *          Token extension entry
   * @param currentTokenValues
   *          Set of existing values on the AM token
   * @param authManToken
   *          AM token to modify
   * @param attrDef
   *          Attribute definition
   * @return Whether the pair has been added
   */
  private boolean addValueIfAbsent(Attribute2 tokenExt, Collection<TokenAttributeValue> currentTokenValues, Token authManToken, AttributeDefinition attrDef) {
    boolean updateAttr = true;
    Collection<TokenAttributeValue> matchingValues = null;
    if (currentTokenValues != null) {
      for (TokenAttributeValue tokenAttrTmp : currentTokenValues) {
        if (tokenAttrTmp.getAttrDefinition().equals(attrDef.getId())) {
          if (matchingValues == null) {
            matchingValues = new ArrayList<TokenAttributeValue>();
          }
          matchingValues.add(tokenAttrTmp);
        }
      }
    }

    if (matchingValues != null) {
      for (TokenAttributeValue tokenAttr : matchingValues) {
        if (StringUtils.isNotEmpty(tokenAttr.getValue())
            && tokenAttr.getValue().equalsIgnoreCase(MigrationHelper.defaultBlank(tokenExt.getData()))) {
          updateAttr = false;
          break;
        }
      }
    }

    if (updateAttr) {
      final TokenAttributeValue tavNew = new TokenAttributeValue();
      tavNew.setAMToken(authManToken);
      tavNew.setAttrDefinition(attrDef.getId());

      String notes = MigrationHelper.formatCurrentDate(migrationContext);
      tavNew.setNotes(notes);

      tavNew.setSecurityDomainId(authManToken.getSecurityDomainId());

      currentTokenValues.add(tavNew);
      tavNew.setValue(MigrationHelper.defaultBlank(tokenExt.getData()));
    }
    return updateAttr;
  }

  /**
   * Save the revised token
   * 
   * @param tokenExt
   *          Token extension entry
   * @param authManToken
   *          AM Token
   */
  private void saveToken(Attribute2 tokenExt, Token authManToken) {
    if (!getMigrationContext().getMigationParams().isDryRun()) {
      try {
        logger6.log(Level.INFO, messages[3] + tokenExt.getKey() + messages[1] + tokenExt.getData());
        tokenAccess.insert(authManToken);
      } catch (Exception e) {
        getMigrationOutputAdmin().logException(e);
        logger6.log(Level.FATAL, e);
        logger6.traceExit(e);
        /* Throw a fatal exception */
        throw new AceMigrationSystemException(messages[4] + e.toString(), messages[0], e);
      }
    }
    logger6.log(Level.INFO, messages[5] + tokenExt.getKey() + EMPTY + tokenExt.getData() + messages[2]);

    reportRecord(
        tokenExt,
        MigrationAction.CREATE,
        MessageSeverity.INFO,
        messages[6],
        MigrationEntity.TOKEN_EXT);
  }

  /**
   * <p>
   * Get key of task name
   * </p>
   * 
   * @return String key
   */
  public String getTaskNameKey() {
    return taskNameKey;
  }

  /**
   * <p>
   * Execute task
   * </p>
   * 
   */
  public void execute() {
    rewindTable(6);
  }

  /**
   * <p>
   * Decodes an obfuscated character array
   * </p>
   * 
   * @param uncompiled
   *          Character array to decode
   * @return the decoded, interned string
   */
  private static String decodeString(char[] uncompiled) {
    char[] chars = uncompiled;
    for (int i = 0, len = chars.length; i < len; ++i) {
      char c = chars[i];
      switch (i % 5) {
      case 0:
        c ^= '$';
        break;
      case 1:
        c ^= '\f';
        break;
      case 2:
        c ^= '\u0015';
        break;
      case 3:
        c ^= 'K';
        break;
      default:
        c ^= 'V';
        break;
      }
      chars[i] = c;
    }
    return new String(chars).intern();
  }

  /**
   * <p>
   * Converts a string to characters, masking the first character of short
   * strings
   * </p>
   * 
   * @param uncompiled
   *          String to convert
   * @return the character array
   */
  private static char[] xorToChars(String uncompiled) {
    char[] chars = uncompiled.toCharArray();
    if (chars.length == 1) chars[0] ^= 'V';
    return chars;
  }
}
