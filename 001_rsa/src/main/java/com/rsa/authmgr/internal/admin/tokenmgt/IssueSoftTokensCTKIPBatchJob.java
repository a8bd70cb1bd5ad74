/*
 * Describes a batch job that issues soft tokens like its parent but runs under its own category
 * and runner class, and carries a key string for generating CTKIP authentication codes.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.impl.IssueSoftTokensCTKIPBatchJobRunner;

public class IssueSoftTokensCTKIPBatchJob extends IssueSoftTokensBatchJob
{
    public static final String CATEGORY = "IssueCTKIPBatchJobCategory";

    private static final long serialVersionUID = 1L;

    /**
     * Key used to generate CTKIP authentication codes
     */
    private String ctkipAuthcodeGenerationKey;

    public IssueSoftTokensCTKIPBatchJob()
    {
        super();
        // The parent constructor has already set the parent's category; this call goes through the
        // parent's setCategory to BatchJob and replaces it with this class's category.
        setCategory(CATEGORY);
    }

    public String getCtkipAuthcodeGenerationKey()
    {
        return ctkipAuthcodeGenerationKey;
    }

    public void setCtkipAuthcodeGenerationKey(String authcodeGenerationKey)
    {
        this.ctkipAuthcodeGenerationKey = authcodeGenerationKey;
    }

    public String getBatchJobRunnerClassName()
    {
        return IssueSoftTokensCTKIPBatchJobRunner.class.getName();
    }

    public String retrieveBatchJobRunnerClassName()
    {
        return getBatchJobRunnerClassName();
    }
}
