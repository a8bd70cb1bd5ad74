package com.rsa.authmgr.admin.migration.utility;

import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * RADIUS ATTRIBUTE Parser helper class to retrieve ATTRIBUTE details like
 * Attribute Name, Data type, Tag Attribute etc.
 */
public class AttributeParser {

	private static final String OPENINING_BRACE_TOKEN = "(";
	private static final String OPENINING_SQUARE_BRACKET_TOKEN = "[";
	private static final String FORMAT_TYPE = "type";
	private static final String DICT_ATTR_VID_TOKEN = "vid";
	private static final String DICT_ATTR_DATA_TOKEN = "data";
	private static final String DICT_ATTR_TAG_TOKEN = "tag";

	/**
	 * @param fileEntryLine
	 * @return Attribute name
	 */
	public static String getAttributeName(String fileEntryLine) {

		return splitBySpace(fileEntryLine, 1);
	}

	/**
	 * @param fileEntryLine
	 * @param sbrDictionary
	 * @return Attribute DataType and ID
	 */
	public static String[] getAttributeDataTypeAndID(String fileEntryLine, DictionaryDTO sbrDictionary) {

		return processAttrLine(fileEntryLine, sbrDictionary);
	}

	/**
	 * Parses a dictionary ATTRIBUTE line into its attribute ID and data type.
	 *
	 * Lines containing "(" are read using the syntax and type positions (or the
	 * fixed data syntax) of the dictionary, lines containing "[" are read using
	 * the data, vid, type and tag tokens, and all other lines are split by
	 * whitespace.
	 *
	 * @return array of attribute ID and data type
	 */
	private static String[] processAttrLine(String fileEntryLine, DictionaryDTO dto) {
		String dataType = null;
		String attributeID = null;

		// Branch order matters: a line with both "(" and "[" is read only as the parenthesised
		// form.
		if (fileEntryLine.contains(OPENINING_BRACE_TOKEN)) {
			// Example: with typePos 1 and syntaxPos 2, "ATTRIBUTE X (5, string)" gives ID "5" and
			// type "string". Positions are 1-based and 0 means the column is absent.
			String[] syntax = splitByClosingBrace(splitByOpenBrace(fileEntryLine, 1), 0).split("\\,");
			// A fixed data syntax on the dictionary overrides the syntax column of the line.
			if (dto.getDataSyntax() != null && !dto.getDataSyntax().isEmpty()) {
				dataType = dto.getDataSyntax();
			} else {
				if (dto.getSyntaxPos() != 0) {
					dataType = syntax[dto.getSyntaxPos() - 1].trim();
				}
			}
			if (dto.getTypePos() != 0) {
				attributeID = syntax[dto.getTypePos() - 1].trim();
			}
		} else if (fileEntryLine.contains(OPENINING_SQUARE_BRACKET_TOKEN)) {
			String[] splitByOpeningSquareBraceString = fileEntryLine.trim().split("\\" + OPENINING_SQUARE_BRACKET_TOKEN);
			if (fileEntryLine.contains(DICT_ATTR_DATA_TOKEN)) {
				dataType = splitByData(splitByOpeningSquareBraceString[1]);
			}
			// Example: "[vid=9 type1=250 len1=+2 data=string]" takes the text after the second
			// "=", which is "250 len1", and keeps "250".
			if (fileEntryLine.contains(DICT_ATTR_VID_TOKEN) && fileEntryLine.contains(FORMAT_TYPE)) {
				attributeID = splitBySpace(splitByEquals(splitByOpeningSquareBraceString[1].trim(), 2), 0);
			} else if (fileEntryLine.contains(DICT_ATTR_TAG_TOKEN)) {
				// With a tag, the ID is the third whitespace token of the whole line, e.g. "81" in
				// "ATTRIBUTE Tunnel-Private-Group-ID 81 [tag=0 data=string]".
				attributeID = splitBySpace(fileEntryLine, 2);
			} else if (fileEntryLine.contains(DICT_ATTR_VID_TOKEN) && !fileEntryLine.contains(DICT_ATTR_TAG_TOKEN)
					&& !fileEntryLine.contains(FORMAT_TYPE)) {
				// A vendor attribute with neither type nor tag has no attribute ID.
				attributeID = null;
			}
		} else {//split and get attribute name data type
			String[] fileEntryAsArray = fileEntryLine.split("\\s+");
			// Example: "ATTRIBUTE User-Name 1 string c" gives ID "1" and type "string". Fewer than
			// four tokens leave both values null.
			if(fileEntryAsArray.length >= 4) {
		    	  attributeID = fileEntryAsArray[2];
			      dataType = fileEntryAsArray[3];
			}
		}
		return new String[] { attributeID, dataType };
	}

	/**
	 * Converts the tag attribute in migration Utility specific Tag attribute
	 * options for add attribute cli
	 *
	 * @param fileEntry
	 * @return Tag Attribute option
	 *
	 */
	public static String getTagAttributeOption(String fileEntry, String frDataType) {
		// Everything after "#" is dropped before looking for options.
		if(fileEntry.contains("#")) {
			fileEntry = fileEntry.split("#")[0];
		}
		StringBuffer buf = new StringBuffer();		
		// Returns null when the entry has no tag, an empty string for octets and ipaddr, and
		// "has_tag" otherwise.
		if (checkIsTagOptionsRequired(fileEntry)) {
			if(frDataType.equalsIgnoreCase("octets") || frDataType.equalsIgnoreCase("ipaddr")) {
				//options are not required as it is already handled this datatypes in migration.
			} else {
			//options are required for any other type
				buf.append("has_tag");	 
			}					
			return buf.toString();
		} else {
			return null;
		}
	}

	/**
	 *
	 * @param fileEntry
	 * @return Boolean value - with true if Tag Attribute has options else return false value
	 *
	 */
	private static boolean checkIsTagOptionsRequired(String fileEntry) {
		boolean isTabRequired = false;
		String[] fileEntryAsArray = fileEntry.trim().split("\\s+");
		// A tag is marked by "tag=" anywhere in the entry or by a last token ending in "t", such
		// as "rt".
		if (fileEntry.contains("tag=") || fileEntryAsArray[fileEntryAsArray.length - 1].endsWith("t")) {
			isTabRequired = true;
		}
		return isTabRequired;
	}

	/**
	 * This function converts the dictionary encrypt attribute to required values
	 * for CLI accepted list
	 *
	 * @param fileEntry
	 * @param dataTypeFR
	 * @return Encrypt Attribute option
	 */
	public static String getEncryptAttributeOption(String fileEntry, String dataTypeFR) {
		if(fileEntry.contains("#")) {
			fileEntry = fileEntry.split("#")[0];
		}
		StringBuffer buf = new StringBuffer();
		// Returns an empty string when no encryption applies. The attribute names are tested
		// before the "salt-encrypt" suffix, so a name match wins.
		if (checkIsEncryptOptionsRequired(fileEntry)) {
			if (fileEntry.contains("User-Password")) {
				buf.append("encrypt=1");
			} else if (fileEntry.contains("MS-MPPE-Send-Key") || fileEntry.contains("MS-MPPE-Recv-Key")) {
				buf.append("encrypt=2");
			} else if(fileEntry.trim().endsWith("salt-encrypt")) {
				buf.append("encrypt=2");
			} else {
				buf.append("encrypt=1");
			}
		}
		return buf.toString();
	}

	/**
	 * This function checks the dictionary encrypt attribute
	 *
	 * @param fileEntry
	 * @return Boolean with TRUE value if Encryption is required,otherwise returns
	 *         FALSE
	 */
	private static boolean checkIsEncryptOptionsRequired(String fileEntry) {
		boolean isEncryptRequired = false;
		String[] fileEntryAsArray = fileEntry.trim().split("\\s+");
		// A last token ending in "encrypt" also matches "salt-encrypt". The name check needs at
		// least two tokens in the entry.
		if (fileEntryAsArray[fileEntryAsArray.length - 1].endsWith("encrypt")) {
				isEncryptRequired = true;
		} else if (fileEntryAsArray[1].equalsIgnoreCase("User-Password") || fileEntryAsArray[1].equalsIgnoreCase("MS-MPPE-Send-Key")
				|| fileEntryAsArray[1].equalsIgnoreCase("MS-MPPE-Recv-Key")) {
				isEncryptRequired = true;
        }
		return isEncryptRequired;
	}

	/**
	 *
	 * @param line
	 * @return the data type values between data and = symbol
	 */
	private static String splitByData(String line) {
		// Example: "tag=0 data=string]  rt" gives "string". That is the text after "data", then
		// after "=", then before "]".
		return line.trim().split(DICT_ATTR_DATA_TOKEN)[1].trim().split("=")[1].trim().split("\\]")[0].trim();
	}

	/**
	 *
	 * @param line
	 * @param index
	 * @return the string value at array index after equals is removed
	 */
	private static String splitByEquals(String line, int index) {
		return line.trim().split("=")[index].trim();
	}

	/**
	 *
	 * @param line
	 * @param index
	 * @return the string value at array index after [ is removed
	 */
	@SuppressWarnings("unused")
	private static String splitByOpenSquareBrace(String line, int index) {
		return line.trim().split("\\" + OPENINING_SQUARE_BRACKET_TOKEN)[index].trim();
	}

	/**
	 * @param line
	 * @param index
	 * @return the string value at array index after ( is removed
	 */
	private static String splitByOpenBrace(String line, int index) {
		return line.trim().split("\\" + OPENINING_BRACE_TOKEN)[index].trim();
	}

	/**
	 * @param line
	 * @param index
	 * @return the string value at array index after space is removed
	 */
	private static String splitBySpace(String line, int index) {
		// Trimming first keeps leading spaces from shifting the index. An index past the last
		// token throws ArrayIndexOutOfBoundsException.
		return line.trim().split("\\s+")[index].trim();
	}

	/**
	 * @param line
	 * @param index
	 * @return the string value at array index after ) is removed
	 */
	private static String splitByClosingBrace(String line, int index) {
		return line.trim().split("\\)")[index].trim();
	}

	/**
	 *
	 * For Local Testing
	 *
	 */
	public static void main(String args[]) {
		try {
			List<String> fileEntries = new ArrayList<String>();
			DictionaryDTO dto = new DictionaryDTO();
			dto.setSyntaxPos(2);
			dto.setTypePos(1);
			fileEntries.add("ATTRIBUTE Tunnel-Private-Group-ID        81  [tag=0 data=string]  rt");
			fileEntries.add("ATTRIBUTE LeeMah-Vendor-Specific    26  [vid=1303 data=string] R");
			fileEntries.add("ATTRIBUTE  User-Name                     1     string            c");
			fileEntries.add("ATTRIBUTE Account-Info 26 [vid=9 type1=250 len1=+2 data=string] RO");
			String array[]=null;
			for (String line : fileEntries) {
				array = processAttrLine(line, dto);
				System.out.println(array[0] + ":" + array[1]);
			}
			System.out.println("completed");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
