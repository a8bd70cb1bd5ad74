/*
 * Links each token in a list to a single principal and, on request, returns list views of the
 * linked tokens. Callers set the token GUID strings and the principal GUID string, and
 * isReadyToCallExecute requires both. Executive converts the principal once, then for each token
 * converts its GUID and calls linkPrincipal. When returnTokens is set, it also looks up the token
 * and converts it to a ListTokenDTO. The collected Vector is stored in linkedTokens.
 * hasReturnResult follows returnTokens, and copyResult takes linkedTokens from the executed
 * instance.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

/**
 * This command links tokens with a particular principal.
 */
public class LinkTokensWithPrincipalCommand extends TargetableCommand {
    
    private static final long serialVersionUID = -6681115956963681395L;
    private String[] tokenGuids = null;
    private String principalGuid = null;
    private boolean returnTokens = false;
    /**
     * This field stays null until execution succeeds. Afterwards it holds a Vector that is empty
     * when returnTokens is false, or has one entry per token in input order when it is true.
     */
    private Collection<ListTokenDTO> linkedTokens = null;

    public LinkTokensWithPrincipalCommand(String[] tokenGuids, String principalGuid) {
        this.tokenGuids = tokenGuids;
        this.principalGuid = principalGuid;
    }
    
    /**
     * Default constructor.
     * 
     */
    public LinkTokensWithPrincipalCommand() {
        //do nothing
    }

    public String getPrincipalGuid() {
        return principalGuid;
    }

    public void setPrincipalGuid(String principalGuid) {
        this.principalGuid = principalGuid;
    }

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }
    
    /**
     * @return     true if user requested a list of linked tokens back
     *                                      
     */
    public boolean isReturnTokens() {
        return returnTokens;
    }

    /**
     * @param     returnTokens   true if the command should return the linked tokens; otherwise the
     *                           returned list stays empty.
     *                       
     */
    public void setReturnTokens(boolean returnTokens) {
        this.returnTokens = returnTokens;
    }

    /**
     * Method for the client to get the linked tokens returned if return tokens is set.
     * 
     * @return     list of tokens if they are linked
     */
    public Collection<ListTokenDTO> getLinkedTokens() {
        return linkedTokens;
    }

    /**
     * Set the linked token list.
     */
    public void setLinkedTokens(Collection<ListTokenDTO> linkedTokens) {
        this.linkedTokens = linkedTokens;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    @Override
    public void reset() {
        // Only the inputs are cleared here: returnTokens and linkedTokens keep their values across
        // a reset.
        tokenGuids = null;
        principalGuid = null;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        if (tokenGuids != null && principalGuid != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean hasReturnResult() {
        // A result is reported only when the caller asked for the linked tokens.
        return returnTokens;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
        // This copies the collection reference from the command instance that actually ran
        // Executive.
        linkedTokens = ((LinkTokensWithPrincipalCommand) command).getLinkedTokens();
    }
    
    private static final class Executive {
        public static void execute(LinkTokensWithPrincipalCommand command)
                throws CommandException, SystemException {
            final TokenAdministration bean = (TokenAdministration) ComponentUtils.getBean("TokenAdministration");
            GUID gPrincipal;
            
            // The principal is converted once, before the loop, so a malformed principal GUID
            // fails before any token is linked.
            try {
                gPrincipal = Converter.convertGuid(command.getPrincipalGuid());
            } catch (InvalidArgumentException e1) {
                throw new com.rsa.command.exception.InvalidArgumentException(e1);
            }
            
            Vector<ListTokenDTO> linkedTokens = new Vector<ListTokenDTO>(); 
            
            // Unlike the device type command, an empty token array is not rejected: the loop runs
            // zero times and linkedTokens becomes an empty Vector.
            for (int i = 0; i < command.getTokenGuids().length; i++) {
                try {
                    GUID gToken = Converter.convertGuid(command.getTokenGuids()[i]);
                    bean.linkPrincipal(gToken, gPrincipal);

                    // The lookup runs after linkPrincipal in the same iteration, so each DTO is
                    // read from the token after it was linked.
                    if (command.isReturnTokens()) {
                        linkedTokens.add(Converter.convertToListTokenDTO(bean.lookupToken(gToken)));
                    }
                } catch (DataNotFoundException e) {
                    throw new com.rsa.command.exception.DataNotFoundException(e);
                } catch (DuplicateDataException e) {
                    throw new com.rsa.command.exception.DuplicateDataException(e);
                } catch (InsufficientPrivilegeException e) {
                    throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
                } catch (InvalidArgumentException e) {
                    throw new com.rsa.command.exception.InvalidArgumentException(e);
                } catch (ConcurrentUpdateException e) {
                    throw new com.rsa.command.exception.ConcurrentUpdateException(e);
                }
            }
            
            // For example, three token GUIDs with returnTokens true give a Vector of three DTOs.
            // With returnTokens false the result is an empty Vector rather than null.
            command.setLinkedTokens(linkedTokens);
        }    
    }
}
