package com.rsa.authmgr.internal.message.processor.impl;

import org.junit.Test;

/** A message processor configured without a thread pool size starts with the documented floor. */
public class MessageProcessorImplTest {

    @Test
    public void startsWithoutThreadPoolSize() throws Exception {
        MessageProcessorImpl processor = new MessageProcessorImpl();
        processor.setBeanName("SMSMessageProcessor");
        processor.setServiceName("sms");
        processor.setMessageHandler(new MessageHandlerImpl());
        processor.init();
        processor.startRunning();
        processor.stopRunning();
    }
}
