package com.rsa.authmgr.admin.radius.migration.data;

import java.util.List;

/**
 * <pre>
 * Holds the data related to Dictionaries to be migrated
 * 
 * </pre>
 */
public class DictionaryDTO
{
	private static final long						serialVersionUID			= -8412542049666909679L;


	
	/**
	 * The fields are package-private, so classes in this package can set them directly and bypass
	 * the accessors.
	 */
	String 											vendorName;
	String 											vendorID;
	String 											dictionaryFileName;
	/** Format of this dictionary file */
	String											format;
	/**
	 * holds the macro name, NONE by default
	 */
	String                                 macroName=	"NONE";

	
	/**holds DATA <DATA_SYNTAX>*/
	String                                 dataSyntax=	null;	
	/**holds TYPE <TYPE_SYNTAX>*/
	String                                 typeSyntax=	null;
	/**hold the position of TYPE attribute within BEGIN/END block of attributes */
	int                              	   typePos=	0;
	/**hold the position of DATA <DATA_SYNTAX> within BEGIN/END block of attributes */
	int                                    syntaxPos=	0;
	
	
	public String getVendorName() {
		return vendorName;
	}
	public String getVendorID() {
		return vendorID;
	}
	public String getDictionaryFileName() {
		return dictionaryFileName;
	}
	public String getFormat() {
		return format;
	}
	
	/**
	 * macroName starts as "NONE" rather than null, but setMacroName(null) still stores null.
	 */
	public String getMacroName()
	{
		return macroName;
	}
	/**
	 * dataSyntax and typeSyntax stay null until set, so readers must handle a dictionary without
	 * them.
	 */
	public String getDataSyntax()
	{
		return this.dataSyntax;
	}
	public String getTypeSyntax()
	{
		return this.typeSyntax;
	}
	/**
	 * Both positions start at 0, so an unset position cannot be told apart from one explicitly set
	 * to 0.
	 */
	public int getTypePos()
	{
		return typePos;
	}
	public int getSyntaxPos()
	{
		return syntaxPos;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}
	public void setDictionaryFileName(String dictionaryFileName) {
		this.dictionaryFileName = dictionaryFileName;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setMacroName(String macroName)
	{
		this.macroName = macroName;
	}
	public void setDataSyntax(String dataSyntax)
	{
		this.dataSyntax=dataSyntax;
	}
	public void setTypeSyntax(String typeSyntax)
	{
		this.typeSyntax=typeSyntax;
	}
	public void setTypePos(int pos)
	{
		this.typePos=pos;
	}
	public void setSyntaxPos(int pos)
	{
		this.syntaxPos=pos;
	}
	/**holds the status of the dictionary. if it is valid it will be true else false*/
	boolean 											isValid				=true;
	
	/**holds the status of the migration. if it has been migrated with errors/warnings------- It will be true else false*/
	boolean 											isMigratedWithErrors;
	
	/**holds the status of the migration. if it has been migrated ------- It will be true else false*/
	boolean 											isMigrated;
	
	/**list to hold all the attributes that are added in this dictionary*/
	List<String>											attributesList;
	
	/**list to hold all the attributeValues that are added in this dictionary*/
	List<String>											valuesList;


	/**
	 * A dictionary counts as valid until setValid(false) is called.
	 */
	public boolean isValid() 
	{
		return this.isValid;
	}
	/**
	 * isMigrated and isMigratedWithErrors both default to false and are set separately, so nothing
	 * prevents both from being true.
	 */
	public boolean isMigratedWithErrors() {
		return isMigratedWithErrors;
	}
	public boolean isMigrated() {
		return isMigrated;
	}
	/**
	 * Both lists stay null until their setters are called, and the getters return the stored list
	 * itself.
	 */
	public List<String> getAttributesList() {
		return attributesList;
	}
	public List<String> getValuesList() {
		return valuesList;
	}
	public void setValid(boolean isValid)
	{
		this.isValid = isValid;
	}
	public void setMigratedWithErrors(boolean isMigratedWithErrors) {
		this.isMigratedWithErrors = isMigratedWithErrors;
	}
	public void setMigrated(boolean isMigrated) {
		this.isMigrated = isMigrated;
	}
	public void setAttributesList(List<String> attributesList) {
		this.attributesList = attributesList;
	}
	public void setValuesList(List<String> valuesList) {
		this.valuesList = valuesList;
	}
}
