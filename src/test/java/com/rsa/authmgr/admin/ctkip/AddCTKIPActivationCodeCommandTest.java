package com.rsa.authmgr.admin.ctkip;

import static com.rsa.authmgr.ServerContextFixture.runAsSystem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** A CT-KIP activation code issued through the add command of the server context. */
public class AddCTKIPActivationCodeCommandTest {

    /** The new code's absent id passes the converter; the add then stops at the authorization
     * check, whose action names are hidden strings (CTKIPAdministrationImpl.lookupStrings[6] and
     * [7], both empty, so the add takes the branch for a principal it does not have). */
    @Test
    public void newCodeReachesAuthorization() throws Exception {
        ClassPathXmlApplicationContext context = ServerContextFixture.start("addctkipcodetest");
        try {
            CTKIPActivationCodeDTO dto = new CTKIPActivationCodeDTO();
            dto.setTokenSerialNum("000123456789");
            dto.setActivationCode("11112222333344445555");
            dto.setSecurityDomainId(ServerContextFixture.systemRealm(context).getTypedGuid());
            runAsSystem(new AddCTKIPActivationCodeCommand(dto));
            fail("issued");
        } catch (NullPointerException hidden) {
            assertEquals("checkAuthorizationWithPrincipal", hidden.getStackTrace()[0].getMethodName());
        } finally {
            ServerContextFixture.stop(context);
        }
    }
}
