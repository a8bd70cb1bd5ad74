package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.search.Filter;

import java.io.Serializable;

/**
 * @brief Issue Soft Tokens BatchJob
 *
 * This class represents a Batch Job that is used to issue Soft Token records.
 * Clients will describe the properties of the tokens to be issued using the
 * Search criteria to describe which tokens should be issued.
 *
 */
public class IssueSoftTokensBatchJob extends BatchJob implements Serializable {

    /**
     * Used for serialization
     */
    private static final long serialVersionUID = 0;

    /**
     * Category of jobs represented by this class
     */
    public static final String CATEGORY = "IssueSoftTokensBatchJobCategory";

    /**
     * Search filter used to choose token from DB
     */
    private Filter tokenFilter;

    /**
     * Search base entry under which user must exist
     */
    private String searchBase;

    /**
     * Holds information that describes token file to be generated
     */
    private IssueSoftTokenRequest request;

    /**
     * <p>Create a new instance of this class with default value for attributes</p>
     */
    public IssueSoftTokensBatchJob() {
        super();
        // Calls BatchJob's setCategory directly; a subclass sets its own category through
        // setCategory.
        super.setCategory(CATEGORY);
    }

    /**
     * @return name of the class that runs this job
     */
    public String getBatchJobRunnerClassName() {
        // Same string as retrieveBatchJobRunnerClassName returns; the runner is named by string,
        // so renaming that class needs both strings updated.
        return "com.rsa.authmgr.internal.admin.tokenmgt.impl.IssueSoftTokensBatchJobRunner";
    }

    /**
     * @return filter search criteria to choose tokens that should be issued
     */
    public final Filter getTokenFilter() {
        return tokenFilter;
    }

    /**
     * @param tokenFilter Search criteria indicating which tokens should be issued
     */
    public final void setTokenFilter(Filter tokenFilter) {
        this.tokenFilter = tokenFilter;
    }

    /**
     * @return restriction on location in LDAP directory of user of tokens to be issued
     */
    public String getSearchBase() {
        return searchBase;
    }

    /**
     * @param searchBase location in LDAP directory of user of tokens to be issued
     */
    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    /**
     * @return structure that describes properties of token file to be generated
     */
    public IssueSoftTokenRequest getRequest() {
        return request;
    }

    /**
     * @param request structure that describes properties of token file to be generated
     */
    public void setRequest(IssueSoftTokenRequest request) {
        this.request = request;
    }

    /**
     * Returns the name of the class representing the job that will be run.
     *
     * @return The name of the class representing the job that will be run.
     */
    public String retrieveBatchJobRunnerClassName() {
        return "com.rsa.authmgr.internal.admin.tokenmgt.impl.IssueSoftTokensBatchJobRunner";
    }

    /**
     * Helper method used in constructor
     *
     * @param s category of the job
     */
    protected void setCategory(String s) {
        super.setCategory(s);
    }
}
