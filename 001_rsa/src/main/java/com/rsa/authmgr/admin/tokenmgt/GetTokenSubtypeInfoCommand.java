package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeMetaDataConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenSubtypeInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * Gets the token subtypes information for a given token
 * type.
 *
 */
public class GetTokenSubtypeInfoCommand extends TargetableCommand {
    static final long serialVersionUID = 6302980474409094845L;

    // default token type
    private int tokenType = 4;
    private TokenSubtypeInfoDTO[] tokenSubTypeInfo;

    /**
     * {@inheritDoc}
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * {@inheritDoc}
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws CommandException, SystemException,
        InvalidArgumentException
    {
        Executive.execute(this);
    }

    /**
     * Checks if command is ready for executing.
     *
     * @return <code>true</code> if command is ready
     */
    protected boolean isReadyToCallExecute() {
        // Only -1 counts as unset. Neither the field initialiser nor reset uses it; both give 4.
        return tokenType != -1;
    }

    /**
     * Copies returned attributes to the result command.
     *
     * @param result Command object.
     */
    protected void copyResult(TargetableCommand result) {
        // The subtype array reference is copied from result.
        tokenSubTypeInfo = ((GetTokenSubtypeInfoCommand)result).tokenSubTypeInfo;
    }

    /**
     * {@inheritDoc}
     */
    public void reset() {
        tokenSubTypeInfo = null;
        // The token type returns to the same default as the field initialiser.
        tokenType = 4;
    }

    /**
     * Returns the specified category for which token subtype
     * info is being requested.
     * @return the specified category for which token subtype info is being requested.
     */
    public int getTokenType() {
        return tokenType;
    }

    /**
     * Sets the specified category for which token subtype
     * info is being requested.
     * @param tokenType the specified category for which token subtype info is being requested.
     */
    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Returns the token subtype info.
     * @return token subtype info
     */
    public TokenSubtypeInfoDTO[] getTokenSubtypeInfo() {
        return tokenSubTypeInfo;
    }

    /**
     * Sets the token subtype info.
     * @param tokenSubTypeInfo token subtype info
     */
    public void setTokenAttribute(TokenSubtypeInfoDTO[] tokenSubTypeInfo) {
        this.tokenSubTypeInfo = tokenSubTypeInfo;
    }

    /**
     * Security private static class that implements get token
     * subtype info commands.
     */
    private static final class Executive {
        /**
         * Executes the business logic associated with this command.
         *
         * @param command command to validate
         * @throws CommandException if a client-side exception occurs
         * @throws SystemException if a server-side exception occurs
         * @throws InvalidArgumentException invalid argument exception
         */
        public static void execute(final GetTokenSubtypeInfoCommand command)
            throws CommandException, SystemException, InvalidArgumentException {

            Object session = null;

            TokenAttributeMetaDataAdministration tokenAttributeMetaDataAdministration =
                (TokenAttributeMetaDataAdministration) ComponentUtils
                    .getBean("TokenAttributeMetaDataAdministration");

            // Subtype identifiers for the requested token type.
            Set<String> setTokenSubtypes =
                tokenAttributeMetaDataAdministration.lookupTokenTypeUIDs(command.tokenType);

            // A null or empty subtype set leaves tokenSubTypeInfo unchanged, which is null after
            // reset.
            if (setTokenSubtypes != null && setTokenSubtypes.size() > 0) {

                // create token subtype info array dto
                command.tokenSubTypeInfo =
                    new TokenSubtypeInfoDTO[setTokenSubtypes.size()];

                // iterate through the token types
                Iterator<String> iterator = setTokenSubtypes.iterator();
                // Array positions follow the set's iteration order, which depends on the set
                // implementation returned.
                int i = 0;

                while (iterator.hasNext()) {
                    TokenSubtypeInfoDTO tokenSubtypeInfoDTO =
                        new TokenSubtypeInfoDTO();

                    String tokenSubtype = (String)iterator.next();
                    tokenSubtypeInfoDTO.setTokenSubtype(tokenSubtype);

                    // get the metadata for this subtype
                    try {
                        // Metadata is looked up once per subtype. The first
                        // InvalidArgumentException aborts the loop, leaving the already-assigned
                        // array partly filled with null slots.
                        tokenSubtypeInfoDTO.setMetaDataDTO(
                            TokenAttributeMetaDataConverter
                                .convertBizDTO2CmdDTO(tokenAttributeMetaDataAdministration
                                    .lookupMetaData(tokenSubtype)));
                    } catch (com.rsa.common.InvalidArgumentException e) {
                        throw new InvalidArgumentException(e);
                    }
                    // i never exceeds the array length, because the array was sized from the same
                    // set.
                    command.tokenSubTypeInfo[i++] = tokenSubtypeInfoDTO;
                }
            }
        }
    }
}
