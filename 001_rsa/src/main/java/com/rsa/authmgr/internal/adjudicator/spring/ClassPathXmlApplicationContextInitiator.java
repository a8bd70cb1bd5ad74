/*
 * Starts a Spring application context from a classpath XML file. A single command-line argument
 * names that file; with any other number of arguments the default name is used.
 */
package com.rsa.authmgr.internal.adjudicator.spring;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ClassPathXmlApplicationContextInitiator
{

    private static final String DEFAULT_XML = "rcas-adjudicator-service.xml";

    public static void main(String[] args)
    {
        String file = DEFAULT_XML;
        if (args.length == 1)
        {
            file = args[0];
        }

        new ClassPathXmlApplicationContext(file);
    }

}
