/*
 * Builds the business-layer migration parameters from the command-layer DTO. Same-named properties
 * are copied by bean reflection first. The sync-job-to-identity-source mapping is then rebuilt by
 * hand from name/value pairs into the target's Integer-to-String map.
 */
package com.rsa.authmgr.admin.acemigrate61.converter;

import com.rsa.authmgr.admin.acemigrate61.data.Migration61ParametersDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.common.NameValuePair;

import java.util.Map;

public final class MigrationParametersConverter
{
    public static MigrationParamsDTO convertCommandToBizDTO(
        Migration61ParametersDTO commandDTO)
    {
        MigrationParamsDTO migDTO = new MigrationParamsDTO();
        // Copy first, so the manual mapping below is the last write to that map and wins over
        // anything the copy left in it.
        MigrationBeanConverter.convert(migDTO, commandDTO);
        if (commandDTO.getSyncJobToISMapping() != null)
        {
            // now, manually convert the syncJobToISMapping property
            Map<Integer, String> jobToGuidStrMap = migDTO
                .getSyncJobToISMapping();
            // Relies on the getter returning the DTO's own non-null map, which is edited in place;
            // clearing it keeps only the pairs from the command DTO.
            jobToGuidStrMap.clear();
            for (NameValuePair nvp : commandDTO.getSyncJobToISMapping())
            {
                // Each pair's name must be an Integer and its value a String, or the cast throws
                // ClassCastException; a repeated job id keeps the value of its last pair.
                jobToGuidStrMap
                    .put((Integer) nvp.getName(), (String) nvp.getValue());
            }
        }
        return migDTO;
    }
}
