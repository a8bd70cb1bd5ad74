/*
 * Copies the decoded field values of one scheduled job record onto a ScheduledJob, choosing the
 * setter by the field's numeric ID. Text fields are read with getStringNoUnsupportedCheck, times
 * with getDate, and counters, intervals and status codes with getInt. Flags are read with getBool.
 * The method keeps no state between calls, and it reports through its return value whether the
 * field ID was recognised instead of throwing for an unknown one.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.ScheduledJob;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
* The mapper implementation used for decoding job scheduler jobs records 
*
*/

public class JobMapper extends LicensedMapper
{
    /**
     * Called to process a field val for a specific record type
     * @param mfv   A MigrationFieldValue encapsulating the field id and payload 
     * for this field.
     * @param tr    A reference to the record being built (Jobs in this case).
     * @return      Returns true if the incoming field was applied to the object - 
     * false otherwise.
     * @throws AceMigrationException 
     */
    
    public boolean mapField(MigrationFieldValue mfv, TypedRecord tr) throws AceMigrationException
    {
        // Starts false, so a field ID with no case leaves the record untouched and the caller sees
        // false.
        boolean hit = false;
        // The caller must pass a ScheduledJob. Any other TypedRecord fails with ClassCastException
        // before a field is read.
        ScheduledJob sj = (ScheduledJob)tr;
        
        // The cases are in no numeric order, and the only negative ID, -60, carries the job's
        // numeric ID. If the same field ID arrives twice, the second call simply overwrites the
        // first value.
        switch(mfv.getFieldID())
        {
            case 1:                 sj.setJobName(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                    break;
            case -60:               sj.setJobId(mfv.getInt());
                                    hit = true;
                                    break;
            case 8:                 sj.setEnabled(mfv.getBool());
                                    hit = true;
                                        break;
            // The initial start, date started and date completed are the only fields read with
            // getDate.
            case 4:                 sj.setInitialStart(mfv.getDate());
                                    hit = true;
                                        break;
            case 3:                 sj.setRunOnce(mfv.getBool());
                                    break;
            case 16:                sj.setKeepInterval(mfv.getInt());
                                    hit = true;
                                        break;
            case 5:                 sj.setRunInterval(mfv.getInt());
                                    hit = true;
                                        break;
            case 10:                sj.setDateStarted(mfv.getDate());
                                    hit = true;
                                        break;
            case 11:                sj.setDateCompleted(mfv.getDate());
                                    hit = true;
                                        break;
            // The exit status is stored as the raw int from the record, with no range check.
            case 12:                sj.setExitStatus(mfv.getInt());
                                    hit = true;
                                        break;
            case 13:                sj.setSummary(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                        break;
            case 14:                sj.setNotify(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                        break;
            case 15:                sj.setNotifyType(mfv.getInt());
                                    hit = true;
                                        break;
            // The parameter data is stored as one unparsed string. The executable, job class and
            // directory that follow are also copied verbatim.
            case 9:                 sj.setParamData(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                        break;
            case 6:                 sj.setExecutable(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                        break;
            case 2:                 sj.setJobClass(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                        break;
            case 7:                 sj.setDirectory(mfv.getStringNoUnsupportedCheck());
                                    hit = true;
                                        break;

        }
        // True only when one of the cases assigned hit.
        return hit;

    }
}
