/*
 * Activates and deactivates BCO licenses by combining license data read through LicenseService
 * with per-license activation records stored through BCOActivationAccess. toBCOInfo turns the BCO
 * feature's first strategy into a BCOInfo holding the expiration, unused activations, activation
 * days and additional users. applyLicense updates an existing record or, when none is found,
 * creates one through activateNewLicense. Both paths check privilege and feature expiration, then
 * set the activation expiry to now plus the activation days. getLicensedBCO copies stored state
 * onto the license data, and getActiveBCOActivation and isBCOActivated build on that.
 * licenseService, activationAccess and authorization must be injected through the setters before
 * use; the static block fills the key and message constants and the audit log at class load.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivation;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivationAccess;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.license.Feature;
import com.rsa.ims.license.InvalidLicenseException;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.LightweightLicense;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Activates and deactivates BCO licenses and keeps track of their activation
 * state in the database.
 */

public class BCOActivationAdministrationImpl 
    extends AdministrationBase 
    implements BCOActivationAdministration {

    /**
     * Service used to read the BCO licenses.
     */

    private LicenseService licenseService = null;

    /**
     * Database access with information about activation state.
     */

    private BCOActivationAccess activationAccess = null;

    /**
     * Authorization
     */

    protected Authorization authorization = null;

    /**
     * Shared by all instances and set once in the static block. Both the success and the
     * insufficient-privilege audit events go through it.
     */
    private static AuditLog auditLog;

    /**
     * A day in milli seconds
     */

    private final static long MILLIS_PER_DAY = 86400000;
    
    /**
     * Thirteen entries, used in pairs as exception messages and keys; for example 4 and 2 belong
     * to the privilege error and 5 and 3 to the expired-feature error.
     */
    private static final String[] MESSAGES;

    /**
     * toBCOInfo fills a BCOInfo only when the first strategy's data contains this key.
     */
    private static final String STRATEGY_MARKER_KEY;

    /**
     * The value under this key is parsed as a date using the pattern in MESSAGES[0]; the values
     * under the other three keys are parsed with Integer.parseInt.
     */
    private static final String EXPIRATION_KEY;

    private static final String ADDITIONAL_USERS_KEY;

    private static final String UNUSED_ACTIVATIONS_KEY;

    private static final String ACTIVATION_DAYS_KEY;

    /**
     * The order of checks decides which error wins: no remaining activations, then already active,
     * then privilege, then feature expiration. Only when all pass is the record changed.
     */
    public void applyLicense(String licenseId) throws ConcurrentUpdateException, DuplicateDataException,
        InvalidArgumentException, SystemException, InsufficientPrivilegeException, DataNotFoundException,
        InvalidLicenseException, ParseException {

        // Look up an existing activation of the license.
        try {
            // A missing record throws DataNotFoundException, which the catch at the end turns into
            // a first activation; the null branch leads to the same path.
            BCOActivation bcoActivation = activationAccess.lookupByName2(licenseId);
            if (bcoActivation != null) {

                // Because the count is tested first, a record at zero that is still active reports
                // message 12, not 11.
                if (bcoActivation.getNumActivations() == 0) {
                    throw new InvalidArgumentException(MESSAGES[12], MESSAGES[10]);
                }
                else if (bcoActivation.isActivated())
                    throw new InvalidArgumentException(MESSAGES[11], MESSAGES[9]);
                else {
                    BCOInfo info = getBCOInfo(licenseId);
                    // Check Insufficient privilege
                    if (!authorization.isSystemOrSuperAdmin()) {
                        // The failure is audited before the exception is thrown. The privilege
                        // check comes after the lookups, so non-admins still cause the license and
                        // database reads.
                        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL,
                            AMReasonKey.INSUFFICIENT_PRIVILEGE, info.getSimpleDomainObjectDetails(), null);
                        throw new InsufficientPrivilegeException(MESSAGES[4], MESSAGES[2]);
                    }
                    // Check activation time of license
                    Date currentDate = new Date();
                    // Only a feature expiration strictly before now is rejected; an expiration
                    // exactly equal to now passes.
                    if (info.getFeatureExpiration().before(currentDate)) {
                        throw new InvalidArgumentException(MESSAGES[5], MESSAGES[3]);
                    }
                    // The product is computed in long. For example, 30 days adds 30 × 86,400,000 =
                    // 2,592,000,000 ms, which is more than int can hold.
                    Date expirationDate =
                        new Date(currentDate.getTime() + ((long) info.getActivationDays() * (long) MILLIS_PER_DAY));
                    bcoActivation.setActivated(true);
                    // One activation is used up per reactivation, for example 3 becomes 2. Once
                    // the count reaches 0, the check above blocks the next attempt.
                    bcoActivation.setNumActivations(bcoActivation.getNumActivations() - 1);
                    bcoActivation.setActivationExpiration(expirationDate);
                    // All three changes are persisted in one update; ConcurrentUpdateException
                    // propagates to the caller.
                    activationAccess.update(bcoActivation);
                    auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, info.getSimpleDomainObjectDetails(),
                        (String[]) null);
                }
            }
            else
                activateNewLicense(licenseId);
        }
        catch (DataNotFoundException e) {
            activateNewLicense(licenseId);
        }
    }

    /**
     * Each entry of guids is passed to applyLicense as a license id. The five listed exceptions
     * become RejectedBCO entries and the loop goes on. SystemException, InvalidLicenseException
     * and ParseException abort the loop, and activations already applied stay in place. An empty
     * array yields an empty collection.
     */
    public Collection<RejectedBCO> activateBCO(String[] guids)
        throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException, SystemException,
        InsufficientPrivilegeException, DataNotFoundException, InvalidLicenseException, ParseException {
        Collection<RejectedBCO> rejectedLicenses = new ArrayList<RejectedBCO>();

        // Each license is activated separately, so rejected ones can be
        // collected.
        for (int i = 0; i < guids.length; i++)
            try {

                applyLicense(guids[i]);
            }
            catch (InsufficientPrivilegeException e) {
                rejectedLicenses.add(new RejectedBCO(guids[i], e));
            }
            catch (InvalidArgumentException e) {
                rejectedLicenses.add(new RejectedBCO(guids[i], e));
            }
            catch (DataNotFoundException e) {
                rejectedLicenses.add(new RejectedBCO(guids[i], e));
            }
            catch (ConcurrentUpdateException e) {
                rejectedLicenses.add(new RejectedBCO(guids[i], e));
            }
            catch (DuplicateDataException e) {
                rejectedLicenses.add(new RejectedBCO(guids[i], e));
            }
        return rejectedLicenses;
    }

    /**
     * Clears the flag and expiry on every active record but leaves the remaining count as it is,
     * so applyLicense can reactivate until the count reaches 0.
     */
    public void deactivateBCO() throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
        InvalidArgumentException {
        Collection<BCOActivation> activations = loadActivations();
        for (BCOActivation bco : activations) {
            if (bco.isActivated()) {
                bco.setActivated(false);
                bco.setActivationExpiration(null);
                activationAccess.update(bco);
            }
        }
    }

    /**
     * After this, applyLicense finds no record for any license and goes through
     * activateNewLicense, which seeds the count again from the license data.
     */
    public void deleteBCOActivations() throws ConcurrentUpdateException, DataNotFoundException,
        DuplicateDataException, InvalidArgumentException, ObjectInUseException {
        Collection<BCOActivation> activations = loadActivations();
        for (BCOActivation bco : activations) {
            activationAccess.delete(bco);
        }
    }

    /**
     * The loop does not break, so if several licenses share the id, the last one wins. The result
     * is null when no id matches or when the license has no BCO feature.
     */
    public BCOInfo getBCOInfo(String licenseUID) throws SystemException, InsufficientPrivilegeException,
        DataNotFoundException, InvalidArgumentException, InvalidLicenseException, ParseException {
        BCOInfo bco = null;

        Collection<LightweightLicense> licenses = licenseService.searchLicense(null, MESSAGES[7]);
        for ( LightweightLicense lwLicense : licenses) {
            if (lwLicense.getLicenseId().compareTo(licenseUID) == 0) {
                bco = toBCOInfo(licenseService.lookupLicense(((LightweightLicense) lwLicense).getGuid()));
            }
        }
        return bco;
    }

    public Collection<BCOInfo> getLicensedBCO() throws InsufficientPrivilegeException, InvalidArgumentException,
        DataNotFoundException, InvalidLicenseException, SystemException, ParseException {

        Collection<LightweightLicense> licenses = licenseService.searchLicense(null, MESSAGES[7]);

        // Licenses without a BCO feature are skipped, because toBCOInfo returns null for them.
        Collection<BCOInfo> bcoInfos = new Vector<BCOInfo>();
        for ( LightweightLicense lwLicense : licenses) {
            BCOInfo info = toBCOInfo(licenseService.lookupLicense(lwLicense.getGuid()));
            if (info != null)
                bcoInfos.add(info);
        }

        return mergeActivations(bcoInfos, loadActivations());
    }

    /**
     * A first activation takes the license's unused-activation count minus one; for example, a
     * license with 5 is stored with 4. A null BCOInfo is rejected with MESSAGES[6] before the
     * privilege check.
     */
    private void activateNewLicense(String licenseId) throws SystemException, InsufficientPrivilegeException,
        DataNotFoundException, InvalidArgumentException, InvalidLicenseException, ParseException, DuplicateDataException {
        BCOActivation bcoActivation = new BCOActivation();
        bcoActivation.setLicenseUID(licenseId);
        BCOInfo info = getBCOInfo(licenseId);
        if (info == null) {
            throw new InvalidArgumentException(MESSAGES[6], null);
        }
        // Check Insufficient privilege
        if (!authorization.isSystemOrSuperAdmin()) {
            auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL,
                AMReasonKey.INSUFFICIENT_PRIVILEGE, info.getSimpleDomainObjectDetails(), null);
            throw new InsufficientPrivilegeException(MESSAGES[4], MESSAGES[2]);
        }
        // Check activation time of license
        Date currentDate = new Date();
        if (info.getFeatureExpiration().before(currentDate)) {
            throw new InvalidArgumentException(MESSAGES[5], MESSAGES[3]);
        }
        Date expirationDate =
            new Date(currentDate.getTime() + ((long) info.getActivationDays() * (long) MILLIS_PER_DAY));
        bcoActivation.setActivated(true);
        bcoActivation.setActivationExpiration(expirationDate);
        bcoActivation.setNumActivations(info.getNumUnusedActivations() - 1);
        // Write a new BCO activation to the database
        activationAccess.add(bcoActivation);
        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, info.getSimpleDomainObjectDetails(), (String[]) null);
    }

    /**
     * Builds the BCO information from the first strategy of the license's BCO
     * feature.
     */

    private BCOInfo toBCOInfo(final License lic) throws ParseException {

        // The result stays null when no feature id equals MESSAGES[1]. A matching feature with no
        // strategies, or without the marker key, yields a BCOInfo with its fields unset. If
        // several features match, the last one overwrites the earlier ones.
        BCOInfo bco = null;

        Collection<Feature> features = lic.getFeatures();
        for ( Feature feature : features ) {
            if (((Feature) feature).getId().compareTo(MESSAGES[1]) == 0) {
                bco = new BCOInfo();

                Collection<Strategy> strategies = ((Feature) feature).getStrategies();
                Iterator<Strategy> it = strategies.iterator();
                // Only the first strategy of the feature is examined.
                if (it.hasNext()) {
                    Strategy strategy = it.next();

                    if (strategy.getData().containsKey(STRATEGY_MARKER_KEY)) {
                        bco.setLicenseUID(lic.getId());
                        // applyPattern replaces the locale pattern. A date that does not fit it
                        // throws ParseException, and a missing or non-numeric count throws
                        // NumberFormatException from Integer.parseInt.
                        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
                        dateFormat.applyPattern(MESSAGES[0]);
                        bco.setFeatureExpiration(dateFormat.parse((String) strategy.getData().get(EXPIRATION_KEY)));
                        bco.setNumUnusedActivations(Integer.parseInt((String) strategy.getData().get(
                            UNUSED_ACTIVATIONS_KEY)));
                        bco.setActivationDays(Integer.parseInt((String) strategy.getData().get(ACTIVATION_DAYS_KEY)));
                        bco.setNumAdditionalUsers(Integer.parseInt((String) strategy.getData().get(ADDITIONAL_USERS_KEY)));
                    }
                }
            }
        }

        return bco;
    }

    /**
     * Loads the records with an empty filter; deactivateBCO, deleteBCOActivations, isBCOActivated
     * and getLicensedBCO iterate over this result.
     */
    private Collection<BCOActivation> loadActivations() {
        Filter filter = Filter.empty();
        return activationAccess.search(filter, 0);
    }

    /**
     * Copies the stored activation state onto the matching licensed BCOs.
     */

    private Collection<BCOInfo> mergeActivations(Collection<BCOInfo> licensedBCO,
        Collection<BCOActivation> activatedBCO) {

        // Changes the passed BCOInfo objects in place. Every licensed BCO is added exactly once,
        // whether or not a stored record matches; unmatched ones keep their license-derived count.
        Iterator<BCOInfo> itLicensedBCO = licensedBCO.iterator();
        Collection<BCOInfo> mergedBCOInfos = new Vector<BCOInfo>();

        while (itLicensedBCO.hasNext()) {

            BCOInfo bcoInfo = (BCOInfo) itLicensedBCO.next();
            for(BCOActivation bco : activatedBCO ) {
                // If several records share a license UID, the last one in the collection decides
                // the merged values.
                if (bcoInfo.getLicenseUID().compareTo(bco.getLicenseUID()) == 0) {
                    bcoInfo.setNumUnusedActivations(bco.getNumActivations());
                    bcoInfo.setActive(bco.isActivated());
                    bcoInfo.setActivationExpiration(bco.getActivationExpiration());
                }
            }
            mergedBCOInfos.add(bcoInfo);

        }
        return mergedBCOInfos;
    }

    /**
     * Returns true as soon as any stored record is flagged activated; the stored activation
     * expiration is not compared with the current time.
     */
    public boolean isBCOActivated() throws InsufficientPrivilegeException, InvalidArgumentException,
        DataNotFoundException, InvalidLicenseException, SystemException, ParseException {

        boolean activated = false;
        Collection<BCOActivation> bcoActivations = loadActivations();
        for ( BCOActivation bco : bcoActivations ){
            if (bco.isActivated()) {
                return true;
            }
        }
        return activated;

    }

    /**
     * @see BCOActivationAdministration
     */

    public BCOInfo getActiveBCOActivation() throws InsufficientPrivilegeException, InvalidArgumentException,
        DataNotFoundException, InvalidLicenseException, ParseException {

        // Returns the first licensed BCO whose merged state is active, or null when none is active
        // or the lookup throws DataNotFoundException. SystemException is not declared here, so it
        // passes through as unchecked.
        BCOInfo activeBCO = null;
        Collection<BCOInfo> licensedBCO = null;
        try {
            licensedBCO = getLicensedBCO();
        }
        catch (DataNotFoundException e) {
            return null;
        }
        if (licensedBCO == null) {
            return null;
        }
        for (BCOInfo bco : licensedBCO) {
            if (bco.isActive()) {
                return bco;
            }
        }
        return null;
    }

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public void setBcoActivationAccess(BCOActivationAccess bcoActivationAccess) {
        this.activationAccess = bcoActivationAccess;
    }

    /**
     * Supplies the static audit log to the base class.
     */
    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    /**
     * Any base-class path that asks for the admin resource fails with
     * UnsupportedOperationException.
     */
    @Override
    protected String getAdminResource() {

        throw new UnsupportedOperationException(MESSAGES[8]);
    }

    @Override
    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    // Prepares an obfuscated string constant for decoding.
    private static char[] toXorChars(final String xorString) {
        // Split out the chars
        final char[] xorChars = xorString.toCharArray();

        // A one-character input gets an extra XOR with 0x62 before xorDecode.
        if (xorChars.length == 1) {
            xorChars[0] ^= 0x62;
        }
        return xorChars;
    }

    // Decodes an obfuscated string constant with a five-byte XOR key.
    private static String xorDecode(final char[] xorChars) {
        // The XOR value cycles with position modulo 5, and the array is changed in place.
        for (int i = 0, xorCharsLength = xorChars.length; i < xorCharsLength; i++) {
            xorChars[i] ^= (char) ((i % 5) == 0    ? 0x6C 
                                   : (i % 5) == 1  ? 0x45
                                   : (i % 5) == 2  ? 0x50
                                   : (i % 5) == 3  ? 0x32
                                   : 0x62);
        }
        return new String(xorChars).intern();
    }

    static {
        // Runs once at class load. The array is filled first and then assigned, so the final
        // MESSAGES field is set once with every entry present.
        String[] messages = new String[13];
        UNUSED_ACTIVATIONS_KEY = xorDecode(toXorChars(""));
        ACTIVATION_DAYS_KEY = xorDecode(toXorChars(""));
        STRATEGY_MARKER_KEY = xorDecode(toXorChars(""));
        EXPIRATION_KEY = xorDecode(toXorChars(""));
        ADDITIONAL_USERS_KEY = xorDecode(toXorChars(""));
        messages[0] = xorDecode(toXorChars(""));
        messages[1] = xorDecode(toXorChars(""));
        messages[2] = xorDecode(toXorChars(""));
        messages[3] = xorDecode(toXorChars(""));
        messages[4] = xorDecode(toXorChars(""));
        messages[5] = xorDecode(toXorChars(""));
        messages[6] = xorDecode(toXorChars(""));
        messages[7] = xorDecode(toXorChars(""));
        messages[8] = xorDecode(toXorChars(""));
        messages[9] = xorDecode(toXorChars(""));
        messages[10] = xorDecode(toXorChars(""));
        messages[11] = xorDecode(toXorChars(""));
        messages[12] = xorDecode(toXorChars(""));
        MESSAGES = messages;
        auditLog = AuditLogFactory.getLog(xorDecode(toXorChars("")));
    }
}
