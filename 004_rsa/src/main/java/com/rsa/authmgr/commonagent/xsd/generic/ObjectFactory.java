package com.rsa.authmgr.commonagent.xsd.generic;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

    /**
     * Basic constructor.
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link ImageOptionType }
     * @return {@link ImageOptionType}
     */
    public ImageOptionType newImageOption()
    {
        return new ImageOptionType();
    }

    /**
     * Create an instance of {@link ResponsePayloadType }
     * @return {@link ResponsePayloadType}
     */
    public ResponsePayloadType newResponsePayload()
    {
        return new ResponsePayloadType();
    }

    /**
     * Create an instance of {@link CredentialSelectionType }
     * @return {@link CredentialSelectionType}
     */
    public CredentialSelectionType newCredentialSelection()
    {
        return new CredentialSelectionType();
    }

    /**
     * Create an instance of {@link RequestPayloadType }
     * @return {@link RequestPayloadType}
     */
    public RequestPayloadType newRequestPayload()
    {
        return new RequestPayloadType();
    }

    /**
     * Create an instance of {@link StaticTextOptionType }
     * @return {@link StaticTextOptionType}
     */
    public StaticTextOptionType newStaticTextOption()
    {
        return new StaticTextOptionType();
    }

    /**
     * Create an instance of {@link ImageType }
     * @return {@link ImageType}
     */
    public ImageType newImage()
    {
        return new ImageType();
    }

    /**
     * Create an instance of {@link CredentialTextType }
     * @return {@link CredentialTextType}
     */
    public CredentialTextType newCredentialText()
    {
        return new CredentialTextType();
    }

    /**
     * Create an instance of {@link ChoiceType }
     * @return {@link ChoiceType}
     */
    public ChoiceType newChoice()
    {
        return new ChoiceType();
    }

    /**
     * Create an instance of {@link StaticTextType }
     * @return {@link StaticTextType}
     */
    public StaticTextType newStaticText()
    {
        return new StaticTextType();
    }

    /**
     * Create an instance of {@link EditTextType }
     * @return {@link EditTextType}
     */
    public EditTextType newEditText()
    {
        return new EditTextType();
    }
}
