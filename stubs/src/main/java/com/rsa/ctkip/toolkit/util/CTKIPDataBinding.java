// Stand-in for the CT-KIP toolkit's CTKIPDataBinding: reads client PDUs from their XML and
// writes server PDUs as XML in the CT-KIP 1.0 namespace (RFC 4758), with a DOM parser.
package com.rsa.ctkip.toolkit.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Base64;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.altova.xml.AnyTypeNode;
import com.rsa.ctkip.toolkit.common.CTKIPException;
import com.rsa.ctkip.toolkit.common.CtKipConstants;
import com.rsa.ctkip.toolkit.types.ClientHelloPDU;
import com.rsa.ctkip.toolkit.types.ClientNoncePDU;
import com.rsa.ctkip.toolkit.types.ServerFinishedPDU;
import com.rsa.ctkip.toolkit.types.ServerHelloPDU;
import com.rsa.ctkip.toolkit.types.ct_kip_v1_0Doc;

public class CTKIPDataBinding
{
   private static final String XSI = XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;

   public static ClientHelloPDU bindClientHelloXmlToJava(String xml) throws CTKIPException
   {
      Element root = parse(xml, "ClientHello");
      return new ClientHelloPDU(base64(root, "TokenID"), base64(root, "KeyID"));
   }

   public static ClientNoncePDU bindClientNonceXmlToJava(String xml) throws CTKIPException
   {
      Element root = parse(xml, "ClientNonce");
      return new ClientNoncePDU(root.hasAttribute("SessionID") ? root.getAttribute("SessionID") : null);
   }

   public static String bindServerHelloToXML(ServerHelloPDU pdu, String schemaLocation) throws CTKIPException
   {
      ct_kip_v1_0Doc doc = new ct_kip_v1_0Doc();
      Element root = root(doc, "ServerHello", schemaLocation, pdu.getSessionID().getValue(), pdu.getStatus().getValue());
      text(root, "KeyType", pdu.getKeyType());
      text(root, "EncryptionAlgorithm", pdu.getEncryptionAlgorithm());
      text(root, "MacAlgorithm", pdu.getMacAlgorithm());
      Element payload = (Element) root.appendChild(doc.getDom().createElementNS(CtKipConstants.CT_KIP_SCHEMA_URL, "Payload"));
      text(payload, "Nonce", Base64.getEncoder().encodeToString(pdu.getNonce()));
      return write(doc);
   }

   public static String bindServerFinishedToXML(ServerFinishedPDU pdu, String schemaLocation) throws CTKIPException
   {
      ct_kip_v1_0Doc doc = new ct_kip_v1_0Doc();
      Element root = root(doc, "ServerFinished", schemaLocation, pdu.getSessionID().getValue(), pdu.getStatus().getValue());
      if (pdu.getTokenID() != null)
         text(root, "TokenID", Base64.getEncoder().encodeToString(pdu.getTokenID()));
      if (pdu.getKeyID() != null)
         text(root, "KeyID", Base64.getEncoder().encodeToString(pdu.getKeyID()));
      if (pdu.getKeyExpiryDate() != null)
         text(root, "KeyExpiryDate", javax.xml.bind.DatatypeConverter.printDateTime(pdu.getKeyExpiryDate()));
      text(root, "ServiceID", pdu.getServiceID());
      if (pdu.getOtpFormat() != null)
         text(root, "OTPFormat", pdu.getOtpFormat().getValue());
      if (pdu.getOtpLength() > 0)
         text(root, "OTPLength", Integer.toString(pdu.getOtpLength()));
      AnyTypeNode mode = pdu.getOtpMode();
      if (mode != null)
         root.appendChild(doc.getDom().importNode(mode.getElement(), true));
      return write(doc);
   }

   private static Element parse(String xml, String name) throws CTKIPException
   {
      try
      {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setNamespaceAware(true);
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
         if (!name.equals(root.getLocalName()))
            throw new IllegalArgumentException("not a " + name + ": " + root.getLocalName());
         return root;
      }
      catch (Exception e)
      {
         throw new CTKIPException("cannot read " + name, e);
      }
   }

   private static byte[] base64(Element parent, String name)
   {
      NodeList nodes = parent.getElementsByTagNameNS("*", name);
      return nodes.getLength() == 0 ? null : Base64.getMimeDecoder().decode(nodes.item(0).getTextContent().trim());
   }

   private static Element root(ct_kip_v1_0Doc doc, String name, String schemaLocation, String sessionID, String status)
   {
      Element root = doc.getDom().createElementNS(CtKipConstants.CT_KIP_SCHEMA_URL, name);
      doc.getDom().appendChild(root);
      root.setAttributeNS(XSI, "xsi:schemaLocation", CtKipConstants.CT_KIP_SCHEMA_URL + " " + schemaLocation);
      root.setAttribute("Version", "1.0");
      root.setAttribute("SessionID", sessionID);
      root.setAttribute("Status", status);
      return root;
   }

   private static void text(Element parent, String name, String value)
   {
      if (value == null)
         return;
      Element child = parent.getOwnerDocument().createElementNS(CtKipConstants.CT_KIP_SCHEMA_URL, name);
      child.setTextContent(value);
      parent.appendChild(child);
   }

   private static String write(ct_kip_v1_0Doc doc) throws CTKIPException
   {
      try
      {
         StringWriter out = new StringWriter();
         TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc.getDom()), new StreamResult(out));
         return out.toString();
      }
      catch (Exception e)
      {
         throw new CTKIPException("cannot write PDU", e);
      }
   }
}
