package com.rsa.authmgr.admin.groupmgt.data;

import com.rsa.common.InvalidArgumentException;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class represents all fields used for time restricted access.
 */
public class TimeRestrictedAccessDTO implements Serializable {

    private static final long serialVersionUID = 7824485760701975877L;

    private long rowVersion = -1;

    private String accessHours = null;

    private String timeZoneId = null;

    private String groupId = null;

    private String trustedUserGroupId = null;

    /**
     * One character per hour of the week: 7 × 24 = 168.
     */
    private static final int RESTRICTED_ACCESS_HOURS_LENGTH = 168;

    /**
     * This method rotates accessHours from the current timeZoneId field to the given time zone.
     * 
     * @param timeZoneId
     *            the String timeZone.
     */
    public String rotateAccessHours(final String timeZoneId) throws InvalidArgumentException {
        // Stays null when accessHours is null; in that case timeZoneId is also left unchanged.
        String rotatedAccessHours = null;
        if (accessHours != null) {
            // Any other length, including an empty string, throws InvalidArgumentException.
            if (accessHours.length() == RESTRICTED_ACCESS_HOURS_LENGTH) {
                String tempTimezoneId = this.timeZoneId;
                String newTimezoneId = timeZoneId;
                // a missing time zone is treated as UTC
                if (tempTimezoneId == null) {
                    tempTimezoneId = "UTC";
                }
                if (newTimezoneId == null) {
                    newTimezoneId = "UTC";
                }
                // Normal circumstances
                TimeZone previousTZ = TimeZone.getTimeZone(tempTimezoneId);
                // TimeZone.getTimeZone returns GMT for an unrecognised ID, so a mistyped zone
                // rotates as if its offset were zero.
                TimeZone newTZ = TimeZone.getTimeZone(newTimezoneId);
                // Offsets are taken at the current instant, so daylight saving in force at call
                // time decides the shift. The same pair of zones can rotate by different amounts
                // during the year.
                Date today = new Date();
                int prevOffset = previousTZ.getOffset(today.getTime());
                int newOffset = newTZ.getOffset(today.getTime());

                /**
                 * According to the new offset and old offset ,
                 * the number of rotated hours is calculated and the accessHours
                 * are rotated accordingly.
                 */

                if (prevOffset < newOffset) {
                    int offSet = newOffset - prevOffset;
                    // Integer division drops partial hours, e.g. a 5.5 hour difference (19,800,000
                    // ms) rotates by 5.
                    int hours = (offSet / 3600 / 1000);
                    // Moving to a zone further ahead moves the last hours characters to the front,
                    // e.g. hours = 2 moves positions 166-167 to 0-1.
                    accessHours = accessHours.substring(accessHours.length() - hours).concat(
                            accessHours.substring(0, accessHours.length() - hours));
                } else if (prevOffset > newOffset) {
                    int offSet = prevOffset - newOffset;
                    int hours = (offSet / 3600 / 1000);
                    // Moving to a zone further behind moves the first hours characters to the end,
                    // e.g. hours = 3 moves positions 0-2 to 165-167.
                    String sub1 = accessHours.substring(0, hours);
                    String sub2 = accessHours.substring(hours);
                    accessHours = sub2.concat(sub1);
                }
                // if the offsets are the same, these hours will just be
                // saved as is.
                this.timeZoneId = newTimezoneId;
                rotatedAccessHours = accessHours;
            } else {
                // Error
                throw new InvalidArgumentException("Invalid length for restricted hours",
                "RESTRICTED_ACCESS_HOURS_INVALID_LENGTH");
            }
        }
        return rotatedAccessHours;
    }

    /**
     * @return the rowVersion.
     */
    public long getRowVersion() {
        return rowVersion;
    }

    /**
     * This method sets rowVersion field.
     * 
     * @param <tt>rowVersion</tt>
     *            the long rowVersion.
     */
    public void setRowVersion(final long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * @return the accessHours.
     */
    public String getAccessHours() {
        return accessHours;
    }

    /**
     * This method sets accessHours field.
     * 
     * @param <tt>accessHours</tt>
     *            the String accessHours.
     */
    public void setAccessHours(final String accessHours) {
        this.accessHours = accessHours;
    }

    /**
     * Gets the groupId.
     * 
     * @return the groupId.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * This method sets groupId field.
     * 
     * @param <tt>groupId</tt>
     *            the String groupId.
     */
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    /**
     * Gets the timezoneId.
     * 
     * @return the timezoneId.
     */
    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * This method sets timezoneId field.
     * 
     * @param <tt>timezoneId</tt>
     *            the String timezoneId.
     */
    public void setTimeZoneId(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Gets the trustedUserGroupId.
     * 
     * @return the trustedUserGroupId.
     */
    public String getTrustedUserGroupId() {
        return trustedUserGroupId;
    }

    /**
     * This method sets trustedUserGroupId field.
     * 
     * @param <tt>trustedUserGroupId</tt>
     *            the String trustedUserGroupId.
     */
    public void setTrustedUserGroupId(final String trustedUserGroupId) {
        this.trustedUserGroupId = trustedUserGroupId;
    }
}
