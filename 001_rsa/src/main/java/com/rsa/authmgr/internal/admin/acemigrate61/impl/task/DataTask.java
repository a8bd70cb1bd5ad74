/*
 * Handles the closing steps of the data-migration phase rather than per-record work. execute logs
 * the task and registers it with the migration output admin. When the base class calls onFinished,
 * the task first enforces the licensed user limit and then merges attributes gathered in the
 * migration context into one realm console preference of the system security domain. The license
 * checker and the realm preference administration are injected through setters and must be set
 * before onFinished runs. Log and message keys come from a static table that is filled once when
 * the class loads.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.admin.data.RealmPreferenceDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.RealmPreferencesAdministration;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.text.StrBuilder;
import org.apache.commons.lang.text.StrTokenizer;

public final class DataTask
    extends AbstractMigrationTask
{
    private static final TraceLog logger              = TraceLog.getTraceLogger(DataTask.class);

    /**
     * Injected by setUserLimitEnforcer and used only by enforceUserLimit. If it is still null, the
     * NullPointerException from the enforceLimit call is caught and rethrown as
     * AceMigrationSystemException.
     */
    private LicenseUserLimitChecker userLimitEnforcer = null;

    @Override
    protected void processRecord(final TypedRecord rec)
        throws AceMigrationException
    {
        // Nothing
    }

    @Override
    protected void onFinished()
    {
        // The base class bookkeeping runs first. License enforcement then runs before the
        // preference sync, so a failure in enforcement throws out of this method and the realm
        // preference is never written.
        super.onFinished();
        enforceUserLimit();
        syncConsolePreferences();
    }


    public void execute()
    {
        // The trace message is built from strings[0], the task name key, strings[1] and the task's
        // order.
        logger.log(Level.INFO, strings[0] + getTaskNameKey() + strings[1] + getOrder());
        getMigrationOutputAdmin().startTask(this);
    }

    /**
     * Enforces the licensed user limit and reports any license warning.
     */
    private void enforceUserLimit()
    {
        try
        {
            logger.log(Level.INFO, strings[8]);
            // Any exception from enforcement, checked or unchecked, is wrapped together with the
            // migration job id. The license check below is then skipped.
            this.userLimitEnforcer.enforceLimit(true, false);
        }
        catch (Exception e)
        {
            throw new AceMigrationSystemException(e.getMessage(), strings[7], e,
                getMigrationContext().getMigationParams().getMjobid());
        }

        // Result codes 1 and 2 each log a different WARN message, and only code 1 carries the job
        // id. A null result or any other code produces only the closing trace line.
        LicenseCheckResult result = this.userLimitEnforcer.checkLicense();
        if (result != null && result.getResult() == 1)
        {
            getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[9],
                getMigrationContext().getMigationParams().getMjobid());
        }
        else if (result != null && result.getResult() == 2)
        {
            getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[6]);
        }

        logger.log(Level.INFO, strings[10]);
    }


    /**
     * Merges the collected attributes into the realm console preference of the system security domain.
     */
    private void syncConsolePreferences()
    {
        // Runs only when the migration collected at least one attribute. An empty collection
        // leaves the stored preferences untouched.
        if (this.migrationContext.getAttributeToRealmConsolePreferences().size() > 0)
        {
            logger.log(Level.INFO, strings[4]);

            final GUID directoryGuid = this.migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();

            try
            {
                // Fetches every preference of the system security domain. The loop keeps the first
                // one whose name equals realmPreferenceName and stops there.
                final RealmPreferenceDTO[] existingPreferences = realmPreferencesAdmin.get(directoryGuid);
                final Set<String> existingAttributes = new HashSet<String>();
                RealmPreferenceDTO targetPreference = null;

                if (existingPreferences != null)
                {
                    for (RealmPreferenceDTO existingPreference : existingPreferences)
                    {
                        if (existingPreference.getName().equals(realmPreferenceName))
                        {
                            if (existingPreference.getValue() != null &&
                                existingPreference.getValue().trim().length() > 0)
                            {
                                // The stored value is split into tokens using EMPTY as the
                                // delimiter. Because the tokens go into a set, duplicates
                                // collapse: stored {a, b} merged with collected {b, c} gives {a,
                                // b, c}.
                                existingAttributes.addAll((new StrTokenizer(existingPreference.getValue(), EMPTY)).getTokenList());
                            }
                            targetPreference = existingPreference;
                            break;
                        }
                    }
                }
                // When no stored preference matches, a new DTO is built for the domain. It has no
                // GUID yet, so the branch below adds it instead of updating.
                if (targetPreference == null)
                {
                    targetPreference = new RealmPreferenceDTO();
                    targetPreference.setSecurityDomainGuid(directoryGuid.toString());
                    targetPreference.setName(realmPreferenceName);
                }

                // Add the attributes collected during migration
                existingAttributes.addAll(this.migrationContext.getAttributeToRealmConsolePreferences());

                // Set IMS realm preference with the given set of attributes
                StrBuilder newValue = new StrBuilder();
                // Joins the merged set with EMPTY between items. HashSet iteration order is
                // unspecified, so the token order in the stored value may differ between runs.
                newValue.appendWithSeparators(existingAttributes, EMPTY);
                targetPreference.setValue(newValue.toString());

                // Update a preference that already exists, else add it
                if (targetPreference.getGuid() != null)
                {
                    // A GUID is present only on a preference that came back from get, so the GUID
                    // tells a stored preference from a new one.
                    realmPreferencesAdmin.update(directoryGuid, new RealmPreferenceDTO[] { targetPreference });
                }
                else
                {
                    realmPreferencesAdmin.add(directoryGuid, new RealmPreferenceDTO[] { targetPreference });
                }

                logger.log(Level.INFO, strings[2] + newValue.toString());
            }
            catch (LocalizableException e)
            {
                // Only a LocalizableException from get, update or add is logged and wrapped here;
                // other exceptions propagate unchanged.
                String internalException = strings[5] + e.getMessage();
                logger.log(Level.ERROR, internalException, e);
                throw new AceMigrationSystemException(internalException, strings[3], e);
            }
        }
    }

    public String getTaskNameKey()
    {
        return taskNameKey;
    }

    /**
     * Filled from the decoding helpers when the class is loaded.
     */
    private static String taskNameKey = decodeString(xorToChars(""));

    public void setUserLimitEnforcer(LicenseUserLimitChecker enforcer)
    {
        this.userLimitEnforcer = enforcer;
    }

    public boolean isTaskRequired()
    {
        // The task is required only in the DATA_MIGRATION phase.
        return getPhase() == Phase.DATA_MIGRATION;
    }

    @Override
    public boolean isApplicable(final int numOfRecordsToProcess)
        throws AceMigrationException
    {
        // Returns false for any record count without reading from the deserializer.
        return false;
    }


    /**
     * Injected by setRealmPreferencesAdmin and read by syncConsolePreferences for get, update and
     * add.
     */
    private RealmPreferencesAdministration realmPreferencesAdmin = null;

    public RealmPreferencesAdministration getRealmPreferencesAdmin()
    {
        return realmPreferencesAdmin;
    }

    public void setRealmPreferencesAdmin(RealmPreferencesAdministration realmPreferencesAdmin)
    {
        this.realmPreferencesAdmin = realmPreferencesAdmin;
    }

    /**
     * Assigned in the static block below, together with the strings table.
     */
    public static final String realmPreferenceName;

    public static final String EMPTY = "";

    /**
     * Holds 11 entries, indexed 0 to 10, all set in the static block.
     */
    private static String[] strings;

    static
    {
        realmPreferenceName = decodeString(xorToChars(""));
        strings = new String[11];
        strings[0] = decodeString(xorToChars(""));
        strings[1] = decodeString(xorToChars(""));
        strings[2] = decodeString(xorToChars(""));
        strings[3] = decodeString(xorToChars(""));
        strings[4] = decodeString(xorToChars(""));
        strings[5] = decodeString(xorToChars(""));
        strings[6] = decodeString(xorToChars(""));
        strings[7] = decodeString(xorToChars(""));
        strings[8] = decodeString(xorToChars(""));
        strings[9] = decodeString(xorToChars(""));
        strings[10] = decodeString(xorToChars(""));
    }

    /* ===== XOR Decoding Methods ===== */
    private static char[] xorToChars(String aXorList)
    {
        // An input of exactly one character has that character XORed with 0x67. Inputs of any
        // other length are returned unchanged.
        char[] result = aXorList.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 0x67;
        }
        return result;
    }

    private static String decodeString(char[] in)
    {
        char[] dest = in;
        for (int i = 0, j = in.length; i < j; ++i)
        {
            // Each character is XORed with a key picked by its position modulo 5, cycling 42, 8,
            // 51, 73, 103. For example, position 7 gives 7 % 5 = 2, so it uses 51.
            dest[i] = (char)(dest[i] ^ ((i % 5 == 0) ? 42 : (i % 5 == 1) ? 8 : (i % 5 == 2) ? 51 : (i % 5 == 3) ? 73 : 103));
        }
        // The array is changed in place and the resulting string is interned.
        return new String(dest).intern();
    }
}
