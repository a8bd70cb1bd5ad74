package com.rsa.authmgr.admin.servermgt.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * DTO class meant for getting the required information from the user interface. It represents the agent's
 * protocol and their contact server list.
 *
 */
public class AgentProtocolServerListDTO implements Serializable {

  /**
   * Fixed serialVersionUID keeps already serialized instances readable; changing it makes existing
   * streams fail to deserialize.
   */
  static final long serialVersionUID = -2026017846886891433L;
  
  /** GUID */
  private String guid;

  /** Last updated on */
  private Date lastUpdatedOn;

  /** Last updated by */
  private String lastUpdatedBy;

  /** Notes */
  private String notes;

  /** true if it is an automatic server list */
  private boolean automaticServerList;

  /** Name */
  private String name;

  /** Agent protocol servers of this list */
  private AgentProtocolServerDTO[] agentProtocolServerDTOs;

  /** Timestamp */
  private Date timeStamp;

  /** Row version */
  private long rowVersion = -1;

  /** Instance GUID */
  private String instanceGuid;

  /** Instance Name */
  private String instanceName;

  /**
   * @return the agentProtocolServerDTOs
   */
  public AgentProtocolServerDTO[] getAgentProtocolServerDTOs() {
    // Returns the stored array itself, so changes a caller makes to its elements show up in this
    // DTO.
    return agentProtocolServerDTOs;
  }

  /**
   * This method returns AgentProtocolServerDTOs in a sorted order by their guid.
   * 
   * @return the agentProtocolServerDTOs
   */
  public AgentProtocolServerDTO[] getAgentProtocolServerDTOsSorted() {
    // Copies the array into a list so sorting leaves the stored array's order untouched. A null
    // array makes Collections.addAll throw NullPointerException.
    final List<AgentProtocolServerDTO> sortList = new ArrayList<AgentProtocolServerDTO>();
    Collections.addAll(sortList, this.getAgentProtocolServerDTOs());
    // Collections.sort is stable, so entries with equal guids keep their original relative order.
    Collections.sort(sortList, new ApsDtoComparator());
    // The target array has exactly the list's size, so toArray fills and returns that same array.
    return sortList.toArray(new AgentProtocolServerDTO[this.getAgentProtocolServerDTOs().length]);
  }
  /**
   * @param agentProtocolServerDTOs
   *            the agentProtocolServerDTOs to set
   */
  public void setAgentProtocolServerDTOs(AgentProtocolServerDTO[] agentProtocolServerDTOs) {
    this.agentProtocolServerDTOs = agentProtocolServerDTOs;
  }

  /**
   * Comparator object implementation. This compares two objects based on their guid and
   * returns integer value.
   * 
   */
  static protected class ApsDtoComparator implements Comparator<AgentProtocolServerDTO> {
    /**
     * @param o1
     *          AgentProtocolServerDTO object
     * @param o2
     *          AgentProtocolServerDTO object
     * @return Integer returns the result of string comparison
     */
    public int compare(AgentProtocolServerDTO o1, AgentProtocolServerDTO o2) {
      // Orders by the guids' natural ordering. A null guid on the first argument throws
      // NullPointerException and aborts the whole sort.
      return o1.getGuid().compareTo(o2.getGuid());
    }
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }
  
  /**
   * @param name
   *            the name to set
   */
  public void setName(String name) {
    this.name = name;
  }


  /**
   * Returns the time stamp.
   * 
   * @return Returns timeStamp.
   */
  public Date getTimeStamp() {
    return timeStamp;
  }
  
  /**
   * Sets the time stamp.
   * 
   * @param timeStamp
   *          The timestamp to set.
   */
  public void setTimeStamp(Date timeStamp) {
    // Stores a copy so later changes to the caller's Date do not alter this DTO; null is kept as
    // null.
    this.timeStamp = timeStamp == null ? null : new Date(timeStamp.getTime());
  }
  
  /**
   * Returns the row version.
   * 
   * @return rowVersion.
   */
  public long getRowVersion() {
    // Stays -1 until a version is set.
    return rowVersion;
  }

  /**
   * Sets the row version.
   * 
   * @param rowVersion
   *          The version to set.
   */
  public void setRowVersion(long rowVersion) {
    this.rowVersion = rowVersion;
  }


  /**
   * @return the guid
   */
  public String getGuid() {
    return guid;
  }

  /**
   * @param guid
   *            the guid to set
   */
  public void setGuid(String guid) {
    this.guid = guid;
  }

  /**
   * @return the lastUpdatedBy
   */
  public String getLastUpdatedBy() {
    return lastUpdatedBy;
  }

  /**
   * @param lastUpdatedBy
   *            the lastUpdatedBy to set
   */
  public void setLastUpdatedBy(String lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;
  }

  /**
   * @return the lastUpdatedOn
   */
  public Date getLastUpdatedOn() {
    return lastUpdatedOn;
  }

  /**
   * @param lastUpdatedOn
   *            the lastUpdatedOn to set
   */
  public void setLastUpdatedOn(Date lastUpdatedOn) {
    // Same defensive copy as for timeStamp; the getter still hands out the stored instance.
    this.lastUpdatedOn = lastUpdatedOn == null ? null : new Date(lastUpdatedOn.getTime());
  }

  /**
   * @return the notes
   */
  public String getNotes() {
    return notes;
  }

  /**
   * @param notes
   *            the notes to set
   */
  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * @return the automaticServerList
   */
  public boolean isAutomaticServerList() {
    return automaticServerList;
  }

  /**
   * @param automaticServerList
   *            the automaticServerList to set
   */
  public void setAutomaticServerList(boolean automaticServerList) {
    this.automaticServerList = automaticServerList;
  }

  /**
   * @return the instanceGuid
   */
  public String getInstanceGuid() {
    return instanceGuid;
  }

  /**
   * @param instanceGuid
   *            the instanceGuid to set
   */
  public void setInstanceGuid(String instanceGuid) {
    this.instanceGuid = instanceGuid;
  }

  /**
   * @return the instanceName
   */
  public String getInstanceName() {
    return instanceName;
  }

  /**
   * @param instanceName
   *            the instanceName to set
   */
  public void setInstanceName(String instanceName) {
    this.instanceName = instanceName;
  }

  /**
   * Compares all fields except instanceName and automaticServerList. The server array is compared
   * element by element. Any change to this field set must also be made in hashCode.
   */
  @Override
  public boolean equals(Object o) {
    // Null and foreign types are unequal; subclass instances pass this check.
    if (false == (o instanceof AgentProtocolServerListDTO))
      return false;

    final AgentProtocolServerListDTO that = (AgentProtocolServerListDTO) o;

    // Get equality
    return new EqualsBuilder()
        .append(this.guid, that.guid)
        .append(this.instanceGuid, that.instanceGuid)
        .append(this.lastUpdatedOn, that.lastUpdatedOn)
        .append(this.lastUpdatedBy, that.lastUpdatedBy)
        .append(this.notes, that.notes)
        .append(this.agentProtocolServerDTOs, that.agentProtocolServerDTOs)
        .append(this.timeStamp, that.timeStamp)
        .append(this.rowVersion, that.rowVersion)
        .append(this.name, that.name)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // HashCodeBuilder needs two odd, non-zero seeds. The appended fields must stay the same as
    // those compared in equals.
    return new HashCodeBuilder(-989951761, -179827273).append(guid).append(instanceGuid).append(
        lastUpdatedOn).append(lastUpdatedBy).append(notes).append(agentProtocolServerDTOs).append(
        timeStamp).append(rowVersion).append(name).toHashCode();
  }

  @Override
  public String toString() {
    // The guid is appended without a field name, so it appears as a bare value in the output.
    return new ToStringBuilder(this)
        .append(guid)
        .append("instanceGuid", instanceGuid)
        .append("instanceName", instanceName)
        .append("lastUpdatedOn", lastUpdatedOn)
        .append("lastUpdatedBy", lastUpdatedBy)
        .append("notes", notes)
        .append("name", name)
        .append("timeStamp", timeStamp)
        .append("agentProtocolServers", agentProtocolServerDTOs)
        .append("rowVersion", rowVersion)
        .toString();
  }
}
