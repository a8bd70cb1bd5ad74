/*
 * Reports the three counts of a token import as strings that are set and read unchanged, so a
 * caller must parse them before doing arithmetic; each is null until set.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * Result counts of a token import, as text.
 */
public class ImportTokenInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Duplicates ignored and duplicates imported are separate counts; nothing here relates either
     * one to numberOfTokensImported.
     */
    private String numDuplicateTokensIgnored;
    private String numDuplicateTokensImported;
    private String numberOfTokensImported;

    public String getNumDuplicateTokensIgnored() {
        return numDuplicateTokensIgnored;
    }

    public void setNumDuplicateTokensIgnored(String numDuplicateTokensIgnored) {
        this.numDuplicateTokensIgnored = numDuplicateTokensIgnored;
    }

    public String getNumDuplicateTokensImported() {
        return numDuplicateTokensImported;
    }

    public void setNumDuplicateTokensImported(String numDuplicateTokensImported) {
        this.numDuplicateTokensImported = numDuplicateTokensImported;
    }

    public String getNumberOfTokensImported() {
        return numberOfTokensImported;
    }

    public void setNumberOfTokensImported(String numberOfTokensImported) {
        this.numberOfTokensImported = numberOfTokensImported;
    }
}
