/*
 * Turns a pre-migration context into the command-layer results DTO. Scalar properties are
 * bean-copied first. Then the per-job sync details map and the job-to-identity-source GUID map are
 * flattened into arrays ordered by ascending job id. The NTLM domain name set becomes a string
 * array.
 */
package com.rsa.authmgr.admin.acemigrate61.converter;

import com.rsa.authmgr.admin.acemigrate61.data.Pre61MigrationResultsDTO;
import com.rsa.authmgr.admin.acemigrate61.data.Pre61MigrationSyncJobDetailsDTO;
import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class PreMigrationResultsConverter
{
    public static Pre61MigrationResultsDTO convertBizToCommandDTO(
        PreMigrationContext bizDTO)
    {
        Pre61MigrationResultsDTO commandDTO = new Pre61MigrationResultsDTO();
        BeanConverter.convert(commandDTO, bizDTO);
        Map<Integer, AceSyncJobDetails> jobIdToJobDetailsMap = bizDTO
            .getSyncJobParameters();
        // Copying the keys into a TreeSet orders jobs by ascending id, e.g. keys 7, 2, 5 give 2,
        // 5, 7; the map itself must not be null.
        Iterator<Integer> it = new TreeSet<Integer>(jobIdToJobDetailsMap
            .keySet()).iterator();
        List<Pre61MigrationSyncJobDetailsDTO> list = new ArrayList<Pre61MigrationSyncJobDetailsDTO>();
        if (it != null)
        {
            while (it.hasNext())
            {
                Pre61MigrationSyncJobDetailsDTO commandjobDTO = new Pre61MigrationSyncJobDetailsDTO();
                AceSyncJobDetails jobDTO = jobIdToJobDetailsMap.get(it.next());
                BeanConverter.convert(commandjobDTO, jobDTO);
                // The scope and LDAP type objects are carried as their toString text; a null
                // source leaves the string property unset.
                if (jobDTO.getSearchScope() != null)
                {
                    commandjobDTO.setSearchScopeStr(jobDTO.getSearchScope()
                        .toString());
                }
                if (jobDTO.getSyncGroupScope() != null)
                {
                    commandjobDTO.setSyncGroupScopeStr(jobDTO
                        .getSyncGroupScope().toString());
                }
                if (jobDTO.getLdapType() != null)
                {
                    commandjobDTO.setLdapTypeStr(jobDTO.getLdapType()
                        .toString());
                }
                // Every job gets the context's home instance GUID, which later becomes the
                // connection's instance GUID.
                commandjobDTO.setHomeInstanceGUID(bizDTO.getHomeInstanceGUID());
                list.add(commandjobDTO);
            }
        }
        // With no jobs this stores a zero-length array, not null.
        commandDTO
            .setLdapSyncJobDetails(list
                .toArray(new Pre61MigrationSyncJobDetailsDTO[0]));
        Map<Integer, GUID> jobIdToIsGuid = bizDTO.getSyncJobToISMap();
        // A null or empty map leaves the mapping property as the new DTO had it.
        if (jobIdToIsGuid != null && jobIdToIsGuid.size() > 0)
        {
            NameValuePair[] nvp = new NameValuePair[jobIdToIsGuid.size()];
            int i = 0;

            // Sorted the same way as the job list, and i fills the array in that order, so pair i
            // holds the i-th smallest job id.
            it = new TreeSet<Integer>(jobIdToIsGuid.keySet()).iterator();

            GUID tmp = null;
            while (it.hasNext())
            {
                Integer jobId = it.next();
                tmp = jobIdToIsGuid.get(jobId);
                nvp[i] = new NameValuePair();
                nvp[i].setName(jobId);
                nvp[i].setValue(tmp);
                i++;
            }
            commandDTO.setSyncJobToISGuidMapping(nvp);
        }

        Set<String> ntlmDomainNames = bizDTO.getNtlmDomainNames();
        if (ntlmDomainNames != null)
        {
            // Array order follows the set's own iteration order.
            commandDTO.setNtlmDomainNamesFound(ntlmDomainNames
                .toArray(new String[0]));
        }
        return commandDTO;
    }

}
