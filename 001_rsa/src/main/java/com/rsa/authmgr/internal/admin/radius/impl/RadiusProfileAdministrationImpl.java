/*
 * Administers RADIUS profiles that are kept in two stores: an AM database reached through
 * AMRadiusProfileAccess, and an SBR side reached as XML over per-domain XUI connections from
 * XUIConnectionManager. Each profile or attribute operation first runs a RadiusLicenseCheck and
 * then, where it applies, DTO validation and an authorization check. Create and update write the
 * AM row and then the SBR XML inside one new Spring transaction. Delete removes both and tells
 * this Observable's observers. Listing profiles joins SBR profiles to AM rows by name and repairs
 * or flags any entry found on only one side. Check-list and return-list attribute dictionaries
 * read from SBR are cached in the IMSCacheManager and used to validate profile attributes. The
 * setters and the observers list must be set before init, which builds the JAXB contexts used by
 * every XML conversion.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.NamedAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusCheckListConverter;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.admin.radius.data.converter.RadiusReturnListConverter;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.TransactionException;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.radius.jaxb.checklists.CheckList;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfile;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.jaxb.returnlists.ReturnList;
import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;
import com.rsa.authmgr.internal.radius.util.JAXBUtil;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.authmgr.internal.radius.util.XUIUrlBuilder;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Extends Observable so that deleteRadiusProfile can push a RadiusProfileObserverArgs to the
 * observers registered in init. The collaborators arrive through the setters and are not checked
 * for null before use.
 */
public class RadiusProfileAdministrationImpl extends Observable implements
        RadiusProfileAdministration {

    /**
     * Records an admin event with a success or FAIL result for create, update and delete. It is
     * not written when one of those operations throws.
     */
    protected static AuditLog audit = AuditLogFactory
            .getLog(RadiusProfileAdministrationImpl.class);

    private static final TraceLog trace = TraceLog
            .getTraceLogger(RadiusProfileAdministrationImpl.class);

    /**
     * Labels trace and exception messages, and is passed to JAXBUtil as the domain name for
     * profile XML conversions.
     */
    private static final String DOMAIN_OBJECT = "RADIUS profiles";

    /**
     * Keys of the two attribute caches. The type string of each constant is the cache key under
     * which cacheRadiusAttrs stores a map from attribute id to RadiusAttributeDTO, and under which
     * validateAttrs reads that map back.
     */
    private enum AttrList {
        CHECK_LIST_ATTRS("CHECK_LIST_ATTRS"),
        RETURN_LIST_ATTRS("RETURN_LIST_ATTRS");

        private String type;

        private AttrList(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private PlatformTransactionManager platformTransactionManager = null;

    /**
     * The three JAXB contexts stay null until init runs initJAXBCtx. Profile marshalling and
     * unmarshalling use this one, and the two below serve the attribute dictionaries.
     */
    private JAXBContext m_jaxbCtxProfiles;

    private JAXBContext m_jaxbContextCheckList;

    private JAXBContext m_jaxbContextReturnList;

    private RadiusAuthzCheck authz;

    /**
     * AM-side data access used to load, create, update, delete and list RadiusProfilesHBM rows.
     */
    private AMRadiusProfileAccess amRadiuProfileAccess;

    /**
     * Gives out an XUI access per security domain GUID. Every SBR read, create and delete in this
     * class goes through getAccess.
     */
    private XUIConnectionManager xuiConnMgr;

    /**
     * When null, cacheRadiusAttrs stores nothing; validateAttrs reads it directly.
     */
    private IMSCacheManager cacheManager;
    
    /**
     * Observers to add to this Observable. initObservers walks this list once, so it must be set
     * before init.
     */
    private List<Observer> observers;


    /**
     * holds the radiusProfileName and realmGUID passed to the observers
     * 
     */
    public static class RadiusProfileObserverArgs {

        /**
         * Filled from the AM row read before the delete, so observers still get the name after the
         * row is gone.
         */
        private String radiusProfileName;

        /**
         * Security domain id taken from the deleted AM row, not the sdGuid the caller passed to
         * deleteRadiusProfile.
         */
        private GUID realmGUID;

        /**
         * constructor
         * 
         * @param radiusProfileName
         * @param realmGUID
         */
        public RadiusProfileObserverArgs(String radiusProfileName,
                GUID realmGUID) {
            super();
            this.radiusProfileName = radiusProfileName;
            this.realmGUID = realmGUID;
        }

        /**
         * getter for radiusProfileName
         * 
         * @return the radiusProfileName
         */
        public String getRadiusProfileName() {
            return radiusProfileName;
        }

        /**
         * setter for radiusProfileName
         * 
         * @param radiusProfileName
         *            the radiusProfileName to set
         */
        public void setRadiusProfileName(String radiusProfileName) {
            this.radiusProfileName = radiusProfileName;
        }

        /**
         * getter for realmGUID
         * 
         * @return the realmGUID
         */
        public GUID getRealmGUID() {
            return realmGUID;
        }

        /**
         * setter for realmGUID
         * 
         * @param realmGUID
         *            the realmGUID to set
         */
        public void setRealmGUID(GUID realmGUID) {
            this.realmGUID = realmGUID;
        }

    }


    /**
     * Leaves every collaborator null. The setters and then init must run before any operation.
     */
    public RadiusProfileAdministrationImpl() {

    }

    /**
     * inits the JAXB contexts and the observers
     */
    public void init() {
        // The contexts are built before any observer is added. A JAXBException there stops init
        // with a SystemException, so no observer gets registered.
        initJAXBCtx();
        initObservers();

    }

    /**
     * Creates one context per generated package, in the order check lists, return lists, profiles.
     * The first failure is traced and rethrown as an unchecked SystemException, which ends init at
     * that point.
     */
    private void initJAXBCtx() {
        try {
            m_jaxbContextCheckList = JAXBContext
                    .newInstance("com.rsa.authmgr.internal.radius.jaxb.checklists");

            m_jaxbContextReturnList = JAXBContext
                    .newInstance("com.rsa.authmgr.internal.radius.jaxb.returnlists");

            m_jaxbCtxProfiles = JAXBContext
                    .newInstance("com.rsa.authmgr.internal.radius.jaxb.profiles");

        } catch (JAXBException jaxbEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [JAXB_ISSUE] Unable to instantiate JAXB context  - "
                                + DOMAIN_OBJECT, jaxbEx);
            }
            throw new SystemException(
                    "Unable to instantiate JAXB contexts - " + DOMAIN_OBJECT,
                    jaxbEx);
        }
    }
    

    /**
     * Adds each configured observer through Observable.addObserver, which skips an observer
     * already present and rejects a null one. A null list fails here with a NullPointerException.
     */
    private void initObservers() {
        for (Observer anObserver : observers) {
            this.addObserver(anObserver);
        }
    }


    /**
     * Observable.notifyObservers does nothing unless setChanged has been called first, so both
     * calls are needed. notifyObservers then clears the changed flag and calls update on each
     * observer with the args.
     */
    private void notifyAboutThisRadiusProfile(
            RadiusProfileObserverArgs anRadiusProfileObserverArgs) {
        setChanged();
        notifyObservers(anRadiusProfileObserverArgs);

    }

    /**
     * PlatformTransactionManager accessor
     * 
     * @return PlatformTransactionManager
     */
    public PlatformTransactionManager getPlatformTransactionManager() {
        return platformTransactionManager;
    }

    /**
     * PlatformTransactionManager mutator
     * 
     * @param platformTransactionManager
     */
    public void setPlatformTransactionManager(
            PlatformTransactionManager platformTransactionManager) {
        this.platformTransactionManager = platformTransactionManager;
    }

    /**
     * RadiusAuthzCheck accessor
     * 
     * @return RadiusAuthzCheck
     */
    public RadiusAuthzCheck getAuthz() {
        return authz;
    }

    /**
     * RadiusAuthzCheck muator
     * 
     * @param authz
     */
    public void setAuthz(RadiusAuthzCheck authz) {
        this.authz = authz;
    }

    /**
     * AMRadiusProfileAccess accesor
     * 
     * @return AMRadiusProfileAccess
     */
    public AMRadiusProfileAccess getAmRadiuProfileAccess() {
        return amRadiuProfileAccess;
    }

    /**
     * AMRadiusProfileAccess mutator
     * 
     * @param amRadiuProfileAccess
     */
    public void setAmRadiuProfileAccess(
            AMRadiusProfileAccess amRadiuProfileAccess) {
        this.amRadiuProfileAccess = amRadiuProfileAccess;
    }

    /**
     * XUIConnectionManager accessor
     * 
     * @return XUIConnectionManager
     */
    public XUIConnectionManager getXuiConnMgr() {
        return xuiConnMgr;
    }

    /**
     * XUIConnectionManager mutator
     * 
     * @param xuiConnMgr
     */
    public void setXuiConnMgr(XUIConnectionManager xuiConnMgr) {
        this.xuiConnMgr = xuiConnMgr;
    }

    /**
     * IMSCacheManager accesor
     * 
     * @return IMSCacheManager
     */
    public IMSCacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * IMSCacheManager mutator
     * 
     * @param customCacheManager
     */
    public void setCacheManager(IMSCacheManager customCacheManager) {
        this.cacheManager = customCacheManager;
    }

    /**
     * getCheckListAttributes
     * 
     * gets CheckList-attributes
     * 
     * @param sdGuid
     *            GUID
     * 
     * @return
     * @throws InsufficientPrivilegeException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#getCheckListAttributes(com.rsa.common.GUID)
     */
    public List<RadiusAttributeDTO> getCheckListAttributes(GUID sdGuid)
            throws InsufficientPrivilegeException {

        // Attribute lookups are licensed under CREATE_RADIUS_PROFILE, the same key as profile
        // creation. validateAttrs calls this method during both create and update when the cache
        // needs refreshing.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_PROFILE);
        String attrTypeIds = "/attributeDictionary/checkList/";
        String attrXML = null;
        try {
            // Reads the check-list dictionary XML through the XUI access of the given security
            // domain. A RadiusSystemException is traced and rethrown unchanged.
            attrXML = xuiConnMgr.getAccess(sdGuid).read(attrTypeIds);
        } catch (RadiusSystemException rsEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to get checkList Attributes");
            }
            throw rsEx;
        }
        // convertToCheckList unmarshals the renamed namedAttributeE tags. Skipping formatXML would
        // hand the check-list context the namedAttribute tags as read.
        String formattedXML = formatXML(attrXML);
        CheckList checkList = convertToCheckList(formattedXML);
        List<RadiusAttributeDTO> checkListAttrDTOs = RadiusCheckListConverter
                .convertToCheckListRadiusAttrDTOs(checkList);
        // Replaces the CHECK_LIST_ATTRS entry, so each call refreshes the dictionary that
        // validateAttrs checks against. The same list is also returned to the caller.
        cacheRadiusAttrs(checkListAttrDTOs, AttrList.CHECK_LIST_ATTRS);
        return checkListAttrDTOs;
    }


    /**
     * private method to cache RADIUS profile attrs
     * 
     * @param theAttrs
     * @param attrType
     */
    private void cacheRadiusAttrs(List<RadiusAttributeDTO> theAttrs,
            AttrList attrType) {
        // Flushing first drops any stale entry for the key. The map that is then stored comes from
        // convertToHashMap and is null for a null or empty list.
        if (cacheManager != null) {
            // first flush the cache and then load it
            cacheManager.flushEntry(attrType.getType());
            cacheManager.put(attrType.getType(), convertToHashMap(theAttrs));
        }

    }


    /**
     * Indexes attributes by id, so a later attribute with the same id replaces an earlier one: ids
     * A, B, A give a map of two entries holding the second A. Returns null rather than an empty
     * map for a null or empty list; validateAttrs treats that as no dictionary and checks nothing.
     */
    private Map<String, RadiusAttributeDTO> convertToHashMap(
            List<RadiusAttributeDTO> theAttrs) {

        Map<String, RadiusAttributeDTO> attrMap = null;
        if (theAttrs != null && !theAttrs.isEmpty()) {
            attrMap = new HashMap<String, RadiusAttributeDTO>(theAttrs.size());
            for (RadiusAttributeDTO anAttr : theAttrs) {
                attrMap.put(anAttr.getId(), anAttr);
            }
        }
        return attrMap;
    }

    /**
     * getReturnListAttributes
     * 
     * gets ReturnListAttributes
     * 
     * @param sdGuid
     *            GUID
     * @return
     * @throws InsufficientPrivilegeException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#getReturnListAttributes(com.rsa.common.GUID)
     */
    public List<RadiusAttributeDTO> getReturnListAttributes(GUID sdGuid)
            throws InsufficientPrivilegeException {

        // Same flow as getCheckListAttributes, but for the returnList dictionary path, the
        // return-list JAXB context and the RETURN_LIST_ATTRS cache key.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_PROFILE);
        String attrTypeIds = "/attributeDictionary/returnList/";
        String attrXML = null;

        try {
            attrXML = xuiConnMgr.getAccess(sdGuid).read(attrTypeIds);
        } catch (RadiusSystemException rsEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to get ReturnList attributes");
            }
            throw rsEx;
        }
        String formattedXML = formatXML(attrXML);
        ReturnList returnList = convertToreturnList(formattedXML);
        List<RadiusAttributeDTO> returnListAttrDTOs = RadiusReturnListConverter
                .convertToReturnListRadiusAttrDTOs(returnList);

        cacheRadiusAttrs(returnListAttrDTOs, AttrList.RETURN_LIST_ATTRS);

        return returnListAttrDTOs;
    }


    /**
     * createsAuthenticationProfiles to SBR and AM db
     * 
     * @param theRadiusProfileDTO
     * @return boolean
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws DuplicateDataException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#createRadiusProfile(com.rsa.authmgr.admin.radius.data.RadiusProfileDTO)
     */
    public boolean createRadiusProfile(RadiusProfileDTO theRadiusProfileDTO)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            DuplicateDataException {

        // Order of steps: license, then DTO validation (which upper-cases the id and checks
        // attributes), then authorization, then the transactional write. A validation failure
        // therefore throws before authz or any write.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_PROFILE);

        // With isUpdate false, validateDTO skips the GUID check that updates require.
        RadiusProfileAdministrationImpl.this
                .validateDTO(theRadiusProfileDTO);

        // authz check
        RadiusProfileAdministrationImpl.this.authZCheck(
                AMAdminActionKey.AM_RADIUS_CREATE_PROFILE,
                theRadiusProfileDTO.getSecurityDomain(),
                theRadiusProfileDTO.getSimpleDomainObjectDetails());

        // A false result from the transaction is audited as FAIL with UNEXPECTED_EXCEPTION and
        // still returned. Exceptions leave without an audit entry.
        try {
            boolean result = createOrUpdateRadiusProfile(theRadiusProfileDTO,
                    false);
            if (result) {
                audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE,
                        theRadiusProfileDTO.getSimpleDomainObjectDetails());
            } else {
                audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE,
                        Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION,
                        theRadiusProfileDTO.getSimpleDomainObjectDetails(),
                        null);
            }
            return result;
        } catch (ConcurrentUpdateException cuex) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(
                        Level.ERROR,
                        " [RADIUS_DAL_ISSUE] Unexpected issue while creating RADIUS profile - "
                                + theRadiusProfileDTO, cuex);
            }
            throw new SystemException(
                    "Unexpected issue while creating RADIUS profile - "
                            + theRadiusProfileDTO, cuex);
        } catch (DataNotFoundException dfEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(
                        Level.ERROR,
                        " [RADIUS_DAL_ISSUE] Unexpected issue while creating RADIUS profile - "
                                + theRadiusProfileDTO, dfEx);
            }
            throw new SystemException(
                    "Unexpected issue while creating RADIUS profile - "
                            + theRadiusProfileDTO, dfEx);
        }

    }


    /**
     * Rejects a null DTO and any id that is null or blank. It then upper-cases the id in place on
     * the caller's DTO, validates the security domain, checks the GUID only on update, and
     * validates both attribute lists against the cached dictionaries. It returns true or throws;
     * it never returns false.
     */
    private boolean validateDTO(RadiusProfileDTO theRadiusProfileDTO,
            boolean isUpdate) throws InvalidArgumentException {

        boolean result = false;
        if (theRadiusProfileDTO == null) {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO",
                    "RADIUS_POLICY_DTO_NULL");
        }

        String id = theRadiusProfileDTO.getId();
        // id null or empty check
        if (id != null && (id == null || id.trim().length() > 0)) {
            // Only toUpperCase is applied, not trim: an id of " abc " passes the length check
            // (trimmed length 3) and is stored as " ABC ". The upper-cased id is what later
            // becomes the AM name and the SBR profile id.
            theRadiusProfileDTO
                    .setId(theRadiusProfileDTO.getId().toUpperCase());
            SecurityDomainUtil.validateSecurityDomain(theRadiusProfileDTO
                    .getSecurityDomain());
            if (isUpdate) {
                RadiusValidators
                        .validateGUIDObjects(theRadiusProfileDTO.getGuid());
            }

            // validate the attributes against SBR cache
            this.validateAttrs(theRadiusProfileDTO.getCheckLists(),
                    AttrList.CHECK_LIST_ATTRS,
                    theRadiusProfileDTO.getSecurityDomain());
            // Check lists are validated before return lists. Either call can reload both
            // dictionaries when its own cache entry needs a refresh.
            this.validateAttrs(theRadiusProfileDTO.getReturnLists(),
                    AttrList.RETURN_LIST_ATTRS,
                    theRadiusProfileDTO.getSecurityDomain());
            result = true;
        } else {
            throw new InvalidArgumentException("Invalid RadiusProfileDTO",
                    "RADIUS_PROFILE_DTO_INVALID");
        }
        return result;
    }


    /**
     * Create-path shorthand for validateDTO with isUpdate false.
     */
    private boolean validateDTO(RadiusProfileDTO theRadiusProfileDTO)
            throws InvalidArgumentException {
        return validateDTO(theRadiusProfileDTO, false);
    }


    /**
     * validates the attributes of the RADIUS profile
     * 
     * @param radiusProfileAttrs
     * @param aList
     * @param sdGuid
     * 
     * @return boolean
     * @throws InvalidArgumentException
     */
    private boolean validateAttrs(List<RadiusProfileAttrDTO> radiusProfileAttrs,
            AttrList aList, GUID sdGuid) throws InvalidArgumentException {

        // A null or empty attribute list is accepted without touching the cache.
        if (radiusProfileAttrs != null && !radiusProfileAttrs.isEmpty()) {
            // set while the cache refresh has not completed, so that the
            // pending update gets cancelled
            boolean retryFlag = false;
            Map<String, RadiusAttributeDTO> baseAttrs = null;
            try {
                // Unchecked cast. The entry holds the map that cacheRadiusAttrs stored under the
                // same key, or null when that dictionary was empty.
                baseAttrs = (Map<String, RadiusAttributeDTO>) cacheManager
                        .get(aList.getType());
            } catch (IMSCacheEntryNeedsRefreshException imsRefreshEx) {
                // The cache signals a missing or expired entry by throwing. The flag stays set
                // until the reload and re-read both succeed.
                retryFlag = true;
                try {
                    // getCheckList and return list attrs will set the cache
                    // with the new values
                    getCheckListAttributes(sdGuid);
                    // Both dictionaries are reloaded even though only one key is needed. Each
                    // getter rewrites its own cache entry and repeats the license check.
                    getReturnListAttributes(sdGuid);

                    if (trace.isEnabled(Level.VERBOSE)) {
                        trace.log(Level.VERBOSE,
                                "RadiusAttrsCache is now initialized ");
                    }
                    // Second read after the reload. If it throws again, baseAttrs stays null and
                    // the loop below is skipped.
                    baseAttrs = (Map<String, RadiusAttributeDTO>) cacheManager
                            .get(aList.getType());

                    retryFlag = false;
                } catch (IMSCacheEntryNeedsRefreshException imsRefreshEx2) {
                    // A repeated refresh request, or a missing privilege, is only traced.
                    // baseAttrs then stays null and no attribute is checked against a dictionary.
                    if (trace.isEnabled(Level.ERROR)) {
                        trace.log(Level.ERROR,
                                " [RADIUS_CACHE_ISSUE] Unexpected IMSCacheEntryNeedsRefreshException",
                                imsRefreshEx2);
                    }

                } catch (InsufficientPrivilegeException ipEx) {
                    if (trace.isEnabled(Level.ERROR)) {
                        trace.log(Level.ERROR,
                                " [RADIUS_CACHE_ISSUE] Unexpected InsufficientPrivilegeException",
                                ipEx);
                    }

                } finally {
                    // Runs on every exit from the reload, including a RadiusSystemException from
                    // an XUI read, which still propagates after the cancel.
                    if (retryFlag) {
                        cacheManager.cancelUpdate(aList.getType());
                    }

                }

            }

            // Without a dictionary, nothing below runs and the method still returns true.
            if (baseAttrs != null) {

                for (RadiusProfileAttrDTO anAttr : radiusProfileAttrs) {
                    if (trace.isEnabled(Level.VERBOSE)) {
                        String str = "Validating the RADIUS profile atribute: \n";
                        str += anAttr.getName() + "\n" + "Name : "
                                + anAttr.getName() + "\n" + "Value :"
                                + anAttr.getValue();

                        trace.log(Level.VERBOSE, str);
                    }
                    // Attribute names are looked up in a map keyed by dictionary id. A name that
                    // is not in the dictionary skips all checks instead of being rejected.
                    RadiusAttributeDTO baseAttr = baseAttrs.get(anAttr.getName());
                    // getValue must be non-null because trim is called on it directly. Every check
                    // below sees the trimmed value.
                    String userValue = anAttr.getValue().trim();

                    // The type checks and the named-value check below are separate ifs, so one
                    // attribute can go through more than one of them.
                    if (baseAttr != null) {

                        /* Validate IP address value */
                        if ((baseAttr.getType().equals("ipAddress"))
                                || (baseAttr.getType().equals("ipAddressPool"))) {
                            RadiusValidators.validateIpV4AddressString(
                                    userValue);
                            trace.log(Level.VERBOSE,
                                    "Successfully validated ip address attribute");
                        }

                        /* Validate named attribute */
                        if (baseAttr.isNamedAttribute()) {
                            // For a named attribute, the trimmed value must equal one of the
                            // dictionary's listed values; isValidNamedAttr throws
                            // InvalidArgumentException otherwise.
                            trace.log(Level.VERBOSE, "Validating Named attribute :"
                                    + anAttr.getName());
                             isValidNamedAttr(
                                     baseAttr.getNamedAttributes(), userValue);
                             trace.log(Level.VERBOSE,
                                    "Successfully validated named attribute : "
                                            + baseAttr.getId());
                        }

                        /* Validate integer parameter */
                        if ((baseAttr.getType().equals("integer"))
                                || (baseAttr.getType().equals("int1"))
                                || (baseAttr.getType().equals("int2"))
                                || (baseAttr.getType().equals("int4"))) {
                            if (RadiusValidators.isNumeric(userValue)) {
                                trace.log(Level.VERBOSE,
                                        "Successfully validated an integer attribute");
                            }
                        }

                        /* Validate string parameter */
                        if ((baseAttr.getType().equals("string"))
                                || (baseAttr.getType().equals("stringnz"))) {
                            if (RadiusValidators.isValidString(userValue)) {
                                trace.log(Level.VERBOSE,
                                        "Successfully validated an String attribute");
                            }
                        }
                    }

                }
                // Reached only when no check above has thrown for any attribute.
                trace.log(Level.VERBOSE,
                        "Successful validation of all Radius profile attributes");

            }

        }
        // The method always returns true; rejection is signalled only by an exception.
        return true;
    }


    /**
     * Validates a value against the acceptable values of a named attribute
     * 
     * @param namedAttrs
     * @param userValue
     * @return boolean
     * @throws InvalidArgumentException
     */
    private boolean isValidNamedAttr(List<NamedAttributeDTO> namedAttrs,
            String userValue) throws InvalidArgumentException {

        // Linear scan using case-sensitive String.equals. For example, with acceptable values
        // Login and Framed, the value framed is rejected and Framed is accepted.
        boolean valueFound = false;
        for (NamedAttributeDTO anAttr : namedAttrs) {
            if (anAttr.getValue().equals(userValue)) {
                valueFound = true;
                break;
            }
        }

        // An empty list of named values rejects every value. The thrown exception carries the
        // rejected value as its argument.
        if (!valueFound) {
            if (trace.isEnabled(Level.VERBOSE)) {
                String str = "Invalid Named attribute is found\n";
                str += "User given invalid value :" + userValue + "\n";
                str += "Acceptable values are : " + namedAttrs.toString();
                trace.log(Level.VERBOSE, str);
            }
            throw new InvalidArgumentException(
                    "Invalid value for a named attribute",
                    "RADIUS_PROFILE_DTO_INVALID",
                    new Object[] { userValue });
        }

        // Reached only when a match was found.
        return true;
    }


    /**
     * creates or updates an AuthenticationProfiles to SBR and AM db
     * 
     * @param theRadiusProfileDTO
     * @param isUpdate
     * @return boolean
     * @throws ConcurrentUpdateException
     * @throws InvalidArgumentException
     * @throws DuplicateDataException
     * @throws DataNotFoundException
     */
    protected boolean createOrUpdateRadiusProfile(
            final RadiusProfileDTO theRadiusProfileDTO, final boolean isUpdate)
            throws ConcurrentUpdateException, InvalidArgumentException,
            DuplicateDataException, DataNotFoundException {

        // the AM and SBR changes run in a new transaction of their own
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                this.getPlatformTransactionManager());
        
        // REQUIRES_NEW suspends any transaction the caller holds, so this work commits or rolls
        // back on its own. TransactionTemplate rolls back when the callback throws an unchecked
        // exception and commits when it returns normally.
        transactionTemplate.setPropagationBehavior(
                TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        Boolean txResult;
        try {
        	
        	// doInTransaction cannot throw the checked DAL exceptions, so the AM step wraps them
        	// in TransactionException. The catch below turns them back into this method's declared
        	// checked types.
        	txResult = (Boolean) transactionTemplate
                    .execute(new TransactionCallback() {
                        public Object doInTransaction(TransactionStatus status) {
                            // 1. Create AuthenticationProfiles to AM db
                            // if the db update fails this transaction will be
                            // rolled back

                            GUID amProfileGuid = createorUpdateAMRadiusprofileInTransaction(
                                    theRadiusProfileDTO, isUpdate);

                            // A null GUID from the AM step is treated as a failure and becomes a
                            // SystemException, which also rolls back the transaction.
                            boolean isSuccess = (amProfileGuid != null);
                            boolean step2Success = false;
                            if (isSuccess) {
                                if (trace.isEnabled(Level.VERBOSE)) {
                                    trace.log(
                                            Level.VERBOSE,
                                            " [RADIUS_DEBUG] Succesfully created/updated RADIUS profile in AM database");
                                }
                                // The SBR write runs only after the AM write succeeds. If it
                                // returns false, the callback returns false and the transaction
                                // still commits, so the AM change stays.
                                step2Success = creaetOrUpdateRadiusProfileToSBRInTransaction(theRadiusProfileDTO);
    
                            } else {
                                trace.log(
                                        Level.ERROR,
                                        " [RADIUS_DAL_ISSUE] Unknow issue - unable to create/updateRADIUS profile in AM database\n" +
                                        "RADIUS profile :" + theRadiusProfileDTO.toString());
                                throw new SystemException(
                                        "Unknow issue - unable to create/update RADIUS profile - "
                                                + theRadiusProfileDTO.toString());
                            }
                            // isSuccess is always true at this point, since the else branch
                            // throws. The result is therefore the SBR outcome.
                            return step2Success && isSuccess;
                            
                        }

                    });

        	}
	        catch (TransactionException txEx) {
	            // Restores the wrapped cause as its checked type. Any other TransactionException
	            // becomes a SystemException.
	            if (txEx.getCause() instanceof ConcurrentUpdateException) {
	                throw (ConcurrentUpdateException) txEx.getCause();
	            }
	            else if (txEx.getCause() instanceof DuplicateDataException) {
	                throw (DuplicateDataException) txEx.getCause();
	            }
	            else if (txEx.getCause() instanceof DataNotFoundException) {
	                throw (DataNotFoundException) txEx.getCause();
	            }
	            else {
	                throw new SystemException(
	                        "Unexpected issue in creating/updating RADIUS profile",
	                        txEx);
	            }
	        }

        // The callback always returns a boxed boolean, so txResult is non-null whenever execute
        // returns normally.
        return txResult;
    }


    /**
     * Marshals the profiles holder with the profiles context. Within this class it is used only to
     * build the SBR create request body.
     */
    private String convertToXml(AuthenticationProfiles authProfiles) {
        return JAXBUtil.convertFromObjectToXML(authProfiles, DOMAIN_OBJECT,
                m_jaxbCtxProfiles);
    }


    /**
     * deletes a RADIUS profile from the AM and SBR dbs
     * 
     * @param profileGuid
     * @param sdGuid
     * @return boolean
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#deleteRadiusProfile(com.rsa.common.GUID,
     *      com.rsa.common.GUID)
     */
    public boolean deleteRadiusProfile(final GUID profileGuid, final GUID sdGuid)
            throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException {

        // Deletion has its own license key, DELETE_RADIUS_PROFILE.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.DELETE_RADIUS_PROFILE);

        // The AM row is loaded before authz because its domain-object details feed both the authz
        // check and the audit. Its name is kept here because the row is deleted inside the
        // transaction.
        final RadiusProfilesHBM profileHbm = amRadiuProfileAccess
                .load(profileGuid);
        final String radiusProfilename = profileHbm.getName();

        // authz check
        RadiusProfileAdministrationImpl.this.authZCheck(
                AMAdminActionKey.AM_RADIUS_DELETE_PROFILE, sdGuid,
                profileHbm.getSimpleDomainObjectDetails());

        // the AM and SBR deletes run in a new transaction of their own
        TransactionTemplate transactionTemplate = new TransactionTemplate(
                this.getPlatformTransactionManager());
        // As in createOrUpdateRadiusProfile, both deletes commit or roll back apart from any
        // caller transaction.
        transactionTemplate.setPropagationBehavior(
                TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        Boolean txResult;

        try {
            txResult = (Boolean) transactionTemplate
                    .execute(new TransactionCallback() {
                        public Object doInTransaction(TransactionStatus status) {

                            // Same source as radiusProfilename. It names the profile in the XUI
                            // delete URL.
                            final String name = profileHbm.getName();
                            boolean amDeleted;
                            try {
                                amDeleted = amRadiuProfileAccess
                                        .deleteRadiusProfile(profileGuid);
                            } catch (ConcurrentUpdateException e1) {
                                // Wrapped so the checked exception can leave doInTransaction; the
                                // outer catch turns it back into ConcurrentUpdateException.
                                throw new TransactionException(e1);
                            }

                            // Observers are notified right after the AM delete call, before
                            // amDeleted is checked and before the SBR delete. They are therefore
                            // notified even if a later step throws and the transaction rolls back.
                            notifyAboutThisRadiusProfile(new RadiusProfileObserverArgs(
                                    radiusProfilename,
                                    profileHbm.getSecurityDomainId()));
                            if (!amDeleted) {
                                // An AM delete that reports false becomes a SystemException, which
                                // rolls back the transaction before any SBR call.
                                throw new SystemException(
                                        "Unknow reason - failed to delete RADIUS  profile");
                            }
                            boolean xuiSuccess = false;
                            try {

                                // The SBR delete uses the caller-supplied sdGuid, not the security
                                // domain stored on the AM row.
                                boolean deleteXUI = xuiConnMgr.getAccess(sdGuid)
                                        .delete(XUIUrlBuilder
                                                .buildDeleteRadiusProfileURL(name));
                                // amDeleted is known to be true here, so the result is the SBR
                                // delete's outcome. A false result lets the AM delete commit and
                                // is audited as FAIL below.
                                xuiSuccess = amDeleted && deleteXUI;
                            }
                            catch (RadiusSystemException rsEx) {
                                if (trace.isEnabled(Level.ERROR)) {
                                    trace.log(Level.ERROR,
                                            " [XUI_ISSUE] Unable to delete Radius profile");
                                }
                                // This exception is unchecked, so rethrowing it out of the
                                // callback also rolls back the AM delete.
                                throw rsEx;
                            }
                            return xuiSuccess;
                        }

                    });
        } catch (TransactionException txEx) {
            // Only a wrapped ConcurrentUpdateException is restored. Every other
            // TransactionException becomes a SystemException.
            if (txEx.getCause() instanceof ConcurrentUpdateException) {
                throw (ConcurrentUpdateException) txEx.getCause();
            } else {
                throw new SystemException(
                        "Unexpected issue in deleting aRadius profile object",
                        txEx);
            }
        }

        // Auditing runs after the transaction has finished, using the details of the row loaded
        // before it.
        if (txResult) {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE,
                    profileHbm.getSimpleDomainObjectDetails());
            return true;
        } else {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE,
                    Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION,
                    profileHbm.getSimpleDomainObjectDetails(), null);
            return false;
        }

    }


    /**
     * Gets the list of RADIUS profiles DTOs
     * 
     * @param sdGuid
     * @return List<RadiusProfileDTO>
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#getRadiusProfiles(com.rsa.common.GUID)
     */
    public List<RadiusProfileDTO> getRadiusProfiles(GUID sdGuid)
            throws InsufficientPrivilegeException, InvalidArgumentException {
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_PROFILE);
        // The domain GUID is validated before it is used for authz and the XUI read.
        RadiusValidators.validateGUIDObjects(sdGuid);
        // READ authorization is checked against details built only from the profile object type
        // and sdGuid, since no particular profile is named.
        RadiusProfileAdministrationImpl.this
                .authZCheck(
                        AMAdminActionKey.AM_RADIUS_VIEW_PROFILE,
                        sdGuid,
                        new SimpleDomainObjectDetails(
                                RadiusDomainObjectType.RADIUS_PROFILE, null,
                                null, sdGuid));

        // Reads every authentication profile of the domain from XUI. Unlike the attribute reads,
        // this reply is unmarshalled without formatXML.
        String attrTypeIds = "/authenticationProfiles/";
        String attrXML = null;

        try {
            attrXML = xuiConnMgr.getAccess(sdGuid).read(attrTypeIds);

        } catch (RadiusSystemException rsEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to get RADIUS profiles", rsEx);
            }
            throw rsEx;
        }

        // A blank reply returns an immutable empty list and skips the AM join, so AM rows are not
        // listed in that case.
        if (StringUtils.isBlank(attrXML)) {
        	return Collections.emptyList();
        }

        AuthenticationProfiles aulList = convertFromXML(attrXML);
        List<RadiusProfileDTO> result = convertFromJAXBPojoToProfileDTO(aulList,
                sdGuid);

        return result;

    }


    private AuthenticationProfiles convertFromXML(String xmlData) {
        return (AuthenticationProfiles) JAXBUtil
                .convertFromXMLToObject(xmlData, DOMAIN_OBJECT, m_jaxbCtxProfiles);
    }


    /**
     * Joins SBR profiles to AM rows by matching the SBR DTO id against the AM row name. Each match
     * copies the AM GUID, domain and row version onto the SBR DTO and removes the pair from both
     * working lists, so whatever remains exists on one side only. For example, SBR A, B and AM A,
     * C: A is matched, B is left as SBR-only and C as AM-only, and both go to resolveOutOfSynch.
     */
    private List<RadiusProfileDTO> convertFromJAXBPojoToProfileDTO(
            AuthenticationProfiles aulList, GUID sdGuid) {

        List<RadiusProfileDTO> radiusProfileDTOs = RadiusProfileConverter
                .getRadiusProfilesDTO(aulList);

        // The cast is unchecked. This list is changed by remove below, so the list the DAL returns
        // must be mutable.
        List<RadiusProfilesHBM> profiles = (List<RadiusProfilesHBM>) amRadiuProfileAccess
                .getAllRadiusProfiles(sdGuid);

        // Keyed by name. If two AM rows share a name, the later one wins in the map, and the
        // earlier one stays in profiles and is reported as AM-only.
        Map<String, RadiusProfilesHBM> radiuHbmMap = new HashMap<String, RadiusProfilesHBM>();
        for (RadiusProfilesHBM aProfile : profiles) {
            radiuHbmMap.put(aProfile.getName(), aProfile);
        }

        List<RadiusProfileDTO> resultDTOs = new ArrayList<RadiusProfileDTO>(
                profiles.size());
        // profiles from SBR
        Iterator<RadiusProfileDTO> iterator = radiusProfileDTOs.iterator();
        while (iterator.hasNext()) {
            RadiusProfileDTO aRadiusProfileDTO = iterator.next();
            RadiusProfilesHBM aMRadiusProfilesHBM = radiuHbmMap
                    .get(aRadiusProfileDTO.getId());
            if (aMRadiusProfilesHBM != null) {
                aRadiusProfileDTO.setGuid(aMRadiusProfilesHBM.getId());
                aRadiusProfileDTO.setSdGuid(aMRadiusProfilesHBM
                        .getSecurityDomainId());
                aRadiusProfileDTO
                        .setRowVer(aMRadiusProfilesHBM.getRowVersion());
                resultDTOs.add(aRadiusProfileDTO);
                // Removes the matched row so it is not later treated as AM-only.
                profiles.remove(aMRadiusProfilesHBM);
                // The loop walks radiusProfileDTOs with this iterator, so removal goes through the
                // iterator. Removing from the list directly would make the iterator throw
                // ConcurrentModificationException for standard list types.
                iterator.remove();
            }

        }

        // profiles left unmatched on either side mean the dbs are out of synch
        if (needToResolveOutOfSynch(radiusProfileDTOs, profiles)) {
            return resolveOutOfSynch(radiusProfileDTOs, profiles, resultDTOs,
                    sdGuid);
        }

        return resultDTOs;
    }

    /**
     * True when either side still has unmatched profiles after the join.
     */
    private boolean needToResolveOutOfSynch(
            List<RadiusProfileDTO> profileDTOs, List<RadiusProfilesHBM> profiles) {
        return (profileDTOs.size() > 0) || (profiles.size() > 0);
    }


    /**
     * resolves the SBR and AM dbs out-of-synch issue
     * 
     * @param profileDTOs
     * @param profiles
     * @param resultDTOs
     * @param sdGuid
     * @return
     */
    private List<RadiusProfileDTO> resolveOutOfSynch(
            List<RadiusProfileDTO> profileDTOs, List<RadiusProfilesHBM> profiles,
            List<RadiusProfileDTO> resultDTOs, GUID sdGuid) {
        // Written at ERROR on every listing while the two stores differ.
        trace.log(Level.ERROR, "RADIUS Profile are out of synch");
        // SBR-only profiles are resolved first, so the result is ordered: matched profiles, then
        // newly repaired SBR profiles, then dangling AM rows.
        if (profileDTOs.size() > 0) {
            // sbr db out of synch with AM resolve
            resolveSBRDBOutOfSynch(profileDTOs, resultDTOs, sdGuid);

        }

        if (profiles.size() > 0) {
            resolveAMDbOutOfSynch(profiles, resultDTOs);

        }
        return resultDTOs;
    }


    /**
     * Builds a minimal DTO from each AM-only row, with no check or return lists set, and marks it
     * dangling. Nothing is written to either store.
     */
    private void resolveAMDbOutOfSynch(
            List<RadiusProfilesHBM> amOutOfSynchProfiles,
            List<RadiusProfileDTO> resultDTOs) {
        trace.log(Level.ERROR,
                "AM has dangling RADIUS profiles , which does not exists in SBR server");
        trace.log(Level.ERROR,
                "List of RADIUS profiles which exists inAM but not in SBR server"
                        + amOutOfSynchProfiles.size());
        trace.log(Level.ERROR, amOutOfSynchProfiles.toString());

        for (RadiusProfilesHBM theRadiusProfilesHBM : amOutOfSynchProfiles) {
            RadiusProfileDTO aRadiusProfileDTO = new RadiusProfileDTO();
            aRadiusProfileDTO.setGuid(theRadiusProfilesHBM.getId());
            aRadiusProfileDTO.setId(theRadiusProfilesHBM.getName());
            aRadiusProfileDTO.setDescription(theRadiusProfilesHBM
                    .getDescription());
            aRadiusProfileDTO.setSdGuid(theRadiusProfilesHBM
                    .getSecurityDomainId());
            aRadiusProfileDTO.setRowVer(theRadiusProfilesHBM.getRowVersion());
            aRadiusProfileDTO.setDangling(true);

            resultDTOs.add(aRadiusProfileDTO);
        }

    }


    /**
     * Creates an AM row for each SBR-only profile, using the SBR id as its name and the requested
     * sdGuid as its domain. It then reloads the row and copies its GUID and row version into the
     * DTO. These writes happen on a read path, outside any transaction this class starts.
     */
    private void resolveSBRDBOutOfSynch(
            List<RadiusProfileDTO> sbrOutOfSynchProfiles,
            List<RadiusProfileDTO> resultDTOs, GUID sdGuid) {
        trace.log(Level.ERROR,
                "SBR has some RADIUS profiles out of synch with AM ");
        trace.log(Level.ERROR,
                "List of RADIUS profiles which exists in  SBR but not in AM"
                        + sbrOutOfSynchProfiles.size());
        trace.log(Level.ERROR, sbrOutOfSynchProfiles.toString());
        // create the missing AM side entry
        RadiusProfilesHBM theAMProfileHBM = null;
        GUID theAMProfileGuid = null;
        // Each profile has its own try. A failure skips only that profile, and the exception is
        // only traced. Profiles already added to resultDTOs stay in them.
        for (RadiusProfileDTO theSBRProfileDTO : sbrOutOfSynchProfiles) {
            try {
                theAMProfileHBM = new RadiusProfilesHBM();
                theAMProfileHBM.setDescription(theSBRProfileDTO.getDescription());
                theAMProfileHBM.setName(theSBRProfileDTO.getId());
                theAMProfileHBM.setSecurityDomainId(sdGuid);

                theAMProfileGuid = amRadiuProfileAccess
                        .createRadiusProfile(theAMProfileHBM);

                // The reload supplies the row version and stored id, since createRadiusProfile
                // returns only the GUID.
                theAMProfileHBM = amRadiuProfileAccess.load(theAMProfileGuid);

                // A null reload leaves this profile out of the result, with only a trace entry.
                if (theAMProfileHBM != null) {
                    theSBRProfileDTO.setGuid(theAMProfileHBM.getId());
                    theSBRProfileDTO.setSdGuid(theAMProfileHBM
                            .getSecurityDomainId());
                    theSBRProfileDTO.setRowVer(theAMProfileHBM.getRowVersion());
                    resultDTOs.add(theSBRProfileDTO);
                } else {
                    trace.log(
                            Level.ERROR,
                            "Failed to lookup an AM RADIUSprofile object which was just created"
                                    + "before lookup");
                }

            } catch (Exception e) {
                trace.log(Level.ERROR,
                        "Unexpected issue in resolving AM DB out-of-synch issue with SBR db",
                        e);
            }
        }

    }


    /**
     * Takes the first profile in the unmarshalled holder. When there is none, it builds a dangling
     * DTO from the AM row with empty immutable attribute lists. In both cases the AM GUID, domain
     * and row version are set on the DTO.
     */
    private RadiusProfileDTO convertSingleJAXBPojoToProfileDTO(
            AuthenticationProfiles authProfile, RadiusProfilesHBM hbm) {
        List<RadiusProfileDTO> radiusProfileDTOs = RadiusProfileConverter
                .getRadiusProfilesDTO(authProfile);
        RadiusProfileDTO result = null;
        if (radiusProfileDTOs != null && !radiusProfileDTOs.isEmpty()) {
            result = radiusProfileDTOs.get(0);
        } else {
            result = new RadiusProfileDTO();
            result.setId(hbm.getName());
            result.setDescription(hbm.getDescription());
            result.setDangling(true);
            result.setCheckLists(Collections.<RadiusProfileAttrDTO> emptyList());
            result.setReturnLists(Collections
                    .<RadiusProfileAttrDTO> emptyList());
        }
        result.setGuid(hbm.getId());
        result.setSdGuid(hbm.getSecurityDomainId());
        result.setRowVer(hbm.getRowVersion());
        return result;
    }


    /**
     * looksup profiles
     * 
     * @param profileGuid
     * @param sdGuid
     * @return RadiusProfileDTO
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#lookupRadiusProfile(com.rsa.common.GUID,
     *      com.rsa.common.GUID)
     */
    public RadiusProfileDTO lookupRadiusProfile(GUID profileGuid,
            GUID sdGuid) throws InsufficientPrivilegeException,
            DataNotFoundException {
        // Stays null when XUI returns a blank reply, so a profile missing on the SBR side comes
        // back as null rather than as an exception.
        RadiusProfileDTO result = null;

        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_PROFILE);
        // Null GUIDs are rejected with the unchecked IllegalArgumentException, raised after the
        // license check and before authz.
        if (profileGuid == null || sdGuid == null) {
            throw new IllegalArgumentException(
                    "Valid RADIUS profile guid and"
                            + "valid top-level security domain guid are expected");
        }
        RadiusProfileAdministrationImpl.this.authZCheck(
                AMAdminActionKey.AM_RADIUS_VIEW_PROFILE, sdGuid,
                new SimpleDomainObjectDetails(
                        RadiusDomainObjectType.RADIUS_PROFILE, null, null,
                        sdGuid));

        // The AM row supplies the name used in the XUI lookup URL. A null row becomes a
        // SystemException rather than DataNotFoundException.
        RadiusProfilesHBM rpHbm = amRadiuProfileAccess.load(profileGuid);
        if (rpHbm == null) {
            throw new SystemException(
                    "Unexpected issue - Unable to get a Radius profile from AM datstore\n.");
        }

        String readProfileURL = XUIUrlBuilder.buildLookupRadiusProfileURL(rpHbm
                .getName());
        String attrXML = null;
        try {
            // Reads through the XUI access of the caller's sdGuid; read failures are traced and
            // rethrown as they are.
            attrXML = xuiConnMgr.getAccess(sdGuid).read(readProfileURL);
        } catch (RadiusSystemException rsEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to list Radius profiles", rsEx);
            }
            throw rsEx;
        }
        if (StringUtils.isBlank(attrXML)) {
			return result;
        }

        // The single-profile reply is wrapped in an authenticationProfiles root before
        // unmarshalling, because convertFromXML casts the result to AuthenticationProfiles.
        String formattedXML = formatProfileXML(attrXML);
        AuthenticationProfiles authProfile = convertFromXML(formattedXML);
        result = convertSingleJAXBPojoToProfileDTO(authProfile, rpHbm);

        return result;
    }


    /**
     * Strips a leading XML declaration only when it matches the start string character for
     * character, spaces around the equals sign included. It then emits that declaration, an
     * opening authenticationProfiles tag, the body and the closing tag. For example, a reply
     * holding one authenticationProfile element becomes the declaration followed by that element
     * inside authenticationProfiles. A declaration written any other way is kept inside the body.
     */
    private String formatProfileXML(String profileXml) {
        String start = "<?xml version = \"1.0\"?>";
        String tmp = profileXml.trim();
        if (tmp.startsWith(start)) {
            tmp = tmp.substring(start.length(), tmp.length());
        }
        StringBuilder result = new StringBuilder(profileXml.length() + 50);
        result.append(start);
        result.append("<authenticationProfiles>");
        result.append(tmp);
        result.append("</authenticationProfiles>");
        return result.toString();

    }


    /**
     * update profile
     * 
     * @param theRadiusProfileDTO
     * @return boolean
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     * @throws DataNotFoundException
     * @see com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration#updateRadiusProfile(com.rsa.authmgr.admin.radius.data.RadiusProfileDTO)
     */
    public boolean updateRadiusProfile(RadiusProfileDTO theRadiusProfileDTO)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, DuplicateDataException,
            DataNotFoundException {
        // Same order as createRadiusProfile, but validateDTO also checks the GUID. The DAL's
        // checked exceptions reach the caller as declared instead of being wrapped.
        RadiusLicenseCheck
                .checkRadiusLicense(RadiusSystemActionKey.UPDATE_RADIUS_PROFILE);
        RadiusProfileAdministrationImpl.this
                .validateDTO(theRadiusProfileDTO, true);
        // authz check
        RadiusProfileAdministrationImpl.this.authZCheck(
                AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE,
                theRadiusProfileDTO.getSecurityDomain(),
                theRadiusProfileDTO.getSimpleDomainObjectDetails());

        // Update goes through the same transaction as create. The AM row is updated, then the SBR
        // profile is sent with the create request.
        boolean result = createOrUpdateRadiusProfile(theRadiusProfileDTO, true);
        if (result) {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE,
                    theRadiusProfileDTO.getSimpleDomainObjectDetails());

        } else {
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE,
                    Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION,
                    theRadiusProfileDTO.getSimpleDomainObjectDetails(), null);
        }

        return result;
    }


    /**
     * Both patterns contain no regex metacharacters, so they match literally. For example,
     * <namedAttribute value="1"/> becomes <namedAttributeE value="1"/>, and each closing
     * namedAttribute tag gains the same E.
     */
    private String formatXML(String attrXML) {
        return attrXML.replaceAll("<namedAttribute", "<namedAttributeE")
                .replaceAll("</namedAttribute>", "</namedAttributeE>");
    }


    /**
     * Unmarshals with the check-list context; CheckLists is the domain label passed to JAXBUtil.
     */
    private CheckList convertToCheckList(String attrXML) {
        return (CheckList) JAXBUtil.convertFromXMLToObject(attrXML,
                "CheckLists", m_jaxbContextCheckList);
    }


    /**
     * Unmarshals with the return-list context; ReturnLists is the domain label passed to JAXBUtil.
     */
    private ReturnList convertToreturnList(String attrXML) {
        return (ReturnList) JAXBUtil.convertFromXMLToObject(attrXML,
                "ReturnLists", m_jaxbContextReturnList);
    }


    /**
     * Maps each of the four profile action keys to CREATE, UPDATE, READ or DELETE and delegates to
     * authz with the RADIUS_PROFILE object type. Any other key is refused with
     * InsufficientPrivilegeException before authz is called.
     */
    private void authZCheck(AdminActionKey adminActionKey, GUID sdGuid,
            DomainObjectDetails details) throws InsufficientPrivilegeException {
        String operation = null;
        if (adminActionKey.equals(AMAdminActionKey.AM_RADIUS_CREATE_PROFILE)) {
            operation = "CREATE";
        } else if (adminActionKey
                .equals(AMAdminActionKey.AM_RADIUS_UPDATE_PROFILE)) {
            operation = "UPDATE";
        } else if (adminActionKey
                .equals(AMAdminActionKey.AM_RADIUS_VIEW_PROFILE)) {
            operation = "READ";
        } else if (adminActionKey
                .equals(AMAdminActionKey.AM_RADIUS_DELETE_PROFILE)) {
            operation = "DELETE";
        } else {
            throw new InsufficientPrivilegeException("Unknown operation");
        }

        authz.authzCheck(
                operation,
                adminActionKey,
                "RADIUS_PROFILE", sdGuid, details);

    }


    /**
     * private method to create AuthenticationProfile to SBR db in transaction
     * 
     * @param theRadiusProfileDTO
     * @return
     */
    private boolean creaetOrUpdateRadiusProfileToSBRInTransaction(
            RadiusProfileDTO theRadiusProfileDTO) {
        // Converts the DTO to one JAXB profile and adds it to an AuthenticationProfiles holder,
        // the type that convertToXml marshals.
        AuthenticationProfile authenticationProfile = RadiusProfileConverter
                .createRadiusProfileFromDTO(theRadiusProfileDTO);
        AuthenticationProfiles authenticationProfiles = new AuthenticationProfiles();
        authenticationProfiles
                .getAuthenticationProfile().add(authenticationProfile);

        boolean xuiSuccess = false;
        try {
            // The id of the converted profile names the XUI URL. Creates and updates both send
            // this same create request, through the XUI access of the DTO's security domain.
            String profileName = authenticationProfile.getId();
            //XUI call
            String createProfileURL = XUIUrlBuilder
                    .buildCreateRadiusProfileURL(profileName);
            //Sending Caller SD ID to XUI
            xuiSuccess = xuiConnMgr.getAccess(theRadiusProfileDTO.getSecurityDomain()).create(
                    createProfileURL, convertToXml(authenticationProfiles));

        } catch (RadiusSystemException rsEx) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        " [XUI_ISSUE] Unable to create Radius profile");
            }
            // Unchecked, so it escapes the transaction callback and rolls back the AM write made
            // just before.
            throw rsEx;
        }
        return xuiSuccess;

    }


    /**
     * creates or updates the profile in AM database in a transaction
     * 
     * @param theRadiusProfileDTO
     * @param isUpdate
     * @return
     */
    private GUID createorUpdateAMRadiusprofileInTransaction(
            RadiusProfileDTO theRadiusProfileDTO, boolean isUpdate) {
        // On update, the converted row is passed to updateRadiusProfile and its own id is
        // returned. On create, the GUID returned by the DAL is returned. The notes field records
        // which of the two wrote the row.
        GUID amProfileGuid = null;
        try {
            RadiusProfilesHBM amRadiusProfilesHBM = RadiusProfileConverter
                    .createAMRadiusProfile(theRadiusProfileDTO);
            if (isUpdate) {
                amRadiusProfilesHBM.setNotes("UPDATING RADIUS profile");
                amRadiuProfileAccess.updateRadiusProfile(amRadiusProfilesHBM);
                amProfileGuid = amRadiusProfilesHBM.getId();
            } else {
                amRadiusProfilesHBM.setNotes("CREATING RADIUS profile");
                amProfileGuid = amRadiuProfileAccess
                        .createRadiusProfile(amRadiusProfilesHBM);
            }

        } catch (ConcurrentUpdateException e) {
            // TransactionException is unchecked, so wrapping also makes the transaction template
            // roll back. The caller unwraps it by the type of its cause.
            throw new TransactionException(e);
        } catch (DuplicateDataException e) {
            throw new TransactionException(e);
        } catch (DataNotFoundException e) {
            throw new TransactionException(e);
        }
        return amProfileGuid;
    }


    public List<Observer> getObservers() {
        return observers;
    }


    /**
     * Only takes effect when set before init, which registers the list's observers once.
     */
    public void setObservers(List<Observer> observers) {
        this.observers = observers;
    }

}
