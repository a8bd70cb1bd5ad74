/*
 * Copies BCO license data between the data-access objects and the DTOs that commands return, and
 * maps exceptions from the common package onto the command exception types. The two commands call
 * convertDalDTO2BCOInfoDTO and convertDalDTO2RejectedBCODTO while building their results. The
 * rejected-license path relies on convertToCommandException for the failure carried with each UID.
 */
package com.rsa.authmgr.admin.license.converter;

import com.rsa.authmgr.admin.license.data.BCOInfoDTO;
import com.rsa.authmgr.admin.license.data.RejectedBCODTO;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.common.GUID;

public class Converter {

    /**
     * The private constructor leaves the static methods as the only way to use the class.
     */
    private Converter()
    {
    }

    /**
     * Copies the same seven fields that convertToDalObject writes back, so a round trip keeps all
     * of them; a null bcoInfo raises NullPointerException.
     */
    public static BCOInfoDTO convertDalDTO2BCOInfoDTO(BCOInfo bcoInfo) {
        BCOInfoDTO bcoInfoDTO1 = new BCOInfoDTO();
        bcoInfoDTO1.setLicenseUID (bcoInfo.getLicenseUID());
        bcoInfoDTO1.setActivationDays(bcoInfo.getActivationDays());
        bcoInfoDTO1.setFeatureExpiration(bcoInfo.getFeatureExpiration());
        bcoInfoDTO1.setActivationExpiration (bcoInfo.getActivationExpiration());
        bcoInfoDTO1.setNumUnusedActivations(bcoInfo.getNumUnusedActivations());
        bcoInfoDTO1.setNumAdditionalUsers(bcoInfo.getNumAdditionalUsers());
        bcoInfoDTO1.setActive(bcoInfo.isActive());
        return bcoInfoDTO1;
    }

    /**
     * The stored exception goes through convertToCommandException, so the DTO always carries a
     * command-layer exception type.
     */
    public static RejectedBCODTO convertDalDTO2RejectedBCODTO(BCOActivationAdministration.RejectedBCO bcoInfo) {
        RejectedBCODTO bcoInfoDTO = new RejectedBCODTO();
        bcoInfoDTO.setLicenseUID (bcoInfo.getLicenseUID());
        bcoInfoDTO.setException(Converter.convertToCommandException(bcoInfo.getException()));
        return bcoInfoDTO;
    }

    /**
     * Writes into the supplied BCOInfo when one is given, changing the caller's object in place,
     * and creates a new one only when bcoInfo is null.
     */
    public static BCOInfo convertToDalObject(BCOInfoDTO bcoInfoDTO, BCOInfo bcoInfo) throws GUID.UnknownGUIDTypeException
    {
        BCOInfo result = null;
        if (bcoInfo == null) result = new BCOInfo();
        else                 result = bcoInfo;
        result.setLicenseUID (bcoInfoDTO.getLicenseUID());
        result.setActivationDays(bcoInfoDTO.getActivationDays());
        result.setFeatureExpiration(bcoInfoDTO.getFeatureExpiration());
        result.setActivationExpiration (bcoInfoDTO.getActivationExpiration());
        result.setNumUnusedActivations(bcoInfoDTO.getNumUnusedActivations());
        result.setNumAdditionalUsers(bcoInfoDTO.getNumAdditionalUsers());
        result.setActive(bcoInfoDTO.isActive());
        return result;
    }

    /**
     * The result has the same length and order as the input; a null array raises
     * NullPointerException.
     */
    public static com.rsa.command.CommandException[] convertToCommandExceptions(com.rsa.common.LocalizableException[] localizes)
    {
        com.rsa.command.CommandException[] result = new com.rsa.command.CommandException[localizes.length];

        for (int i = 0; i < localizes.length; i++)
            result[i] = Converter.convertToCommandException(localizes[i]);

        return result;
    }

    /**
     * The checks run in order and the first match wins; any other LocalizableException, and also
     * null because instanceof is false for null, falls to the InvalidArgumentException default.
     */
    public static com.rsa.command.CommandException convertToCommandException(com.rsa.common.LocalizableException localizable)
    {
        com.rsa.command.CommandException result = null;

        if      (localizable instanceof com.rsa.common.InsufficientPrivilegeException)
            result = new com.rsa.command.exception.InsufficientPrivilegeException((com.rsa.common.InsufficientPrivilegeException)localizable);
        else if (localizable instanceof com.rsa.common.InvalidArgumentException     )
            result = new com.rsa.command.exception.InvalidArgumentException((com.rsa.common.InvalidArgumentException)localizable);
        else if (localizable instanceof com.rsa.common.DataNotFoundException        )
            result = new com.rsa.command.exception.DataNotFoundException((com.rsa.common.DataNotFoundException)localizable);
        else if (localizable instanceof com.rsa.common.ConcurrentUpdateException    )
            result = new com.rsa.command.exception.ConcurrentUpdateException((com.rsa.common.ConcurrentUpdateException)localizable);
        else if (localizable instanceof com.rsa.common.DuplicateDataException       )
            result = new com.rsa.command.exception.DuplicateDataException((com.rsa.common.DuplicateDataException)localizable);
        else                                                                         
            result = new com.rsa.command.exception.InvalidArgumentException(localizable);   // Default  

        return result;
    }
}
