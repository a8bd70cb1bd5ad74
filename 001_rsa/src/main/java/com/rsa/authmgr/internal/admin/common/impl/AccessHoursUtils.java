package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.InvalidArgumentException;

import java.util.Calendar;
import java.util.TimeZone;

public class AccessHoursUtils
{
    private final static String timeZoneId = decodeString(decodeChars(""));
    private static final int HOURS_PER_DAY = 24;
    private static final char EMPTY_HOUR_MARK = ' ';
    private static final int HOURS_PER_WEEK = 168;
    private static String[] strings = {decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    /**
     * Check if current time is restricted by the schedule
     * 
     * @param scheduleRule TimeRestrictedAccessHours object to test
     * @return <b>true</b> if currently restricted, or <b>false</b> otherwise
     */
    public static boolean isRestrictedNow(TimeRestrictedAccessHours scheduleRule)
    {
        boolean isRestrictedNow = false;

        // get current time
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));

        // the schedule starts on Monday, while Calendar starts on Sunday;
        // move Sunday to the last day of the week
        int i = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (0 == i)
            i = 7;
        i = (i - 1) * HOURS_PER_DAY + c.get(Calendar.HOUR_OF_DAY);

        String schedule = scheduleRule.getRestrictedAccessHours();
        if (null != schedule && EMPTY_HOUR_MARK != schedule.charAt(i))
            isRestrictedNow = true;

        return isRestrictedNow;
    }
  
    /**
     * Check if schedule is empty (no hour of the week is marked)
     * 
     * @param scheduleRule TimeRestrictedAccessHours object to test
     * @return <b>true</b> if schedule is empty, or <b>false</b> otherwise
     * @throws InvalidArgumentException if the schedule does not cover exactly one week
     */
    public static boolean isScheduleEmpty(TimeRestrictedAccessHours scheduleRule)
            throws InvalidArgumentException
    {
        boolean isEmpty = true;

        String schedule = scheduleRule.getRestrictedAccessHours();

        if (null != schedule)
        {
            if (HOURS_PER_WEEK != schedule.length())
                throw new InvalidArgumentException(strings[1], strings[0]);
            for (int i = 0; i < schedule.length(); i++)
            {
                if (EMPTY_HOUR_MARK != schedule.charAt(i))
                    return false;
            }
        }

        return isEmpty;
    }


    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 97;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        StringBuilder builder = new StringBuilder(chars.length);

        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 97;
            }

            builder.append((char) (chars[i] ^ key));
        }

        return builder.toString().intern();
    }
}
