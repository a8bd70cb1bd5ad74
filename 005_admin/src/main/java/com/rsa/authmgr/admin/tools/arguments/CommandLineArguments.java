package com.rsa.authmgr.admin.tools.arguments;

import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.ims.logging.Level;
import com.rsa.ims.ocadmin.management.clu.CluOcAdminLogonHelper;
import com.rsa.tools.common.CLUPrompts;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.ExitException;
import com.rsa.tools.common.action.exception.MissingArgumentException;

import jargs.gnu.CmdLineParser;

import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the OC administrator login and password shared by the migration tools. Call addOptions
 * first, then parse, then validate.
 */
public class CommandLineArguments implements Arguments {

    /**
     * oc admin cred.
     */
    protected String ocAdmin;

    /**
     * oc admin password.
     */
    protected char[] ocPassword;

    /**
     * oc admin option.
     */
    private CmdLineParser.Option ocAdminOpt;

    /**
     * oc admin password option.
     */
    private CmdLineParser.Option ocPasswordOpt;

    /**
     * Command-Line Parser.
     */
    protected CmdLineParser parser;

    /**
     * Constuctor.
     *
     * @param parser
     *            CmdLineParser
     *
     */
    public CommandLineArguments(final CmdLineParser parser) {
        // The parser must be the one that addOptions registers options on and that parse reads
        // from.
        this.parser = parser;
    }

    /**
     * Leaves the parser null, so parse throws IllegalStateException until a parser is supplied.
     */
    public CommandLineArguments() {

    }

    /**
     * validate ocadmin credentials.
     * @throws ExitException
     */
    private void validateOCCredentials() throws ExitException {
    	// Any failure from the logon helper, whatever its type, is reported as invalid credentials
    	// with the INVALID_OC_CREDENTIALS_ERROR exit code. The original exception is kept as the
    	// cause.
    	try {
    		CluOcAdminLogonHelper.getServerAccessInfo(this.ocAdmin
    				.toCharArray(), this.ocPassword);
    	} catch (Exception ex) {
    		throw new ExitException(AMMigrateRadiusDataCLU
    				.format("invalid-ocadmin-credentials"), ex,
    				CLUExitCodes.INVALID_OC_CREDENTIALS_ERROR);
    	}
    }

    /**
     * Prompts the user for their password if none was specified and the tool is
     * running in interactive mode.
     *
     * @param pwd
     *            char[]
     * @param key
     *            String
     * @param confirm
     *            boolean
     * @return char[]
     * @throws IllegalArgumentException
     *             if an error occurs
     *
     */
    protected char[] getPassword(final char[] pwd, final String key,
            final boolean confirm) throws IllegalArgumentException {
        char[] password;
        // Prompts only when the tool is interactive and no password was given. Otherwise pwd is
        // returned unchanged, which may be null or empty.
        if (AMMigrateRadiusDataCLU.isInteractive()
                && (pwd == null || pwd.length < 1)) {
            try {
                String pwd1 = CLUPrompts.getPassword(AMMigrateRadiusDataCLU
                        .getString("prompt-" + key));
                if (confirm) {
                    String pwd2 = CLUPrompts.getPassword(AMMigrateRadiusDataCLU
                            .getString("confirm-" + key));
                    // With confirm set, both prompts are repeated until the two entries match
                    // exactly. There is no retry limit.
                    while (!pwd1.equals(pwd2)) {
                        System.err.println(AMMigrateRadiusDataCLU
                                .getString("password-mismatch"));
                        pwd1 = CLUPrompts
                                .getPassword(AMMigrateRadiusDataCLU
                                        .getString("prompt-" + key));
                        pwd2 = CLUPrompts
                                .getPassword(AMMigrateRadiusDataCLU
                                        .getString("confirm-" + key));
                    }
                }
                password = pwd1.toCharArray();
            } catch (IOException ex) {
                // A failure reading the prompt surfaces as an unchecked IllegalArgumentException,
                // with the IOException as its cause.
                throw new IllegalArgumentException(ex);
            }
        } else {
            password = pwd;
        }
        return password;
    }

    /**
     * Logs the specified message at info level.
     *
     * @param msg
     *            String
     *
     */
    protected void verbose(final String msg) {
        AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.INFO, msg);
    }

    /**
     * Logs the specified message as a warning.
     *
     * @param msg
     *            String
     * @param ex
     *            Throwable
     *
     */
    protected void warn(final String msg, final Throwable ex) {
		// Warnings go to both the trace log and the action log.
		AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.WARN, msg, ex);
		AMMigrateRadiusDataCLU.actionLog(Level.WARN, msg, ex);
    }

    /**
     * Logs the specified message as an error.
     *
     * @param msg
     *            String
     * @param ex
     *            Throwable
     *
     */
    protected void error(final String msg, final Throwable ex) {
		// Errors go to both the trace log and the action log.
		AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.ERROR, msg, ex);
		AMMigrateRadiusDataCLU.actionLog(Level.ERROR, msg, ex);
    }

    /**
     * Returns true if the tool is running in verbose mode.
     *
     * @return boolean
     *
     */
    protected boolean isVerbose() {
        // Verbose mode means the trace log has INFO enabled; there is no separate flag.
        return AMMigrateRadiusDataCLU.TRACE_LOG.isEnabled(Level.INFO);
    }

    /**
     * {@inheritDoc}
     */
    public void parse() throws IllegalArgumentException {
        if (this.parser == null) {
            throw new IllegalStateException("Command line parser is not "
                    + "initialized.");
        }
        // This is overwritten even when the option is absent, so a login set earlier through
        // setOCAdmin becomes null.
        this.ocAdmin = (String) this.parser.getOptionValue(this.ocAdminOpt);
        final String temp = (String) this.parser
                .getOptionValue(this.ocPasswordOpt);
        // An absent or empty password option leaves any previously set password in place.
        if (!StringUtils.isEmpty(temp)) {
            this.ocPassword = temp.toCharArray();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate() throws MissingArgumentException, ExitException {
        // The login is checked before the password, so the user is not prompted for a password
        // when the login is missing.
        if (StringUtils.isEmpty(this.ocAdmin)) {
            throw new MissingArgumentException(AMMigrateRadiusDataCLU
                    .format("missing-ocadmin"));
        } else {
            // No confirmation is asked, because this password is checked against the server right
            // after.
            this.ocPassword = getPassword(this.ocPassword,
                    "ocadmin-password", false);
            if (this.ocPassword == null || this.ocPassword.length < 1) {
                throw new MissingArgumentException(AMMigrateRadiusDataCLU
                        .format("missing-ocadmin-password"));
            } else {
				validateOCCredentials();
			}

        }

    }

    /**
     * Add command line options for ocadmin and password.
     * {@inheritDoc}
     */
    public void addOptions() {
        this.ocAdminOpt = this.parser.addStringOption('o', "oc-user");
        this.ocPasswordOpt = this.parser.addStringOption('b', "oc-user-pwd");

    }

    /**
     * Returns the OC Administrator.
     * @return ocAdmin.
     */
    public String getOCAdmin() {
        return ocAdmin;
    }

    /**
     * Sets the OC Admin Login.
     * @param ocAdmin
     */
    public void setOCAdmin(final String ocAdmin) {
        this.ocAdmin = ocAdmin;
    }

    /**
     * Returns the OC Admin Password.
     * @return ocPassword
     */
    public char[] getOCAdminPassword() {
        // Returns a copy, so callers cannot alter or clear the stored array. A null password stays
        // null.
        return copy(ocPassword);
    }

    /**
     * Sets the OC Admin Password.
     *
     * @param ocPassword
     */
    public void setOCPassword(final char[] ocPassword) {
        // Stores a copy, so later changes to the caller's array do not affect the stored password.
        this.ocPassword = copy(ocPassword);
    }

    /**
     * Utility method to make copies of char[] arrays.
     *
     * @param input
     *            char[]
     * @return char[]
     *
     */
    protected char[] copy(final char[] input) {
        char[] output = null;
        if (input != null) {
            output = Arrays.copyOf(input, input.length);
        }
        return output;
    }

}
