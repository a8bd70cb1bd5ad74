package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.command.exception.DataNotFoundException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/** The CT-KIP service urls read from a configuration service that has no CT-KIP section. */
public class CTKIPActivationCodeHelperTest {

    /** Throws as the platform's configuration service does for a section it does not hold. */
    public static class NoSectionConfigurationService extends ConfigurationService {
        public Map getConfiguration(String scope, String section) throws com.rsa.common.DataNotFoundException {
            throw new com.rsa.common.DataNotFoundException("no section " + section);
        }
    }

    @Test(expected = DataNotFoundException.class)
    public void missingSectionIsDataNotFound() throws Exception {
        StaticApplicationContext context = new StaticApplicationContext();
        context.registerSingleton("componentUtils", ComponentUtils.class);
        context.registerSingleton("ConfigurationService", NoSectionConfigurationService.class);
        context.refresh();
        try {
            CTKIPActivationCodeHelper.getInstance().lookupCTKIPServiceURLs();
        } finally {
            context.close();
        }
    }
}
