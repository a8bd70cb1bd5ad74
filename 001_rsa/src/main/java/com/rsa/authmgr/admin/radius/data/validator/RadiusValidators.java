/*
 * Argument checks for RADIUS administration: client DTOs, realm policy DTOs, server registration
 * DTOs, RadiusServer entities and their hosts, plus GUIDs, secrets, integers and IPv4 strings.
 * Most checks throw InvalidArgumentException carrying a message key on the first failure and
 * otherwise return true, or return normally for the void ones. Composite validators call the
 * smaller ones in a fixed order, so the error reported is the first rule broken; client
 * validation, for instance, checks null, security domain, name, GUID for the action, secrets, IP
 * address, then keep-alive. validateRadiusClientDTO also changes its argument when the accounting
 * secret is to be cleared. validateDeviceModel fetches the client administration bean to read the
 * device models of the client's security domain.
 */
package com.rsa.authmgr.admin.radius.data.validator;

import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.impl.HostValidator;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * This is a utility class for RadiusValidators
 */

public final class RadiusValidators {

    /**
     * Trace logger
     */
    private static TraceLog trace = TraceLog.getTraceLogger(RadiusValidators.class);

    /**
     * Private constructor - do not instantiate
     */
    private RadiusValidators() {
        // do not instantiate
    }

    /**
     * Enum of actions that may be performed in the system
     */
    public enum Actions {
        /**
         * In validateRadiusClientDTO only CREATE and UPDATE carry a GUID rule; DELETE and LIST
         * fall to the default branch and add none.
         */
        CREATE, DELETE, UPDATE, LIST
    }

    /**
     * @param clienttDTO
     * @param actions
     * @return True if successful
     * @throws InvalidArgumentException
     *             If one or more of the arguments is invalid
     */
    public static boolean validateRadiusClientDTO(RadiusClientDTO clienttDTO, Actions actions)
    throws InvalidArgumentException {

        // Null is rejected first so that none of the getters called below can throw
        // NullPointerException.
        if (null == clienttDTO) {
            throw new InvalidArgumentException(" Radius client cannot be null", "RADIUS_POLICY_DTO_NULL");
        }

        if (clienttDTO.getSecurityDomain() == null) {
            throw new InvalidArgumentException("Invalid RadiusClientDTO -  security domain is null",
                    "SECURITY_DOMAIN_NULL");
        } else {
            // Beyond being non-null, the security domain is checked by SecurityDomainUtil, which
            // may itself throw.
            SecurityDomainUtil.validateSecurityDomain(clienttDTO.getSecurityDomain());
        }

        // isBlank rejects null, empty and whitespace-only names, which also keeps the later
        // getName().equals call from hitting a null.
        if (StringUtils.isBlank(clienttDTO.getName())) {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - client name cannot be empty",
                    "RADIUS_CLIENT_DTO_INVALID", new Object[] { clienttDTO.getName() });
        }

        // actions must be non-null, because a switch on a null enum throws NullPointerException.
        switch (actions) {
            case CREATE:
                // A new client must arrive without a GUID, whereas an update must carry one to
                // identify the stored client.
                if (null != clienttDTO.getGuid()) {
                    throw new InvalidArgumentException(
                            "Invalid RadiusClientDTO - valid guid cannot be set forcreate",
                            "RADIUS_CLIENT_DTO_INVALID", new Object[] { clienttDTO.getGuid() });
                }
                break;
            case UPDATE:
                if (null == clienttDTO.getGuid()) {
                    throw new InvalidArgumentException(
                            "Invalid RadiusClientDTO - valid guid should set for update ",
                            "RADIUS_CLIENT_DTO_INVALID", new Object[] { clienttDTO.getGuid() });
                }
                break;
            default:
                break;
        }

        // Accounting shared secret must not be blank when set
        if (clienttDTO.isAcctSecretSet()) {
            // The secret is validated before it may be cleared, so a DTO flagged both as
            // secret-set and clear-secret must still hold a non-blank secret, which is then
            // overwritten with "".
            validateSecrets(new String[] { clienttDTO.getAcctSharedSecret() });
        }

        if (clienttDTO.isClearAcctSecret()) {
            // This writes to the caller's DTO, so the caller sees the emptied accounting secret
            // after validation.
            clienttDTO.setAcctSharedSecret("");
        }

        // Shared secret must not be blank when set
        if (clienttDTO.isSharedSecretSet()) {
            validateSecrets(new String[] { clienttDTO.getSharedSecret() });
        }

        // Check to see if we have a client called <any>. If so,
        // the IP address must be null otherwise must be v4 address.
        if (clienttDTO.getName().equals("<ANY>")) { // name is <any> which is allowed
            validateEmptyIPAddress(clienttDTO.getIpaddress());
        } else {
            validateIpV4AddressString(clienttDTO.getIpaddress());
        }

        // Rejects a negative keepAlive; the boolean result is ignored here.
        validateIntParams(new int[] { clienttDTO.getKeepAlive() });

        return true;
    }

    /**
     * @param ipAddress
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateEmptyIPAddress(String ipAddress) throws InvalidArgumentException {
        // Only null counts as empty; an empty string "" is rejected like any other address.
        if (ipAddress == null) {
            return true;
        }
        throw new InvalidArgumentException("Expecting an emptyip address for this <ANY> client",
                "EMPTY_IP_ADDRESS_REQUIRED");
    }

    /**
     * @param guids
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateGUIDs(String... guids) throws InvalidArgumentException {
        // A null array and a null element are reported separately, and an empty array passes and
        // returns true.
        if (null == guids) {
            throw new InvalidArgumentException("Null GUIDs", "RADIUS_INVALID_GUIDS");
        }

        for (String guidStr : guids) {
            if (null == guidStr) {
                throw new InvalidArgumentException("Null GUID", "RADIUS_INVALID_GUIDS");
            }

            try {
                // The parsed GUID is discarded; parse2 is called only for its exception, and only
                // UnknownGUIDTypeException is converted into InvalidArgumentException.
                GUID.parse2(guidStr);
            } catch (GUID.UnknownGUIDTypeException unknownGUIDTypeException) {
                throw new InvalidArgumentException("Invalid GUID", "RADIUS_INVALID_GUIDS", new Object[] { guidStr });
            }
        }

        return true;
    }

    /**
     * @param clienttDTO
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateDeviceModel(RadiusClientDTO clienttDTO) throws InvalidArgumentException {

        boolean result = false;

        if (null == clienttDTO) {
            throw new InvalidArgumentException("Invalid RadiusClientDTO", "RADIUS_POLICY_DTO_NULL");
        }

        // isEmpty, unlike the isBlank used elsewhere, lets a whitespace-only model name through to
        // the lookup, where it must match a model id.
        if (StringUtils.isEmpty(clienttDTO.getModel())) {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - model name cannot be empty",
                    "RADIUS_CLIENT_DTO_INVALID");
        }

        // The administration component is fetched by bean name from the component registry and
        // cast, so this method depends on that bean being registered.
        RadiusClientAdministration radiusCommonAdmin = (RadiusClientAdministration) ComponentUtils
                .getBean("RadiusClientAdministration");
        // Models are scoped to the client's security domain, which this method does not validate
        // itself.
        List<DeviceModelDTO> deviceModelList = radiusCommonAdmin.getAllDeviceModels(clienttDTO.getSecurityDomain());

        // A null or empty model list means any model name passes.
        if (null == deviceModelList || deviceModelList.isEmpty()) {
            // no device models defined, so any model is accepted
            result = true;
        } else {
            for (DeviceModelDTO deviceModel : deviceModelList) {

                // Null entries are skipped, and the id must equal the model name exactly; the
                // first match ends the search.
                if (deviceModel != null && deviceModel.getId().equals(clienttDTO.getModel())) {
                    result = true;
                    break;
                }
            }
        }

        // With models defined but none matching, the unknown model name goes into the exception
        // arguments.
        if (!result) {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - unknow device model", "INVALID_DEVICE_MODEL",
                    new Object[] { clienttDTO.getModel() });
        }

        return result;
    }

    /**
     * @param sharedSecrets
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateSecrets(String[] sharedSecrets) throws InvalidArgumentException {
        // A null or zero-length array passes; otherwise every element is checked, so {"abc", " "}
        // fails on the blank second entry.
        boolean result = true;

        if (null != sharedSecrets && sharedSecrets.length > 0) {
            for (String secrets : sharedSecrets) {
                if (StringUtils.isBlank(secrets)) {
                    result = false;
                }
            }
        }

        if (!result) {
            throw new InvalidArgumentException("Invalid secrets ", "INVALID_SECRETS");
        }

        return result;
    }

    /**
     * @param ints
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateIntParams(int[] ints) throws InvalidArgumentException {
        // Returns false without throwing for a null or empty array; both callers in this class
        // ignore the return value.
        boolean result = false;

        if (null != ints && ints.length > 0) {
            for (int value : ints) {
                // In practice only negative values are rejected, e.g. {5, -1} throws with -1 as
                // the argument.
                if (value < 0 || value > Integer.MAX_VALUE) {
                    throw new InvalidArgumentException("Invalid Integer params", "INVALID_INTEGER",
                            new Object[] { value });
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * @param ipAddressString
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateIpV4AddressString(String ipAddressString) throws InvalidArgumentException {
        // Null, empty and whitespace-only strings fail before tokenizing.
        if (StringUtils.isBlank(ipAddressString)) {
            throw new InvalidArgumentException("Invalid ip Adress: " + ipAddressString, "INVALID_IP_ADDRESS",
                    new Object[] { ipAddressString });
        }

        // StringTokenizer skips empty tokens, so "1..2.3.4" still counts four; the explicit checks
        // for leading, trailing and doubled dots catch such strings.
        StringTokenizer tokenizer = new StringTokenizer(ipAddressString, ".");

        int count = tokenizer.countTokens();
        if (count != 4 || ipAddressString.startsWith(".") || ipAddressString.endsWith(".")
                || ipAddressString.contains("..")) {
            throw new InvalidArgumentException("Invalid ip address", "INVALID_IP_ADDRESS",
                    new Object[] { ipAddressString });
        }

        // The octets are stored only to range-check them; four tokens are guaranteed above, so the
        // index stays within 0 to 3.
        int octet[] = new int[4];
        int index = 0;

        try {
            while (tokenizer.hasMoreTokens()) {
                octet[index] = Integer.parseInt(tokenizer.nextToken());
                if (octet[index] < 0 || octet[index] > 255) {
                    throw new InvalidArgumentException("Invalid ip address", "INVALID_IP_ADDRESS",
                            new Object[] { ipAddressString });
                }
                index++;
            }
        } catch (NumberFormatException e) {
            throw new InvalidArgumentException("Invalid ip address", "INVALID_IP_ADDRESS",
                    new Object[] { ipAddressString });
        }
        return true;
    }

    /**
     * @param guids
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateGUIDObjects(GUID... guids) throws InvalidArgumentException {

        // A null array throws, an empty array returns true, and a null element or a GUID whose id
        // is null throws.
        if (null == guids) {
            throw new InvalidArgumentException("Invalid GUIDs", "RADIUS_INVALID_GUIDS");
        } else if (null != guids && guids.length > 0) {
            for (GUID guid : guids) {
                if (null == guid || (null != guid && guid.getId() == null)) {
                    throw new InvalidArgumentException("Invalid GUID", "RADIUS_INVALID_GUIDS",
                            new Object[] { guid });
                }
            }
        }
        return true;
    }

    /**
     * @param radiusPolicyDto
     * @param actions
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateRadiusPolicyDTO(RadiusRealmSettingsDTO radiusPolicyDto, Actions actions)
    throws InvalidArgumentException {

        // The checks run in order: null, security domain, name, default profile.
        if (radiusPolicyDto == null) {
            throw new InvalidArgumentException("RadiusPolicyDTO cannot be null", "RADIUS_POLICY_DTO_NULL", null);
        }

        if (radiusPolicyDto.getSdGuid() == null) {
            throw new InvalidArgumentException("SecurityDomain cannot be null", "SECURITY_DOMAIN_NULL", null);
        } else {
            // The domain GUID is checked further by SecurityDomainUtil, which may throw.
            SecurityDomainUtil.validateSecurityDomain(radiusPolicyDto.getSdGuid());
        }

        if (StringUtils.isBlank(radiusPolicyDto.getName())) {
            throw new InvalidArgumentException("Invalid RadiusPolicyDTO - RadiusPolicy name cannot be empty",
                    "RADIUS_POLICY_DTO_INVALID", new Object[] { radiusPolicyDto.getName() });
        }

        // Only presence of a default profile name is checked; whether such a profile exists is
        // not.
        String profileName = radiusPolicyDto.getDefaultProfile();
        if (StringUtils.isBlank(profileName)) {
            throw new InvalidArgumentException(
                    "Invalid RadiusPolicyDTO -  valid RadiusProfile Name should be given",
                    "RADIUS_POLICY_DTO_INVALID", new Object[] { profileName });
        }

        return true;
    }

    /**
     * @param integerString
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean isNumeric(String integerString) throws InvalidArgumentException {
        // Never actually returns false: every failing input throws instead.
        boolean result = false;

        if (null != integerString) {
            try {
                int value = Integer.parseInt(integerString);
                // A parsed negative number fails here with key INVALID_INTEGER, while text that
                // does not parse, e.g. "3000000000", which overflows int, fails with
                // INVALID_INTEGER_ATTR.
                validateIntParams(new int[] { value });
                result = true;
            } catch (NumberFormatException e1) {
                throw new InvalidArgumentException("Not a number: " + integerString, "INVALID_INTEGER_ATTR",
                        new Object[] { integerString });
            }
        } else {
            // A null string throws without the message argument array that the parse failure
            // includes.
            throw new InvalidArgumentException("Not a number: " + integerString, "INVALID_INTEGER_ATTR");
        }

        return result;
    }

    /**
     * @param stringValue
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean isValidString(String stringValue) throws InvalidArgumentException {
        boolean result = true;

        // Null, empty and whitespace-only strings all fail.
        if (StringUtils.isBlank(stringValue)) {
            result = false;
        }

        if (!result) {
            throw new InvalidArgumentException("Not a valid String: " + stringValue, "INVALID_STRING_ATTR",
                    new Object[] { stringValue });
        }
        return result;
    }

    /**
     * Validates passed Server. Checks for legal values of name and ip address.
     *
     * @param server
     *            RadiusServer object
     * @throws InvalidArgumentException
     *             If one or more of the arguments is invalid
     * @throws DataNotFoundException
     *             If server administered security domain is not found
     */
    public static void validateAddRadiusServer(RadiusServer server) throws InvalidArgumentException,
    DataNotFoundException {

        // Base checks run first, so a null server gets RADIUS_SERVER_NEEDED rather than a
        // NullPointerException from getId below.
        validateRadiusServer(server);

        // Ids of new servers are generated, so one supplied by the caller is rejected.
        if (server.getId() != null) {
            throw new InvalidArgumentException("Can't Specify GUID for new Server (AutoGenerated)",
                    "RADIUS_SERVER_NO_GUID_ON_ADD");
        }
    }

    /**
     * @param newServer
     *            RadiusServer object
     * @param oldServer
     *            RadiusServer object
     * @throws InvalidArgumentException
     */
    public static void validateUpdateRadiusServer(RadiusServer newServer, RadiusServer oldServer)
    throws InvalidArgumentException {

        // No null checks here: both servers, their security domain ids and their hosts must be
        // non-null. The mismatch is logged before throwing.
        if (!newServer.getSecurityDomainId().equals(oldServer.getSecurityDomainId())) {
            trace.log(Level.ERROR, "validateUpdate() SDs don't match: new=" + newServer.getSecurityDomainId()
                    + " old=" + oldServer.getSecurityDomainId());
            throw new InvalidArgumentException("Cannot change Security Domain", "RADIUS_SERVER_NO_MOVE_SECDOMAIN");
        }

        // The host link is compared by host id, so other host fields may change on update.
        if (!newServer.getHost().getId().equals(oldServer.getHost().getId())) {
            trace.log(Level.ERROR, "validateUpdate() Host IDs don't match: new=" + newServer.getHost().getId()
                    + " old=" + oldServer.getHost().getId());
            throw new InvalidArgumentException("Cannot change Host link", "RADIUS_SERVER_NO_MOVE_HOST");
        }
    }

    /**
     * Base validation for RadiusServer object.
     *
     * @param server
     *            RadiusServer object
     * @throws InvalidArgumentException
     *             if the server or its host is missing or invalid
     * @throws DataNotFoundException
     */
    public static void validateRadiusServer(RadiusServer server) throws InvalidArgumentException,
    DataNotFoundException {
        if (server == null) {
            throw new InvalidArgumentException("Server must be specified", "RADIUS_SERVER_NEEDED");
        }
        // Host checks run before the security domain lookup, which may throw DataNotFoundException
        // if the domain is not found.
        validateHost(server.getHost());

        SecurityDomainUtil.validateSecurityDomainWithDNFE(server.getSecurityDomainId());
    }

    /**
     * Base validation for Host object.
     *
     * @param host
     *            Host object
     *
     * @throws InvalidArgumentException
     *             if one of the arguments is invalid
     */
    public static void validateHost(Host host) throws InvalidArgumentException {
        if (host == null) {
            throw new InvalidArgumentException("Host must be specified", "RADIUS_SERVER_HOST_NEEDED");
        }

        // host name must be 1 to 256 characters long
        if (host.getName() == null || (host.getName().length() < 1) || (host.getName().length() > 256)) {
            // Reached when the name is null, empty or longer than 256 characters; exactly 256
            // passes.
            throw new InvalidArgumentException("Server Hostname invalid", "RADIUS_SERVER_INVALID_HOSTNAME");
        }

        String ipaddress = host.getPrimaryIpAddress();
        // We must have a primary IP Address
        if (ipaddress == null || ipaddress.equals("")) {
            // Only null and "" are rejected here; anything else, including whitespace, goes on to
            // the format check.
            throw new InvalidArgumentException("Server IP be specified", "RADIUS_SERVER_INVALID_IP");
        }

        // The address format rules are left to HostValidator, not the IPv4 check in this class.
        HostValidator.validateHostAddressFormat(ipaddress);

        return;
    }

    /**
     * @param radiusServerDTO
     * @return
     * @throws InvalidArgumentException
     */
    public static boolean validateRegisterRadiusServerDTO(RegisterRadiusServerDTO radiusServerDTO)
    throws InvalidArgumentException {

        // All five fields must be non-blank; the password is checked only for presence.
        if (null != radiusServerDTO
                && !(StringUtils.isBlank(radiusServerDTO.getRadiusServerHostname())
                        || StringUtils.isBlank(radiusServerDTO.getRadiusServerIpAddress())
                        || StringUtils.isBlank(radiusServerDTO.getRadiusServerAdminUserName())
                        || StringUtils.isBlank(radiusServerDTO.getRadiusServerAdminPassword()) || StringUtils
                        .isBlank(radiusServerDTO.getSecurityDomainGuid()))) {
            return true;
        }
        // A null DTO and any blank field share this single error key.
        throw new InvalidArgumentException("Invalid DTO", "INVALID_REGISTER_RADIUS_SERVER_DTO");
    }

}
