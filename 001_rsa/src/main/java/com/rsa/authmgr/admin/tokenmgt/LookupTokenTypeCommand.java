/*
 * Looks up one token type by one of three keys, a GUID string, a label key or a type number,
 * chosen by lookupType, and holds the match as a TokenTypeDTO. isReadyToCallExecute checks only
 * the key that belongs to the chosen mode. performExecute hands the command to the nested
 * Executive, which fetches the TokenTypesAdministration bean, calls the matching lookup, converts
 * the result and rewraps backend exceptions as command exceptions. copyResult takes the DTO from
 * another instance, and reset restores the defaults so the object can be reused.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenTypesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Represents the given Token Type.
 */
public final class LookupTokenTypeCommand extends TargetableCommand {
    
    static final long serialVersionUID = -8207058522218798291L;
    /**
     * Selector values for lookupType; any other value makes isReadyToCallExecute return false and
     * makes Executive throw InvalidArgumentException.
     */
    public static final int BY_SELF_GUID = 0;
    public static final int BY_LABELKEY = 1;
    public static final int BY_TYPENUMBER = 2;

    /**
     * The default constructor.
     */
    public LookupTokenTypeCommand() {
    }
    
    public LookupTokenTypeCommand(String tokenTypeGuid, String labelKey, int typeNumber, int lookupTokenTypeBy) {
        this.lookupType = lookupTokenTypeBy;
        this.tokenTypeGuid = tokenTypeGuid;
        this.labelKey = labelKey;
        this.typeNumber = typeNumber;
    }

    protected byte getCmdCategory()
    {
        return 66;
    }
    
    protected byte getTxOption()
    {
        return 0;
    }

    protected void performExecute()
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute() {
        
        // Only the key for the selected mode is checked, so with BY_TYPENUMBER and typeNumber
        // still at -1 this returns false even if a GUID is set.
        if(lookupType == BY_SELF_GUID)
            return tokenTypeGuid != null;
        else if (lookupType == BY_LABELKEY)
            return labelKey != null;
        else if(lookupType == BY_TYPENUMBER)
            return typeNumber != -1;
        else
            return false;        
    }

    /**
     * Set the result with the provided copyFromCommand object.
     * 
     * @param copyFromCommand
     *            the request object for message parameters.
     */
    protected void copyResult(final TargetableCommand copyFromCommand) {
        // The cast requires copyFromCommand to be a LookupTokenTypeCommand; only the resulting DTO
        // is copied, never the lookup keys.
        this.tokenTypeDTO = ((LookupTokenTypeCommand) copyFromCommand).getTokenTypeDTO();
    }

    /**
     * Reset the TokenTypeCommand for later reuse.
     */
    public void reset()
    {
        tokenTypeGuid = null;
        // -1 is the unset value that isReadyToCallExecute rejects in BY_TYPENUMBER mode.
        typeNumber = -1;
        labelKey= null;
        lookupType = BY_SELF_GUID;
        tokenTypeDTO = null;
    }

    public TokenTypeDTO getTokenTypeDTO() {
        return tokenTypeDTO;
    }

    public void setTokenTypeDTO(TokenTypeDTO tokenTypeDTO) {
        this.tokenTypeDTO = tokenTypeDTO;
    }

    public void setTokenTypeGuid(String tokenTypeGuid) {
        this.tokenTypeGuid = tokenTypeGuid;
    }

    public String getTokenTypeGuid() {
        return tokenTypeGuid;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }


    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setLookupType(int lookupType) {
        this.lookupType = lookupType;
    }

    public int getLookupType() {
        return lookupType;
    }


    /**
     * Performs the lookup against the token types administration bean.
     */
    private final static class Executive {

        public static void execute(LookupTokenTypeCommand command) throws InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException {

            TokenTypesAdministration bean = (TokenTypesAdministration)ComponentUtils.getBean("TokenTypesAdministration");

            TokenType bizObject = null;
            try {
                // GUID.parse can throw UnknownGUIDTypeException, which the last catch turns into
                // InvalidArgumentException with key TOKENTYPEMGT_INVALID_GUID.
                if(command.lookupType == BY_SELF_GUID)
                    bizObject = bean.lookupTokenType(GUID.parse(command.tokenTypeGuid));
                else if (command.lookupType == BY_LABELKEY)
                    bizObject = bean.lookupTokenTypeByLabelKey(command.labelKey);
                else if (command.lookupType == BY_TYPENUMBER)
                    bizObject = bean.lookupTokenTypeByTypeNumber(command.typeNumber);                    
                else
                    throw new InvalidArgumentException("Invalid lookup type", null, new Object[] {new Integer(command.lookupType)});
                
                // When the bean returns null, tokenTypeDTO keeps its previous value, which is null
                // after construction or reset, so the caller gets null rather than an exception.
                if (bizObject != null)
                    command.tokenTypeDTO = TokenTypesConverter.convertBizToCmdObject(bizObject);
                

            } catch(com.rsa.common.InsufficientPrivilegeException ipe) {
                // Each backend com.rsa.common exception is rewrapped as the command-layer
                // exception of the same name, matching the throws clause.
                throw new InsufficientPrivilegeException(ipe);
            } catch(com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "TOKENTYPEMGT_INVALID_GUID", (Object[]) null);
            }
        }
    }
        
    private String tokenTypeGuid;
    private String labelKey;
    /**
     * Starts at -1 so a command built without a type number fails the readiness check in
     * BY_TYPENUMBER mode.
     */
    private int typeNumber = -1;
    private TokenTypeDTO tokenTypeDTO = null;
    private int lookupType = BY_SELF_GUID;
    
}
