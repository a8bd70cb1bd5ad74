// Stands in for the authentication broker's ParameterConverter: turns login parameters into the
// form commands carry and back.
package com.rsa.ims.authn;

import com.rsa.authn.data.AbstractParameterDTO;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.authn.data.Parameter;

import java.io.Serializable;

public final class ParameterConverter {

    private ParameterConverter() {
    }

    public static AbstractParameterDTO convertToCmdDTO(Parameter parameter) {
        return new AbstractParameterDTO(parameter.getPromptKey(), (Serializable) parameter.getValue(), parameter.isMasked(),
                parameter instanceof FieldParameter);
    }

    public static Parameter convertToBizParameter(AbstractParameterDTO dto) {
        Parameter parameter;
        Object value = dto.getValue();
        if (dto.isField()) {
            parameter = new FieldParameter(dto.getPromptKey(), (String) value);
        } else {
            ObjectParameter object = new ObjectParameter();
            object.setPromptKey(dto.getPromptKey());
            if (value instanceof Integer) {
                object.setIntegerValue((Integer) value);
            } else if (value instanceof Long) {
                object.setLongValue((Long) value);
            } else if (value instanceof Boolean) {
                object.setBooleanValue((Boolean) value);
            } else if (value instanceof byte[]) {
                object.setByteArrayValue((byte[]) value);
            } else {
                object.setStringValue((String) value);
            }
            parameter = object;
        }
        parameter.setMasked(dto.isMasked());
        return parameter;
    }
}
