package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command class to search for self service token info
 * 
 */
public final class SearchSelfServiceTokenInfosCommand extends TargetableCommand {
    /**
     * Serial version Id
     */
    static final long serialVersionUID = 103621051962592673L;

    /**
     * Stays null until a search returns a non-null array. A null result from the bean leaves it
     * null rather than empty.
     */
    private SelfServiceTokenInfoDTO[] selfServiceTokenInfoDTOs = null;

    /**
     * Starts as an empty filter, so a newly built command is ready to execute. setFilter(null)
     * makes it not ready.
     */
    private Filter filter = Filter.empty();

    /*
     * The filter names, also serves as documentation
     */
    /**
     * The name of the "provisionable" filter
     */
    public static final String FILTER_PROVISIONABLE = "provisionable";

    /**
     * Constructor
     */
    public SearchSelfServiceTokenInfosCommand() {
        super();
    }

    public SearchSelfServiceTokenInfosCommand(Filter filter) {
        setFilter(filter);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.AbstractCommand#getCmdCategory()
     */
    protected byte getCmdCategory() {
        // This is the same category value as LookupSelfServiceTokenInfoCommand, which writes it as
        // 66.
        return 0x42;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#getTxOption()
     */
    protected byte getTxOption() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.AbstractCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        if (this.filter == null) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#performExecute()
     */
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand resultHolder) {
        // The array reference is shared with the executed command, not copied.
        this.selfServiceTokenInfoDTOs = ((SearchSelfServiceTokenInfosCommand) resultHolder).selfServiceTokenInfoDTOs;
    }

    /**
     * @return SelfServiceTokenInfoDTO[]
     */
    public SelfServiceTokenInfoDTO[] getSelfServiceTokenInfos() {
        // Returns the internal array, so changes made by the caller are visible through the
        // command.
        return this.selfServiceTokenInfoDTOs;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#reset()
     */
    public void reset() {
        // Resets to an empty filter rather than null, so the command is still ready to execute
        // after reset.
        this.filter = Filter.empty();
        this.selfServiceTokenInfoDTOs = null;
    }

    /**
     * @param filter
     *            Filter
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * @return Filter
     */
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * The managed bean executive class.
     */
    private static final class Executive {

        // Managed Component name
        private static final String MANAGED_COMPONENT = "SelfServiceTokenInfoAdministration";

        /**
         * Searches the managed component with the command's filter and stores the converted
         * results on the command.
         * @param cmd
         *            the search for self service token info command
         * @throws com.rsa.command.exception.InsufficientPrivilegeException
         *             if current user does not have permission to perform the command
         * @throws DataNotFoundException
         *             if data requested does not exist
         * @throws com.rsa.command.exception.InvalidArgumentException
         *             if the filter is invalid for the search
         */
        public static void execute(SearchSelfServiceTokenInfosCommand cmd) throws InsufficientPrivilegeException,
                DataNotFoundException, com.rsa.command.exception.InvalidArgumentException {
            // Call managed component of self service token info administration
            SelfServiceTokenInfoAdministration bean = (SelfServiceTokenInfoAdministration) ComponentUtils
                    .getBean(MANAGED_COMPONENT);
            try {
                SelfServiceTokenInfo[] infos = bean.search(cmd
                        .getFilter());
                if (infos != null) {
                    // There is one DTO per returned entry, in the same order and with the same
                    // length as the array from search.
                    cmd.selfServiceTokenInfoDTOs = new SelfServiceTokenInfoDTO[infos.length];
                    for (int j = 0; j < infos.length; j++) {
                        cmd.selfServiceTokenInfoDTOs[j] = SelfServiceTokenInfoConverter.convertBizToCmdObject(infos[j]);
                    }
                }
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                throw new InsufficientPrivilegeException(ex);
            } catch (com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
            } catch (com.rsa.common.InvalidArgumentException ex) {
                // Keeps the original message key but drops any message arguments.
                throw new InvalidArgumentException(ex.getMessage(), ex.getMessageKey(), (Object[]) null);
            } catch (GUID.UnknownGUIDTypeException e) {
                // Uses the same TOKENTYPEMGT_INVALID_GUID key as the other self service token info
                // commands.
                throw new InvalidArgumentException(e.getMessage(), "TOKENTYPEMGT_INVALID_GUID", (Object[]) null);
            }
        }
    }
}
