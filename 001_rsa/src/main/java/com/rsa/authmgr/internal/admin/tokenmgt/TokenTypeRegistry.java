/*
 * Contract for a registry that maps numeric token type IDs to names in both directions. For each
 * type it also holds attribute metadata, UIDs and subtypes, along with the set of known type
 * names.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import java.util.Set;

public interface TokenTypeRegistry
{
    public static final String FACTORY_NAME = "TokenAttributeMetaDataFactory";

    public void mapTokenTypeName(int tokenTypeId, String tokenTypeName);
    public void removeMetaData(String tokenTypeName);
    public TokenAttributeMetaData getMetaData(String tokenTypeName);
    public void setMetaData(String tokenTypeName, TokenAttributeMetaData metaData);
    public Set<String> getTokenTypes();
    public void setTokenTypes(Set<String> tokenTypes);
    public Set<String> getTokenTypeUIDs(int typeId);
    public void setTokenTypeUIDs(int typeId, Set<String> typeUids);
    public Set<String> getTokenSubTypes(int typeId);
    public void setTokenSubTypes(int typeId, Set<String> subTypes);
    public String getTokenTypeName(int tokenTypeId);
    public int getTokenTypeId(String tokenTypeName);
}
