/*
 * Static helpers that translate on-demand (SMS or SMTP) authentication data between the business
 * layer and the command DTOs in both directions. They also parse and format GUIDs and map business
 * exceptions onto their command-layer counterparts. The class keeps no state of its own. Inbound
 * conversions fetch their collaborators by bean name through ComponentUtils.getBean: the
 * authenticator administration or factory, the principal administration, and the identity
 * attribute handler. Most GUID handling goes through convertGuid and convertGuidToString, so every
 * method gets the same null, blank and parse-error rules.
 */
package com.rsa.authmgr.admin.ondemandmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.ondemandmgt.data.DestinationInfoDTO;
import com.rsa.authmgr.admin.ondemandmgt.data.ListOnDemandUserDataDTO;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandAuthenticatorDTO;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandConfigurationDTO;
import com.rsa.authmgr.admin.ondemandmgt.data.RejectedPrincipalDTO;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.IdentityAttributeHandler;
import com.rsa.authmgr.internal.admin.smsmgt.ListSMSUserData;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorFactory;
import com.rsa.authmgr.internal.admin.smsmgt.SMSDestinationData;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.command.CommandException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the on-demand authentication business objects and their command DTOs.
 */
public class Converter
{


    /**
     * 
     * convert a ListSMSUserData into ListOnDemandUserDataDTO
     * @param data
     * @return ListOnDemandUserDataDTO instance
     */
    public static ListOnDemandUserDataDTO convertBizToCommand(ListSMSUserData data)
    {
	    // Copies the list row field by field. The three GUIDs go through convertGuidToString, so a
	    // missing GUID becomes a null string rather than an error.
	    ListOnDemandUserDataDTO returnValue = new ListOnDemandUserDataDTO();
	    returnValue.setFirstName(data.getFirstName());
	    returnValue.setIdentitySourceGuid(convertGuidToString(data.getIdentitySourceGuid()));
	    returnValue.setLastName(data.getLastName());
	    returnValue.setSecurityDomainGuid(convertGuidToString(data.getSecurityDomainGuid()));
	    returnValue.setSMSDestination(data.getSMSDestination());
	    returnValue.setSMTPDestination(data.getSMTPDestination());
	    returnValue.setUserGuid(convertGuidToString(data.getUserGuid()));
	    returnValue.setUserId(data.getUserId());
	    return returnValue;
    }


    /**
     * 
     * Conver Biz OnDemandConfiguration to command OnDemandConfiguration DTO
     * @param dto
     * @param config
     */
    public static void convertBizToCmd(OnDemandConfigurationDTO dto, SMSConfiguration config)
    {
	    // The generic property copy runs first. The steps below then fill in the fields that need
	    // special handling: the attribute references and the plugin settings.
	    BeanConverter.convert(dto, config);

	    // handle admin-command-only attributes
	    if (config.getSMSDestinationAttribute() != null) {
		    // The config holds each destination attribute as a definition object, while the DTO
		    // carries only its GUID string and name. When the attribute is unset, these DTO fields
		    // are left untouched.
		    dto.setSMSDestinationAttributeGuid(convertGuidToString(config.getSMSDestinationAttribute().getGuid()));
		    dto.setSMSDestinationAttributeName(config.getSMSDestinationAttribute().getName());
	    }
	    if (config.getSMTPDestinationAttribute() != null) {
		    dto.setSMTPDestinationAttributeGuid(convertGuidToString(config.getSMTPDestinationAttribute().getGuid()));
		    dto.setSMTPDestinationAttributeName(config.getSMTPDestinationAttribute().getName());
	    }
	    
	    // handle plugin config seaprately
	    dto.getClickatellPluginDTO().setApiID(config.getClickatellPluginConfiguration().getApiID());
	    // These reads assume config.getClickatellPluginConfiguration() and
	    // dto.getClickatellPluginDTO() both return non-null objects.
	    dto.getClickatellPluginDTO().setUsername(config.getClickatellPluginConfiguration().getUser());
	    dto.getClickatellPluginDTO().setProxyHost(config.getClickatellPluginConfiguration().getProxyHost());
	    dto.getClickatellPluginDTO().setProxyPort(config.getClickatellPluginConfiguration().getProxyPort());
	    // don't set password but do the following if a pass is set
	    if (config.getClickatellPluginConfiguration().getPassword() != null) {
		    // The stored password itself is never written to the DTO. Only a flag saying one
		    // exists is set, and that flag stays at its default when no password is stored.
		    dto.getClickatellPluginDTO().setPasswordAlreadySet(true);
	    }
    }


    /**
     * 
     * Conver OnDemandConfigurationDTO to OnDemandConfiguration 
     * @param config
     * @param dto
     * @throws InvalidArgumentException
     */
    public static void convertCmdToBiz(SMSConfiguration config, OnDemandConfigurationDTO dto)
        throws InvalidArgumentException
    {
	    // Reverse of convertBizToCmd. Here the config is the target and the DTO is the source.
	    BeanConverter.convert(config, dto);

	    // handle admin-command-only attributes
	    config.setSMSDestinationAttribute(convertDestinationAttributeGUID(dto.getSMSDestinationAttributeGuid()));
	    // Each GUID string is resolved to an attribute definition through
	    // convertDestinationAttributeGUID. A null string clears the attribute. A blank or
	    // unparsable string throws InvalidArgumentException after the property copy has already
	    // changed the config.
	    config.setSMTPDestinationAttribute(convertDestinationAttributeGUID(dto.getSMTPDestinationAttributeGuid()));
	    
	    // handle plugin config seaprately
	    config.getClickatellPluginConfiguration().setApiID(dto.getClickatellPluginDTO().getApiID());
	    config.getClickatellPluginConfiguration().setUser(dto.getClickatellPluginDTO().getUsername());
	    // Unlike the outbound direction, the password from the DTO is written into the plugin
	    // configuration as given.
	    config.getClickatellPluginConfiguration().setPassword(dto.getClickatellPluginDTO().getPassword());
	    config.getClickatellPluginConfiguration().setProxyHost(dto.getClickatellPluginDTO().getProxyHost());
	    config.getClickatellPluginConfiguration().setProxyPort(dto.getClickatellPluginDTO().getProxyPort());	    
	    
    }


    /**
     * 
     * Convert Biz Authenticator to Command Authenticator
     * @param bizOut
     * @return onDemandAuthenticatorDTO instance
     */
    public static OnDemandAuthenticatorDTO convertBizToCmdObject(SMSAuthenticator bizOut)
    {
	    OnDemandAuthenticatorDTO dto = new OnDemandAuthenticatorDTO();

	    // Any mechanism other than SMS, including null, is reported as SMTP. For example, if
	    // getDeliveryMechanism() returns null, the DTO still says SMTP.
	    if (bizOut.getDeliveryMechanism() == TransmissionMechanism.SMS) {
		    dto.setDeliveryMethod(TransmissionMechanism.SMS);
	    }
	    else {
		    dto.setDeliveryMethod(TransmissionMechanism.SMTP);
	    }

	    // Overload resolution picks the SMSDestinationData variant below. That variant fills in
	    // attribute details only for valid destinations.
	    dto.setSMSDestinationInfo(convertBizToCmdObject(bizOut.getSMSDestination()));
	    dto.setSMTPDestinationInfo(convertBizToCmdObject(bizOut.getSMTPDestination()));
	    dto.setSMTPAddress(bizOut.getSMTPAddr());
	    dto.setSMSDestinationAddress(bizOut.getSMSAddr());
	    dto.setExpirationDate(bizOut.getExpiration());
	    dto.setLastLoginDate(bizOut.getLastLogin());
	    dto.setNewPinMode(bizOut.isNewPinMode());

	    // set principal info
	    dto.setPrincipalGuid(bizOut.getPrincipal().getGuid().getTypedGuid());
	    // The principal must be non-null here. Its GUID is sent as the typed string form.
	    dto.setPrincipalUserId(bizOut.getPrincipal().getUserID());
	    dto.setAssignedBy(bizOut.getAssignedBy());
	    dto.setLastUpdatedBy(bizOut.getLastUpdatedBy());
	    dto.setLastUpdatedOn(bizOut.getLastUpdatedOn());
	    dto.setPinModifiedDate(bizOut.getPinModifiedDate());
	    dto.setOnDemandEnabledOn(bizOut.getSmsEnabledDate());
	    // Both row versions are sent in the DTO, and convertCmdToBizObject writes them back onto
	    // the business objects when the DTO comes in.
	    dto.setOnDemandAuthenticatorRowVersion(bizOut.getRowVersion());

	    // set principal row version
	    dto.setPrincipalRowVersion(bizOut.getPrincipal().getRowVersion());

	    return dto;
    }


    /**
     * 
     * Convert Command Authenticator to Biz Authenticator 
     * @param cmdIn
     * @param submittedsame
     * @return smsAuthenticator instance.
     * @throws GUID.UnknownGUIDTypeException
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    public static SMSAuthenticator convertCmdToBizObject(OnDemandAuthenticatorDTO cmdIn, boolean submittedsame)
        throws GUID.UnknownGUIDTypeException, InsufficientPrivilegeException, DataNotFoundException,
        InvalidArgumentException
    {
	    SMSAuthenticator returnValue = null;


	    // A null, blank or unparsable principal GUID throws InvalidArgumentException before any
	    // bean lookup happens.
	    GUID principGuid = convertGuid(cmdIn.getPrincipalGuid());

	    // When submittedsame is true, the principal's existing authenticator is loaded, and only
	    // its expiration and new-PIN mode are taken from the DTO. New-PIN mode can only be
	    // switched on here; a false in the DTO leaves the current setting unchanged.
	    if (submittedsame) {
		    // update the existing authenticator of the principal
		    SMSAuthenticatorAdministration auth = ((SMSAuthenticatorAdministration)ComponentUtils
		            .getBean("SMSAuthenticatorAdministration"));
		    // The existing authenticator is looked up by the principal's GUID; the value returned
		    // is then changed in place.
		    returnValue = auth.lookupSMSAuthenticator(principGuid);
		    returnValue.setExpiration(cmdIn.getExpirationDate());
		    if (cmdIn.isNewPinMode()) {
			    returnValue.setNewPinMode(true);
		    }
	    }
	    else {
		    SMSAuthenticatorFactory factory = ((SMSAuthenticatorFactory)ComponentUtils
		            .getBean("SMSAuthenticatorFactory"));
		    PrincipalAdministration principAdmin = ((PrincipalAdministration)ComponentUtils
		            .getBean("PrincipalAdministration"));
		    // Otherwise a new authenticator is built by the factory for the principal that
		    // principAdmin looks up, using the DTO's expiration date.
		    returnValue = factory.buildNewSMSAuthenticator(principAdmin.lookup(principGuid), cmdIn.getExpirationDate());
	    }


	    // As on the way out, any delivery method other than SMS falls back to SMTP. The chosen
	    // destination's value is replaced by the DTO address only when that destination reports
	    // isValid(); otherwise the submitted address is ignored.
	    if (cmdIn.getDeliveryMethod() == TransmissionMechanism.SMS) {
		    returnValue.setDeliveryMechanism(TransmissionMechanism.SMS);
		    if (returnValue.getSMSDestination().isValid()) {
			    returnValue.getSMSDestination().setValue(cmdIn.getSMSDestinationAddress());
		    }

	    }
	    else {
		    // defualts to SMTP
		    returnValue.setDeliveryMechanism(TransmissionMechanism.SMTP);
		    if (returnValue.getSMTPDestination().isValid()) {
			    returnValue.getSMTPDestination().setValue(cmdIn.getSMTPAddress());
		    }
	    }

	    // set row versions
	    returnValue.setRowVersion(cmdIn.getOnDemandAuthenticatorRowVersion());
	    // The DTO's row versions overwrite those on the loaded or newly built objects. The
	    // principal is fetched, updated and set back on the authenticator.
	    Principal principal= returnValue.getPrincipal();
	    principal.setRowVersion(cmdIn.getPrincipalRowVersion());
	    returnValue.setPrincipal(principal);
	    return returnValue;

    }


    /**
     * 
     * Convert SMSDestination to destinationDTO
     * @param bizData
     * @return destInfo instance
     */
    public static DestinationInfoDTO convertBizToCmdObject(SMSDestinationData bizData)
    {
	    // Only a valid destination carries its attribute name, editable flag and value. For an
	    // invalid one, the DTO holds just validOption=false and its defaults.
	    DestinationInfoDTO destInfo = new DestinationInfoDTO();
	    destInfo.setValidOption(bizData.isValid());
	    if(destInfo.isValidOption()){
		    destInfo.setAttributeName(bizData.getAttributeName());
		    destInfo.setEditable(bizData.isEditable());
		    destInfo.setValue(bizData.getValue());
	    }
	    return destInfo;
    }


    /**
     * 
     * Retrieves attribute definition with given guid within identity attribute handler<br/>
     * Converts the guid
     * @param targetAttributeGuid
     * @return attributeDefinition instance
     * @throws InvalidArgumentException
     * 
     */
    private static AttributeDefinition convertDestinationAttributeGUID(String targetAttributeGuid)
        throws InvalidArgumentException
    {
	    // A null GUID means no attribute is selected, so null is returned without a lookup. An
	    // empty or whitespace string still goes through convertGuid and throws.
	    if (targetAttributeGuid == null) {
		    return null;
	    }

	    GUID guid = convertGuid(targetAttributeGuid);
	    final IdentityAttributeHandler handler = ((IdentityAttributeHandler)ComponentUtils.getBean("SMSIdentityAttributeHandler"));

	    // The definition is resolved by the handler registered under the bean name
	    // "SMSIdentityAttributeHandler", using the parsed GUID.
	    return handler.locateIdentityAttribute(guid);
    }


    /**
     * 
     * return guid as string
     * @param guid
     * @return guid stringValue
     */
    public static String convertGuidToString(GUID guid)
    {
	    // Null-tolerant formatting. A null GUID gives null, and any other GUID gives its typed
	    // string from getTypedGuid().
	    return guid == null ? null :guid.getTypedGuid();
    }

    /**
     * 
     * convert guid string to guid object
     * @param guidStr
     * @return guid instance
     * @throws InvalidArgumentException
     */
    public static GUID convertGuid(String guidStr)
        throws InvalidArgumentException
    {
	    // Whitespace-only input counts as empty. For example, "  " is rejected with the
	    // placeholder "<null or empty GUID>" as the message argument.
	    if (guidStr == null || guidStr.trim().length() == 0) {
		    String[] args = { "<null or empty GUID>" };
		    throw new InvalidArgumentException("Invalid GUID", "TOKENMGT_INVALID_GUID", args);
	    }
	    GUID guid = null;
	    try {
		    // A parse failure is rethrown as InvalidArgumentException with the same message key as
		    // the empty case, and the offending string as the argument. Callers therefore see only
		    // one exception type.
		    guid = GUID.parse(guidStr);
	    }
	    catch (GUID.UnknownGUIDTypeException e) {
		    String[] args = { guidStr };
		    throw new InvalidArgumentException("Invalid GUID", "TOKENMGT_INVALID_GUID", args);
	    }
	    return guid;
    }


    /**
     * 
     * Convert GUID strings to GUIDs<br/>
     * Ignores invalid string arguments.
     * @param guidStrs
     * @return List of guids
     */
    public static GUID[] convertToGUIDs(String[] guidStrs)
    {
	    // Invalid entries, including null elements, are dropped without error, so the result can
	    // be shorter than the input. For example, {"", valid} yields a one-element array. A null
	    // array throws NullPointerException.
	    List guids = new ArrayList();

	    for (int i = 0; i < guidStrs.length; i++) {
		    try {
			    guids.add(convertGuid(guidStrs[i]));
		    }
		    catch (InvalidArgumentException ignore) {
		    }
	    }
	    return (GUID[]) guids.toArray(new GUID[guids.size()]);
    }


    /**
     * Convert GUIDs to Strings
     * 
     * @param guids GUID[]
     * @return String[]
     */
    public static String[] convertToStrings(GUID[] guids)
    {
	    List strings = new ArrayList();
	    // Nothing is filtered here: the output keeps the input's order and length. A null element
	    // throws NullPointerException on getTypedGuid().
	    for (int i = 0; i < guids.length; i++) {
		    strings.add(guids[i].getTypedGuid());
	    }
	    return (String[]) strings.toArray(new String[strings.size()]);
    }


    /**
     * Convert BizExceptions into CommandExceptions
     * 
     * @param bizExceptions LocalizableException[]
     * @return CommandException[]
     */
    public static CommandException[] convertToCommandExceptions(LocalizableException[] bizExceptions)
    {
	    // The result has the same length and order as the input. Each element is mapped by
	    // convertToCommandException.
	    CommandException[] commandExceptions = new CommandException[bizExceptions.length];
	    for (int i = 0; i < bizExceptions.length; i++) {
		    commandExceptions[i] = convertToCommandException(bizExceptions[i]);
	    }
	    return commandExceptions;
    }


    /**
     * Convert BizException into CommandException
     * 
     * @param bizException LocalizableException
     * @return CommandException
     */
    public static CommandException convertToCommandException(LocalizableException bizException)
    {
	    CommandException commandException = null;

	    // The checks run in order and the first match wins. A null argument fails every instanceof
	    // test and reaches the final branch.
	    if (bizException instanceof InsufficientPrivilegeException) {
		    commandException = new com.rsa.command.exception.InsufficientPrivilegeException(
		            (InsufficientPrivilegeException)bizException);
	    }
	    else if (bizException instanceof InvalidArgumentException) {
		    commandException = new com.rsa.command.exception.InvalidArgumentException(
		            (InvalidArgumentException)bizException);
	    }
	    else if (bizException instanceof DataNotFoundException) {
		    commandException = new com.rsa.command.exception.DataNotFoundException(
		            (DataNotFoundException)bizException);
	    }
	    else if (bizException instanceof ConcurrentUpdateException) {
		    commandException = new com.rsa.command.exception.ConcurrentUpdateException(
		            (ConcurrentUpdateException)bizException);
	    }
	    else if (bizException instanceof DuplicateDataException) {
		    commandException = new com.rsa.command.exception.DuplicateDataException(
		            (DuplicateDataException)bizException);
	    }
	    else {
		    // any other failure is reported as an invalid argument
		    commandException = new com.rsa.command.exception.InvalidArgumentException(bizException);
	    }
	    return commandException;
    }


    /**
     * Array form of the single-item overload below. The output has the same length and order as
     * the input, and a null array throws NullPointerException.
     */
    public static RejectedPrincipalDTO[] convertBizToCmdObject(SMSAuthenticatorAdministration.RejectedPrincipal bizIn[])
    {
	    RejectedPrincipalDTO cmdOut[] = new RejectedPrincipalDTO[bizIn.length];

	    for (int i = 0; i < bizIn.length; i++) {
		    cmdOut[i] = convertBizToCmdObject(bizIn[i]);
	    }

	    return cmdOut;
    }

    public static RejectedPrincipalDTO convertBizToCmdObject(SMSAuthenticatorAdministration.RejectedPrincipal bizIn)
    {
	    // The rejected principal's GUID is formatted through convertGuidToString, so a null GUID
	    // stays null. Its exception is mapped through convertToCommandException.
	    RejectedPrincipalDTO cmdOut = new RejectedPrincipalDTO(convertGuidToString(bizIn.getGuid()), bizIn.getUserID(),
	            bizIn.getIdentitySourceName(), convertToCommandException(bizIn.getException()));
	    return cmdOut;
    }



}
