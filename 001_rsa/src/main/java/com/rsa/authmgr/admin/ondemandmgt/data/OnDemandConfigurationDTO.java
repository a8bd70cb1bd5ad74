/*
 * Holds the on-demand delivery settings as a serializable bean. For each of SMS and SMTP it keeps
 * an enabled flag, a destination attribute guid and name, and a plugin name. It also keeps a
 * message template, a default country code, a lifetime in minutes and a nested plugin
 * configuration object. Setters store each value as given, with no checks that an enabled channel
 * has its attribute or plugin set.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

import java.io.Serializable;

/*
 * Data transfer object for holding on-demand authenticator
 * configuration parameters
 */
public class OnDemandConfigurationDTO implements Serializable
{

	private static final long serialVersionUID = 6630403903068454433L;
	/**
	 * A public constant that no member of this class reads, so changing it affects only outside
	 * code that refers to it.
	 */
	public static final String CLICKATELL_PLUGIN_NAME = "Clickatell";

	/**
	 * Each channel's flag and fields are independent: turning SMS on leaves every SMTP field
	 * unchanged.
	 */
	private boolean isSMSTransmissionEnabled;
	private String smsDestinationAttributeGuid;
	private String smsPluginName;
	private String smtpPluginName;
	private boolean isSMTPTransmissionEnabled;
	private String smtpDestinationAttributeGuid;
	/**
	 * Created when the DTO is built, so the plugin configuration getter returns a non-null object
	 * unless its setter is given null.
	 */
	private ClickatellPluginConfigurationDTO clickatellPluginDto = new ClickatellPluginConfigurationDTO();
	private String ottMessageTemplate;
	private String smsDestinationAttributeName;
	private String smtpDestinationAttributeName;
	private String defaultCountryCode;
	/**
	 * Zero until set; the setter accepts any int, including zero or negative values.
	 */
	private int tokencodeLifetimeMinutes;

	public boolean isSMSTransmissionEnabled() {
		return isSMSTransmissionEnabled;
	}
	public void setSMSTransmissionEnabled(boolean isSMSTransmissionEnabled) {
		this.isSMSTransmissionEnabled = isSMSTransmissionEnabled;
	}
	public boolean isSMTPTransmissionEnabled() {
		return isSMTPTransmissionEnabled;
	}
	public void setSMTPTransmissionEnabled(boolean isSMTPTransmissionEnabled) {
		this.isSMTPTransmissionEnabled = isSMTPTransmissionEnabled;
	}
	/**
	 * Returned exactly as stored; no placeholder substitution happens in this class.
	 */
	public String getOTTMessageTemplate() {
		return ottMessageTemplate;
	}
	public void setOTTMessageTemplate(String ottMessageTemplate) {
		this.ottMessageTemplate = ottMessageTemplate;
	}
	public String getSMSDestinationAttributeGuid() {
		return smsDestinationAttributeGuid;
	}
	public void setSMSDestinationAttributeGuid(String smsDestinationAttributeGuid) {
		this.smsDestinationAttributeGuid = smsDestinationAttributeGuid;
	}
	public String getSMSDestinationAttributeName() {
		return smsDestinationAttributeName;
	}
	public void setSMSDestinationAttributeName(String smsDestinationAttributeName) {
		this.smsDestinationAttributeName = smsDestinationAttributeName;
	}
	public ClickatellPluginConfigurationDTO getClickatellPluginDTO() {
		return clickatellPluginDto;
	}
	/**
	 * This setter's name differs from its getter's, so JavaBeans introspection sees two separate
	 * properties rather than one read-write property; call each by name.
	 */
	public void setClickatellPluginConfigurationDTO(
			ClickatellPluginConfigurationDTO clickatellPluginDto) {
		this.clickatellPluginDto = clickatellPluginDto;
	}
	public String getSMSPluginName() {
		return smsPluginName;
	}
	public void setSMSPluginName(String smsPluginName) {
		this.smsPluginName = smsPluginName;
	}
	public String getSMTPPluginName() {
		return smtpPluginName;
	}
	public void setSMTPPluginName(String smtpPluginName) {
		this.smtpPluginName = smtpPluginName;
	}
	public String getSMTPDestinationAttributeGuid() {
		return smtpDestinationAttributeGuid;
	}
	public void setSMTPDestinationAttributeGuid(
			String smtpDestinationAttributeGuid) {
		this.smtpDestinationAttributeGuid = smtpDestinationAttributeGuid;
	}
	public String getSMTPDestinationAttributeName() {
		return smtpDestinationAttributeName;
	}
	public void setSMTPDestinationAttributeName(
			String smtpDestinationAttributeName) {
		this.smtpDestinationAttributeName = smtpDestinationAttributeName;
	}
	public String getDefaultCountryCode() {
		return defaultCountryCode;
	}
	public void setDefaultCountryCode(String defaultCountryCode) {
		this.defaultCountryCode = defaultCountryCode;
	}
	public int getTokencodeLifetimeMinutes() {
		return tokencodeLifetimeMinutes;
	}
	public void setTokencodeLifetimeMinutes(int tokencodeLifetimeMinutes) {
		this.tokencodeLifetimeMinutes = tokencodeLifetimeMinutes;
	}
}
