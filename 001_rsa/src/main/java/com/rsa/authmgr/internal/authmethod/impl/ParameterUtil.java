/*
 * Static helpers that each create an ObjectParameter, set its prompt key and one typed value,
 * append it to the caller's list, and return it so the caller can set more fields. The list is
 * changed in place, so it must be non-null and accept additions.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.authn.data.Parameter;

import java.util.List;

public final class ParameterUtil {

    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private ParameterUtil() {}
    
    public static ObjectParameter addIntegerParameter(
        List<Parameter> parameters, String promptKey, int value) {
    
        ObjectParameter parameter = new ObjectParameter();
            
        parameter.setPromptKey(promptKey);
        parameter.setIntegerValue(new Integer(value));
        parameters.add(parameter);
        return parameter;
    }

    public static ObjectParameter addStringParameter(
        List<Parameter> parameters, String promptKey, String value) {
    
            ObjectParameter parameter = new ObjectParameter();
            
            parameter.setPromptKey(promptKey);
            parameter.setStringValue(value);
            parameters.add(parameter);
            return parameter;
        }

    public static ObjectParameter addByteArrayParameter(
        List<Parameter> parameters, String promptKey, byte[] value) {
    
        ObjectParameter parameter = new ObjectParameter();
            
        parameter.setPromptKey(promptKey);
        parameter.setByteArrayValue(value);
        parameters.add(parameter);
        return parameter;
    }
    
}
