/*
 * Returns per-category token statistics for one security domain. The caller sets
 * securityDomainGuid, which isReadyToCallExecute requires to be non-empty, and performExecute
 * hands off to Executive. Executive looks up the TokenAdministration bean, parses the guid,
 * fetches the TokenStatistics array and stores its converted DTOs on the command. Business-layer
 * exceptions are rewrapped as command-layer exceptions, with out-of-band replication lag reported
 * as a DataNotFoundException. copyResult carries only the statistics back to the caller's command,
 * while reset clears both the input guid and the output.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenStatisticsDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * command to get token statistics per type .
 */
public class GetTokenStatisticsCommand extends TargetableCommand {
    static final long serialVersionUID = -4256703069732262145L;

    /**
     * Input of the command; it stays null until setSecurityDomainGuid is called, so the command is
     * not ready to execute by default.
     */
    private String securityDomainGuid = null;

    /**
     * Only sizes the initial array below; its slots are all null until execution replaces the
     * whole array.
     */
    public static final int TOKEN_STATISTICS_CATEGORIES = 11;

    /**
     * Before execution the getter returns 11 null slots; after reset it returns null itself.
     */
    private ListTokenStatisticsDTO[] tokenStatisticsDTO =
            new ListTokenStatisticsDTO[TOKEN_STATISTICS_CATEGORIES];

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.TargetableCommand#getCmdCategory()
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.CommandBase#getTxOption()
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * Sets security domain guid.
     *
     * @param securityDomainGuid A security domain guid
     */
    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    /**
     * Gets security domain guid.
     *
     * @return A security domain guid
     */
    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    /**
     * Gets token statistics array.
     *
     * @return A list of token statistics of each token category
     */
    public ListTokenStatisticsDTO[] getTokenStatisticsDTO() {
        return tokenStatisticsDTO;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        // The input guid is cleared as well, so a reused command must be given a guid again before
        // isReadyToCallExecute returns true.
        tokenStatisticsDTO = null;
        securityDomainGuid = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand result) {
        // Only the statistics are copied; the caller's own securityDomainGuid is left as it was.
        tokenStatisticsDTO = ((GetTokenStatisticsCommand)
                              result).getTokenStatisticsDTO();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // StringUtils.isEmpty rejects both null and the empty string; any other string passes here
        // and is only checked by GUID.parse during execution.
        return !StringUtils.isEmpty(securityDomainGuid);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException,
            InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException {
        Executive.execute(this);
    }

    private static final class Executive {
        /**
        * Looks up the token statistics for the command's security domain.
        *
        * @param command command to execute
        */
        public static void execute(final GetTokenStatisticsCommand command)
            throws CommandException, SystemException,
            InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException {

            TokenAdministration tokenAdministration =
                (TokenAdministration) ComponentUtils
                .getBean("TokenAdministration");

            Object sessionKey = null;

            // Every catch below rethrows, so this stays null only on a failure path and the
            // conversion after the try always receives the lookup's result.
            TokenStatistics[] tokenStatistics = null;

            try {

                // GUID.parse can throw UnknownGUIDTypeException, which is mapped below to an
                // InvalidArgumentException with code INVALID_GUID.
                tokenStatistics = tokenAdministration
                    .getTokenStatistics(GUID
                                        .parse(command.getSecurityDomainGuid()));

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e
                                                   .getMessage(),
                                                   "INVALID_GUID", //$NON-NLS-1$
                                                   new Object[] { null });
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (TokenOutofBandReplicationException e) {
            	// A business DataNotFoundException with code DATA_NOT_REPLICATED is built first
            	// and then wrapped, so clients see the same command exception type for missing and
            	// not-yet-replicated data.
            	com.rsa.common.DataNotFoundException dataNotFoundException =
                    new com.rsa.common.DataNotFoundException("Token data has not been replicated to the replica instance, try again later", "DATA_NOT_REPLICATED", (Object) null);

            	DataNotFoundException cmdDataNotFoundException =
                    new DataNotFoundException(dataNotFoundException);
            	throw cmdDataNotFoundException;
            }
            // The conversion sits outside the try, so anything it throws is not remapped by the
            // catches above.
            command.tokenStatisticsDTO =
                Converter.convertToCmdTokenStatisticsDTO(tokenStatistics);
        }
    }

}
