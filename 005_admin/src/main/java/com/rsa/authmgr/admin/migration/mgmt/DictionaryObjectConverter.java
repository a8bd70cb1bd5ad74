package com.rsa.authmgr.admin.migration.mgmt;

import com.rsa.authmgr.admin.radius.migration.data.DictionaryDTO;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Converting String values from dictionary file into DTO objects
 */
public class DictionaryObjectConverter {

    private static final String EMPTY_NONE = "NONE";
    private static final String DICT_ATTR_VID_TOKEN = "vid";
    /**
     * Static and never reset, so generated ids keep rising across every converter instance and
     * call: the first unknown file gets "30000", the next "30001", and so on.
     */
    private static int vendorIdGenerator = 30000;
    private static Map<String, String> FR_VENDOR_ID = new HashMap<>();

    static {
        FR_VENDOR_ID.put("shiva.dct", "166");
        FR_VENDOR_ID.put("ascend.dct", "529");
        FR_VENDOR_ID.put("bianca.dct", "272");
        FR_VENDOR_ID.put("netblazr.dct", "117");
    }

    /**
     * Return one list of dictionary DTOs per vendor, built from the contents of that vendor's dictionary files
     *
     * @param VendorNameDictPathMap vendor name mapped to its dictionary file paths
     */
    public List<List<DictionaryDTO>> getDictionaryConvertedObjects(Map<String, List<String>> VendorNameDictPathMap) {

        List<List<DictionaryDTO>> dictionaryList = new ArrayList<List<DictionaryDTO>>();

        VendorNameDictPathMap.forEach((keyName, valueList) -> {
            List<DictionaryDTO> dictionaryForEachVendorList = new ArrayList<DictionaryDTO>();

            for (String value : valueList) {
                try {
                    // ISO-8859-1 maps every byte to a character, so files in other encodings are
                    // read without a malformed-input error.
                    List<String> fileEntries = Files.readAllLines(Paths.get(value), StandardCharsets.ISO_8859_1);
                    dictionaryForEachVendorList.addAll(getOrderedFileEntries(fileEntries, Paths.get(value).getFileName().toString(), keyName));
                } catch (Exception e) {
                    // Any failure, including parse errors thrown while converting, is printed and
                    // skips only this file; the vendor's other files are still read.
                    e.printStackTrace();
                }
            }
            // Added even when empty, so the result holds one list per vendor in the map's
            // iteration order.
            dictionaryList.add(dictionaryForEachVendorList);
        });
        return dictionaryList;
    }

    private List<DictionaryDTO> getOrderedFileEntries(List<String> sbrFileEntries, String fileName, String vendorName) {

        List<DictionaryDTO> dictionaryList = new ArrayList<>();
        List<String> macroList = new ArrayList<>();
        DictionaryDTO dto = new DictionaryDTO();

        /***
         * checking the file is not empty and filtering "MACRO" word at the start of every each filename entry in SBR dictionary file.
         */

        if (sbrFileEntries != null && !sbrFileEntries.isEmpty()) {
            // Unlike the ATTRIBUTE and VALUE filters, MACRO lines are not trimmed first, so an
            // indented MACRO line is not counted as a macro.
            macroList.addAll(sbrFileEntries.stream().filter(str -> str.startsWith("MACRO")).collect(Collectors.toList()));

            if (!macroList.isEmpty()) {
                for (String macorline : macroList) {
                    dto = new DictionaryDTO();
                    dto = convertToDTO(macorline);

                    /***
                     * setting migration flag as false to denote that these dictionary files are not migrated yet
                     */
                    dto.setMigrated(false);
                    /***
                     * setting dictionary file name
                     */
                    dto.setDictionaryFileName(fileName);
                    /***
                     * setting vendor name
                     */
                    dto.setVendorName(vendorName);

                    /***
                     * mark whether the dictionary has a valid format
                     */

                    dto.setValid(setValidDictionaryFile(dto));

                    /***
                     * if dictionary file contains only one macro with format 1,1
                     */

                    if (macroList.size() == 1 && dto.getFormat().equalsIgnoreCase("1,1")) {
                        dto.setAttributesList(getAttributeFileEntryList(sbrFileEntries, null));
                        dto.setValuesList(getValueFileEntryList(sbrFileEntries, dto, null));
                    } else if (macroList.size() == 1 && !(dto.getFormat().equalsIgnoreCase("1,1"))) {
                        dto.setAttributesList(getAttributeFileEntryList(sbrFileEntries, dto.getMacroName()));
                        dto.setValuesList(getValueFileEntryList(sbrFileEntries, dto, dto.getMacroName()));
                    } else {
                        dto.setAttributesList(getAttributeFileEntryList(sbrFileEntries, dto.getMacroName()));
                        dto.setValuesList(getValueFileEntryList(sbrFileEntries, dto, dto.getMacroName()));
                    }
                    dictionaryList.add(dto);
                }
                /***
                 * ATTRIBUTE entries not bound to a macro are collected into an additional DTO together with their VALUE entries
                 */
                if (macroList.size() > 1 || (macroList.size() == 1 && !dto.getFormat().equalsIgnoreCase("1,1"))) {
                    // The condition above reads the format of the last macro DTO from the loop; a
                    // single macro with format 1,1 already received every ATTRIBUTE and VALUE
                    // line, so no extra DTO is made.
                    dto = new DictionaryDTO();
                    if (vendorName.equalsIgnoreCase("- Standard Radius -")) {
                        dto.setVendorName(vendorName);
                        dto.setDictionaryFileName(fileName);
                        dto.setVendorID(vendorIDGenerator(fileName));
                    } else {
                        // The extra DTO copies format and vendor id from the first macro but
                        // clears the macro name; processFileEntriesWithoutPrefixMacro then sets
                        // the format to 1,1 when it finds unbound attributes.
                        dto = convertToDTO(macroList.get(0));
                        dto.setVendorName(vendorName);
                        dto.setDictionaryFileName(fileName);
                        dto.setMacroName(null);
                    }
                    dto = processFileEntriesWithoutPrefixMacro(sbrFileEntries, dto);
                    // Added only when at least one unbound entry was found, so files whose
                    // attributes all reference macros yield only the macro DTOs.
                    if (((dto.getAttributesList() != null && (dto.getAttributesList().size() > 0)) || (dto.getValuesList() != null && dto.getValuesList().size() > 0))) {
                        dictionaryList.add(dto);
                    }
                }
            } else {
                // The "NONE" fallback avoids a null result; line 133 rejects it by contains, so a
                // real vid line that contains "NONE" is treated as no match.
                String fileEntryLine = (sbrFileEntries.stream().filter(str -> (str.startsWith("ATTRIBUTE") && str.contains(DICT_ATTR_VID_TOKEN))).findFirst().orElse(EMPTY_NONE));

                if (fileEntryLine != null && !fileEntryLine.isEmpty() && !(fileEntryLine.contains(EMPTY_NONE))) {
                    dto = new DictionaryDTO();
                    // An ATTRIBUTE line without "[" gives an empty DTO here, so the vendor id
                    // falls back to vendorIDGenerator below.
                    dto = convertToDTO(fileEntryLine);
                    /***
                     * setting dictionary file name
                     */
                    dto.setDictionaryFileName(fileName);
                    /***
                     * setting vendor name
                     */
                    dto.setVendorName(vendorName);

                    /***
                     * vendor id comes from the first ATTRIBUTE line with a vid; if not present generate one with the help of dictionary file name
                     */

                    if (dto.getVendorID() == null || dto.getVendorID().isEmpty()) {
                        dto.setVendorID(vendorIDGenerator(fileName));
                    }
                    /***
                     *  setting up all the attribute entries.
                     */
                    dto.setAttributesList(getAttributeFileEntryList(sbrFileEntries, null));

                    /***
                     *  setting up all the value entries for that dictionary file
                     */
                    dto.setValuesList(getValueFileEntryList(sbrFileEntries, dto, null));
                    dictionaryList.add(dto);
                } else {
                    // No MACRO and no ATTRIBUTE line with a vid: format is forced to 1,1 and the
                    // vendor id comes from the known-file table or the counter.
                    dto = new DictionaryDTO();
                    dto.setDictionaryFileName(fileName);
                    dto.setVendorName(vendorName);
                    dto.setFormat("1,1");

                    if (dto.getVendorID() == null || dto.getVendorID().isEmpty()) {
                        dto.setVendorID(vendorIDGenerator(fileName));
                    }
                    /***
                     *  setting up all the attribute entries.
                     */
                    dto.setAttributesList(getAttributeFileEntryList(sbrFileEntries, null));

                    /***
                     *  setting up all the value entries for that dictionary file
                     */
                    dto.setValuesList(getValueFileEntryList(sbrFileEntries, dto, null));
                    dictionaryList.add(dto);
                }

            }
        } else {
            // A null or empty file still yields one invalid, unmigrated DTO so that it appears in
            // the result.
            dto = new DictionaryDTO();
            dto.setValid(false);
            dto.setMigrated(false);
            dto.setDictionaryFileName(fileName);
            dto.setVendorName(vendorName);
            dictionaryList.add(dto);
        }
        return dictionaryList;
    }

    /***
     * Binds the ATTRIBUTE entries without a macro reference, and their VALUE entries, into the given DictionaryDTO object.
     * In this case, Format is always set to "1,1".
     *
     * @param sbrFileEntries, dto
     */
    private DictionaryDTO processFileEntriesWithoutPrefixMacro(List<String> sbrFileEntries, DictionaryDTO dto) {
        // An ATTRIBUTE line without "(" carries no macro arguments, so it counts as unbound.
        dto.setAttributesList(sbrFileEntries.stream().filter(str -> (str.trim().startsWith("ATTRIBUTE") && !str.contains("("))).map(String::trim).collect(Collectors.toList()));

        if (dto.getAttributesList() != null && !dto.getAttributesList().isEmpty()) {
            dto.setValid(true);
            dto.setFormat("1,1");

            List<String> valueList = new ArrayList<>();
            for (String attributeEntry : dto.getAttributesList()) {
                // VALUE lines are matched on their second token, the attribute name, ignoring
                // case; an ATTRIBUTE or VALUE line with a single token throws and the file is
                // dropped, and two ATTRIBUTE entries with the same name add their VALUE lines
                // twice.
                valueList.addAll(sbrFileEntries.stream().filter(str -> (str.trim().startsWith("VALUE") && attributeEntry.trim().split("\\s+")[1].equalsIgnoreCase(str.trim().split("\\s+")[1]))).map(String::trim).collect(Collectors.toList()));
            }
            dto.setValuesList(valueList);
            return dto;
        }
        return dto;
    }

    /***
     * returns the known vendor id for the dictionary file name, otherwise generates a new one
     *
     * @param fileName
     */

    private String vendorIDGenerator(String fileName) {
        StringBuffer vendorID = new StringBuffer();
        // The lookup lower-cases the file name, so "Ascend.DCT" maps to 529; table keys must stay
        // lower-case.
        if (FR_VENDOR_ID.get(fileName.toLowerCase()) != null) {
            vendorID.append(FR_VENDOR_ID.get(fileName.toLowerCase()));
        } else {
            vendorID.append(String.valueOf(vendorIdGenerator));
            vendorIdGenerator++;
        }
        return vendorID.toString();
    }

    /**
     * extracting the VALUE entries from dictionary file; with a macro name only those whose attribute name matches one of the DTO's ATTRIBUTE entries.
     *
     * @param sbrFileEntries
     * @param dto
     * @param macroName
     */

    private List<String> getValueFileEntryList(List<String> sbrFileEntries, DictionaryDTO dto, final String macroName) {

        List<String> values = new ArrayList<>();
        if (macroName == null) {
            // With no macro name every VALUE line is returned and dto is not read.
            return sbrFileEntries.stream().filter(str -> str.trim().startsWith("VALUE")).map(String::trim).collect(Collectors.toList());
        } else {
            for (String attributeEntry : dto.getAttributesList()) {
                values.addAll(sbrFileEntries.stream().filter(str -> (str.trim().startsWith("VALUE") && attributeEntry.trim().split("\\s+")[1].equalsIgnoreCase(str.trim().split("\\s+")[1]))).map(String::trim).collect(Collectors.toList()));
            }
            return values;
        }
    }

    /***
     * extracting the attribute entries; with a macro name only those that reference that macro.
     *
     * @param sbrFileEntries
     * @param macroName
     */

    private List<String> getAttributeFileEntryList(List<String> sbrFileEntries, String macroName) {

        if (macroName == null) {
            return sbrFileEntries.stream().filter(str -> str.trim().startsWith("ATTRIBUTE")).map(String::trim).collect(Collectors.toList());
        } else {
            // The third whitespace token before "(" must equal the macro name ignoring case, but
            // the contains check is case-sensitive, so both must hold; "ATTRIBUTE Foo VSA(1,2)"
            // binds to macro "VSA".
            return sbrFileEntries.stream().filter(str -> (str.trim().startsWith("ATTRIBUTE") && (str.trim().contains(macroName)) && (macroName.equalsIgnoreCase(str.trim().split("\\(")[0].trim().split("\\s+")[2].trim().toLowerCase())))).map(String::trim).collect(Collectors.toList());
        }
    }

    /***
     *  check the input dictionary format against the accepted type and length digits and the syntax/type settings
     *  return : valid or invalid
     *
     * @param dto
     */

    private boolean setValidDictionaryFile(DictionaryDTO dto) {
        boolean formatMatcherRight = false;
        boolean formatMatcherLeft = false;
        boolean isValidate = true;
        String[] firstDigit = {"1", "2", "4"};
        String[] secondDigit = {"0", "1", "2"};

        for (int i = 0; i < firstDigit.length; i++) {

            if (!formatMatcherRight && dto.getFormat().toString().split(",")[0].equalsIgnoreCase(firstDigit[i])) {
                formatMatcherRight = true;
            }
            // formatMatcherLeft is set when the second part equals one of secondDigit, and
            // formatMatcherRight when the first part is 1, 2 or 4; a format such as "0,5" fails
            // on both parts.
            if (!formatMatcherLeft && dto.getFormat().toString().split(",")[1].equalsIgnoreCase(secondDigit[i])) {
                formatMatcherLeft = true;
            }
        }

        if (!(formatMatcherRight && formatMatcherLeft)) {
            isValidate = false;
        }

        // A data value given as %name% that names no macro argument leaves syntaxPos at 0 and
        // dataSyntax unset.
        if ((dto.getSyntaxPos() == 0) && (dto.getDataSyntax() == null)) {
            isValidate = false;
        }

        if ((dto.getTypePos() == 0) && (dto.getTypeSyntax() == null)) {
            isValidate = false;
        }

        return isValidate;
    }

    /***
     * binding string values with dictionary macro file to data transfer object containing format type, syntax pos etc
     *
     * @param macroLine
     */

    private DictionaryDTO convertToDTO(String macroLine) {
        DictionaryDTO dto = new DictionaryDTO();

        if (macroLine.startsWith("MACRO")) {

            // Everything after the first "[" is lower-cased, so key lookups here ignore case; a
            // MACRO line without "[" throws and drops the whole file through the catch in
            // getDictionaryConvertedObjects.
            String lineSplitBySquareBrace = macroLine.split("\\[")[1].trim().toLowerCase();
            String macroName = macroLine.split("\\(")[0].trim().split("\\s+")[1].trim();
            dto.setMacroName(macroName);

            if (lineSplitBySquareBrace.contains(DICT_ATTR_VID_TOKEN)) {
                StringBuffer macroID = new StringBuffer(lineSplitBySquareBrace.split(DICT_ATTR_VID_TOKEN)[1].trim().split("=")[1].trim().split("\\s+")[0].trim());
                dto.setVendorID(macroID.toString());
            }
            StringBuffer formatType = new StringBuffer();

            if (lineSplitBySquareBrace.contains("type") && lineSplitBySquareBrace.contains("len")) {
                // The text between "type" and the next "=" is the format part, so "type1=%t%
                // len1=..." yields "1,1".
                formatType.append(lineSplitBySquareBrace.split("type")[1].trim().split("=")[0].trim()).append(",");
                String lenPrefixStr = lineSplitBySquareBrace.split("len")[1].trim().split("=")[0].trim();
                formatType.append(String.valueOf(lenPrefixStr));
            } else if (lineSplitBySquareBrace.contains("type") && !(lineSplitBySquareBrace.contains("len"))) {
                formatType.append(lineSplitBySquareBrace.split("type")[1].trim().split("=")[0].trim()).append(",").append(0);
            } else if (!(lineSplitBySquareBrace.contains("type")) && lineSplitBySquareBrace.contains("len")) {
                // A len key without a type key puts 0 in the first part, which
                // setValidDictionaryFile rejects.
                formatType.append(0).append(",");
                String lenPrefixStr = lineSplitBySquareBrace.split("len")[1].trim().split("=")[0].trim();
                formatType.append(String.valueOf(lenPrefixStr));
            } else {
                // Neither type nor len present defaults the format to "1,1".
                formatType.append(1).append(",").append(1);
            }
            dto.setFormat(formatType.toString());

            StringBuffer data = new StringBuffer();

            if (lineSplitBySquareBrace.contains("data")) {
                data.append(lineSplitBySquareBrace.split("data")[1].trim().split("=")[1].trim().split("]")[0].trim());
            }

            StringBuffer type = new StringBuffer();

            if (lineSplitBySquareBrace.contains("type")) {
                // Takes the first "=%" anywhere in the bracket text, not necessarily the one after
                // type, and keeps its first token, e.g. "type1=%t%" gives "t%", which line 378
                // strips to "t".
                type.append(lineSplitBySquareBrace.split("=%")[1].trim().split("\\s+")[0].trim());
            }

            // Macro arguments are the text between the first "(" and ")", split on commas without
            // trimming; positions are 1-based, so "(t,s)" with data=%s% gives syntaxPos 2, while
            // "(t, s)" gives " s", which matches nothing.
            String[] macroPosSpecifier = macroLine.split("\\(")[1].trim().split("\\)")[0].trim().split("\\,");

            int attrIDPos = 0;
            int syntaxPos = 0;

            if (data.toString().startsWith("%") && data.toString().endsWith("%")) {
                String dataSpecifier = data.toString().substring(1, data.length() - 1);
                int index = 1;
                for (String str : macroPosSpecifier) {
                    if (str.equalsIgnoreCase(dataSpecifier)) {
                        syntaxPos = index;
                        dto.setSyntaxPos(syntaxPos);
                        dto.setDataSyntax(null);
                    }
                    index++;
                }
            } else {
                dto.setDataSyntax(data.toString());
            }
            if (type.toString().endsWith("%")) {
                String typeSpecifier = type.toString().substring(0, type.length() - 1);
                int index = 1;
                for (String str : macroPosSpecifier) {
                    if (str.equalsIgnoreCase(typeSpecifier)) {
                        attrIDPos = index;
                        dto.setTypePos(attrIDPos);
                        dto.setTypeSyntax(null);
                    }
                    index++;
                }
            } else {
                dto.setTypeSyntax(type.toString());
            }
        } else if (macroLine.startsWith("ATTRIBUTE") && macroLine.contains("[")) {
            String lineSplitBySquareBrace = macroLine.split("\\[")[1].trim().toLowerCase();
            // Unlike the MACRO branch, vid is searched in the original-case bracket text, so an
            // upper-case "VID" is not found here.
            if (macroLine.split("\\[")[1].contains(DICT_ATTR_VID_TOKEN)) {
                String vendorID = macroLine.split("\\[")[1].split(DICT_ATTR_VID_TOKEN)[1].trim().split("=")[1].trim().split("\\s+")[0].trim();
                dto.setVendorID(vendorID);
            }
            StringBuffer formatType = new StringBuffer();

            if (lineSplitBySquareBrace.contains("type") && lineSplitBySquareBrace.contains("len")) {
                formatType.append(lineSplitBySquareBrace.split("type")[1].trim().split("=")[0].trim()).append(",").append(lineSplitBySquareBrace.split("len")[1].trim().split("=")[0].trim());
            } else {
                formatType.append("1").append(",").append("1");
            }
            dto.setFormat(formatType.toString());
        }
        return dto;
    }
}
