// Stand-in for the XML data-binding runtime's AnyTypeNode: one element of a Document.
package com.altova.xml;

import org.w3c.dom.Element;

public class AnyTypeNode
{
   private final Element element;

   public AnyTypeNode(Document doc, String namespaceURI, String prefix, String localName)
   {
      element = doc.getDom().createElementNS(namespaceURI, prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName);
   }

   public Element getElement()
   {
      return element;
   }

   /** Appends a copy of child (made in any document) under this element. */
   protected void appendChild(AnyTypeNode child)
   {
      element.appendChild(element.getOwnerDocument().importNode(child.getElement(), true));
   }

   protected void appendText(String localName, String text)
   {
      Element child = element.getOwnerDocument().createElementNS(element.getNamespaceURI(), localName);
      child.setTextContent(text);
      element.appendChild(child);
   }
}
