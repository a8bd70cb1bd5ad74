package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.ims.logging.Level;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.rsa.authmgr.internal.admin.acemigrate61.utils.TextUtils;

public class SaxEventWriter implements XMLReader
{
	final OutputWriter owner;
    private Stack<String> openElements;
    private ContentHandler contentHandler;
    
    protected SaxEventWriter(OutputWriter migrate)
    {
        owner = migrate;
        openElements = new Stack<String>();
    }
    
	/**
     * Obtain the registered Content Handler.
     */
    public ContentHandler getContentHandler()
    {
		return contentHandler;
	}

	/**
	 * Set the Content Handler.
	 */
	public void setContentHandler(ContentHandler handler)
	{
		contentHandler = handler;
	}

	/**
     * Cause the {@link ContentHandler}'s
     * startDocument() method to be invoked.
     */
	public void beginDocument()
	        throws SAXException
	{
	    contentHandler.startDocument();
	}

	/**
	 * Cause the {@link ContentHandler}'s
	 * endElement() method to be invoked for
	 * any elements on the open elements stack and
	 * finally cause the {@link ContentHandler}'s
	 * endDocument() method to be invoked
	 */
	public void finishDocument()
	        throws SAXException
    {
	    while (openElements.size() > 0)
	    {
	        String elem = openElements.pop();
	        contentHandler.endElement("", elem, elem);
	        OutputWriter.logger.log(Level.WARN, strings[1] + elem + strings[3] + strings[2]);
	    }
	    contentHandler.endDocument();
	}

	/**
     * Add an entry to the open elements stack, and cause the
     * {@link ContentHandler}'s startElement() method to be invoked
     * @param elem - name of element to be opened.
     * @param atts - {@link Attributes} set
     */
	public void openElement(String elem, Attributes atts)
	        throws SAXException
	{
	    contentHandler.startElement("", elem, elem, atts);
	    openElements.push(elem);
	}

	/**
     * Cause the {@link ContentHandler}'s
     * characters() method to be invoked.
	 * @param text
	 * @throws SAXException
	 */
	public void writeText(String text)
	        throws SAXException
	{
	    if (text != null)
	    {
	        text = owner.escape(text);
	        contentHandler.characters(
	                text.toCharArray(),
	                0,
	                text.length());
	    }
	}

	/**
	 * If the named elements is on the open elements stack, then
	 * any elements encountered before the named element are
	 * output with an endElement() and the corresponding entry
	 * is removed from the open elements stack.
	 *
	 * Finally, the named element is output and the top entry
	 * is removed from the stack.
	 */
	public void closeElement(String elemname)
	        throws SAXException
	{
	    if (openElements.contains(elemname))
	    {
	        while (!(openElements.peek()).equals(elemname))
	        {
	            String elem = openElements.pop();
	            contentHandler.endElement("", elem, elem);
	            OutputWriter.logger.log(Level.WARN, strings[1] + elem + strings[3] + strings[2]);
	        }
	    }
	    contentHandler.endElement("", elemname, elemname);
        openElements.pop();
	}

	/**
	 * Peek at the element on the top of the open elements stack.
	 * @return name of the first entry in the open elements stack.
	 */
	public String getCurrentElement()
	{
	    return openElements.peek();
	}

	/**
	 * Convenience method to write out an element that contains
	 * text and requires no attributes.
	 * @param elem
	 * @param text
	 * @throws SAXException
	 */
	public void writeSimpleElement(String elem, String text)
	        throws SAXException
	{
	    writeElement(elem, text, OutputWriter.EMPTY_ATTRIBUTES);
	}

	/**
	 * Write an element optionally containing attributes
	 * and optional text; any text found between markers
	 * is wrapped in its own nested element.
	 * @param elem
	 * @param text
	 * @param atts
	 * @throws SAXException
	 */
	public void writeElement(String elem, String text, Attributes atts)
	        throws SAXException
	{
	    if (owner.startMarker == null || owner.endMarker == null)
	    {
	        owner.initMarkers();
	    }

	    openElement(elem, atts);
	    if (TextUtils.containsMarkerPair(
	            text,
	            owner.startMarker,
	            owner.endMarker))
	    {
	        writeMarkedText(text, owner.startMarker, owner.endMarker);
	    }
	    else
	    {
	        writeText(text);
	    }
        closeElement(elem);
	}

	/**
     * Process the text,
     * looking for start/end markers, and write out the
     * extracted text inside its own nested element.
	 * @param text
	 * @param start - Start marker string
	 * @param end - End marker string
     * @throws SAXException
	 */
	private void writeMarkedText(String text, String start, String end)
	        throws SAXException
	{
	    if (text != null)
	    {
	        int startIndex = -1;
	        int endIndex = -1;
	        int curPos = 0;
	        int end_pos = text.length();
	        while (true)
	        {
	            startIndex = text.indexOf(start, startIndex);
	            endIndex = text.indexOf(end, startIndex + 1);
	            if (startIndex >= 0 && endIndex >= 0)
	            {
	                writeText(text.substring(curPos, startIndex));
	                openElement(strings[0], OutputWriter.EMPTY_ATTRIBUTES);
	                writeText(text.substring(startIndex + start.length(), endIndex));
	                closeElement(strings[0]);
	                curPos = startIndex = endIndex + end.length();
	            }
	            else
	            {
	                break;
	            }
	        }
	        if (curPos < end_pos)
	        {
	            writeText(text.substring(curPos));
	        }
	    }
	}

	/**
	 * Unsupported.
	 */
	public DTDHandler getDTDHandler()
	{
		return null;
	}

	/**
	 * Unsupported.
	 */
	public org.xml.sax.EntityResolver getEntityResolver()
	{
		return null;
	}

	/**
	 * Unsupported.
	 */
	public org.xml.sax.ErrorHandler getErrorHandler()
	{
		return null;
	}

	/**
	 * Unsupported.
	 */
	public boolean getFeature(java.lang.String name)
	        throws org.xml.sax.SAXNotRecognizedException,org.xml.sax.SAXNotSupportedException
	{
		return false;
	}

	/**
	 * Unsupported.
	 */
	public java.lang.Object getProperty(java.lang.String name)
	        throws org.xml.sax.SAXNotRecognizedException,org.xml.sax.SAXNotSupportedException
	{
		return null;
	}

	/**
	 * Unsupported.
	 */
	public void parse(InputSource inputSource)
	        throws java.io.IOException,org.xml.sax.SAXException
	{
	}

	/**
	 * Unsupported.
	 */
	public void parse(String systemId)
	        throws java.io.IOException,org.xml.sax.SAXException
	{
	}

	/**
	 * Unsupported.
	 */
	public void setDTDHandler(org.xml.sax.DTDHandler dTDHandler)
	{
	}

	/**
	 * Unsupported.
	 */
	public void setEntityResolver(org.xml.sax.EntityResolver entityResolver)
	{
	}

	/**
	 * Unsupported.
	 */
	public void setErrorHandler(org.xml.sax.ErrorHandler errorHandler)
	{
	}

	/**
	 * Unsupported.
	 */
	public void setFeature(String name, boolean value)
	        throws org.xml.sax.SAXNotRecognizedException,org.xml.sax.SAXNotSupportedException
	{
	}

	/**
	 * Unsupported.
	 */
	public void setProperty(String name, Object value)
	        throws org.xml.sax.SAXNotRecognizedException,org.xml.sax.SAXNotSupportedException
	{
	}
	
	private static char[] stringToChars(String string)
	{
		char[] chars = string.toCharArray();
		
		if (chars.length == 1)
		{
			chars[0] ^= 0x4;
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
					key = 0x11;
					break;
				}

				case 1:
				{
					key = 0x7;
					break;
				}

				case 2:
				{
					key = 0x39;
					break;
				}

				case 3:
				{
					key = 0x67;
					break;
				}

				default:
				{
					key = 0x4;
					break;
				}
			}

			chars[i] ^= key;
		}
			
		return new String(chars).intern();
	}
	
	private static String[] strings = new String[]
	{
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
	};
}
