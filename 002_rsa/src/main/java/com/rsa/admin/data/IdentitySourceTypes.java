package com.rsa.admin.data;

/**
 * Values of an identity source's settings: the AD group type new groups get by default is one of
 * the AD group types of {@link GroupDTOConstants}.
 */
public interface IdentitySourceTypes
{
    public final static String ADS_GROUP_TYPE_UNIVERSAL_GROUP = GroupDTOConstants.ADS_GROUP_TYPE_UNIVERSAL_GROUP;
}
