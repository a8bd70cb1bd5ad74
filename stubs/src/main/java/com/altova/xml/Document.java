// Stand-in for the XML data-binding runtime's Document: a W3C DOM document the generated
// node classes build their elements in.
package com.altova.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class Document
{
   private final org.w3c.dom.Document dom;

   public Document()
   {
      try
      {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setNamespaceAware(true);
         dom = factory.newDocumentBuilder().newDocument();
      }
      catch (ParserConfigurationException e)
      {
         throw new IllegalStateException(e);
      }
   }

   public org.w3c.dom.Document getDom()
   {
      return dom;
   }
}
