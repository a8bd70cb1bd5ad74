/*
 * Runs a search for RADIUS servers in one security domain and keeps the matches for the caller.
 * The caller supplies a filter and a security domain GUID string through the constructor or the
 * setters. performExecute hands the command to the nested Executive, which looks up the server
 * administration bean, searches with the filter and the parsed domain GUID, and writes the
 * converted list back into serverDTOs. copyResult moves that list over from another instance of
 * this command, and getRadiusServers returns it.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerListDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class SearchRadiusServersCommand extends TargetableCommand {

    static final long serialVersionUID = 6379934134735300351L;

    /**
     * Starts as an empty filter rather than null, so a command built with the no-argument
     * constructor needs only a security domain to count as ready.
     */
    private Filter filter = Filter.empty();

    private String securityDomainGuid;

    private RadiusServerListDTO[] serverDTOs;

    public SearchRadiusServersCommand() {
        super();
    }


    public SearchRadiusServersCommand(Filter filter, String securityDomainGuid) {
        super();
        setFilter(filter);
        setSecurityDomain(securityDomainGuid);
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    /**
     * Ready only when both inputs are non-null, so setFilter(null) makes the command not ready
     * even when a domain is set.
     */
    protected boolean isReadyToCallExecute() {
        if (filter == null || securityDomainGuid == null) {
            return false;
        } else {
            return true;
        }
    }

    protected void performExecute() throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    /**
     * The argument must be a SearchRadiusServersCommand or the cast throws ClassCastException.
     * Only the result array is taken; the inputs stay as they are.
     */
    protected void copyResult(TargetableCommand command) {
        SearchRadiusServersCommand cmd = (SearchRadiusServersCommand) command;
        this.serverDTOs = cmd.serverDTOs;
    }

    public RadiusServerListDTO[] getRadiusServers() {
        return serverDTOs;
    }

    /**
     * Restores the empty filter and drops the results but keeps the security domain GUID, so the
     * same domain is searched again unless a new one is set.
     */
    public void reset() {
        this.filter = Filter.empty();
        this.serverDTOs = null;

    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }


    public void setSecurityDomain(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getSecurityDomain() {
        return securityDomainGuid;
    }

    private static final class Executive {

        protected Executive() {
        }

        public static void execute(SearchRadiusServersCommand command)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException {
            // The bean lookup sits outside the try, so a failure here is not translated into the
            // command exceptions below.
            RadiusServerAdministration administration =
                    RadiusServerAdministration.class.cast(ComponentUtils.getBean("RadiusServerAdministration"));
            // The domain string is parsed with guidParse under the label "Security Domain" before
            // the search runs. Each checked exception from the administration layer is rethrown as
            // the command exception of the same name, with the original as its cause.
            try {
                // copy from DAL to Command Output
                command.serverDTOs = RadiusServerConverter.convertFromDALToCommandList(administration.search(
                        command.getFilter(), CmdValidatorUtil.guidParse(command.getSecurityDomain(), "Security Domain")));
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
        }

    }

}
