package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlParserPool implements EntityResolver, ErrorHandler
{
    private Stack<DOMParser> parserPool = null;
    private Vector<EntityResolver> resolvers = null;
    private String schemaLocations = null;
    private Hashtable<String, String> schemaMappings = null;
    private Vector cachedEntities = null;

    static private String[] strings = {
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars("")), 
        decodeString(stringToChars(""))
    };

    public XmlParserPool( )
    {
        parserPool = new Stack<DOMParser>();
        resolvers = new Vector<EntityResolver>();
        schemaMappings = new Hashtable<String, String>();
        this.cachedEntities = new Vector();

        //Register our internal schemas
        registerSchema(strings[6], strings[5], null);
    }

    /**
     * Gets a DOM parser from the pool.  If none is available one will be created
     */
    public synchronized DOMParser get() throws SAXException {
        DOMParser parser = null;

        //Create a new parser
        if (parserPool.empty())
        {
            //Instantiate a new DOMParser
            parser = new DOMParser();

            //Set parser properties
            parser.setFeature(strings[4], true);
            parser.setFeature(strings[1], true);
            parser.setFeature(strings[0], false);
            parser.setFeature(strings[3], false);

            //Set our entity resolve and error handler
            parser.setEntityResolver(this);
            parser.setErrorHandler(this);
        }
        //Use a cached parser
        else
        {
            parser = parserPool.pop();
        }

        //Set the schema locations
        parser.setProperty(strings[2], schemaLocations);

        return parser;
    }

    public Document parse(InputSource source) throws SAXException, IOException
    {
        //Get a parser from the pool
        DOMParser parser = get();

        try
        {
            //Parse the document
            parser.parse(source);

            //Return the document
            return parser.getDocument();
        }
        finally
        {
            //Release the parser back to the pool
            releaseParser(parser);
        }
    }

    public Document parse(String filename) throws SAXException, IOException
    {
        //Get a parser from the pool
        DOMParser parser = get();

        try
        {
            //Parse the document
            parser.parse(new InputSource(filename));

            //Return the document
            return parser.getDocument();
        }
        finally
        {
            //Release the parser back to the pool
            releaseParser(parser);
        }
    }

    public Document createDocument()
    {
        return new DocumentImpl();
    }

    public synchronized void registerSchema(String uri, String location, EntityResolver resolver) {
        //Verify parameters
        if ( (uri==null) || (location==null) ) {
            return;
        }

        //If it already exists remove it
        if (schemaMappings.containsKey(uri)) {
            schemaMappings.remove(uri);
        }

        //Add the new mapping
        schemaMappings.put(uri, location);

        //Add the resolver
        if (resolver!=null) {
            resolvers.add(resolver);
        }

        //Create the schema locations string
        schemaLocations = null;
        for (Map.Entry<String,String> entry : schemaMappings.entrySet()) {
            if (schemaLocations==null) {
                schemaLocations = entry.getKey() + " " + entry.getValue();
            } else {
                schemaLocations += (" " + entry.getKey() + " " + entry.getValue());
            }
        }
    }

    public synchronized void releaseParser(DOMParser parser) {
        //Push the parser onto the stack
        parserPool.push(parser);
    }


    /**********************************************************************
     *
     *   Our EntityResolver methods
     *
     * ********************************************************************/

    public InputSource resolveEntity(String publicID, String systemID) throws SAXException, IOException {
        InputSource is = null;
        //Try to find the resource as a stream
        InputStream stream = SoftTokenDeviceTypeParser.class.getResourceAsStream(strings[7]);
        BufferedInputStream bis = new BufferedInputStream(stream);
        //Look at the file name and see if we have a match
        if (systemID.endsWith(strings[5])) {
            if (stream!=null) {
                is   = new InputSource(bis);
            }
        }
        //Return the input source
        return is;
    }



    /**********************************************************************
     *         Methods Implementing the ErrorHandler interface
     *
     * ********************************************************************/

    /** Our fatal error handler */
    public void fatalError(SAXParseException e) throws SAXException {
        //Do nothing here
    }

    /** our standard error handler */
    public void error(SAXParseException e) throws SAXParseException {
        //Rethrow the error
        throw e;
    }

    /** our standard warning handler */
    public void warning(SAXParseException e) throws SAXParseException {
        throw e;
    }


    private static char[] stringToChars(String c)
    {
        char[] chars = c.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 'a';
        return chars;
    }

    private static String decodeString(char c[])
    {
        for(int i = 0; i < c.length; i++)
        {
            c[i] ^= (char)((new int[] {
                2, 35, 108, 1, 97
            })[i % 5]);
        }

        return (new String(c)).intern();
    }

}
