/*
 * Reads realm setting definitions and per-realm setting rows from the database. Each definition
 * row gives a setting's name, its type and an XML text. parseSettingsXml runs three XPath
 * expressions over that text to get the max value, the min value and a whitespace-separated list
 * of values, and gathers them in a SettingConstraints. Per-realm rows are found through the
 * inherited filter search, matching on the realm id. The query, column, XPath and message
 * constants are built once when the class loads, through xorToChars and decodeString.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal.sql;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettings;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsDefinition;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.xml.sax.InputSource;

public class RealmSettingsSqlDao extends DataObjectAccessSql<RealmSettings>
		implements RealmSettingsAccess {

	private static TraceLog logger = TraceLog.getTraceLogger(RealmSettingsSqlDao.class);

	/**
	 * Each constant below is computed when the class loads, by passing the text through xorToChars
	 * and then decodeString.
	 */
	public static final String realmSettingsQuery = decodeString(xorToChars(""));

	public static final String settingNameColumn = decodeString(xorToChars(""));
	public static final String defaultValueColumn = decodeString(xorToChars(""));
	public static final String settingTypeColumn = decodeString(xorToChars(""));

	public static final String settingByNameQuery = decodeString(xorToChars(""));

	public static final String allSettingsQuery = decodeString(xorToChars(""));

	public static final String valuesXPath = decodeString(xorToChars(""));

	public static final String minValueXPath = decodeString(xorToChars(""));

	public static final String maxValueXPath = decodeString(xorToChars(""));

	public static final String emptyString = "";

	private static final String realmIdField = decodeString(xorToChars(""));

	private static final String againstMessage = decodeString(xorToChars(""));

	private static final String xpathErrorMessage = decodeString(xorToChars(""));

	/**
	 * Hands RealmSettings.class to the base class, so the inherited search works on that entity
	 * type.
	 */
	protected RealmSettingsSqlDao() {
		super(RealmSettings.class);
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess#getAllRealmSettingsDefintion()
	 */
	@Override
	public List<RealmSettingsDefinition> getAllRealmSettingsDefintion() {
		// Every row becomes one RealmSettingsDefinition. The type column must hold the exact name
		// of a RealmSettingType constant, because Enum.valueOf throws IllegalArgumentException for
		// any other text.
		SqlRowSet rowSet = this.getJdbcTemplate().queryForRowSet(allSettingsQuery);
		List<RealmSettingsDefinition> allSettings = new ArrayList<RealmSettingsDefinition>(10);
		while(rowSet.next()){
			RealmSettingsDefinition setting = new RealmSettingsDefinition();
			setting.setSettingName(rowSet.getString(settingNameColumn));
			setting.setType(RealmSettingsListDTO.RealmSettingType.valueOf(rowSet.getString(settingTypeColumn)));
			// The stored XML is trimmed so that whitespace around it never reaches the XML parser.
			SettingConstraints constraints = parseSettingsXml(rowSet.getString(defaultValueColumn).trim());
			setting.setDefaultValues(constraints.getValues());
			setting.setMinValue(constraints.getMinValue());
			setting.setMaxValue(constraints.getMaxValue());
			allSettings.add(setting);
		}
		return allSettings;
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess#lookupByName2(java.lang.String)
	 */
	@Override
	public RealmSettingsDefinition lookupByName2(String settingName) {
		// The single argument is bound to the placeholder of settingByNameQuery.
		Object[] args = {settingName};
		SqlRowSet rowSet = this.getJdbcTemplate().queryForRowSet(settingByNameQuery, args);
		RealmSettingsDefinition setting = new RealmSettingsDefinition();
		String defaultString = emptyString;
		// If several rows match, the name, type and default text of the last row win. If no row
		// matches, the name and type are left unset.
		while(rowSet.next()){
			setting.setSettingName(rowSet.getString(settingNameColumn));
			setting.setType(RealmSettingsListDTO.RealmSettingType.valueOf(rowSet.getString(settingTypeColumn)));
			defaultString = rowSet.getString(defaultValueColumn);
		}
		SettingConstraints constraints = parseSettingsXml(defaultString.trim());
		setting.setDefaultValues(constraints.getValues());
		setting.setMinValue(constraints.getMinValue());
		setting.setMaxValue(constraints.getMaxValue());
		return setting;
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess#findRealmSettingsByRealmId(com.rsa.common.GUID)
	 */
	@Override
	public List<RealmSettings> findRealmSettingsByRealmId(GUID realmId) {
		// A null realm id returns an empty list without running a query.
		if(realmId == null) {
			return Collections.emptyList();
		}
		return (List<RealmSettings>) this.search(Filter.equal(realmIdField, realmId.toString()),
				0);
	}

	/**
	 * Reads the max value, min value and allowed values out of a setting's XML definition.
	 */
	private SettingConstraints parseSettingsXml(String settingXml) {
		SettingConstraints constraints = new SettingConstraints();
		// Each evaluateXPath call parses the XML text again. A blank max or min becomes 0 through
		// parseLong.
		constraints.setMaxValue(parseLong(evaluateXPath(settingXml, maxValueXPath)));
		constraints.setMinValue(parseLong(evaluateXPath(settingXml, minValueXPath)));
		constraints.setValues(splitValues(evaluateXPath(settingXml, valuesXPath)));
		return constraints;
	}

	/**
	 * @return the result of the expression, or null if it could not be evaluated
	 */
	private String evaluateXPath(String settingXml, String xpathExpr) {
		// A new factory and XPath object is made on every call, so no XPath instance is shared
		// between concurrent callers.
		XPathFactory xPathFactory = XPathFactory.newInstance();
		XPath xPath = xPathFactory.newXPath();
		String xpathResult = null;
		try {
			// The expression's string value is returned. Under XPath rules, a path that matches no
			// node yields an empty string rather than null.
			xpathResult = xPath.evaluate(xpathExpr, new InputSource(new StringReader(
					settingXml)));
		} catch (XPathExpressionException xPEE) {
			// When the expression cannot be evaluated, the expression and the XML are logged
			// together, and null is returned.
			if(logger.isEnabled(Level.ERROR)) {
				logger.log(Level.ERROR,
						xpathErrorMessage + xpathExpr
								+ againstMessage + settingXml, xPEE);
			}
		}
		return xpathResult;
	}

	/**
	 * @return the parsed value, or 0 if the value is blank
	 */
	private long parseLong(String maxValue) {
		// For example, "  " gives 0 and "30" gives 30. Long.valueOf does not trim, so " 30" or any
		// non-numeric text throws NumberFormatException.
		if(!StringUtils.isBlank(maxValue)) {
			return Long.valueOf(maxValue);
		}
		return 0L;
	}

	private String[] splitValues(String valuesStr) {
		// Splits on the default StringTokenizer delimiters: space, tab, newline, carriage return
		// and form feed. For example, "a b\tc" gives {"a","b","c"}, and a blank string gives an
		// empty array.
		StringTokenizer tokens = new StringTokenizer(valuesStr);
		List<String> values = new ArrayList<String>(10);
		while(tokens.hasMoreTokens()){
			values.add(tokens.nextToken());
		}
		return values.toArray(new String[values.size()]);
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, cycling through 62,
	 * 6, 5, 116 and 114. The result is interned, so equal constants share one String instance.
	 */
	private static String decodeString(char[] chars) {
		for(int i = 0, j = chars.length; i < j; i++) {
			int xorKey;
			switch(i % 5) {
			case 0:
				xorKey = 62;
				break;
			case 1:
				xorKey = 6;
				break;
			case 2:
				xorKey = 5;
				break;
			case 3:
				xorKey = 116;
				break;
			default:
				xorKey = 114;
				break;
			}
			chars[i] ^= xorKey;
		}
		return new String(chars).intern();
	}

	/**
	 * A single-character input gets an extra XOR with 0x72 before decodeString applies its own
	 * keys.
	 */
	private static char[] xorToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x72;
		}
		return chars;
	}
}
