/*
 * Command that fetches one CTKIP activation code, by token serial number or by GUID, and attaches
 * the CTKIP service links to it. Executive looks up the record through the CTKIPAdministration
 * bean and converts it to a CTKIPActivationCodeDTO. It then asks CTKIPActivationCodeHelper for the
 * service URLs. When a pre-generated trigger URL is present, it appends the activation code and
 * the service address as query parameters, then stores the helper DTO on the result. Common-layer
 * exceptions are rewrapped as command ones, and an unparseable GUID becomes an
 * InvalidArgumentException with key TOKENMGT_INVALID_GUID.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.converter.Converter;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeGUIHelperDTO;
import com.rsa.authmgr.admin.tokenmgt.CTKIPActivationCodeHelper;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Provides a command for looking up an existing CTKIP activation code.
 *
 */
public class LookupCTKIPActivationCodeCommand extends TargetableCommand {

    private static final long serialVersionUID = -1L;

    /**
     * Lookup input, used only when tokenSerialNum is null or empty.
     */
    private String guid = null;

    /**
     * Lookup input that takes precedence over guid whenever it is non-empty.
     */
    private String tokenSerialNum = null;

    /**
     * Result that Executive sets to the converted record, with the service URL details attached.
     */
    private CTKIPActivationCodeDTO ctkipActivationCodeDTO;

    @Override
    protected boolean isReadyToCallExecute() {
        // Always returns true. Both inputs may be unset, in which case no lookup runs and null is
        // passed to the converter.
        return true;
    }

    @Override
    protected void performExecute() throws SystemException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        LookupCTKIPActivationCodeCommand.Executive.execute(this);
    }

    @Override
    public void reset() {
        // Clears only guid. tokenSerialNum and the result DTO keep their values.
        this.guid = null;
    }

    public CTKIPActivationCodeDTO getCtkipActivationCodeDTO() {
        return this.ctkipActivationCodeDTO;
    }

    public void setCtkipActivationCodeDTO(
            final CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    public String getTokenSerialNum() {
        return this.tokenSerialNum;
    }

    public void setTokenSerialNum(final String tokenSerialNum) {
        this.tokenSerialNum = tokenSerialNum;
    }

    private static final class Executive {

        public static void execute(
                final LookupCTKIPActivationCodeCommand aCommand)
                throws SystemException, InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException {

            final CTKIPAdministration ctkipAdmin = (CTKIPAdministration) ComponentUtils
                    .getBean("CTKIPAdministration");

            try {

                CTKIPAuthcode ctkipAuthcode = null;
                final CTKIPActivationCodeHelper ctkipActivationCodeHelper = CTKIPActivationCodeHelper
                        .getInstance();

                // StringUtils.isEmpty treats null and "" alike, so a serial of "" falls through to
                // the GUID branch.
                if (!StringUtils.isEmpty(aCommand.tokenSerialNum)) {
                    ctkipAuthcode = ctkipAdmin
                            .lookupByTokenSerialNumber(aCommand.tokenSerialNum);
                } else if (aCommand.guid != null) {
                    ctkipAuthcode = ctkipAdmin.lookup(GUID
                            .parse(aCommand.guid));
                }

                aCommand.ctkipActivationCodeDTO = Converter
                        .convertBizToCmdObject(ctkipAuthcode);

                final CTKIPActivationCodeGUIHelperDTO ctkipActivationCodeGUIHelperDTO = ctkipActivationCodeHelper
                        .lookupCTKIPServiceURLs();

                // The URL is built only when a trigger URL is present. Otherwise the helper DTO is
                // attached with its values unchanged.
                if (ctkipActivationCodeGUIHelperDTO
                        .getPreGeneratedCtKipTriggerURL() != null) {
                    final StringBuffer ctKipTriggerUrlWithAuthCode = new StringBuffer(
                            ctkipActivationCodeGUIHelperDTO
                                    .getPreGeneratedCtKipTriggerURL());

                    // Picks the separator. A base URL with no '?' gets "?authcode=", and a base
                    // URL that already has a query string gets "&authcode=".
                    if (ctKipTriggerUrlWithAuthCode.indexOf("?") < 0) { //$NON-NLS-1$
                        ctKipTriggerUrlWithAuthCode.append("?authcode="); //$NON-NLS-1$
                    } else {
                        ctKipTriggerUrlWithAuthCode.append("&authcode="); //$NON-NLS-1$
                    }

                    // When no record was converted, the helper's pre-generated activation code
                    // fills the authcode parameter instead.
                    if (aCommand.ctkipActivationCodeDTO == null) {
                        ctKipTriggerUrlWithAuthCode
                                .append(ctkipActivationCodeGUIHelperDTO
                                        .getPreGeneratedCtKipActivationCode());
                    } else {
                        ctKipTriggerUrlWithAuthCode
                                .append(aCommand.ctkipActivationCodeDTO
                                        .getActivationCode());
                    }

                    // The code and the service address are appended exactly as they are returned,
                    // and no URL encoding is applied in this method.
                    ctKipTriggerUrlWithAuthCode.append("&url="); //$NON-NLS-1$
                    ctKipTriggerUrlWithAuthCode
                            .append(ctkipActivationCodeGUIHelperDTO
                                    .getCtkipServiceAddress());

                    // The finished URL replaces the base one in the helper DTO. For example, a
                    // base B with no '?', code C and address S gives B?authcode=C&url=S.
                    ctkipActivationCodeGUIHelperDTO
                            .setPreGeneratedCtKipTriggerURL(ctKipTriggerUrlWithAuthCode
                                    .toString());
                }

                aCommand.ctkipActivationCodeDTO
                        .setCtkipActivationCodeGUIHelperDTO(ctkipActivationCodeGUIHelperDTO);

            } catch (final com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
            } catch (final com.rsa.common.InsufficientPrivilegeException cje) {
                throw new InsufficientPrivilegeException(cje);
            } catch (final GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(
                        "Invalid GUID", "TOKENMGT_INVALID_GUID", //$NON-NLS-1$ //$NON-NLS-2$
                        new Object[] { e });
            }
        }
    }

}
