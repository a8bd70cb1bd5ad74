package com.rsa.authmgr.internal.admin.acemigrate61.impl.startup;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Obtain a Charset object whose name is read from
 * a configuration file.
 *
 */
public class CharsetConfigReader 
{	
	private static final String DELIMITER = " ";
	// Fully qualified file path name of Config file
	private String fileLocation = null;
	// Search for this key in the file
	private static final String charsetKey = decodeChars(stringToChars(""));
	private static String[] messages = {
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars("")),
	decodeChars(stringToChars(""))
	};
	
    // Map of Charset - Charset pairs
	private static HashMap<String, String> charsetAliases = new HashMap<String, String>();
	// used if no file is supplied
	public static String defaultCharset = decodeChars(stringToChars(""));
	// <entry><name> pairs: the first col is the entry looked for in the file
	// and the second the Charset name it maps to
	private static final String[][] aliasTable = { 
		{decodeChars(stringToChars("")), decodeChars(stringToChars(""))},
		{decodeChars(stringToChars("")), decodeChars(stringToChars(""))},
		{decodeChars(stringToChars("")), decodeChars(stringToChars(""))},
		{decodeChars(stringToChars("")), decodeChars(stringToChars(""))},
		{decodeChars(stringToChars("")), decodeChars(stringToChars(""))},
		{decodeChars(stringToChars("")), decodeChars(stringToChars(""))}
		};
			
	/**
	 * Initialize with the config file location.
	 * Populates a HashMap when created. 
	 * @param fileLocation - Fully qualified pathname of the config file
	 * @throws AceMigrationSystemException if file is not found
	 */
	public CharsetConfigReader(String fileLocation) 
	{
    	    	
    	if (fileLocation != null && fileLocation.trim().length() > 0)
    	{
    	    if (!(new File(fileLocation)).exists())
    	    {
    	        throw new AceMigrationSystemException(
    	                messages[3], messages[2], fileLocation);
    	    }
    	    this.fileLocation = fileLocation;
    	}	    
    	// initialize the aliases for this execution
    	for (int i = 0; i < aliasTable.length; i++)
    	{
    		charsetAliases.put(aliasTable[i][0], aliasTable[i][1]);
    	}
    	
	}
	
	/**
	 * Set or reset the fully qualified path name of the file to read Charset entry
	 * @param fileLocation
	 */
	public void setFileLocation(String fileLocation)
	{
		this.fileLocation = fileLocation;
	}
	
	public String getFileLocation()
	{
		return this.fileLocation;
	}
	
	/**
	 * Get a valid Charset name.
	 * <BR>returned name should be consistent with the list returned by
	 * <br>Charset.availableCharsets().keySet()
	 * @return Charset
	 * @throws AceMigrationSystemException
	 */
	public Charset getCharset() throws AceMigrationSystemException
	{
		String name = null;
		Charset charset = null;
		// Use default charset
		if (fileLocation == null) {
			name = defaultCharset;
		} else {
			// Read the file to get a value
			name = lookupCharsetName(charsetKey);
		}
		
		Set<String> charsetNames = Charset.availableCharsets().keySet();
		// Ignore case since the file may not have the exact name
		boolean found = false;
		Iterator<String> it = charsetNames.iterator();
		while (it.hasNext())
		{
			String charsetName = it.next();
			
			if (name.compareToIgnoreCase(charsetName) == 0)
			{
				found = true;
				charset = Charset.forName(charsetName);
				break;
			}
		}
		if (!found)
		{
			throw new AceMigrationSystemException(
					messages[0], messages[1], name);			
		}
		return charset;
	}
	/**
	 * Locate a line in the config file containing the given key.
	 *
	 * @param key
	 * <BR>Check if entries in the line is a known alias or the charset key.
	 * If a valid Charset name is nor present in that line, continue the search for a valid name until
	 * there are no more valid lines to check.
	 * <BR>The name of the Charset (first hit) is taken if there more than one meets the selection criteria.
	 *
	 * @return A Charset name <BR>Note that it is not verified as an actual Charset name.
	 *
	 */
	private String lookupCharsetName(String key) throws AceMigrationSystemException
	{
		boolean good = false;
		String name = null;
		try {

	        BufferedReader input =  new BufferedReader(new FileReader(fileLocation));
	        String line = null; //not declared within while loop
	        /*
	         * readLine is a bit quirky :
	         * it returns the content of a line MINUS the newline.
	         * it returns null only for the END of the stream.
	         * it returns an empty String if two newlines appear in a row.
	         */
	        while (( line = input.readLine()) != null){
	        	line = line.trim();
	        	if (line.indexOf("") == 0 || line.indexOf(key) == -1) continue;
	        	StringTokenizer tokens = new StringTokenizer(line, DELIMITER);
	        	while (tokens.hasMoreElements())
	        	{
	        		String token = (String)tokens.nextToken();
	        		if (token.compareToIgnoreCase(charsetKey) == 0)
	        		{
	        			good = true;
	        		}
	        		if (charsetAliases.containsKey(token))
	        		{
	        			name = (String)charsetAliases.get(token);
	        			break;
	        		}
	        	}
	        	if (name != null) break;
	        } 
	        input.close();
	        if (good && name == null)
	        {
	        	throw new AceMigrationSystemException(
	        			messages[7], messages[4]);
	        }
	        if (name == null)
	        {
	        	throw new AceMigrationSystemException(
	        			messages[10], messages[9], charsetKey);
	        }
		}
		catch (FileNotFoundException fe)
		{
			throw new AceMigrationSystemException(
					messages[6], messages[2], getFileLocation());
		}
		catch (IOException ie)
		{
			throw new AceMigrationSystemException(
					messages[8], messages[5], getFileLocation());
		}
		return name;
	}
	
	private static char[] stringToChars(String string)
	{
		char[] chars = string.toCharArray();
		
		if (chars.length == 1)
		{
			chars[0] ^= 0x17;
		}
			
		return chars;
	}
	
	private static String decodeChars(char[] chars)
	{
		for (int i = 0, imax = chars.length; i < imax; ++i)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
				{
					key = 0x4c;
					break;
				}

				case 1:
				{
					key = 0x62;
					break;
				}

				case 2:
				{
					key = 0x54;
					break;
				}

				case 3:
				{
					key = 0x4;
					break;
				}

				default:
				{
					key = 0x17;
					break;
				}
			}

			chars[i] ^= key;
		}
			
		return new String(chars).intern();
	}
}
