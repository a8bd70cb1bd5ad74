package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;
import com.rsa.authmgr.internal.token.aes.exceptions.RSADecryptionErrorException;
import com.rsa.authmgr.internal.token.aes.exceptions.RSAXMLMACException;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**<p>This Class reads a token import XML document, and imports any 
* tokens from it into our Vector tokens.  This class implements
* sax in order to parse the xml data.</p>
*/
public class TokenImport extends DefaultHandler 
{
    //Data Members

    private static final byte[] emptyKey = new byte[0];

    private static final byte[] emptyIv = new byte[0];
 
    private Vector<Map> sections = null;

    private Map currentSection = null;

    private Vector<String> currentFieldNames = null;

    private boolean inAttributeGroup = false;

    private boolean inNestedGroup = false;
	
	private static final String headerSectionTag = xorToString(xorToChars(""));

	private static final String wrapperTag = xorToString(xorToChars(""));
	
	private static final String rootTag = xorToString(xorToChars(""));
    
    private static final String batchNameKey = xorToString(xorToChars(""));

    private static final String headerMacKey = xorToString(xorToChars(""));

    private static final String destinationKey = xorToString(xorToChars(""));

    private static final String originKey = xorToString(xorToChars(""));

    private static final String secretKey = xorToString(xorToChars(""));

    private static final String attributeGroupTag = xorToString(xorToChars(""));

    private static final String nestedGroupTag = xorToString(xorToChars(""));
	
	private static final String recordSectionTag = xorToString(xorToChars(""));

	private static final String recordMacKey = xorToString(xorToChars(""));

	private static final String recordIvKey = xorToString(xorToChars(""));

    private String signatureKeyText;

    private String signatureValue;

    private static final String signatureKeyTag = xorToString(xorToChars(""));
    private static final String signatureValueTag = xorToString(xorToChars(""));
    
    private static final String fieldOrderKey = xorToString(xorToChars(""));
    
    private MacVerifier macChecker = new MacVerifier();

    private BatchHeader tokenHeader = new BatchHeader();

	private Vector<TokenRecord> tokens;

	private String endElementName = "";

	private String startElementName = "";
	
	private InputSource inputSource;

    private XMLReader xmlReader;

    private int tokenIndex = 0;
    
    private KeyDeriver keyContext = null;

    private String batchPasswd;

    private String destPasswd;
    
    private StringBuffer textBuffer;

    private Base64Decoder cipher = new Base64Decoder();

    private byte[] computedMac = new byte[16];

    private String expectedMac;

    private static SimpleDateFormat dateFormat;

    private static String[] lookupStrings;

    /**<p>Construction of Parser XmlReader.  Also Parses the given xml
	* data, and imports any new tokens.</p>
    *
    *  @param xml the xml data file to import.
    *  @param batchPasswd password used to securely process this file.
    *  @param destPasswd the destination password of this file.
    * @exception RSADataCorruptionException thrown if file is corrupted.
    * @exception FileNotFoundException thrown if there is an error reading
    *	in the specified file.
    */
    public TokenImport( String xml, String batchPasswd, 
                        String destPasswd) throws RSADataCorruptionException, 
                                                  FileNotFoundException
    {
        this.batchPasswd = batchPasswd; //The password
        this.destPasswd = destPasswd;

        parseXml( xml );
    }

    /**<p>Contstruction of Parser XmlReader without the Destination 
    * Password.  Also Parses the given xml data, 
    * and imports any new tokens.</p>
    *
    *  @param xml the xml data file to import.
    *  @param batchPasswd password used to securely process this file.
    * @exception RSADataCorruptionException thrown if file is corrupted.
    * @exception FileNotFoundException thrown if there is an error reading
    *	in the specified file.
    */
	public TokenImport( String xml, String batchPasswd) 
        throws RSADataCorruptionException, FileNotFoundException
    {

        this.batchPasswd = batchPasswd; //The password
        this.destPasswd = "";

        parseXml( xml );
    }

    /**<p>Contstruction of Parser XmlReader without the Password or
    * Destination Password.  Also Parses the given xml data, 
    * and imports any new tokens.</p>
    *
    *  @param xml the xml data file to import.
    * @exception RSADataCorruptionException thrown if file is corrupted.
    * @exception FileNotFoundException thrown if there is an error reading
    *	in the specified file.
    */
	public TokenImport( String xml ) throws RSADataCorruptionException, 
                                            FileNotFoundException
    {
        this.batchPasswd = "";
        this.destPasswd = "";

        parseXml( xml);
    }

    /**<p>Parses an xml file into a Java Objects.</p>
    *
    * @param xml the xml data to parse.
    * @exception RSADataCorruptionException thrown if file is corrupted.
    * @exception FileNotFoundException thrown if there is an error reading
    *	in the specified file.
    */
    private void parseXml( String xml) throws RSADataCorruptionException, 
                                              FileNotFoundException
    {
        try
        {
    		textBuffer = new StringBuffer();
	    	sections = new Vector<Map>(5);
            tokens = new Vector<TokenRecord>(5);

            keyContext = new KeyDeriver();

            System.setProperty( lookupStrings[10], lookupStrings[9] );

	    	xmlReader = XMLReaderFactory.createXMLReader();
		
			xmlReader.setContentHandler( this );
    		xmlReader.setErrorHandler( this );

            //Do not resolve external entities from the imported document.
            try
            {
                xmlReader.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false );
                xmlReader.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false );
            }
            catch(SAXException ex)
            {
                //parser does not support these features; keep its defaults
            }

	    	StringReader sr = new StringReader( xml );
			inputSource = new InputSource( sr );
    		inputSource.setEncoding( lookupStrings[8] );
	   		xmlReader.parse( inputSource );
            if( !verifySignature() )
                throw new RSADataCorruptionException(lookupStrings[4]);
            applyHeader();
            applyRecords();
            sections = null;
        }
		catch(IOException ex)
        {
            throw new FileNotFoundException();
        }
        catch(org.xml.sax.SAXException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(RSADecryptionErrorException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(RSAXMLMACException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(JSAFE_UnimplementedException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch (JSAFE_InvalidParameterException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch (JSAFE_InvalidUseException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(JSAFE_InvalidKeyException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(JSAFE_IVException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch (IllegalArgumentException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(ParseException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch(IllegalAccessException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
        catch (InvocationTargetException ex)
        {
            throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
    }

    /**<p>Method gets a vector list of all tokens.</p>
    * @return a vector containing all tokens.
    */
    public Vector getAllTokens() 
    {
        return tokens;
    }

    /**<p>Gets the next token in list of tokens.</p>
    */
	public TokenRecord getNextToken()  
    {
		return tokens.elementAt(tokenIndex++);
	}

    /**<p>Gets a token by its index in the vector tokens.</p>
    *
    *  @param index index into list of aes vector tokens.
    *  @return the token with the given index.
    */
	public TokenRecord getToken( int index ) 
    {
		return (TokenRecord) tokens.elementAt( index );
	}

    /**<p>Gets the first token found with the given serialNumber.</p>
    *
    *  @param serial the serial number to search for
    *  @return TokenRecord with given serialNumber, or null if not found.
    */
    public TokenRecord getTokenBySerial( String serial ) 
    {
        for(int i =0; i<tokens.size(); ++i) 
        {
            TokenRecord tktRec = (TokenRecord) tokens.elementAt(i);
            if( tktRec.getSN().equals(serial) )
            {
                tokenIndex = ++i;
                return tktRec;
            }
        }
        
        return null;
    }

    /**<p>Method gets the count of number of Tokens in list.</p>
    *
    * @return count of Tokens in list.
    */
	public int getTokenCount() 
    {
		return tokens.size();
	}

// Here are all of the SAX methods.

	/**<p>Parser triggered method - does nothing.</p>
    */
	public void startDocument() 
    { }
	
	/**<p>Parser triggered method - does nothing.</p>
    */
    public void endDocument() 
    { }


	/**<p>Parser triggered method - resets text buffer, and determines
	* if we are starting parsing of a new tag.</p>
    */
	public void startElement(	String namespaceURI,
						        String localName,
						        String qName, 
						        Attributes atts) 
    {
		if ("".equals(namespaceURI))
			startElementName = qName; // Not namespace-aware
		else
			startElementName = localName; // Namespace-aware

        textBuffer.setLength(0);

        //Determine if we are starting the attribute group
        //or simply the nested group
        if( startElementName.equals(attributeGroupTag) ||
            startElementName.equals(nestedGroupTag) )
        {
            inAttributeGroup = startElementName.equals(attributeGroupTag);
            inNestedGroup = startElementName.equals(nestedGroupTag);
        }
	}
	
	/**<p>Parser triggered method - registers a new tag and looks at 
	* current tag to determine if we are at an ending tag.
	* If we are at an ending tag, stores the collected section.</p>
    *
    * @exception RSADataCorruptionException thrown if RSA XML is corrupted.
	*/
	public void endElement(	String namespaceURI, 
							String localName, 
							String qName) throws RSADataCorruptionException 
    {
        try
        {
		    if ("".equals(namespaceURI))
			    endElementName = qName; // Not namespace-aware
		    else
			    endElementName = localName; // Namespace-aware

            if( endElementName.equals(headerSectionTag) ||
                endElementName.equals(recordSectionTag) )
            {
                currentSection.put(fieldOrderKey, currentFieldNames);
                sections.addElement( currentSection );
                currentSection = null;
                currentFieldNames = null;
            }
            else if( endElementName.equals(attributeGroupTag) )
            {
                inAttributeGroup = false;
            }
            else if( endElementName.equals(nestedGroupTag) )
            {
                inNestedGroup = false;
            }
            else if( endElementName.equals(signatureKeyTag) )
            {
                signatureKeyText = getCharacters();
            }
            else if( endElementName.equals(signatureValueTag) )
            {
                signatureValue = getCharacters();
            }
            else if( !endElementName.equals(rootTag) &&
                     !endElementName.equals(wrapperTag) )
            {
                if( currentSection == null ) 
                {
                    currentSection = new HashMap();
                }

                if( currentFieldNames == null ) 
                {
                    currentFieldNames = new Vector<String>(5);
                }

                String theTag = endElementName;
                String theValue = getCharacters();

                //Elements found under an attribute group or a nested
                //group get a prefixed key, so they can be told apart
                //from elements of the same name elsewhere in the section.
                if( inAttributeGroup )
                    theTag = lookupStrings[0] + theTag;
                if( inNestedGroup )
                    theTag = lookupStrings[1] + theTag;

                currentSection.put(theTag, theValue);
                currentFieldNames.add(theTag);
            }
		}
        catch(NumberFormatException ex)
        {
           throw new RSADataCorruptionException(ex.getMessage(), ex);
        }
	}

    /**<p>Method verifys the xml signatures contained in the record to make
    * sure the data has not been modified.</p>
    *
    * @return true if signature is ok
    * @exception RSADataCorruptionException thrown if RSA XML is corrupted.
    */
    private boolean verifySignature() throws RSADataCorruptionException
    {
        RSASignatureVerifier verifier = new RSASignatureVerifier();
        int i, j;

        verifier.setupRSASignature(signatureKeyText);
        for( i=0; i<sections.size(); ++i )
        {

            String part1;

            if( i==0 )
                part1 = headerSectionTag;
            else
                part1 = recordSectionTag;

            Map section = sections.elementAt(i);

            Vector fields = (Vector)section.get(fieldOrderKey);
            for( j=0; j<fields.size(); ++j )
            {
    	        String key = (String) fields.elementAt(j);
    		    String value = (String) section.get(key);
                verifier.updateSignature( part1 +
                                          "" +
                                          key +
                                          " " +
                                          value +
                                          '\n' );
            }
        }
        
        return verifier.verifySignature(signatureValue);
    }

    /**<p>Method returns a set of Methods that correspond to a Class'
    * public methods.</p>
    *
    * @param type the type of class to get the public methods for.
    * @return a Map containing method name/Method object pairs of Methods 
    * 	that correspond to the given class type.
    */
    private Map<String, Method> getMethodsByName(Class type) 
    {
        Map methods = new HashMap();
        Method[] methodArray = type.getMethods();
        for (int i = 0; i < methodArray.length; i++)
        {
            methods.put(methodArray[i].getName(), methodArray[i]);
        }
        return methods;
    }

    /**<p>Method verifies the batch header xml data and then assigns
    * the header data to tokenHeader.</p>
    *
    * @exception RSADataCorruptionException thrown if RSA XML is corrupted.
    * @exception RSADecryptionErrorException thrown if xml data has been
    * 	modified.
    * @exception RSAXMLMACException thrown if the authentication code is wrong.
    * @exception JSAFE_UnimplementedException thrown if the parameter is not a 
    * 	digital signature or an encryption engine.
    * @exception JSAFE_InvalidParameterException thrown if the parameter is set
    * 	to the wrong type.
    * @exception JSAFE_InvalidUseException thrown if a prerequisite has not been
    * 	met or if something would not make sense.
    * @exception JSAFE_InvalidKeyException thrown if the provided private key is
    * 	not in the correct format.
    * @exception JSAFE_IVException thrown if the wrong type of IV has been 
    * 	specified.
    * @exception ParseException thrown if a string cannot be parsed for a valid
    * 	date.
    * @exception IllegalArgumentException thrown if a data conversion problem 
    * 	occurs when setting data across multiple Classes.
    * @exception IllegalAccessException thrown if a Class's private encapsulation
    * 	has been violated.
    * @exception InvocationTargetException thrown if an invalid target was 
    * 	invoked.
    */
    private void applyHeader() throws RSADataCorruptionException, 
                                      RSADecryptionErrorException, 
                                      RSAXMLMACException, 
                                      JSAFE_UnimplementedException, 
                                      JSAFE_InvalidParameterException, 
                                      JSAFE_InvalidUseException, 
                                      JSAFE_InvalidKeyException, 
                                      JSAFE_IVException,
                                      ParseException, 
                                      IllegalArgumentException, 
                                      IllegalAccessException, 
                                      InvocationTargetException
    {
        byte[] key;
        byte[] filemac;
        Method method;
        Class[] paramTypes;
        Object[] args;
        int i, j;
        Map methods;
        Map section = sections.elementAt(0);
        String batchName;
        String destination;
        String origin;
        String secret;

        batchName = (String) section.get(batchNameKey);
        destination = (String) section.get(destinationKey);
        origin = (String) section.get(originKey);
        secret = (String) section.get(secretKey);
        keyContext.setHeaderBatchName(batchName);
        keyContext.setHeaderDestination(destination);
        keyContext.setHeaderOrigin(origin);
        keyContext.setHeaderSecret(secret);
        keyContext.setPasswd(batchPasswd);
        keyContext.setDestPasswd(destPasswd);

        key = keyContext.encryptBlock( lookupStrings[6],
                                       batchName,
                                       emptyKey );

        macChecker.setupMACCheck(key, emptyKey);

        Vector fields = (Vector)section.get(fieldOrderKey);
        for( i=0; i<fields.size(); ++i )
        {
    		String key1 = (String) fields.elementAt(i);
    		String value = (String) section.get(key1);

            if( !key1.equals(headerMacKey) )
            {
                String buf = lookupStrings[5] + 
                             key1  +
                             " " +
                             value    +
                             '\n';
        
                macChecker.updateMac(buf);
            }
        }

        expectedMac = (String) section.get(headerMacKey);
    	filemac = expectedMac.getBytes();
		cipher.decode(computedMac, filemac, filemac.length);
		byte[] macCode = macChecker.finishMac();

        for (j = 0; j < computedMac.length; j++)
        {
			if (computedMac[j] != macCode[j])
				throw new RSADataCorruptionException(lookupStrings[4]);
        }
       
        //The batch header has been verified, time to apply
        //the data to the tokenHeader object through its
        //public setter methods, found by name.
        tokenHeader = new BatchHeader();
        methods = getMethodsByName(BatchHeader.class);
        method = null;
        for (i = 0; i < fields.size(); ++i) 
        {
            String key1 = (String) fields.elementAt(i);
            String key2 = key1;
            String value = (String) section.get(key1);

            if( key1.startsWith(lookupStrings[0]) )
                key1 = key1.substring(attributeGroupTag.length() + 1);

            //Construct a key to find the BatchHeader method that will set the
            //data.
			method = (Method) methods.get(new String(lookupStrings[2] + key1));

            //If no method is found and the data was under an attribute
            //group, fall back to the method named by lookupStrings[7].
            if( method==null && key2.indexOf(attributeGroupTag)!=-1 )
                method = (Method) methods.get( new String(lookupStrings[7]) );
 
            if (method != null)
            {
                paramTypes = method.getParameterTypes();
                args = new Object[paramTypes.length];
                for (j = 0; j < args.length; j++)
                {
                    if (paramTypes[j] == Integer.TYPE)
                    {
					    Integer param = new Integer(value);
                        int val = param.intValue();
                        args[j] = new Integer(val);
                    }
                    else if (paramTypes[j] == Long.TYPE)
                    {
					    Long param = new Long(value);
                        long val = param.longValue();
                        args[j] = new Long(val);
                    }
                    else if (paramTypes[j] == String.class)
                    {
                        if( j==0 && key2.indexOf(attributeGroupTag)!=-1 )
                            args[j] = key1;
                        else
                            args[j] = value;
                    }
                    else if (paramTypes[j] == Date.class)
                    {
					    args[j] = dateFormat.parse(value);
                    }
                }
                method.invoke(tokenHeader, args);
            }
        }

        method = null;
    } 

    /**<p>Method verifies the token record xml data and then assigns
    * the token record data to tokenRecord.</p>
    *
    * @exception RSADecryptionErrorException is thrown if xml data has been
    * 	modified.
    * @exception RSADataCorruptionException thrown if RSA XML is corrupted.
    * @exception RSAXMLMACException is thrown if the authentication code is 
    * 	wrong.
    * @exception JSAFE_UnimplementedException thrown if the parameter is not a 
    * 	digital signature or an encryption engine.
    * @exception JSAFE_InvalidParameterException is thrown if the parameter is 
    * 	set to the wrong type.
    * @exception JSAFE_InvalidUseException is thrown if a prerequisite has not 
    * 	been met or if something would not make sense.
    * @exception JSAFE_InvalidKeyException is thrown if the provided private key 
    * 	is not in the correct format.
    * @exception JSAFE_IVException if the wrong type of IV has been specified.
    * @exception ParseException is thrown if a string cannot be parsed for a 
    *   valid date.
    * @exception IllegalArgumentException is thrown if a data conversion 
    * 	problem occurs when setting data across multiple Classes.
    * @exception IllegalAccessException is thrown if a Class's private 
    * 	encapsulation has been violated.
    * @exception InvocationTargetException is thrown if an invalid target was 
    * 	invoked.
    */
	private void applyRecords() throws RSADecryptionErrorException, 
                                       RSADataCorruptionException, 
                                       RSAXMLMACException, 
                                       JSAFE_UnimplementedException, 
                                       JSAFE_InvalidParameterException, 
                                       JSAFE_InvalidUseException, 
                                       JSAFE_InvalidKeyException, 
                                       JSAFE_IVException,
                                       ParseException, 
                                       IllegalArgumentException, 
                                       IllegalAccessException, 
                                       InvocationTargetException 
    {
        Method method;
        Class[] paramTypes;
        Object[] args;
        int i, j;
        Map methods;
        byte[] key;
        byte[] filemac;

        methods = getMethodsByName(TokenRecord.class);

        KeyDeriver kd = new KeyDeriver(tokenHeader, batchPasswd);
        for( i=1; i<sections.size(); ++i)
        {
            Map section = (Map) sections.elementAt(i);

            String iv = (String) section.get(recordIvKey);
            key = keyContext.encryptBlock( recordMacKey, iv, emptyIv );
            macChecker.setupMACCheck( key, emptyIv );
    
            Vector fields = (Vector)section.get(fieldOrderKey);
            for( j=0; j<fields.size(); ++j )
            {
    		    String key1 = (String) fields.elementAt(j);
    		    String value = (String) section.get(key1);
    
                if( !key1.equals(recordMacKey) )
                {
                    String buf = lookupStrings[3] + 
                                 key1  +
                                 " " +
                                 value    +
                                 '\n';
        
                    macChecker.updateMac(buf);
                }
            }

            expectedMac = (String) section.get(recordMacKey);
    	    filemac = expectedMac.getBytes();
	    	cipher.decode( computedMac, filemac, filemac.length );
		    byte[] macCode = macChecker.finishMac();
       
            for (j = 0; j < computedMac.length; j++)
            {
			    if (computedMac[j] != macCode[j])
				    throw new RSADataCorruptionException(lookupStrings[4]);
            }
            TokenRecord tokenRecord = new TokenRecord(tokenHeader, kd);
            tokenRecord.setBatchPasswd(batchPasswd);
            tokenRecord.setDestPasswd(destPasswd);
            method = null;
            Vector fields1 = (Vector)section.get(fieldOrderKey);
            for (j = 0; j < fields1.size(); ++j) 
            {
                String key1 = (String) fields1.elementAt(j);
                String value = (String) section.get(key1);

                if( key1.startsWith(lookupStrings[1]) )
                    key1 = key1.substring(nestedGroupTag.length() + 1);
                key1 = new String(lookupStrings[2] + key1);

			    method = (Method) methods.get(key1);

                if (method != null)
                {
                    paramTypes = method.getParameterTypes();
                    args = new Object[paramTypes.length];
                    for (int k = 0; k < args.length; k++)
                    {
                        if (paramTypes[k] == Integer.TYPE)
                        {
					        Integer param = new Integer(value);
                            int val = param.intValue();
                            args[k] = new Integer(val);
                        }
                        else if (paramTypes[k] == Long.TYPE)
                        {
					        Long param = new Long(value);
                            long val = param.longValue();
                            args[k] = new Long(val);
                        }
                        else if (paramTypes[k] == String.class)
                            args[k] = value;
                        else if (paramTypes[k] == Date.class)
                        {
                            args[k] = dateFormat.parse(value);
                        }
                    }
                    method.invoke(tokenRecord, args);
                }
            }

            //copy batch level attributes the record does not have yet
            Set batchAtrKeys = tokenHeader.getBatchAttributeKeySet();
            if( batchAtrKeys != null && !batchAtrKeys.isEmpty() )
            {
                String key1;
                Iterator iter = batchAtrKeys.iterator();
                while( iter.hasNext() )
                {
                    key1 = (String) iter.next();
                    if( tokenRecord.getTokenAttribute(key1) == null )
                        tokenRecord.setTokenAttributes( key1,
                               tokenHeader.getBatchAttribute(key1) );
                }
            }

            //add token
            tokens.add(tokenRecord);
        }

        method = null;
    }

// SAX character handling.
    

	/**<p>Parser triggered method - gathers the characters of an element
	* from the char.</p>
    *
    * @param buf the character array buffer
    * @param offset the offset of where the characters start.
    * @param len the length of the string to gather.
    */
	public void characters(char buf[], int offset, int len) 
    {
		textBuffer.append(buf, offset, len);		
    }

    /**<p>A method for getting the current text buffer into a string.</p>
    *
    *  @return the text buffer as a string.
    */
	private String getCharacters() 
    {
		String chars = textBuffer.toString();
		textBuffer.setLength(0);
		return chars;
	}

    /**<p>Method for getting the tokenHeader containing BatchHeader info.</p>
    *
    *  @return the tokenHeader containing batch header stuff about tokens.
    */
    public BatchHeader getTknHeader()
    {
        return tokenHeader;
    }

///////////////////////////////////////////////////////

    //obfuscation methods

    /**<p>Preprocess method</p>
    *
    *  @param theString string to convert to char array.
    *  @return the xor representation
    */
    private static char [] xorToChars(String theString)
    {
        char[] topper = theString.toCharArray();
        int xor = 0x001a;
        
        if (topper.length == 1)
            topper[0] = (char) (topper[0] ^ xor);
        return topper;
    }

    /**<p>Runtime method</p>
    *
    *  @param toInt the character array to convert to a string.
    *  @return the desired string.
    */
    private static String xorToString(char [] toInt)
    {
        char[] topper = toInt;
        int m = 0;
        int n = topper.length;
        while (m++ < n)
		{
            char c = topper[m - 1];
            switch ((m - 1) % 5) {
            case 0: c = (char) (c ^ 'v');
            break;    

            case 1: c = (char) (c ^ 'j');
            break;

            case 2: c = (char) (c ^ 0x000c);
            break;

            case 3: c = (char) (c ^ 0x000c);
            break;

            default: c = (char) (c ^ 0x001a);
            break;
            }
            topper[m - 1] = c;
		}

		return (new String(topper)).intern();
    }

///////////////////////////////////////////////////////
    static 
    {
        lookupStrings = new String[]
        {
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars(""))
        };
        dateFormat = new SimpleDateFormat(xorToString(xorToChars("")));
    }
}
