package com.rsa.authmgr.radius.local.operations.dto;

/**
 * The parts of a RADIUS server's setup that can be replicated, each named as the document the
 * server's replication rule set lists.
 */
public enum RadiusReplicationComponents {
	SERVER_CERTIFICATE("serverCertificates"), TRUSTED_ROOT_CERTIFICATES("rootCertificates");

	private final String componentName;

	private RadiusReplicationComponents(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentName() {
		return componentName;
	}
}
