/*
 * Holds the settings of one identity source as a serializable data bean that Apache Axis can write
 * to SOAP XML and read back. Each setting lives in a private field with a get or is accessor and a
 * setter; one constructor leaves every field at its Java default and the other fills all of them
 * at once. A static TypeDesc, filled once when the class loads, maps each data field to an
 * unqualified XML element with its schema type and nillability. The static serializer and
 * deserializer factories hand that same description to Axis bean serializers. equals and hashCode
 * cover every data field and use two per-instance flags to cut off recursion when object graphs
 * loop back to this bean; both methods are synchronized on the instance.
 */
package com.rsa.admin.data;

/**
 * A plain value holder: apart from storage it only provides value equality, hashing and Axis type
 * metadata. No setter or constructor checks its input, so any value a caller supplies is kept and
 * later serialized as given, including null strings, negative ints and empty arrays.
 */
public class IdentitySourceDTO implements java.io.Serializable {
    /**
     * String fields such as this one start as null and are registered as nillable xsd:string
     * elements. In equals, two nulls count as equal while null against any value does not, and
     * hashCode adds nothing for a null string.
     */
    private java.lang.String bindPoolName;

    /**
     * Primitive boolean, so it can never be null and is registered as non-nillable. A bean made
     * with the no-argument constructor starts with false here, which hashCode counts as 1237, the
     * hash of Boolean.FALSE.
     */
    private boolean checkSchema;

    /**
     * Kept separately from connectionInfos: nothing in this class sets or clears it when that
     * array changes, so code that reads it must keep the two in step itself.
     */
    private boolean connectionInfoIncluded;

    /**
     * Array of connection-info beans, stored by reference by both the constructor and the setter
     * and returned as the same reference by the getter. equals compares it element by element in
     * order with Arrays.equals, while hashCode sums the element hashes, so reordering leaves the
     * hash unchanged but makes equals return false.
     */
    private com.rsa.ldapslotmgt.ConnectionInfoDTO[] connectionInfos;

    /**
     * Free-form string that this class does not check; equals compares it case-sensitively with
     * String.equals, so values that differ only in letter case are unequal.
     */
    private java.lang.String defaultADGroupType;

    /**
     * Optional text; null and a non-null string are different values for equals even when the
     * string holds no characters.
     */
    private java.lang.String description;

    /**
     * The group-side settings from here through groupSearchScope have principal-side counterparts
     * further down (base DN, filter, fixed and required attribute pairs, object class, search
     * scope). Each side is stored, serialized and compared on its own, with no link between the
     * two in this class.
     */
    private java.lang.String groupBaseDN;

    /**
     * Stored as an opaque string and passed on unchanged; this class does not parse its syntax, so
     * only the code that consumes the bean can reject malformed text.
     */
    private java.lang.String groupFilter;

    /**
     * Name half of a pair with groupFixedAttributeValue. The two are set, serialized and compared
     * independently, so either one may be null while the other holds a value.
     */
    private java.lang.String groupFixedAttribute;

    /**
     * Value half of the fixed-attribute pair. hashCode adds its String hash separately from the
     * name's, so swapping the two strings between the fields leaves the hash unchanged while
     * equals then returns false.
     */
    private java.lang.String groupFixedAttributeValue;

    /**
     * The groupMap strings from here through groupMapRDN are each sent as their own nillable
     * element named exactly after the field, so renaming a field also renames its XML element
     * unless the descriptor in the static block keeps the old name.
     */
    private java.lang.String groupMapMember;

    /**
     * Stored independently of groupMemberOfEnabled; setting one does not change or require the
     * other here.
     */
    private java.lang.String groupMapMemberOf;

    /**
     * Compared with String.equals like the other group strings; a trailing space makes two
     * otherwise identical beans unequal.
     */
    private java.lang.String groupMapName;

    /**
     * Last of the groupMap strings; like the others it has no default value and stays null until a
     * setter or the full constructor supplies one.
     */
    private java.lang.String groupMapRDN;

    /**
     * Boolean added to the hash as 1231 when true and 1237 when false, and serialized as a
     * non-nillable xsd:boolean element.
     */
    private boolean groupMemberOfEnabled;

    /**
     * Plain string; no list of allowed values is enforced here.
     */
    private java.lang.String groupObjectClass;

    /**
     * One of three pool-name strings (bind, group and user) held side by side. None of them
     * defaults to another, so each must be set on its own.
     */
    private java.lang.String groupPoolName;

    /**
     * Name half of the group required-attribute pair; its value lives in
     * groupRequiredAttributeValue, and the two are compared and hashed separately.
     */
    private java.lang.String groupRequiredAttribute;

    /**
     * Value half of the group required-attribute pair; null is allowed even when the name is set.
     */
    private java.lang.String groupRequiredAttributeValue;

    /**
     * Plain int with no range check. It is added to the hash as its raw value, so a scope of 2
     * adds exactly 2. Being a non-nillable xsd:int, it is always written with a value, 0 when
     * never set.
     */
    private int groupSearchScope;

    /**
     * Compared like every other field, not used as an identity key: two beans with the same guid
     * but any other difference are unequal, and two with null guids and equal remaining fields are
     * equal.
     */
    private java.lang.String guid;

    /**
     * Boolean stored and compared like the other flags; nothing in this class acts on its value.
     */
    private boolean internal;

    /**
     * String stored as given; this class never fills it in itself, for example when a setter is
     * called.
     */
    private java.lang.String lastModifiedBy;

    /**
     * Calendar compared with Calendar.equals, which also looks at settings such as the time zone,
     * so the same instant held in two zones is unequal. It maps to xsd:dateTime and is stored by
     * reference, so later changes to the caller's Calendar show up here.
     */
    private java.util.Calendar lastModifiedOn;

    /**
     * Boolean with no dependency on any other field in this class.
     */
    private boolean ldapUserMoveEnabled;

    /**
     * Display string compared and hashed like the rest; equals does not treat it as a key, so two
     * beans with the same name can still differ.
     */
    private java.lang.String name;

    /**
     * Boolean serialized as non-nillable xsd:boolean; false when never set.
     */
    private boolean nativeEnable;

    /**
     * Principal-side counterpart of groupBaseDN, stored and compared separately from it.
     */
    private java.lang.String principalBaseDN;

    /**
     * Principal-side counterpart of groupFilter; kept as an opaque string with no syntax check.
     */
    private java.lang.String principalFilter;

    /**
     * Name half of the principal fixed-attribute pair; it is independent of the value field that
     * follows.
     */
    private java.lang.String principalFixedAttribute;

    /**
     * Value half of the principal fixed-attribute pair. As with the group pair, swapping the name
     * and value strings keeps the hash sum while equals returns false.
     */
    private java.lang.String principalFixedAttributeValue;

    /**
     * The principalMap strings from here through principalMapRDN each map to their own nillable
     * element. Every one takes part in equals and hashCode, so changing any of them changes the
     * bean's identity in hash-based collections.
     */
    private java.lang.String principalMapCertDN;

    /**
     * Plain string in the principalMap set; null when never set.
     */
    private java.lang.String principalMapEmail;

    /**
     * Plain string in the principalMap set; not checked against the other mappings.
     */
    private java.lang.String principalMapExuid;

    /**
     * Plain string in the principalMap set; first, middle and last name mappings are separate
     * fields with no combined form.
     */
    private java.lang.String principalMapFirstName;

    /**
     * Plain string in the principalMap set, paired with the first and middle name fields only by
     * naming.
     */
    private java.lang.String principalMapLastName;

    /**
     * Plain string in the principalMap set; it is compared case-sensitively like every other
     * string here.
     */
    private java.lang.String principalMapLoginId;

    /**
     * Plain string in the principalMap set; it may be null while the first and last name mappings
     * are set.
     */
    private java.lang.String principalMapMiddleName;

    /**
     * Plain string in the principalMap set, independent of principalPasswordDisabled: either may
     * be set without the other.
     */
    private java.lang.String principalMapPassword;

    /**
     * Last of the principalMap strings; principal-side counterpart of groupMapRDN.
     */
    private java.lang.String principalMapRDN;

    /**
     * Principal-side counterpart of groupObjectClass.
     */
    private java.lang.String principalObjectClass;

    /**
     * Boolean kept separately from principalMapPassword; this class does not clear that string
     * when this flag is set.
     */
    private boolean principalPasswordDisabled;

    /**
     * Name half of the principal required-attribute pair.
     */
    private java.lang.String principalRequiredAttribute;

    /**
     * Value half of the principal required-attribute pair; it may be null even when the name is
     * set.
     */
    private java.lang.String principalRequiredAttributeValue;

    /**
     * Principal-side counterpart of groupSearchScope: an unchecked int that hashCode adds as its
     * raw value.
     */
    private int principalSearchScope;

    /**
     * A stored flag only: no setter here reads it, so a bean marked read-only can still be changed
     * through its setters.
     */
    private boolean readOnly;

    /**
     * Boolean stored and compared like the other flags; it does not change how runtimeSource is
     * stored.
     */
    private boolean runtimeOnly;

    /**
     * String stored independently of runtimeOnly; either may be set without the other.
     */
    private java.lang.String runtimeSource;

    /**
     * No bound is enforced, so 0 and negative values are stored and sent unchanged. hashCode adds
     * it raw (a limit of 1000 adds 1000), and large values wrap the int sum as Java int arithmetic
     * does.
     */
    private int searchLimit;

    /**
     * Identifier and name of the security domain are two separate strings; nothing here checks
     * that they refer to the same domain.
     */
    private java.lang.String securityDomainGuid;

    /**
     * Compared separately from securityDomainGuid, so two beans with the same guid but differently
     * spelled names are unequal.
     */
    private java.lang.String securityDomainName;

    /**
     * Plain string; nullable and unchecked like the other strings.
     */
    private java.lang.String slotName;

    /**
     * Numeric source-type code; no constants or range checks exist in this class, so any int is
     * accepted and added to the hash unchanged.
     */
    private int srcType;

    /**
     * Third pool-name string, alongside bindPoolName and groupPoolName.
     */
    private java.lang.String userPoolName;

    /**
     * String array held by reference like connectionInfos. equals compares it in order with
     * Arrays.equals, and hashCode sums the non-null entries, so order does not affect the hash.
     */
    private java.lang.String[] warnings;

    /**
     * Holds the object currently being compared while equals runs on this instance, and null at
     * all other times. A nested equals call on this instance inside that window returns whether it
     * was handed that same object instead of comparing fields again.
     */
    private java.lang.Object __equalsCalc = null;

    /**
     * True only while hashCode is running on this instance. A re-entrant call sees it and returns
     * 0, which cuts off a cycle where a nested object's hash leads back here.
     */
    private boolean __hashCodeCalc = false;

    /**
     * One type description shared by the whole class and used by getTypeDesc, getSerializer and
     * getDeserializer. The static block below fills it during class initialization, so it is
     * complete before any of those methods can run.
     */
    private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(IdentitySourceDTO.class, true);

    static {
        // Names the complex XML type this bean maps to, in the admin data namespace. Axis pairs
        // the bean with XML of that type through this QName, so it has to match the type name in
        // the service's schema.
        IdentitySourceDTO.typeDesc.setXmlType(new javax.xml.namespace.QName("http://data.admin.rsa.com", "IdentitySourceDTO"));
        // Each ElementDesc describes one field: the field name ties it to the Java property, the
        // XML name gives an unqualified element (empty namespace) of the same name, the XML type
        // gives its schema type, and nillable says whether a nil element may stand for null.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("bindPoolName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "bindPoolName"));
        // Strings map to xsd:string and are nillable, so a null field can be written as a nil
        // element rather than being an error.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        // A new ElementDesc is made for each field rather than reusing the previous object,
        // because the type description keeps the instance it was given, and changing that object
        // afterwards would alter the earlier field's description.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("checkSchema");
        elemField.setXmlName(new javax.xml.namespace.QName("", "checkSchema"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        // Booleans and ints are primitives and always hold a value, so they are marked
        // non-nillable and no nil element is expected for them.
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("connectionInfoIncluded");
        elemField.setXmlName(new javax.xml.namespace.QName("", "connectionInfoIncluded"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("connectionInfos");
        elemField.setXmlName(new javax.xml.namespace.QName("", "connectionInfos"));
        // connectionInfos is described by its element type, ConnectionInfoDTO in the ldapslotmgt
        // namespace, which is the component type of the Java array. It is nillable so that a null
        // array can be sent.
        elemField.setXmlType(new javax.xml.namespace.QName("http://ldapslotmgt.rsa.com", "ConnectionInfoDTO"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("defaultADGroupType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "defaultADGroupType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupBaseDN");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupBaseDN"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupFilter");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupFilter"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupFixedAttribute");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupFixedAttribute"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupFixedAttributeValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupFixedAttributeValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupMapMember");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupMapMember"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupMapMemberOf");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupMapMemberOf"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupMapName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupMapName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupMapRDN");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupMapRDN"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupMemberOfEnabled");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupMemberOfEnabled"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupObjectClass");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupObjectClass"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupPoolName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupPoolName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupRequiredAttribute");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupRequiredAttribute"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupRequiredAttributeValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupRequiredAttributeValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("groupSearchScope");
        elemField.setXmlName(new javax.xml.namespace.QName("", "groupSearchScope"));
        // Ints map to xsd:int and are non-nillable; the same pattern repeats for
        // principalSearchScope, searchLimit and srcType.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("guid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "guid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("internal");
        elemField.setXmlName(new javax.xml.namespace.QName("", "internal"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastModifiedBy");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lastModifiedBy"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastModifiedOn");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lastModifiedOn"));
        // The Calendar field maps to xsd:dateTime and, being an object reference, is nillable.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ldapUserMoveEnabled");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ldapUserMoveEnabled"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("nativeEnable");
        elemField.setXmlName(new javax.xml.namespace.QName("", "nativeEnable"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalBaseDN");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalBaseDN"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalFilter");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalFilter"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalFixedAttribute");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalFixedAttribute"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalFixedAttributeValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalFixedAttributeValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapCertDN");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapCertDN"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapEmail");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapEmail"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapExuid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapExuid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapFirstName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapFirstName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapLastName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapLastName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapLoginId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapLoginId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapMiddleName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapMiddleName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapPassword");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapPassword"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalMapRDN");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalMapRDN"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalObjectClass");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalObjectClass"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalPasswordDisabled");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalPasswordDisabled"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalRequiredAttribute");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalRequiredAttribute"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalRequiredAttributeValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalRequiredAttributeValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("principalSearchScope");
        elemField.setXmlName(new javax.xml.namespace.QName("", "principalSearchScope"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("readOnly");
        elemField.setXmlName(new javax.xml.namespace.QName("", "readOnly"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("runtimeOnly");
        elemField.setXmlName(new javax.xml.namespace.QName("", "runtimeOnly"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("runtimeSource");
        elemField.setXmlName(new javax.xml.namespace.QName("", "runtimeSource"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("searchLimit");
        elemField.setXmlName(new javax.xml.namespace.QName("", "searchLimit"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("securityDomainGuid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "securityDomainGuid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("securityDomainName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "securityDomainName"));
        // Descriptors for the two security-domain strings are registered one after the other, in
        // the same order as the fields.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("slotName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "slotName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("srcType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "srcType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("userPoolName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "userPoolName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("warnings");
        elemField.setXmlName(new javax.xml.namespace.QName("", "warnings"));
        // warnings, a String array, is described by its element type xsd:string, just as
        // connectionInfos is described by ConnectionInfoDTO.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        // Descriptors are added in the same alphabetical order as the fields and the full
        // constructor's parameters. A new property needs a field, accessors, a descriptor here, a
        // constructor parameter and terms in equals and hashCode; any piece left out drops the
        // property from serialization or from comparison.
        IdentitySourceDTO.typeDesc.addFieldDesc(elemField);
    }

    /**
     * Leaves every field at its Java default: null for objects and arrays, false for booleans and
     * 0 for ints. Axis bean deserialization needs a public no-argument constructor like this one
     * and then fills the object through the setters.
     */
    public IdentitySourceDTO() {
    }

    /**
     * Takes every property in the same alphabetical order as the fields. Because many parameters
     * share a type (dozens of Strings plus several booleans and ints), the compiler cannot catch
     * two arguments passed in swapped positions, so callers must follow the order exactly.
     */
    public IdentitySourceDTO(final java.lang.String bindPoolName, final boolean checkSchema,
            final boolean connectionInfoIncluded, final com.rsa.ldapslotmgt.ConnectionInfoDTO[] connectionInfos,
            final java.lang.String defaultADGroupType, final java.lang.String description,
            final java.lang.String groupBaseDN, final java.lang.String groupFilter,
            final java.lang.String groupFixedAttribute, final java.lang.String groupFixedAttributeValue,
            final java.lang.String groupMapMember, final java.lang.String groupMapMemberOf,
            final java.lang.String groupMapName, final java.lang.String groupMapRDN,
            final boolean groupMemberOfEnabled, final java.lang.String groupObjectClass,
            final java.lang.String groupPoolName, final java.lang.String groupRequiredAttribute,
            final java.lang.String groupRequiredAttributeValue, final int groupSearchScope,
            final java.lang.String guid, final boolean internal, final java.lang.String lastModifiedBy,
            final java.util.Calendar lastModifiedOn, final boolean ldapUserMoveEnabled, final java.lang.String name,
            final boolean nativeEnable, final java.lang.String principalBaseDN,
            final java.lang.String principalFilter, final java.lang.String principalFixedAttribute,
            final java.lang.String principalFixedAttributeValue, final java.lang.String principalMapCertDN,
            final java.lang.String principalMapEmail, final java.lang.String principalMapExuid,
            final java.lang.String principalMapFirstName, final java.lang.String principalMapLastName,
            final java.lang.String principalMapLoginId, final java.lang.String principalMapMiddleName,
            final java.lang.String principalMapPassword, final java.lang.String principalMapRDN,
            final java.lang.String principalObjectClass, final boolean principalPasswordDisabled,
            final java.lang.String principalRequiredAttribute, final java.lang.String principalRequiredAttributeValue,
            final int principalSearchScope, final boolean readOnly, final boolean runtimeOnly,
            final java.lang.String runtimeSource, final int searchLimit, final java.lang.String securityDomainGuid,
            final java.lang.String securityDomainName, final java.lang.String slotName, final int srcType,
            final java.lang.String userPoolName, final java.lang.String[] warnings) {
        // Plain assignments with no checks; nulls, negative ints and empty arrays are all accepted
        // as given.
        this.bindPoolName = bindPoolName;
        this.checkSchema = checkSchema;
        this.connectionInfoIncluded = connectionInfoIncluded;
        // Stores the caller's array itself, so later edits the caller makes to that array change
        // this bean's state, its equality and its hash.
        this.connectionInfos = connectionInfos;
        this.defaultADGroupType = defaultADGroupType;
        this.description = description;
        this.groupBaseDN = groupBaseDN;
        this.groupFilter = groupFilter;
        this.groupFixedAttribute = groupFixedAttribute;
        this.groupFixedAttributeValue = groupFixedAttributeValue;
        this.groupMapMember = groupMapMember;
        this.groupMapMemberOf = groupMapMemberOf;
        this.groupMapName = groupMapName;
        this.groupMapRDN = groupMapRDN;
        this.groupMemberOfEnabled = groupMemberOfEnabled;
        this.groupObjectClass = groupObjectClass;
        this.groupPoolName = groupPoolName;
        this.groupRequiredAttribute = groupRequiredAttribute;
        this.groupRequiredAttributeValue = groupRequiredAttributeValue;
        this.groupSearchScope = groupSearchScope;
        this.guid = guid;
        this.internal = internal;
        this.lastModifiedBy = lastModifiedBy;
        // The Calendar is stored by reference, so later set calls on the caller's Calendar change
        // this value too.
        this.lastModifiedOn = lastModifiedOn;
        this.ldapUserMoveEnabled = ldapUserMoveEnabled;
        this.name = name;
        this.nativeEnable = nativeEnable;
        this.principalBaseDN = principalBaseDN;
        this.principalFilter = principalFilter;
        this.principalFixedAttribute = principalFixedAttribute;
        this.principalFixedAttributeValue = principalFixedAttributeValue;
        this.principalMapCertDN = principalMapCertDN;
        this.principalMapEmail = principalMapEmail;
        this.principalMapExuid = principalMapExuid;
        this.principalMapFirstName = principalMapFirstName;
        this.principalMapLastName = principalMapLastName;
        this.principalMapLoginId = principalMapLoginId;
        this.principalMapMiddleName = principalMapMiddleName;
        this.principalMapPassword = principalMapPassword;
        this.principalMapRDN = principalMapRDN;
        this.principalObjectClass = principalObjectClass;
        this.principalPasswordDisabled = principalPasswordDisabled;
        this.principalRequiredAttribute = principalRequiredAttribute;
        this.principalRequiredAttributeValue = principalRequiredAttributeValue;
        this.principalSearchScope = principalSearchScope;
        this.readOnly = readOnly;
        this.runtimeOnly = runtimeOnly;
        this.runtimeSource = runtimeSource;
        this.searchLimit = searchLimit;
        this.securityDomainGuid = securityDomainGuid;
        this.securityDomainName = securityDomainName;
        this.slotName = slotName;
        this.srcType = srcType;
        this.userPoolName = userPoolName;
        // The warnings array is stored without copying, like connectionInfos above.
        this.warnings = warnings;
    }

    /**
     * Gets the bindPoolName value for this IdentitySourceDTO.
     *
     * @return bindPoolName
     */
    public java.lang.String getBindPoolName() {
        // Returns the field as stored, possibly null; Axis bean serialization reads each property
        // through getters like this one.
        return bindPoolName;
    }

    /**
     * Sets the bindPoolName value for this IdentitySourceDTO.
     *
     * @param bindPoolName
     */
    public void setBindPoolName(final java.lang.String bindPoolName) {
        // Stores the value without validation; this setter is also the path Axis deserialization
        // uses to fill the field.
        this.bindPoolName = bindPoolName;
    }

    /**
     * Gets the checkSchema value for this IdentitySourceDTO.
     *
     * @return checkSchema
     */
    public boolean isCheckSchema() {
        // The is prefix follows the JavaBeans naming rule for boolean properties. equals reads the
        // other bean's value through this method rather than through its field.
        return checkSchema;
    }

    /**
     * Sets the checkSchema value for this IdentitySourceDTO.
     *
     * @param checkSchema
     */
    public void setCheckSchema(final boolean checkSchema) {
        // Accepts either value; there is no other state for it to be checked against.
        this.checkSchema = checkSchema;
    }

    /**
     * Gets the connectionInfoIncluded value for this IdentitySourceDTO.
     *
     * @return connectionInfoIncluded
     */
    public boolean isConnectionInfoIncluded() {
        // Reports only the stored flag, not whether connectionInfos is actually non-null.
        return connectionInfoIncluded;
    }

    /**
     * Sets the connectionInfoIncluded value for this IdentitySourceDTO.
     *
     * @param connectionInfoIncluded
     */
    public void setConnectionInfoIncluded(final boolean connectionInfoIncluded) {
        // Changes only this flag and leaves connectionInfos as it is.
        this.connectionInfoIncluded = connectionInfoIncluded;
    }

    /**
     * Gets the connectionInfos value for this IdentitySourceDTO.
     *
     * @return connectionInfos
     */
    public com.rsa.ldapslotmgt.ConnectionInfoDTO[] getConnectionInfos() {
        // Returns the stored array itself, not a copy, so writing into its elements changes this
        // bean and what equals and hashCode see.
        return connectionInfos;
    }

    /**
     * Sets the connectionInfos value for this IdentitySourceDTO.
     *
     * @param connectionInfos
     */
    public void setConnectionInfos(final com.rsa.ldapslotmgt.ConnectionInfoDTO[] connectionInfos) {
        // Keeps the caller's array reference; passing null makes equals match only beans whose
        // connectionInfos is also null.
        this.connectionInfos = connectionInfos;
    }

    /**
     * Gets the defaultADGroupType value for this IdentitySourceDTO.
     *
     * @return defaultADGroupType
     */
    public java.lang.String getDefaultADGroupType() {
        return defaultADGroupType;
    }

    /**
     * Sets the defaultADGroupType value for this IdentitySourceDTO.
     *
     * @param defaultADGroupType
     */
    public void setDefaultADGroupType(final java.lang.String defaultADGroupType) {
        this.defaultADGroupType = defaultADGroupType;
    }

    /**
     * Gets the description value for this IdentitySourceDTO.
     *
     * @return description
     */
    public java.lang.String getDescription() {
        return description;
    }

    /**
     * Sets the description value for this IdentitySourceDTO.
     *
     * @param description
     */
    public void setDescription(final java.lang.String description) {
        this.description = description;
    }

    /**
     * Gets the groupBaseDN value for this IdentitySourceDTO.
     *
     * @return groupBaseDN
     */
    public java.lang.String getGroupBaseDN() {
        return groupBaseDN;
    }

    /**
     * Sets the groupBaseDN value for this IdentitySourceDTO.
     *
     * @param groupBaseDN
     */
    public void setGroupBaseDN(final java.lang.String groupBaseDN) {
        this.groupBaseDN = groupBaseDN;
    }

    /**
     * Gets the groupFilter value for this IdentitySourceDTO.
     *
     * @return groupFilter
     */
    public java.lang.String getGroupFilter() {
        return groupFilter;
    }

    /**
     * Sets the groupFilter value for this IdentitySourceDTO.
     *
     * @param groupFilter
     */
    public void setGroupFilter(final java.lang.String groupFilter) {
        this.groupFilter = groupFilter;
    }

    /**
     * Gets the groupFixedAttribute value for this IdentitySourceDTO.
     *
     * @return groupFixedAttribute
     */
    public java.lang.String getGroupFixedAttribute() {
        return groupFixedAttribute;
    }

    /**
     * Sets the groupFixedAttribute value for this IdentitySourceDTO.
     *
     * @param groupFixedAttribute
     */
    public void setGroupFixedAttribute(final java.lang.String groupFixedAttribute) {
        this.groupFixedAttribute = groupFixedAttribute;
    }

    /**
     * Gets the groupFixedAttributeValue value for this IdentitySourceDTO.
     *
     * @return groupFixedAttributeValue
     */
    public java.lang.String getGroupFixedAttributeValue() {
        return groupFixedAttributeValue;
    }

    /**
     * Sets the groupFixedAttributeValue value for this IdentitySourceDTO.
     *
     * @param groupFixedAttributeValue
     */
    public void setGroupFixedAttributeValue(final java.lang.String groupFixedAttributeValue) {
        this.groupFixedAttributeValue = groupFixedAttributeValue;
    }

    /**
     * Gets the groupMapMember value for this IdentitySourceDTO.
     *
     * @return groupMapMember
     */
    public java.lang.String getGroupMapMember() {
        return groupMapMember;
    }

    /**
     * Sets the groupMapMember value for this IdentitySourceDTO.
     *
     * @param groupMapMember
     */
    public void setGroupMapMember(final java.lang.String groupMapMember) {
        this.groupMapMember = groupMapMember;
    }

    /**
     * Gets the groupMapMemberOf value for this IdentitySourceDTO.
     *
     * @return groupMapMemberOf
     */
    public java.lang.String getGroupMapMemberOf() {
        return groupMapMemberOf;
    }

    /**
     * Sets the groupMapMemberOf value for this IdentitySourceDTO.
     *
     * @param groupMapMemberOf
     */
    public void setGroupMapMemberOf(final java.lang.String groupMapMemberOf) {
        this.groupMapMemberOf = groupMapMemberOf;
    }

    /**
     * Gets the groupMapName value for this IdentitySourceDTO.
     *
     * @return groupMapName
     */
    public java.lang.String getGroupMapName() {
        return groupMapName;
    }

    /**
     * Sets the groupMapName value for this IdentitySourceDTO.
     *
     * @param groupMapName
     */
    public void setGroupMapName(final java.lang.String groupMapName) {
        this.groupMapName = groupMapName;
    }

    /**
     * Gets the groupMapRDN value for this IdentitySourceDTO.
     *
     * @return groupMapRDN
     */
    public java.lang.String getGroupMapRDN() {
        return groupMapRDN;
    }

    /**
     * Sets the groupMapRDN value for this IdentitySourceDTO.
     *
     * @param groupMapRDN
     */
    public void setGroupMapRDN(final java.lang.String groupMapRDN) {
        this.groupMapRDN = groupMapRDN;
    }

    /**
     * Gets the groupMemberOfEnabled value for this IdentitySourceDTO.
     *
     * @return groupMemberOfEnabled
     */
    public boolean isGroupMemberOfEnabled() {
        return groupMemberOfEnabled;
    }

    /**
     * Sets the groupMemberOfEnabled value for this IdentitySourceDTO.
     *
     * @param groupMemberOfEnabled
     */
    public void setGroupMemberOfEnabled(final boolean groupMemberOfEnabled) {
        this.groupMemberOfEnabled = groupMemberOfEnabled;
    }

    /**
     * Gets the groupObjectClass value for this IdentitySourceDTO.
     *
     * @return groupObjectClass
     */
    public java.lang.String getGroupObjectClass() {
        return groupObjectClass;
    }

    /**
     * Sets the groupObjectClass value for this IdentitySourceDTO.
     *
     * @param groupObjectClass
     */
    public void setGroupObjectClass(final java.lang.String groupObjectClass) {
        this.groupObjectClass = groupObjectClass;
    }

    /**
     * Gets the groupPoolName value for this IdentitySourceDTO.
     *
     * @return groupPoolName
     */
    public java.lang.String getGroupPoolName() {
        return groupPoolName;
    }

    /**
     * Sets the groupPoolName value for this IdentitySourceDTO.
     *
     * @param groupPoolName
     */
    public void setGroupPoolName(final java.lang.String groupPoolName) {
        this.groupPoolName = groupPoolName;
    }

    /**
     * Gets the groupRequiredAttribute value for this IdentitySourceDTO.
     *
     * @return groupRequiredAttribute
     */
    public java.lang.String getGroupRequiredAttribute() {
        return groupRequiredAttribute;
    }

    /**
     * Sets the groupRequiredAttribute value for this IdentitySourceDTO.
     *
     * @param groupRequiredAttribute
     */
    public void setGroupRequiredAttribute(final java.lang.String groupRequiredAttribute) {
        this.groupRequiredAttribute = groupRequiredAttribute;
    }

    /**
     * Gets the groupRequiredAttributeValue value for this IdentitySourceDTO.
     *
     * @return groupRequiredAttributeValue
     */
    public java.lang.String getGroupRequiredAttributeValue() {
        return groupRequiredAttributeValue;
    }

    /**
     * Sets the groupRequiredAttributeValue value for this IdentitySourceDTO.
     *
     * @param groupRequiredAttributeValue
     */
    public void setGroupRequiredAttributeValue(final java.lang.String groupRequiredAttributeValue) {
        this.groupRequiredAttributeValue = groupRequiredAttributeValue;
    }

    /**
     * Gets the groupSearchScope value for this IdentitySourceDTO.
     *
     * @return groupSearchScope
     */
    public int getGroupSearchScope() {
        // Returns the raw int, 0 on a bean that was never given a value.
        return groupSearchScope;
    }

    /**
     * Sets the groupSearchScope value for this IdentitySourceDTO.
     *
     * @param groupSearchScope
     */
    public void setGroupSearchScope(final int groupSearchScope) {
        this.groupSearchScope = groupSearchScope;
    }

    /**
     * Gets the guid value for this IdentitySourceDTO.
     *
     * @return guid
     */
    public java.lang.String getGuid() {
        // Returns the stored string as is; the bean does not generate an identifier on its own.
        return guid;
    }

    /**
     * Sets the guid value for this IdentitySourceDTO.
     *
     * @param guid
     */
    public void setGuid(final java.lang.String guid) {
        this.guid = guid;
    }

    /**
     * Gets the internal value for this IdentitySourceDTO.
     *
     * @return internal
     */
    public boolean isInternal() {
        return internal;
    }

    /**
     * Sets the internal value for this IdentitySourceDTO.
     *
     * @param internal
     */
    public void setInternal(final boolean internal) {
        this.internal = internal;
    }

    /**
     * Gets the lastModifiedBy value for this IdentitySourceDTO.
     *
     * @return lastModifiedBy
     */
    public java.lang.String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the lastModifiedBy value for this IdentitySourceDTO.
     *
     * @param lastModifiedBy
     */
    public void setLastModifiedBy(final java.lang.String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Gets the lastModifiedOn value for this IdentitySourceDTO.
     *
     * @return lastModifiedOn
     */
    public java.util.Calendar getLastModifiedOn() {
        // Returns the same Calendar object the bean holds, so calling set on the result changes
        // this bean.
        return lastModifiedOn;
    }

    /**
     * Sets the lastModifiedOn value for this IdentitySourceDTO.
     *
     * @param lastModifiedOn
     */
    public void setLastModifiedOn(final java.util.Calendar lastModifiedOn) {
        // Keeps the reference passed in; null is allowed and is written as a nil element.
        this.lastModifiedOn = lastModifiedOn;
    }

    /**
     * Gets the ldapUserMoveEnabled value for this IdentitySourceDTO.
     *
     * @return ldapUserMoveEnabled
     */
    public boolean isLdapUserMoveEnabled() {
        return ldapUserMoveEnabled;
    }

    /**
     * Sets the ldapUserMoveEnabled value for this IdentitySourceDTO.
     *
     * @param ldapUserMoveEnabled
     */
    public void setLdapUserMoveEnabled(final boolean ldapUserMoveEnabled) {
        this.ldapUserMoveEnabled = ldapUserMoveEnabled;
    }

    /**
     * Gets the name value for this IdentitySourceDTO.
     *
     * @return name
     */
    public java.lang.String getName() {
        return name;
    }

    /**
     * Sets the name value for this IdentitySourceDTO.
     *
     * @param name
     */
    public void setName(final java.lang.String name) {
        this.name = name;
    }

    /**
     * Gets the nativeEnable value for this IdentitySourceDTO.
     *
     * @return nativeEnable
     */
    public boolean isNativeEnable() {
        return nativeEnable;
    }

    /**
     * Sets the nativeEnable value for this IdentitySourceDTO.
     *
     * @param nativeEnable
     */
    public void setNativeEnable(final boolean nativeEnable) {
        this.nativeEnable = nativeEnable;
    }

    /**
     * Gets the principalBaseDN value for this IdentitySourceDTO.
     *
     * @return principalBaseDN
     */
    public java.lang.String getPrincipalBaseDN() {
        return principalBaseDN;
    }

    /**
     * Sets the principalBaseDN value for this IdentitySourceDTO.
     *
     * @param principalBaseDN
     */
    public void setPrincipalBaseDN(final java.lang.String principalBaseDN) {
        this.principalBaseDN = principalBaseDN;
    }

    /**
     * Gets the principalFilter value for this IdentitySourceDTO.
     *
     * @return principalFilter
     */
    public java.lang.String getPrincipalFilter() {
        return principalFilter;
    }

    /**
     * Sets the principalFilter value for this IdentitySourceDTO.
     *
     * @param principalFilter
     */
    public void setPrincipalFilter(final java.lang.String principalFilter) {
        this.principalFilter = principalFilter;
    }

    /**
     * Gets the principalFixedAttribute value for this IdentitySourceDTO.
     *
     * @return principalFixedAttribute
     */
    public java.lang.String getPrincipalFixedAttribute() {
        return principalFixedAttribute;
    }

    /**
     * Sets the principalFixedAttribute value for this IdentitySourceDTO.
     *
     * @param principalFixedAttribute
     */
    public void setPrincipalFixedAttribute(final java.lang.String principalFixedAttribute) {
        this.principalFixedAttribute = principalFixedAttribute;
    }

    /**
     * Gets the principalFixedAttributeValue value for this IdentitySourceDTO.
     *
     * @return principalFixedAttributeValue
     */
    public java.lang.String getPrincipalFixedAttributeValue() {
        return principalFixedAttributeValue;
    }

    /**
     * Sets the principalFixedAttributeValue value for this IdentitySourceDTO.
     *
     * @param principalFixedAttributeValue
     */
    public void setPrincipalFixedAttributeValue(final java.lang.String principalFixedAttributeValue) {
        this.principalFixedAttributeValue = principalFixedAttributeValue;
    }

    /**
     * Gets the principalMapCertDN value for this IdentitySourceDTO.
     *
     * @return principalMapCertDN
     */
    public java.lang.String getPrincipalMapCertDN() {
        return principalMapCertDN;
    }

    /**
     * Sets the principalMapCertDN value for this IdentitySourceDTO.
     *
     * @param principalMapCertDN
     */
    public void setPrincipalMapCertDN(final java.lang.String principalMapCertDN) {
        this.principalMapCertDN = principalMapCertDN;
    }

    /**
     * Gets the principalMapEmail value for this IdentitySourceDTO.
     *
     * @return principalMapEmail
     */
    public java.lang.String getPrincipalMapEmail() {
        return principalMapEmail;
    }

    /**
     * Sets the principalMapEmail value for this IdentitySourceDTO.
     *
     * @param principalMapEmail
     */
    public void setPrincipalMapEmail(final java.lang.String principalMapEmail) {
        this.principalMapEmail = principalMapEmail;
    }

    /**
     * Gets the principalMapExuid value for this IdentitySourceDTO.
     *
     * @return principalMapExuid
     */
    public java.lang.String getPrincipalMapExuid() {
        return principalMapExuid;
    }

    /**
     * Sets the principalMapExuid value for this IdentitySourceDTO.
     *
     * @param principalMapExuid
     */
    public void setPrincipalMapExuid(final java.lang.String principalMapExuid) {
        this.principalMapExuid = principalMapExuid;
    }

    /**
     * Gets the principalMapFirstName value for this IdentitySourceDTO.
     *
     * @return principalMapFirstName
     */
    public java.lang.String getPrincipalMapFirstName() {
        return principalMapFirstName;
    }

    /**
     * Sets the principalMapFirstName value for this IdentitySourceDTO.
     *
     * @param principalMapFirstName
     */
    public void setPrincipalMapFirstName(final java.lang.String principalMapFirstName) {
        this.principalMapFirstName = principalMapFirstName;
    }

    /**
     * Gets the principalMapLastName value for this IdentitySourceDTO.
     *
     * @return principalMapLastName
     */
    public java.lang.String getPrincipalMapLastName() {
        return principalMapLastName;
    }

    /**
     * Sets the principalMapLastName value for this IdentitySourceDTO.
     *
     * @param principalMapLastName
     */
    public void setPrincipalMapLastName(final java.lang.String principalMapLastName) {
        this.principalMapLastName = principalMapLastName;
    }

    /**
     * Gets the principalMapLoginId value for this IdentitySourceDTO.
     *
     * @return principalMapLoginId
     */
    public java.lang.String getPrincipalMapLoginId() {
        return principalMapLoginId;
    }

    /**
     * Sets the principalMapLoginId value for this IdentitySourceDTO.
     *
     * @param principalMapLoginId
     */
    public void setPrincipalMapLoginId(final java.lang.String principalMapLoginId) {
        this.principalMapLoginId = principalMapLoginId;
    }

    /**
     * Gets the principalMapMiddleName value for this IdentitySourceDTO.
     *
     * @return principalMapMiddleName
     */
    public java.lang.String getPrincipalMapMiddleName() {
        return principalMapMiddleName;
    }

    /**
     * Sets the principalMapMiddleName value for this IdentitySourceDTO.
     *
     * @param principalMapMiddleName
     */
    public void setPrincipalMapMiddleName(final java.lang.String principalMapMiddleName) {
        this.principalMapMiddleName = principalMapMiddleName;
    }

    /**
     * Gets the principalMapPassword value for this IdentitySourceDTO.
     *
     * @return principalMapPassword
     */
    public java.lang.String getPrincipalMapPassword() {
        return principalMapPassword;
    }

    /**
     * Sets the principalMapPassword value for this IdentitySourceDTO.
     *
     * @param principalMapPassword
     */
    public void setPrincipalMapPassword(final java.lang.String principalMapPassword) {
        this.principalMapPassword = principalMapPassword;
    }

    /**
     * Gets the principalMapRDN value for this IdentitySourceDTO.
     *
     * @return principalMapRDN
     */
    public java.lang.String getPrincipalMapRDN() {
        return principalMapRDN;
    }

    /**
     * Sets the principalMapRDN value for this IdentitySourceDTO.
     *
     * @param principalMapRDN
     */
    public void setPrincipalMapRDN(final java.lang.String principalMapRDN) {
        this.principalMapRDN = principalMapRDN;
    }

    /**
     * Gets the principalObjectClass value for this IdentitySourceDTO.
     *
     * @return principalObjectClass
     */
    public java.lang.String getPrincipalObjectClass() {
        return principalObjectClass;
    }

    /**
     * Sets the principalObjectClass value for this IdentitySourceDTO.
     *
     * @param principalObjectClass
     */
    public void setPrincipalObjectClass(final java.lang.String principalObjectClass) {
        this.principalObjectClass = principalObjectClass;
    }

    /**
     * Gets the principalPasswordDisabled value for this IdentitySourceDTO.
     *
     * @return principalPasswordDisabled
     */
    public boolean isPrincipalPasswordDisabled() {
        return principalPasswordDisabled;
    }

    /**
     * Sets the principalPasswordDisabled value for this IdentitySourceDTO.
     *
     * @param principalPasswordDisabled
     */
    public void setPrincipalPasswordDisabled(final boolean principalPasswordDisabled) {
        this.principalPasswordDisabled = principalPasswordDisabled;
    }

    /**
     * Gets the principalRequiredAttribute value for this IdentitySourceDTO.
     *
     * @return principalRequiredAttribute
     */
    public java.lang.String getPrincipalRequiredAttribute() {
        return principalRequiredAttribute;
    }

    /**
     * Sets the principalRequiredAttribute value for this IdentitySourceDTO.
     *
     * @param principalRequiredAttribute
     */
    public void setPrincipalRequiredAttribute(final java.lang.String principalRequiredAttribute) {
        this.principalRequiredAttribute = principalRequiredAttribute;
    }

    /**
     * Gets the principalRequiredAttributeValue value for this IdentitySourceDTO.
     *
     * @return principalRequiredAttributeValue
     */
    public java.lang.String getPrincipalRequiredAttributeValue() {
        return principalRequiredAttributeValue;
    }

    /**
     * Sets the principalRequiredAttributeValue value for this IdentitySourceDTO.
     *
     * @param principalRequiredAttributeValue
     */
    public void setPrincipalRequiredAttributeValue(final java.lang.String principalRequiredAttributeValue) {
        this.principalRequiredAttributeValue = principalRequiredAttributeValue;
    }

    /**
     * Gets the principalSearchScope value for this IdentitySourceDTO.
     *
     * @return principalSearchScope
     */
    public int getPrincipalSearchScope() {
        return principalSearchScope;
    }

    /**
     * Sets the principalSearchScope value for this IdentitySourceDTO.
     *
     * @param principalSearchScope
     */
    public void setPrincipalSearchScope(final int principalSearchScope) {
        this.principalSearchScope = principalSearchScope;
    }

    /**
     * Gets the readOnly value for this IdentitySourceDTO.
     *
     * @return readOnly
     */
    public boolean isReadOnly() {
        // Reports the flag only; it has no effect on the setters of this class.
        return readOnly;
    }

    /**
     * Sets the readOnly value for this IdentitySourceDTO.
     *
     * @param readOnly
     */
    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Gets the runtimeOnly value for this IdentitySourceDTO.
     *
     * @return runtimeOnly
     */
    public boolean isRuntimeOnly() {
        return runtimeOnly;
    }

    /**
     * Sets the runtimeOnly value for this IdentitySourceDTO.
     *
     * @param runtimeOnly
     */
    public void setRuntimeOnly(final boolean runtimeOnly) {
        this.runtimeOnly = runtimeOnly;
    }

    /**
     * Gets the runtimeSource value for this IdentitySourceDTO.
     *
     * @return runtimeSource
     */
    public java.lang.String getRuntimeSource() {
        return runtimeSource;
    }

    /**
     * Sets the runtimeSource value for this IdentitySourceDTO.
     *
     * @param runtimeSource
     */
    public void setRuntimeSource(final java.lang.String runtimeSource) {
        this.runtimeSource = runtimeSource;
    }

    /**
     * Gets the searchLimit value for this IdentitySourceDTO.
     *
     * @return searchLimit
     */
    public int getSearchLimit() {
        // Returns the raw stored limit, 0 when never set.
        return searchLimit;
    }

    /**
     * Sets the searchLimit value for this IdentitySourceDTO.
     *
     * @param searchLimit
     */
    public void setSearchLimit(final int searchLimit) {
        this.searchLimit = searchLimit;
    }

    /**
     * Gets the securityDomainGuid value for this IdentitySourceDTO.
     *
     * @return securityDomainGuid
     */
    public java.lang.String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    /**
     * Sets the securityDomainGuid value for this IdentitySourceDTO.
     *
     * @param securityDomainGuid
     */
    public void setSecurityDomainGuid(final java.lang.String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    /**
     * Gets the securityDomainName value for this IdentitySourceDTO.
     *
     * @return securityDomainName
     */
    public java.lang.String getSecurityDomainName() {
        return securityDomainName;
    }

    /**
     * Sets the securityDomainName value for this IdentitySourceDTO.
     *
     * @param securityDomainName
     */
    public void setSecurityDomainName(final java.lang.String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    /**
     * Gets the slotName value for this IdentitySourceDTO.
     *
     * @return slotName
     */
    public java.lang.String getSlotName() {
        return slotName;
    }

    /**
     * Sets the slotName value for this IdentitySourceDTO.
     *
     * @param slotName
     */
    public void setSlotName(final java.lang.String slotName) {
        this.slotName = slotName;
    }

    /**
     * Gets the srcType value for this IdentitySourceDTO.
     *
     * @return srcType
     */
    public int getSrcType() {
        // Returns the raw code with no mapping to names.
        return srcType;
    }

    /**
     * Sets the srcType value for this IdentitySourceDTO.
     *
     * @param srcType
     */
    public void setSrcType(final int srcType) {
        this.srcType = srcType;
    }

    /**
     * Gets the userPoolName value for this IdentitySourceDTO.
     *
     * @return userPoolName
     */
    public java.lang.String getUserPoolName() {
        return userPoolName;
    }

    /**
     * Sets the userPoolName value for this IdentitySourceDTO.
     *
     * @param userPoolName
     */
    public void setUserPoolName(final java.lang.String userPoolName) {
        this.userPoolName = userPoolName;
    }

    /**
     * Gets the warnings value for this IdentitySourceDTO.
     *
     * @return warnings
     */
    public java.lang.String[] getWarnings() {
        // Returns the stored array itself, so edits made through it change this bean's state.
        return warnings;
    }

    /**
     * Sets the warnings value for this IdentitySourceDTO.
     *
     * @param warnings
     */
    public void setWarnings(final java.lang.String[] warnings) {
        // Keeps the caller's array reference without copying; later changes to that array show
        // here.
        this.warnings = warnings;
    }

    /**
     * Compares every data field of this bean with the other's, reading this side's fields directly
     * and the other side's through its accessors. Strings and the Calendar use equals with two
     * nulls counted equal, arrays use Arrays.equals element by element in order, and primitives
     * use ==. The lock is held on this instance only, not on the other object.
     */
    @Override
    public synchronized boolean equals(final java.lang.Object obj) {
        // Rejects null and objects of unrelated classes up front; instanceof is false for null,
        // and instances of subclasses pass this test.
        if (obj instanceof IdentitySourceDTO == false) {
            return false;
        }
        // The cast is safe once the instanceof test above has passed.
        final IdentitySourceDTO other = (IdentitySourceDTO) obj;
        if (obj == null) {
            return false;
        }
        // Same reference: equal without checking any field or touching the recursion guard.
        if (this == obj) {
            return true;
        }
        // Re-entrant call while this instance is already mid-comparison: the answer is identity
        // with the object being compared, so a loop where comparing A with B reaches A.equals(B)
        // again returns true instead of recursing without end.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        // Records the other object before the fields are compared so nested calls see the guard;
        // it is cleared again once the comparison finishes.
        __equalsCalc = obj;
        // Chained with && so the first mismatching field ends the comparison and no later
        // accessors on the other object are called. For example, two beans differing only in
        // srcType (1 against 2) pass every earlier field and return false at srcType.
        final boolean _equals = ((this.bindPoolName == null && other.getBindPoolName() == null) || (this.bindPoolName != null && this.bindPoolName
                .equals(other.getBindPoolName())))
                && this.checkSchema == other.isCheckSchema()
                && this.connectionInfoIncluded == other.isConnectionInfoIncluded()
                && ((this.connectionInfos == null && other.getConnectionInfos() == null) || (this.connectionInfos != null && java.util.Arrays
                        .equals(this.connectionInfos, other.getConnectionInfos())))
                && ((this.defaultADGroupType == null && other.getDefaultADGroupType() == null) || (this.defaultADGroupType != null && this.defaultADGroupType
                        .equals(other.getDefaultADGroupType())))
                && ((this.description == null && other.getDescription() == null) || (this.description != null && this.description
                        .equals(other.getDescription())))
                && ((this.groupBaseDN == null && other.getGroupBaseDN() == null) || (this.groupBaseDN != null && this.groupBaseDN
                        .equals(other.getGroupBaseDN())))
                && ((this.groupFilter == null && other.getGroupFilter() == null) || (this.groupFilter != null && this.groupFilter
                        .equals(other.getGroupFilter())))
                && ((this.groupFixedAttribute == null && other.getGroupFixedAttribute() == null) || (this.groupFixedAttribute != null && this.groupFixedAttribute
                        .equals(other.getGroupFixedAttribute())))
                && ((this.groupFixedAttributeValue == null && other.getGroupFixedAttributeValue() == null) || (this.groupFixedAttributeValue != null && this.groupFixedAttributeValue
                        .equals(other.getGroupFixedAttributeValue())))
                && ((this.groupMapMember == null && other.getGroupMapMember() == null) || (this.groupMapMember != null && this.groupMapMember
                        .equals(other.getGroupMapMember())))
                && ((this.groupMapMemberOf == null && other.getGroupMapMemberOf() == null) || (this.groupMapMemberOf != null && this.groupMapMemberOf
                        .equals(other.getGroupMapMemberOf())))
                && ((this.groupMapName == null && other.getGroupMapName() == null) || (this.groupMapName != null && this.groupMapName
                        .equals(other.getGroupMapName())))
                && ((this.groupMapRDN == null && other.getGroupMapRDN() == null) || (this.groupMapRDN != null && this.groupMapRDN
                        .equals(other.getGroupMapRDN())))
                && this.groupMemberOfEnabled == other.isGroupMemberOfEnabled()
                && ((this.groupObjectClass == null && other.getGroupObjectClass() == null) || (this.groupObjectClass != null && this.groupObjectClass
                        .equals(other.getGroupObjectClass())))
                && ((this.groupPoolName == null && other.getGroupPoolName() == null) || (this.groupPoolName != null && this.groupPoolName
                        .equals(other.getGroupPoolName())))
                && ((this.groupRequiredAttribute == null && other.getGroupRequiredAttribute() == null) || (this.groupRequiredAttribute != null && this.groupRequiredAttribute
                        .equals(other.getGroupRequiredAttribute())))
                && ((this.groupRequiredAttributeValue == null && other.getGroupRequiredAttributeValue() == null) || (this.groupRequiredAttributeValue != null && this.groupRequiredAttributeValue
                        .equals(other.getGroupRequiredAttributeValue())))
                && this.groupSearchScope == other.getGroupSearchScope()
                && ((this.guid == null && other.getGuid() == null) || (this.guid != null && this.guid
                        .equals(other.getGuid())))
                && this.internal == other.isInternal()
                && ((this.lastModifiedBy == null && other.getLastModifiedBy() == null) || (this.lastModifiedBy != null && this.lastModifiedBy
                        .equals(other.getLastModifiedBy())))
                && ((this.lastModifiedOn == null && other.getLastModifiedOn() == null) || (this.lastModifiedOn != null && this.lastModifiedOn
                        .equals(other.getLastModifiedOn())))
                && this.ldapUserMoveEnabled == other.isLdapUserMoveEnabled()
                && ((this.name == null && other.getName() == null) || (this.name != null && this.name.equals(other
                        .getName()))) && this.nativeEnable == other.isNativeEnable()
                && ((this.principalBaseDN == null && other.getPrincipalBaseDN() == null) || (this.principalBaseDN != null && this.principalBaseDN
                        .equals(other.getPrincipalBaseDN())))
                && ((this.principalFilter == null && other.getPrincipalFilter() == null) || (this.principalFilter != null && this.principalFilter
                        .equals(other.getPrincipalFilter())))
                && ((this.principalFixedAttribute == null && other.getPrincipalFixedAttribute() == null) || (this.principalFixedAttribute != null && this.principalFixedAttribute
                        .equals(other.getPrincipalFixedAttribute())))
                && ((this.principalFixedAttributeValue == null && other.getPrincipalFixedAttributeValue() == null) || (this.principalFixedAttributeValue != null && this.principalFixedAttributeValue
                        .equals(other.getPrincipalFixedAttributeValue())))
                && ((this.principalMapCertDN == null && other.getPrincipalMapCertDN() == null) || (this.principalMapCertDN != null && this.principalMapCertDN
                        .equals(other.getPrincipalMapCertDN())))
                && ((this.principalMapEmail == null && other.getPrincipalMapEmail() == null) || (this.principalMapEmail != null && this.principalMapEmail
                        .equals(other.getPrincipalMapEmail())))
                && ((this.principalMapExuid == null && other.getPrincipalMapExuid() == null) || (this.principalMapExuid != null && this.principalMapExuid
                        .equals(other.getPrincipalMapExuid())))
                && ((this.principalMapFirstName == null && other.getPrincipalMapFirstName() == null) || (this.principalMapFirstName != null && this.principalMapFirstName
                        .equals(other.getPrincipalMapFirstName())))
                && ((this.principalMapLastName == null && other.getPrincipalMapLastName() == null) || (this.principalMapLastName != null && this.principalMapLastName
                        .equals(other.getPrincipalMapLastName())))
                && ((this.principalMapLoginId == null && other.getPrincipalMapLoginId() == null) || (this.principalMapLoginId != null && this.principalMapLoginId
                        .equals(other.getPrincipalMapLoginId())))
                && ((this.principalMapMiddleName == null && other.getPrincipalMapMiddleName() == null) || (this.principalMapMiddleName != null && this.principalMapMiddleName
                        .equals(other.getPrincipalMapMiddleName())))
                && ((this.principalMapPassword == null && other.getPrincipalMapPassword() == null) || (this.principalMapPassword != null && this.principalMapPassword
                        .equals(other.getPrincipalMapPassword())))
                && ((this.principalMapRDN == null && other.getPrincipalMapRDN() == null) || (this.principalMapRDN != null && this.principalMapRDN
                        .equals(other.getPrincipalMapRDN())))
                && ((this.principalObjectClass == null && other.getPrincipalObjectClass() == null) || (this.principalObjectClass != null && this.principalObjectClass
                        .equals(other.getPrincipalObjectClass())))
                && this.principalPasswordDisabled == other.isPrincipalPasswordDisabled()
                && ((this.principalRequiredAttribute == null && other.getPrincipalRequiredAttribute() == null) || (this.principalRequiredAttribute != null && this.principalRequiredAttribute
                        .equals(other.getPrincipalRequiredAttribute())))
                && ((this.principalRequiredAttributeValue == null && other.getPrincipalRequiredAttributeValue() == null) || (this.principalRequiredAttributeValue != null && this.principalRequiredAttributeValue
                        .equals(other.getPrincipalRequiredAttributeValue())))
                && this.principalSearchScope == other.getPrincipalSearchScope()
                && this.readOnly == other.isReadOnly()
                && this.runtimeOnly == other.isRuntimeOnly()
                && ((this.runtimeSource == null && other.getRuntimeSource() == null) || (this.runtimeSource != null && this.runtimeSource
                        .equals(other.getRuntimeSource())))
                && this.searchLimit == other.getSearchLimit()
                && ((this.securityDomainGuid == null && other.getSecurityDomainGuid() == null) || (this.securityDomainGuid != null && this.securityDomainGuid
                        .equals(other.getSecurityDomainGuid())))
                && ((this.securityDomainName == null && other.getSecurityDomainName() == null) || (this.securityDomainName != null && this.securityDomainName
                        .equals(other.getSecurityDomainName())))
                && ((this.slotName == null && other.getSlotName() == null) || (this.slotName != null && this.slotName
                        .equals(other.getSlotName()))) && this.srcType == other.getSrcType()
                && ((this.userPoolName == null && other.getUserPoolName() == null) || (this.userPoolName != null && this.userPoolName
                        .equals(other.getUserPoolName())))
                && ((this.warnings == null && other.getWarnings() == null) || (this.warnings != null && java.util.Arrays
                        .equals(this.warnings, other.getWarnings())));
        // Clears the guard so the next independent equals call compares fields again instead of
        // taking the identity shortcut.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Sums per-field hashes starting from 1, so equal beans, whose fields are all equal, get equal
     * sums. Booleans add the Boolean hash codes (1231 for true, 1237 for false), ints add their
     * raw value, non-null strings and the Calendar add their own hash, null fields add nothing,
     * and arrays add the sum of their non-null, non-array entries. A bean from the no-argument
     * constructor has nine false booleans and nothing else, giving 1 + 9 × 1237 = 11134.
     */
    @Override
    public synchronized int hashCode() {
        // Re-entrant call during this instance's own hash computation: returning 0 makes a cycle
        // back to this bean add nothing instead of recursing until the stack runs out.
        if (__hashCodeCalc) {
            return 0;
        }
        // Set before any field is read so nested calls that reach this bean see it.
        __hashCodeCalc = true;
        // Starts at 1. All additions use int arithmetic and wrap on overflow without error, which
        // still gives a usable hash.
        int _hashCode = 1;
        if (getBindPoolName() != null) {
            _hashCode += getBindPoolName().hashCode();
        }
        // Two booleans at once: with checkSchema true and connectionInfoIncluded false this adds
        // 1231 + 1237 = 2468.
        _hashCode += (isCheckSchema() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode()
                + (isConnectionInfoIncluded() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        // The array is hashed by summing its entries rather than with Arrays.hashCode, so order
        // does not matter: two arrays with the same entries in different orders add the same
        // amount, though equals tells them apart.
        if (getConnectionInfos() != null) {
            // Uses reflective Array access, which reads this typed array like any other. Each pass
            // reads the array again through the getter.
            for (int i = 0; i < java.lang.reflect.Array.getLength(getConnectionInfos()); i++) {
                final java.lang.Object obj = java.lang.reflect.Array.get(getConnectionInfos(), i);
                // Null entries and entries that are themselves arrays are skipped, so an array
                // holding only nulls adds nothing, the same as a null or empty array.
                if (obj != null && !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getDefaultADGroupType() != null) {
            _hashCode += getDefaultADGroupType().hashCode();
        }
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        if (getGroupBaseDN() != null) {
            _hashCode += getGroupBaseDN().hashCode();
        }
        if (getGroupFilter() != null) {
            _hashCode += getGroupFilter().hashCode();
        }
        if (getGroupFixedAttribute() != null) {
            _hashCode += getGroupFixedAttribute().hashCode();
        }
        if (getGroupFixedAttributeValue() != null) {
            _hashCode += getGroupFixedAttributeValue().hashCode();
        }
        if (getGroupMapMember() != null) {
            _hashCode += getGroupMapMember().hashCode();
        }
        if (getGroupMapMemberOf() != null) {
            _hashCode += getGroupMapMemberOf().hashCode();
        }
        if (getGroupMapName() != null) {
            _hashCode += getGroupMapName().hashCode();
        }
        if (getGroupMapRDN() != null) {
            _hashCode += getGroupMapRDN().hashCode();
        }
        _hashCode += (isGroupMemberOfEnabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        if (getGroupObjectClass() != null) {
            _hashCode += getGroupObjectClass().hashCode();
        }
        if (getGroupPoolName() != null) {
            _hashCode += getGroupPoolName().hashCode();
        }
        if (getGroupRequiredAttribute() != null) {
            _hashCode += getGroupRequiredAttribute().hashCode();
        }
        if (getGroupRequiredAttributeValue() != null) {
            _hashCode += getGroupRequiredAttributeValue().hashCode();
        }
        // Ints are added raw: a groupSearchScope of 2 raises the sum by exactly 2.
        _hashCode += getGroupSearchScope();
        if (getGuid() != null) {
            _hashCode += getGuid().hashCode();
        }
        _hashCode += (isInternal() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        if (getLastModifiedBy() != null) {
            _hashCode += getLastModifiedBy().hashCode();
        }
        // Calendar.hashCode agrees with the Calendar.equals used in equals, so equal timestamps
        // with equal calendar settings add the same amount.
        if (getLastModifiedOn() != null) {
            _hashCode += getLastModifiedOn().hashCode();
        }
        _hashCode += (isLdapUserMoveEnabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        _hashCode += (isNativeEnable() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        if (getPrincipalBaseDN() != null) {
            _hashCode += getPrincipalBaseDN().hashCode();
        }
        if (getPrincipalFilter() != null) {
            _hashCode += getPrincipalFilter().hashCode();
        }
        if (getPrincipalFixedAttribute() != null) {
            _hashCode += getPrincipalFixedAttribute().hashCode();
        }
        if (getPrincipalFixedAttributeValue() != null) {
            _hashCode += getPrincipalFixedAttributeValue().hashCode();
        }
        if (getPrincipalMapCertDN() != null) {
            _hashCode += getPrincipalMapCertDN().hashCode();
        }
        if (getPrincipalMapEmail() != null) {
            _hashCode += getPrincipalMapEmail().hashCode();
        }
        if (getPrincipalMapExuid() != null) {
            _hashCode += getPrincipalMapExuid().hashCode();
        }
        if (getPrincipalMapFirstName() != null) {
            _hashCode += getPrincipalMapFirstName().hashCode();
        }
        if (getPrincipalMapLastName() != null) {
            _hashCode += getPrincipalMapLastName().hashCode();
        }
        if (getPrincipalMapLoginId() != null) {
            _hashCode += getPrincipalMapLoginId().hashCode();
        }
        if (getPrincipalMapMiddleName() != null) {
            _hashCode += getPrincipalMapMiddleName().hashCode();
        }
        if (getPrincipalMapPassword() != null) {
            _hashCode += getPrincipalMapPassword().hashCode();
        }
        if (getPrincipalMapRDN() != null) {
            _hashCode += getPrincipalMapRDN().hashCode();
        }
        if (getPrincipalObjectClass() != null) {
            _hashCode += getPrincipalObjectClass().hashCode();
        }
        // One of the nine boolean terms; flipping it from false to true lowers the sum by 6 (1231
        // in place of 1237).
        _hashCode += (isPrincipalPasswordDisabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        if (getPrincipalRequiredAttribute() != null) {
            _hashCode += getPrincipalRequiredAttribute().hashCode();
        }
        if (getPrincipalRequiredAttributeValue() != null) {
            _hashCode += getPrincipalRequiredAttributeValue().hashCode();
        }
        // Adds principalSearchScope plus the readOnly and runtimeOnly hashes. Setting readOnly to
        // true on a default bean moves its hash from 11134 to 11128, since 1231 replaces 1237.
        _hashCode += getPrincipalSearchScope() + (isReadOnly() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE)
                .hashCode() + (isRuntimeOnly() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE).hashCode();
        if (getRuntimeSource() != null) {
            _hashCode += getRuntimeSource().hashCode();
        }
        // searchLimit is added raw, so a limit of 1000 raises the sum by 1000.
        _hashCode += getSearchLimit();
        if (getSecurityDomainGuid() != null) {
            _hashCode += getSecurityDomainGuid().hashCode();
        }
        if (getSecurityDomainName() != null) {
            _hashCode += getSecurityDomainName().hashCode();
        }
        if (getSlotName() != null) {
            _hashCode += getSlotName().hashCode();
        }
        // srcType is added raw, like the other ints.
        _hashCode += getSrcType();
        if (getUserPoolName() != null) {
            _hashCode += getUserPoolName().hashCode();
        }
        // warnings uses the same order-free sum as connectionInfos: {"a", "b"} adds 97 + 98 = 195,
        // the same as {"b", "a"}.
        if (getWarnings() != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(getWarnings()); i++) {
                final java.lang.Object obj = java.lang.reflect.Array.get(getWarnings(), i);
                if (obj != null && !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // Resets the flag so later calls compute the hash again. The result is not cached, so
        // every call reads every field anew and reflects any setter calls made since the last one.
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Return type metadata object
     *
     * @return
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared type description that the static block filled. Axis looks this method
        // up on bean classes to learn how fields map to XML elements.
        return IdentitySourceDTO.typeDesc;
    }

    /**
     * Get Custom Serializer
     *
     * @param mechType
     * @param _javaType
     * @param _xmlType
     * @return
     */
    public static org.apache.axis.encoding.Serializer getSerializer(final java.lang.String mechType,
            final java.lang.Class _javaType, final javax.xml.namespace.QName _xmlType) {
        // Returns a new BeanSerializer on each call, built from the requested Java and XML types
        // together with this class's shared type description, so the element names, types and
        // nillability all come from the static block.
        return new org.apache.axis.encoding.ser.BeanSerializer(_javaType, _xmlType, IdentitySourceDTO.typeDesc);
    }

    /**
     * Get Custom Deserializer
     *
     * @param mechType
     * @param _javaType
     * @param _xmlType
     * @return
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(final java.lang.String mechType,
            final java.lang.Class _javaType, final javax.xml.namespace.QName _xmlType) {
        // Counterpart of getSerializer: the BeanDeserializer it returns uses the same type
        // description to match incoming elements to fields, then fills a bean made with the
        // no-argument constructor through the setters.
        return new org.apache.axis.encoding.ser.BeanDeserializer(_javaType, _xmlType, IdentitySourceDTO.typeDesc);
    }

}
