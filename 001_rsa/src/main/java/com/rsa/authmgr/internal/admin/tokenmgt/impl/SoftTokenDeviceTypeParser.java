package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Utility class used for parsing soft token device type 
 * definitions provided by soft token provider
 */
public class SoftTokenDeviceTypeParser {
    
    public static final String DEVICE_TYPE_ROOT;
    public static final String TYPE_NAMESPACE_URI;
    public static XmlParserPool documentBuilder;
    private static TraceLog traceLog;
    
    /**
     * Create XML document parser used for parsing type definitions
    */
    static {
        DEVICE_TYPE_ROOT = xorToString(xorToChars(""));
        TYPE_NAMESPACE_URI = xorToString(xorToChars(""));
        documentBuilder = new XmlParserPool();
        traceLog = TraceLog.getTraceLogger(SoftTokenDeviceTypeParser.class);
    }

	public static SoftTokenDeviceType parseDeviceType(InputSource source) throws InvalidArgumentException {
		
		SoftTokenDeviceType deviceType = new SoftTokenDeviceType();

        try {
            Document firstPass = documentBuilder.parse(source);
            Element root = firstPass.getDocumentElement();
            
            // recover label - required
            Element labelKey = findChildElement(root, TYPE_NAMESPACE_URI, strings[23]);
            deviceType.setLabelKey(labelKey.getFirstChild().getNodeValue());
            Element familyKey = findNextSiblingElement(labelKey, TYPE_NAMESPACE_URI, strings[16]);
            deviceType.setFamilyKey(familyKey.getFirstChild().getNodeValue());
            Element version = findNextSiblingElement(labelKey, TYPE_NAMESPACE_URI, strings[13]);
            deviceType.setVersion(version.getFirstChild().getNodeValue());
            // recover description - optional
            Element description = findNextSiblingElement(labelKey, TYPE_NAMESPACE_URI, strings[6]);
            if (description != null) {
                deviceType.setDescription(description.getFirstChild().getNodeValue());
            }
            
            Element features = findChildElement(root, TYPE_NAMESPACE_URI, strings[27]);
            
            // recover booleans features - required, but may be specified without value
            boolean boolVal;
            Element ctkipCapable = features;
            Node ctkipCapableVal = ctkipCapable.getFirstChild();
            if (ctkipCapableVal == null || ctkipCapableVal.getNodeValue() == null || ctkipCapableVal.getNodeValue().length() <= 0) {
            	boolVal = false;
            }
            else {
            	boolVal = new Boolean(ctkipCapableVal.getNodeValue());
            }
            deviceType.setCtkipCapable(boolVal);
            Element tsfCapable = findNextSiblingElement(ctkipCapable, TYPE_NAMESPACE_URI, strings[21]);
            Node tsfCapableVal = tsfCapable.getFirstChild();
            if (tsfCapableVal == null || tsfCapableVal.getNodeValue() == null || tsfCapableVal.getNodeValue().length() <= 0) {
            	boolVal = false;
            }
            else {
            	boolVal = new Boolean(tsfCapableVal.getNodeValue());
            }
            deviceType.setTSFCapable(boolVal);
            Element xmlCapable = findNextSiblingElement(tsfCapable, TYPE_NAMESPACE_URI, strings[17]);
            Node xmlCapableVal = xmlCapable.getFirstChild();
            if (xmlCapableVal == null || xmlCapableVal.getNodeValue() == null || xmlCapableVal.getNodeValue().length() <= 0) {
            	boolVal = false;
            }
            else {
            	boolVal = new Boolean(xmlCapableVal.getNodeValue());
            }
            deviceType.setXMLCapable(boolVal);
            Element appDefTknSettings = findNextSiblingElement(xmlCapable, TYPE_NAMESPACE_URI, strings[14]);
            Node appDefTknSettingsVal = appDefTknSettings.getFirstChild();
            if (appDefTknSettingsVal == null || appDefTknSettingsVal.getNodeValue() == null || appDefTknSettingsVal.getNodeValue().length() <= 0) {
            	boolVal = false;
            }
            else {
            	boolVal = new Boolean(appDefTknSettingsVal.getNodeValue());
            }
            deviceType.setAppDefTknSettings(boolVal);
            
            // recover pinpad type
            Element pinpad = findNextSiblingElement(appDefTknSettings, TYPE_NAMESPACE_URI, strings[12]);
            if (pinpad != null && pinpad.getFirstChild() != null) {
            	deviceType.setPinpad(pinpad.getFirstChild().getNodeValue());
            }
            else {
            	deviceType.setPinpad(strings[9]);
            }
            
            // recover code type
            Element codeType = findNextSiblingElement(pinpad, TYPE_NAMESPACE_URI, strings[7]);
            if (codeType != null && codeType.getFirstChild() != null) {
            	deviceType.setTokenCodeType(codeType.getFirstChild().getNodeValue());
            }
            else {
            	deviceType.setTokenCodeType(strings[26]);
            }
            
            // recover code length
            Element codeLength = findNextSiblingElement(codeType, TYPE_NAMESPACE_URI, strings[24]);
            if (codeLength != null && codeLength.getFirstChild() != null) {
            	deviceType.setTokenCodeLength(codeLength.getFirstChild().getNodeValue());
            }
            else {
            	deviceType.setTokenCodeLength("");
            }
            
            // recover code interval
            Element codeInterval = findNextSiblingElement(codeLength, TYPE_NAMESPACE_URI, strings[22]);
            if (codeInterval != null && codeInterval.getFirstChild() != null) {
            	deviceType.setTokenCodeInterval(codeInterval.getFirstChild().getNodeValue());
            }
            else {
            	deviceType.setTokenCodeInterval(strings[20]);
            }
            
            // recover plugin module name
            Element pluginModuleName = findNextSiblingElement(codeInterval, TYPE_NAMESPACE_URI, strings[18]);
            if (pluginModuleName != null && pluginModuleName.getFirstChild() != null) {
            	deviceType.setPluginModuleName(pluginModuleName.getFirstChild().getNodeValue());
            }
            else {
            	deviceType.setPluginModuleName(strings[15]);
            }
            
            // build the attribute category to hold attribute definitions
            AttributeCategory category = new AttributeCategory();
            category.setDomainObjectType(strings[11]);
            category.setEditable(true);
            // use family key + version to create the label key
            category.setLabelKey(strings[25]+ deviceType.getFamilyKey().replace(' ','_').toUpperCase()+"" + deviceType.getVersion());
            
            // recover attributes
            ArrayList attrDefinitions = new ArrayList();
            Element attrs = findChildElement(root, TYPE_NAMESPACE_URI, strings[10]);
            if (attrs != null) {
                Element attr = findChildElement(attrs, TYPE_NAMESPACE_URI,strings[8]);
                if (attr != null) {
                    AttributeDefinition attrDef = parseAttributeDefinition(attr);
                    attrDef.setAttrCategory(category);
                    attrDefinitions.add(attrDef);
                }
                while ((attr=findNextSiblingElement(attr, TYPE_NAMESPACE_URI, strings[8])) != null){
                    AttributeDefinition attrDef = parseAttributeDefinition(attr);
                    attrDef.setAttrCategory(category);
                    attrDefinitions.add(attrDef);
                }
            }
            category.setAttrDefinitions(attrDefinitions);
    		deviceType.setAttrCategory(category);
    		
        } catch(Exception e) {
        	throw new InvalidArgumentException(strings[19], e.getMessage(), null);
        }
		
		return deviceType;
	}
	
	private static AttributeDefinition parseAttributeDefinition(Element attrNode) {
		AttributeDefinition attrDef = new AttributeDefinition();
		// recover name - required
		attrDef.setAttrName(findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[1]).getFirstChild().getNodeValue());
		// recover notes - optional
		Element notes = findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[6]);
		if (notes != null && notes.getFirstChild() != null) {
			attrDef.setNotes(notes.getFirstChild().getNodeValue());
		}
		// recover type - required
		attrDef.setAttrType(findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[3]).getFirstChild().getNodeValue());
		// recover default-value
		Element defaultValue = findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[5]);
		if (defaultValue != null && defaultValue.getFirstChild() != null) {
			attrDef.setDefaultValue(defaultValue.getFirstChild().getNodeValue());
		}
		// recover required value
		Element required = findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[2]);
		if (required != null && required.getFirstChild() != null) {
			attrDef.setRequired(new Boolean(required.getFirstChild().getNodeValue()));
		}
		else {
            attrDef.setRequired(false);
		}
		// recover multi-valued flag - optional
		Element multiValued = findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[4]);
		if (multiValued != null && multiValued.getFirstChild() != null) {
			attrDef.setMultiValued(new Boolean(multiValued.getFirstChild().getNodeValue()));
		}
		else {
			attrDef.setMultiValued(false);
		}
		// recover editable flag - optional
		Element editable = findChildElement(attrNode,TYPE_NAMESPACE_URI,strings[0]);
		if (editable != null && editable.getFirstChild() != null) {
			attrDef.setDefaultValueEditable(new Boolean(editable.getFirstChild().getNodeValue()));
		}
		else {
			attrDef.setDefaultValueEditable(true);
		}
		
		return attrDef;
	}
    
    
    /**
     *  Null-safe String equality. It is case-sensitive.
     *
     * 
     * @param s1 first String to be compared for equality
     * @param s2 second String to be compared for equality
     * @return true if both Strings are equal; false otherwise
     */
    public static boolean equalsNullSafe(String s1, String s2) {
        return s1 == null || s2 == null ? s1 == s2 : s1.equals(s2);
    }
    
    
    /**
     *  Checks the given element against the given name and namespace
     *
     * 
     * @param element DOM element 
     * @param namespace namespace of name
     * @param name to be compared with element's tag
     * @return true if the DOM element matches the given namespace
     *         and name; false otherwise
     */
    public static boolean matchesElement(Element element, String namespace, String name) {
        return element != null && equalsNullSafe(namespace, element.getNamespaceURI()) 
                                && equalsNullSafe(name, element.getLocalName());
    }
    
    
    /**
     *  Finds first child element of given node.
     *
     * 
     * @param node parent node
     * @return first child element of given node
     *         or null if not found
     */
    public static Element firstChildElement(Node node) {
        node = node.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            node = node.getNextSibling();
        return node != null ? (Element)node : null;
    }
    
    
    /**
     *  Finds next element starting from startNode matching given namespace and name.
     *
     * 
     * @param startNode parent node
     * @param namespace namespace of name
     * @param name of wanted DOM element
     * @return first DOM element with matching namespace and tag name starting
     *         from given startNode; null if not found
     */
    public static Element findChildElement(Node startNode, String namespace, String name) {
        Element element = firstChildElement(startNode);
        while (element != null && !matchesElement(element, namespace, name))
            element = nextSiblingElement(element);
        return element;
    }
    
    
    /**
     * Finds next sibling element of node
     * 
     *
     * @param node starting sibling node from which element is fetched
     * @return first sibling element node; null if not found
     */
    public static Element nextSiblingElement(Node node) {
        node = node.getNextSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            node = node.getNextSibling();
        return node != null ? (Element)node : null;
    }
    
    
    /**
     * Finds next sibling element matching namespace and name
     * 
     *
     * @param startNode starting sibling node from which element is fetched
     * @param namespace namespace of name
     * @param name matcher for sibling
     * @return first sibling element node with matching namespace and name; 
     *         null if not found
     */
    public static Element findNextSiblingElement(Node startNode, String namespace, String name) {
        Element element = nextSiblingElement(startNode);
        while (element != null && !matchesElement(element, namespace, name))
            element = nextSiblingElement(element);
        return element;
	}

	private static char[] xorToChars(final String str) {
		int me = 52;
		char[] c = str.toCharArray();
		if(c.length == 1) {
			c[0] ^=me;
		}
		return c;
	}
	
	private static String[] strings = {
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
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars(""))
	};

	private static String xorToString(final char[] code) {
		int cnt = 0, max = code.length;
		while (cnt < max) {
			switch(cnt%5) {
				case 0 : code[cnt] = (char)(code[cnt]^(59)); break;
				case 1 : code[cnt] = (char)(code[cnt]^(91));break;
				case 2 : code[cnt] = (char)(code[cnt]^(4)); break;
				case 3 : code[cnt] = (char)(code[cnt]^(90));break;
				default : code[cnt] = (char)(code[cnt]^(52));
			}
			cnt++;
		}
		return new String(code).intern();
	}
}
