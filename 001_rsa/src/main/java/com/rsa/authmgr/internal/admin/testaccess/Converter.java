/*
 * Copies test access details from the internal TestAccessInfo into a TestAccessInfoDto, field by
 * field. It delegates the contact server list to a DomainToCommandServerListConverter, which must
 * be set before any conversion whose contact list is non-null. It also holds a static string built
 * from a character buffer by a repeating XOR mask.
 */
package com.rsa.authmgr.internal.admin.testaccess;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerListConverter;
import com.rsa.authmgr.admin.testaccess.TestAccessInfoDto;

/**
 * Converts internal representation of test access information 
 *  to the external representation.
 * 
 */
public final class Converter {
    private static final int[] mask = { 0x71, 0x54, 0x6A, 0x05, 0x36 };
    
    /**
     * Used as the modulus in xorDecode so the mask repeats. For example, index 5 uses mask[0].
     */
    private static final int maskLen = mask.length;

	public static final String DECODED_TEXT = xorDecode(toCharBuffer(""));

	// We need the DomainToCommandServerListConverter to convert the server list
    //  to the appropriate form.
    private DomainToCommandServerListConverter serverListConverter = null;
    
    private Converter() {
    }
    
    public void setServerListConverter(DomainToCommandServerListConverter converter) {
        serverListConverter = converter;
    }
    
    /**
     * A null testAccessInfo throws at once. The alternate IP list must be non-null.
     */
    public TestAccessInfoDto convertToTestAccessInfoDto(TestAccessInfo testAccessInfo) {
        TestAccessInfoDto testAccessInfoDto = new TestAccessInfoDto();
        
        testAccessInfoDto.setAccessGranted(testAccessInfo.isAccessGranted());
        testAccessInfoDto.setAgentName(testAccessInfo.getAgentName());
        testAccessInfoDto.setAlias(testAccessInfo.getAlias());
        testAccessInfoDto.setShell(testAccessInfo.getShell());
        // Every element must be a String, or toArray throws ArrayStoreException.
        testAccessInfoDto.setAlternateIps((String[]) testAccessInfo.getAlternateIps().toArray(new String[0]));
        
        if (testAccessInfo.getContactList() == null) {
            testAccessInfoDto.setContactList(null);
        } else {
            // This branch throws NullPointerException if setServerListConverter was never called.
            testAccessInfoDto.setContactList(serverListConverter.convert(
                                                testAccessInfo.getContactList()));
        }
        
        testAccessInfoDto.setDefShell(testAccessInfo.getDefShell());
        testAccessInfoDto.setFirstName(testAccessInfo.getFirstName());
        testAccessInfoDto.setGroupName(testAccessInfo.getGroupName());
        testAccessInfoDto.setLastName(testAccessInfo.getLastName());
        testAccessInfoDto.setNumOfflineDays(testAccessInfo.getNumOfflineDays());
        testAccessInfoDto.setOadAllowed(testAccessInfo.isOadAllowed());
        testAccessInfoDto.setOeapAllowed(testAccessInfo.isOeapAllowed());
        testAccessInfoDto.setOeatAllowed(testAccessInfo.isOeatAllowed());
        testAccessInfoDto.setShell(testAccessInfo.getShell());
        testAccessInfoDto.setPrimaryIp(testAccessInfo.getPrimaryIp());
        testAccessInfoDto.setUserId(testAccessInfo.getUserId());
        testAccessInfoDto.setWinLoginAllowed(testAccessInfo.isWinLoginAllowed());
        testAccessInfoDto.setAccessHours(testAccessInfo.getAccessHours());
        return testAccessInfoDto;
    }
    
    private static char[] toCharBuffer(final String s) {
        final char[] cArray = s.toCharArray();
        if (cArray.length == 1) {
            // Only one-character inputs get this extra XOR, which is applied before the mask in
            // xorDecode.
            cArray[0] ^= 0x36;
        }
        return cArray;
    }
    
    private static String xorDecode(final char[] cArray) {
        for (int i = 0, iLen = cArray.length; i < iLen; ++i) {
            // Changes the caller's array in place. The result is interned, so equal decoded
            // strings share one instance.
            cArray[i] ^= mask[i % maskLen];
        }
        return new String(cArray).intern();
    }
}
