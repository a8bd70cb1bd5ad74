package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO.RadiusUserExtAttrFormat;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeValue;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.AceHeader;
import com.rsa.authmgr.internal.protocol.ace.AceResponse;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.radius.authn.RadiusRuntime;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Vector;

/**
 * EAP 32 response message for ACE protocol.
 *
 */
public class Eap32Response extends AceResponse {
    private static final TraceLog LOG = TraceLog
	    .getTraceLogger(Eap32Response.class);

    /** Member variable 'stringType' for field 'stringType'. */
    private byte stringType;
    /** Member variable 'responseData' for field 'responseData'. */
    private byte[] responseData = null;
    /** Member variable 'requestContext' for field 'requestContext'. */
    protected ProtocolContext requestContext;

    private static final int ATTRIBUTE_SEPARATOR = '=';
    private static final byte[] EMPTY_PREFIX = {};
    private static final int UNDERSCORE_SEPARATOR = '_';

    private static String[] _los;

    private static String decryptChars(char[] ca) {
	int i = 0;
	for (char c : ca) {
	    switch (i++ % 5) {
	    case 0:
		c ^= '\027';
		break;
	    case 1:
		c ^= '?';
		break;
	    case 2:
		c ^= '6';
		break;
	    case 3:
		c ^= '\u006b';
		break;
	    default:
		c ^= 'C';
		break;
	    }
	    ca[i - 1] = c;
	}
	return new String(ca).intern();
    }

    private static char[] toXorChars(String s) {
	char ca[] = s.toCharArray();
	if (ca.length == 1)
	    ca[0] ^= 0x43;
	return ca;
    }

    /**
     * Constructor.
     */
    public Eap32Response() {
    }

    /**
     * Constructor given type and context.
     *
     *
     * @param _type
     *            type to set.
     * @param _context
     *            context to set.
     */
    public Eap32Response(byte _type, ProtocolContext _context) {
	header = new AceHeader();
	header.setType(_type);
	requestContext = _context;
    }

    /**
     * Implement abstract method.
     *
     *
     * @return Total size of response data (actual data and header).
     */
    @Override
    public int getResponseDataLen() {
	return responseData == null ? 0 : responseData.length;
    }

    /**
     * Get response data.
     *
     *
     * @return the response data.
     */
    @Override
    public byte[] getResponseData() {
	return responseData;
    }

    /**
     * Dispatch handling by packet type.
     *
     * @throws PacketException
     *             on error.
     */
    public void dispatchByType() throws PacketException {

	if (header.getType() == 11)
	    selectRadiusProfile();

	else if (header.getType() == 12)
	    sendRadiusAttributes();

	else if (header.getType() == 13)
	    buildKeysResponse();

	else if (header.getType() == 15)
	    buildServerMacResponse();
	else if (header.getType() == 14)
	    buildPepperResponse();
    }

    /**
     * Builds response for a key request.
     */
    private void buildKeysResponse() {

	EAP32SessionData data = Eap32SessionStore
		.getEap32SessionData(requestContext.getSessionId());
	EAP32Keys keys = data.getKeys();

	// header plus 160 bytes of keys
	ByteBuffer buffer = ByteBuffer.allocate(168);
	header.setLength(160);
	header.write(buffer);

	// place keys in response
	buffer.put(keys.getMacKey());
	buffer.put(keys.getEnckey());

	buffer.put(keys.getMsKey());
	buffer.put(keys.getEmsKey());

	responseData = buffer.array();
    }

    /**
     * Sends radius attributes for principal.
     *
     * @throws PacketException
     *             on error.
     */
    protected void sendRadiusAttributes() throws PacketException {

	Collection<AttributeValue> attValues;
	AttributeDefinitionAdministration defAdmin;

	defAdmin = (AttributeDefinitionAdministration) ComponentUtils
		.getBean(_los[8]);

	attValues = getRadiusAttributeValuesFromPrincipal();
	if (attValues.isEmpty()) {
	    return;
	}

	try {
	    setWrappedResponse(encodeAttributes(attValues, defAdmin,
		    getRadiusAttrFormat()));
	}

	catch (InsufficientPrivilegeException _ex) {
	    throw new PacketException(_los[9], _ex);
	} catch (DataNotFoundException _ex) {
	    throw new PacketException(_los[9], _ex);
	}
    }

    /**
     * Gets radius user ext format attribute from settings.
     *
     * @return format attribute.
     */
    protected RadiusUserExtAttrFormat getRadiusAttrFormat() {

	RadiusRuntime manager = (RadiusRuntime) ComponentUtils
		.getBean(_los[7]);
	RadiusRealmSettingsDTO settings = manager
		.findRadiusSettingsForAgent(requestContext.getAgentNs());
	return settings.getRadiusUserExtFormat();
    }

    /**
     * Gets the radius attribute values of the principal.
     *
     *
     * @return attribute values.
     *
     * @throws PacketException
     *             on error.
     */
    private Collection<AttributeValue> getRadiusAttributeValuesFromPrincipal()
	    throws PacketException {
	Collection<AttributeValue> coll = new Vector<AttributeValue>();

	if (!requestContext.isRemoteAuth()) {
	    coll.addAll(requestContext.getAMPrincipal()
		    .getRadiusAttributeValues());
	} else {
	    Collection<? extends AttributeValue> values = null;
	    RemotePrincipalAttributeValueAdministration valueAdmin;
	    valueAdmin = (RemotePrincipalAttributeValueAdministration) ComponentUtils
		    .getBean(RemotePrincipalAttributeValueAdministration.class);

	    RemotePrincipal principal = requestContext.getRemotePrincipal();

	    try {
		values = valueAdmin.search(
			Filter.equal(_los[3], principal.getId().getId()), 0);
	    } catch (UnexpectedDataStoreException _ex) {
		throw new PacketException(_los[4], _ex);
	    } catch (InsufficientPrivilegeException _ex) {
		throw new PacketException(_los[4], _ex);
	    } catch (DataNotFoundException _ex) {
		throw new PacketException(_los[4], _ex);
	    } catch (InvalidArgumentException _ex) {
		throw new PacketException(_los[4], _ex);
	    }

	    coll.addAll(values);
	}

	return coll;
    }

    /**
     * Encode the attributes.
     *
     *
     * @param _coll
     *            repsonse attribute list.
     * @param _defAdmin
     *            Definition administration class.
     * @param _format
     *            format.
     *
     * @return encoded attributes.
     *
     * @throws InsufficientPrivilegeException
     *             on error.
     * @throws DataNotFoundException
     *             on error.
     */
    private byte[] encodeAttributes(Collection<AttributeValue> _coll,
	    AttributeDefinitionAdministration _defAdmin,
	    RadiusUserExtAttrFormat _format)
	    throws InsufficientPrivilegeException, DataNotFoundException {

	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	AttributeDefinition attributeDefinition;

	for (AttributeValue value : _coll) {
	    attributeDefinition = lookupDefinition(_defAdmin, value);

	    int attrNumber = (int) attributeDefinition.getAttrNumber();

	    byte[] formattedValue = formatAttribute(attrNumber,
		    attributeDefinition.getAttrName(), value.getValue()
			    .getBytes(), _format);

	    writeAttributeTlv(baos, attrNumber, formattedValue);
	}

	return baos.toByteArray();
    }

    /**
     * Gets user attributes.
     *
     *
     * @param _defAdmin
     *            Definition administration class.
     * @param _value
     *            value to set.
     *
     * @return attribute definition.
     *
     * @throws InsufficientPrivilegeException
     *             on error.
     * @throws DataNotFoundException
     *             on error.
     */
    private AttributeDefinition lookupDefinition(
	    final AttributeDefinitionAdministration _defAdmin,
	    final AttributeValue _value) throws InsufficientPrivilegeException,
	    DataNotFoundException {
	AttributeDefinition definition = null;
	try {
	    definition = (AttributeDefinition) SecurityContext.doAs(
		    SecurityContext.getSystemSubject(),
		    new LookupDefinitionAction(this, _defAdmin, _value));
	} catch (RuntimeException re) {
	    throw re;
	} catch (InsufficientPrivilegeException _ex) {
	    throw _ex;
	} catch (DataNotFoundException _ex) {
	    throw _ex;
	} catch (Exception e) {

	    LOG.log(Level.ERROR, _los[0], e);
	    throw new SystemException(e);
	}
	return definition;
    }

    /**
     * Formats the attribute per settings.
     *
     *
     * @param _attrNumber
     *            attribute number.
     * @param _name
     *            attribute name.
     * @param _value
     *            attribute value.
     * @param _format
     *            Format.
     *
     * @return formatted attribute value.
     */
    protected static byte[] formatAttribute(int _attrNumber, String _name,
	    byte[] _value, RadiusUserExtAttrFormat _format) {
	byte[] attribute = _value;

	if (_format == RadiusUserExtAttrFormat.DATA_ONLY) {
	    return attribute;
	}

	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	if (_format == RadiusUserExtAttrFormat.FULL) {
	    byte[] prefix = stringToBytes(Integer.toString(_attrNumber));

	    baos.write(EMPTY_PREFIX, 0, EMPTY_PREFIX.length);
	    baos.write(prefix, 0, prefix.length);
	    baos.write(UNDERSCORE_SEPARATOR);
	}

	byte[] nameBytes = stringToBytes(_name);
	baos.write(nameBytes, 0, nameBytes.length);
	baos.write(ATTRIBUTE_SEPARATOR);
	baos.write(_value, 0, _value.length);

	return baos.toByteArray();
    }

    /**
     * Converts String to bytes.
     *
     *
     * @param _s
     *            -String
     *
     * @return bytes
     */
    protected static byte[] stringToBytes(String _s) {
	try {
	    return _s.getBytes(_los[10]);
	}

	catch (UnsupportedEncodingException _ex) {
	    throw new RuntimeException(_los[11]);
	}
    }

    /*
     * Writes a single attribute
     */
    private void writeAttributeTlv(ByteArrayOutputStream _bStream,
	    int _attrNumber, byte[] _attrValue) {
	_bStream.write(_attrNumber);
	_bStream.write(_attrValue.length + 2);
	_bStream.write(_attrValue, 0, _attrValue.length);
    }

    private void setWrappedResponse(byte[] _response) {

	ByteBuffer buffer = ByteBuffer.allocate(8
		+ _response.length);
	header.writeWithLength(buffer, _response.length);
	buffer.put(_response);
	responseData = buffer.array();
    }

    /**
     * Execute the auth manager radius runtime business logic and set the
     * response to the configured settings.
     */
    protected void selectRadiusProfile() {

	RadiusRuntime manager = (RadiusRuntime) ComponentUtils
		.getBean(_los[7]);

	AMInstrumentation.V5_RADIUS_AUTH.put();
	String profileName = null;

	if (requestContext.isRemoteAuth()) {
	    AMInstrumentation.TR_REMOTE_RADIUS.put();

	    profileName = manager.selectRadiusProfileForAuth(
		    requestContext.getRemotePrincipal(),
		    requestContext.getAgentNs(), requestContext.getAgentUser());
	} else {
	    profileName = manager.selectRadiusProfileForAuth(
		    requestContext.getAMPrincipal(),
		    requestContext.getAMPrincipalAlias(),
		    requestContext.getAgentNs(), requestContext.getAgentUser());
	}

	if (profileName != null)
	    setResponseString(profileName);
    }

    protected void setResponseBytes(byte[] responseData) {
	ByteBuffer buffer = ByteBuffer.allocate(8
		+ responseData.length);
	header.setLength(responseData.length);
	header.write(buffer);

	// place data in response
	buffer.put(responseData);
	this.responseData = buffer.array();
    }

    protected void setResponseString(String responseString) {
	setResponseBytes(responseString.getBytes());
    }

    /*
     * Builds the response carrying the server MAC, or a single zero byte when
     * none was generated.
     */
    private void buildServerMacResponse() {

	EAP32SessionData data = Eap32SessionStore
		.getEap32SessionData(requestContext.getSessionId());
	byte[] serverMacBA = new byte[1];

	if (data.isBMacAGenerated()) {
	    serverMacBA = data.getServerMac();
	}
	ByteBuffer buffer = ByteBuffer.allocate(8
		+ serverMacBA.length);
	header.setLength(serverMacBA.length);
	header.write(buffer);

	// place server MAC in response
	buffer.put(serverMacBA);
	this.responseData = buffer.array();
    }

    /*
     * Builds the response carrying the newly generated pepper and its id.
     */
    private void buildPepperResponse() {

	EAP32SessionData data = Eap32SessionStore
		.getEap32SessionData(requestContext.getSessionId());
	if (!data.isNewPepperGenerated)
	    return;

	byte[] pepper = data.getNewPepper();
	int pepperByteLen = pepper.length;
	int totalPepperLen = 4 + pepperByteLen;
	int pepperId = data.getPepperID();

	if (LOG.isEnabled(Level.VERBOSE)) {
	    LOG.log(Level.VERBOSE, _los[5] + pepperId);
	}

	ByteBuffer buffer = ByteBuffer.allocate(8
		+ totalPepperLen);
	header.setLength(totalPepperLen);
	header.write(buffer);

	// place response
	buffer.putInt(pepperId);
	buffer.put(pepper);
	this.responseData = buffer.array();
    }

    protected String bytesToHex(byte[] _bytes) {

	StringBuffer sb = new StringBuffer(2 * _bytes.length);
	final String formatter = _los[2];
	sb.append(_los[1]);
	for (byte b : _bytes) {
	    sb.append(String.format(formatter, b) + " ");
	}
	sb.append("");
	return sb.toString();
    }

    /**
     * Set string type.
     *
     *
     * @param _stringType
     *            string type to set.
     */
    public void setStringType(byte _stringType) {
	stringType = _stringType;
    }

    /**
     * Get string type.
     *
     *
     * @return stringType.
     */
    public byte getStringType() {
	return stringType;
    }

    static {
	_los = new String[] { decryptChars(toXorChars("")),
		decryptChars(toXorChars("")), decryptChars(toXorChars("")),
		decryptChars(toXorChars("")), decryptChars(toXorChars("")),
		decryptChars(toXorChars("")), decryptChars(toXorChars("")),
		decryptChars(toXorChars("")), decryptChars(toXorChars("")),
		decryptChars(toXorChars("")), decryptChars(toXorChars("")),
		decryptChars(toXorChars("")) };
    }
}
