package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.AbstractFilterVisitor;
import com.rsa.common.search.Simple;
import com.rsa.ims.admin.AttributeDefinition;

import java.util.Map;

/**
 * Used to switch the requested attribute name for non-standard search attributes into the attribute name that the
 * destination is mapped to, for searching.
 *
 */
public class AttributeConvertingSearchFilterVisitor extends AbstractFilterVisitor {
    /**
     * Holds only the mechanisms configured for the realm. A missing key means that mechanism's
     * destination cannot be searched.
     */
    Map<TransmissionMechanism, AttributeDefinition> attrMap;
    InvalidArgumentException exception;

    /**
     * Constructs an instance of AttributeConvertingSearchFilterVisitor
     *
     * @param inAttrMap The map of <tt>TransmissionMechanism</tt> to corresponding
     *                  <tt>AttributeDefinition</tt> that should be used when resolving the attribute name to search
     *                  on (i.e. map of <tt>TransmissionMechanism.SMS</tt> to an attribute definition named "d").
     */
    public AttributeConvertingSearchFilterVisitor(Map<TransmissionMechanism, AttributeDefinition>
                                                          inAttrMap) {
        attrMap = inAttrMap;
    }

    @Override
    public Object visitSimple(Simple inFilter) {
        // A null attribute is treated as a system error, not as an invalid user filter.
        if (inFilter.getAttr() == null) {
            throw new SystemException("Filter attribute cannot be null.");
        }

        // Name and login attributes need no mapping and pass through unchanged.
        if ("FIRST_NAME".equals(inFilter.getAttr())
                || "LAST_NAME".equals(inFilter.getAttr())
                || "LOGINUID".equals(inFilter.getAttr())) {
            return inFilter;
        }

        // The logical destination names are rewritten to the attribute the realm maps for that
        // mechanism.
        if ("SMS_DESTINATION".equals(inFilter.getAttr())) {
            return convertFilter(TransmissionMechanism.SMS, inFilter);
        }

        if ("SMTP_DESTINATION".equals(inFilter.getAttr())) {
            return convertFilter(TransmissionMechanism.SMTP, inFilter);
        }

        // A filter that already names a mapped attribute directly is accepted without rewriting.
        if (isFilteringOnMappedAttribute(TransmissionMechanism.SMS, inFilter)
                || isFilteringOnMappedAttribute(TransmissionMechanism.SMTP, inFilter)) {
            return inFilter;
        }

        // Any other attribute is rejected. The checked InvalidArgumentException is wrapped in an
        // unchecked one so it can leave a visitor method that declares no checked exceptions.
        throw new FilterParsingException(
                new InvalidArgumentException(
                "Attempting to filter on an invalid attribute.",
                "SMS_SEARCH_FILTER_INVALID"));
    }

    /**
     * Determines if the specified filter is actually mapped to the specified destination mechanism.
     *
     * @param inMechanism the delivery mechanism being filtered.
     * @param inSimpleFilter the simple filter
     *
     * @return <tt>true</tt> if the filter is actually referencing the attribute mapped to the specified mechanism,
     * <tt>false</tt> if not.
     */
    private boolean isFilteringOnMappedAttribute(TransmissionMechanism inMechanism,
                                                Simple inSimpleFilter) {
        AttributeDefinition attr = attrMap.get(inMechanism);
        if (attr != null) {
            return attr.getName().equals(inSimpleFilter.getAttr());
        }

        return false;
    }

    /**
     * Converts the simple filter to use the actual attribute mapped to the specified destination mechanism, if possible.
     *
     * @param inMechanism The <tt>TransmissionMechanism</tt> to use when locating the
     * attribute name against which to search.
     * @param inFilter The filter being searched.
     *
     * @return the <tt>Simple</tt> filter, modified to search on the attribute (if found) that stores the destination
     * for the specified mechanism.
     *
     * @throws FilterParsingException to be thrown in the event that no attribute can be mapped for the specified
     * TransmissionMechanism
     */
    private Simple convertFilter(TransmissionMechanism inMechanism, Simple inFilter) {
        AttributeDefinition destAttr = attrMap.get(inMechanism);

        if (destAttr == null) {
            throw new FilterParsingException(
                    new InvalidArgumentException(
                    "Cannot filter by transmission mechanism: " + inMechanism
                    + ".  No corresponding attribute mapped for the realm which is being searched.",
                    "SMS_SEARCH_FILTER_TX_MECH_NO_ATTR"));
        }

        // The caller's filter is changed in place rather than copied, so its original attribute
        // name is lost.
        inFilter.setAttr(destAttr.getName());
        return inFilter;
    }

    /**
     * Exception thrown from within the filter visitor when we know enough about the filter to know that it is invalid.
     */
    public static class FilterParsingException extends RuntimeException {
        private static final long serialVersionUID = 5019466704339306198L;
        /**
         * The localizable exception that was thrown.
         */
        InvalidArgumentException localizableException;

        /**
         * Constructs an instance of FilterParsingException
         *
         * @param inInvalidArgumentException the exception wrapped by this runtime exception
         */
        FilterParsingException(InvalidArgumentException inInvalidArgumentException) {
            super();
            // No message or cause is passed to the superclass; the details live only in the
            // wrapped exception returned by getLocalizableException.
            localizableException = inInvalidArgumentException;
        }

        /**
         *
         * @return the localizable exception that was thrown.
         */
        public InvalidArgumentException getLocalizableException() {
            return localizableException;
        }
    }
}
