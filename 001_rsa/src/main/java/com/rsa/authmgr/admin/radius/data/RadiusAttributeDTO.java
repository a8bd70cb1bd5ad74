/*
 * Describes one RADIUS attribute definition: its id, its value type, and flags for whether it may
 * hold several values, may be ordered, or uses a list of named attributes. The *_TYPE constants
 * give the string values for type, grouped into address, integer, hexadecimal, string and time
 * kinds, but setType stores any string unchecked. Identity rests on id alone, so two definitions
 * with the same id are equal and collide in a set or map even when their type, flags or named
 * attributes differ.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RadiusAttributeDTO implements Serializable {
    private static final long serialVersionUID = -2045579985758867557L;

    public static final String IP_ADDRESS_TYPE = "ipAddress";
    public static final String IPX_ADDRESS_TYPE = "ipxAddress";
    public static final String IP_ADDRESS_POOL_TYPE = "ipAddressPool";

    public static final String INTEGER_TYPE = "integer";
    public static final String INT1_TYPE = "int1";
    public static final String INT2_TYPE = "int2";
    public static final String INT4_TYPE = "int4";

    public static final String HEXADECIMAL_TYPE = "hexadecimal";
    public static final String HEX1_TYPE = "hex1";
    public static final String HEX2_TYPE = "hex2";
    public static final String HEX4_TYPE = "hex4";

    public static final String STRING_TYPE = "string";
    public static final String STRINGNZ_TYPE = "stringnz";

    public static final String TIME_TYPE = "time";

    private String id;
    private boolean isMultivalued;
    private boolean isNamedAttribute;
    private boolean isOrderable;
    private String type;

    /**
     * Stays null until set; toString, equals and hashCode all leave it out.
     */
    private List<NamedAttributeDTO> namedAttributes;

    public void setNamedAttributes(List<NamedAttributeDTO> namedAttributes) {
        this.namedAttributes = namedAttributes;
    }

    public List<NamedAttributeDTO> getNamedAttributes() {
        return namedAttributes;
    }

    public RadiusAttributeDTO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMultivalued() {
        return isMultivalued;
    }

    public void setMultivalued(boolean isMultivalued) {
        this.isMultivalued = isMultivalued;
    }

    public boolean isNamedAttribute() {
        return isNamedAttribute;
    }

    public void setNamedAttribute(boolean isNamedAttribute) {
        this.isNamedAttribute = isNamedAttribute;
    }

    public boolean isOrderable() {
        return isOrderable;
    }

    public void setOrderable(boolean isOrderable) {
        this.isOrderable = isOrderable;
    }

    @Override
    public String toString() {
        // Prints id, type and the three flags but not namedAttributes.
        return new ToStringBuilder(this).append("id", id)
            .append("multivalued", isMultivalued).append("namedAttribute", isNamedAttribute)
            .append("orderable", isOrderable).append("type", type).toString();

    }

    /*
    * @see java.lang.Object#equals(java.lang.Object)
    */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RadiusAttributeDTO)) {
            return false;
        }
        RadiusAttributeDTO other = (RadiusAttributeDTO)o;
        // Compares ids only; two null ids count as equal, because EqualsBuilder treats a pair of
        // nulls as equal.
        return new EqualsBuilder().append(id, other.id).isEquals();
    }

    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes id alone to stay consistent with equals, and a null id still yields one fixed
        // hash.
        return new HashCodeBuilder(401485279, 1692517685).append(id).toHashCode();
    }
}
