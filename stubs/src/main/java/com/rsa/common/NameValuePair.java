// Stands in for the platform's name and value pair, the form in which maps travel in DTOs.
package com.rsa.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class NameValuePair implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object name;
    private Object value;

    public NameValuePair() {
    }

    public NameValuePair(Object name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public static NameValuePair[] fromMap(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        NameValuePair[] pairs = new NameValuePair[map.size()];
        int i = 0;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            pairs[i++] = new NameValuePair(e.getKey(), e.getValue());
        }
        return pairs;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Map toMap(NameValuePair[] pairs) {
        if (pairs == null) {
            return null;
        }
        Map map = new LinkedHashMap();
        for (NameValuePair p : pairs) {
            map.put(p.name, p.value);
        }
        return map;
    }
}
