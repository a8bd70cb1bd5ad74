/*
 * Builds a MigrationResult from a status code and an optional context. The first summary message
 * is a localized outcome text chosen by the status code; the context's summary and next-step
 * messages, output directory and file locations follow when present. A null context yields a
 * result holding only the outcome text, empty next steps and the status code.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LeveledMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SortableMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Builds a Migration Result object from the migration context and the job
 * status.
 */
public class MigrationResultFactory {

    /**
     * Bundle name and message keys, computed when the class loads by toXorChars and then
     * decodeString.
     */
    private static final String p0 = decodeString(toXorChars(""));
    private static final String p1 = decodeString(toXorChars(""));
    private static final String p2 = decodeString(toXorChars(""));
    private static final String p3 = decodeString(toXorChars(""));
    private static final String p4 = decodeString(toXorChars(""));

    public static MigrationResult buildResult(
            MigrationContext migrationContext, int jobStatusCode) {
        final MigrationResult migrationResult = new MigrationResult();

        final List<String> summaryMessages = new ArrayList<String>();
        final List<String> nextStepMessages = new ArrayList<String>();

        // Loaded on every call with the default locale; a missing bundle or key throws
        // MissingResourceException.
        final ResourceBundle bundle = ResourceBundle.getBundle(strings[1],
                Locale.getDefault());
        String outcomeMessage = null;
        // Codes 2, 6 and 7 each have their own message; any other code, including unknown ones,
        // falls back to strings[2].
        switch (jobStatusCode) {
        case 2:
            outcomeMessage = bundle.getString(strings[3]);
            break;
        case 6:
            outcomeMessage = bundle.getString(strings[4]);
            break;
        case 7:
            outcomeMessage = bundle.getString(strings[0]);
            break;
        default:
            outcomeMessage = bundle.getString(strings[2]);
        }
        // The outcome text is always the first summary entry, ahead of any messages from the
        // context.
        summaryMessages.add(outcomeMessage);

        if (migrationContext != null
                && migrationContext.getSummaryMessages() != null) {
            Iterable<LeveledMessage> discoveredSummaryMessages = migrationContext
                    .getSummaryMessages();
            for (LeveledMessage msg : discoveredSummaryMessages) {
                summaryMessages.add(msg.getMessage());
            }

        }
        // Both arrays are always non-null; next steps may be empty, and the summary always holds
        // at least the outcome text.
        migrationResult.setSummaryMessages(summaryMessages
                .toArray(new String[] {}));
        if (migrationContext != null
                && migrationContext.getNextStepMessages() != null) {
            Iterable<SortableMessage> nextSteps = migrationContext.getNextStepMessages();
            for (SortableMessage msg : nextSteps) {
                nextStepMessages.add(msg
                        .getMessage());
            }

        }
        migrationResult.setNextSteps(nextStepMessages.toArray(new String[] {}));

        migrationResult.setJobStatus(jobStatusCode);

        // Without migration params the output directory is left unset, while the report and log
        // locations below still come from the context.
        if (migrationContext != null
                && migrationContext.getMigationParams() != null)
            migrationResult.setMigrationOutputDirectory(migrationContext
                    .getMigationParams().getOutputFileDir());

        if (migrationContext != null) {
            migrationResult.setMigrationHTMLReportLocation(migrationContext
                    .getOutputHTMLFileName());
            migrationResult.setMigrationLogFileLocation(migrationContext
                    .getOutputLogFileName());
        }

        return migrationResult;

    }

    /**
     * Only a one-character input is changed here, by an XOR with a fixed character.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();

        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ '\t');

        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            char key;

            switch (i % 5) {
            case 0:

                key = '}';
                break;
            case 1:

                key = '\027';
                break;
            case 2:

                key = 'v';
                break;
            case 3:

                key = 'j';
                break;
            default:

                key = '\t';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * strings[n] is pn; it is declared last so that the p fields are already initialized.
     */
    private static String[] strings = { p0, p1, p2, p3, p4 };
}
