/*
 * A command-line tool that picks one action from the arguments, collects that action's options,
 * and runs every Action bean defined in the Spring context file named after the action. main calls
 * setupArgs, then validate on the arguments, then execute. setupArgs scans ahead for the action,
 * registers that action's options and the common ones on one jargs parser, and parses them. The
 * static silent, debug and interactive flags are shared by every instance and by the print
 * helpers. Help, version and usage output ends the run by throwing ExitException, which main turns
 * into an exit code.
 */
package com.rsa.authmgr.admin.tools;

import com.rsa.authmgr.admin.tools.arguments.CommandLineArguments;
import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.common.Global;
import com.rsa.ims.components.spring.SimpleApplicationLoader;
import com.rsa.ims.components.spring.SpringComponentManagerImpl;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Action;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.ExitException;
import com.rsa.tools.common.action.exception.MissingArgumentException;

import jargs.gnu.CmdLineParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.OrderComparator;

public class AMMigrateRadiusDataCLU {

    private static String outputDirLocation = null;
    private static final String BUNDLE_NAME = "resources.AMMigrateRadiusDataCLU";
    /**
     * Loaded when the class is initialised; getString adds the prefix "AMMigrateRadiusDataCLU." to
     * every key it looks up here.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    public static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(AMMigrateRadiusDataCLU.class);
    /**
     * These flags are static, so they hold for the whole JVM; processDefaultArguments or
     * AMMigrateRadiusDataCommand sets them before execute runs.
     */
    private static boolean debug;
    private static boolean silent;
    private static boolean interactive;

    /**
     * Constant names are used literally: valueOf matches the text given after -a, and the name
     * becomes part of the context file name and the "Usage-<name>" resource key.
     */
    public static enum ValidAction {
        migrate, premigrate,  migratedictionary, migratelogs,migrateconfig,migratecertificate
    }

    private ValidAction action;
    private Arguments arguments;

    /**
     * Requires an action to be set; action migrate, for example, loads
     * "applicationContext-migrate.xml".
     */
    public void execute() throws Exception {
        if (action == null) {
            throw new MissingArgumentException(format("no-action"));
        }

        SimpleApplicationLoader loader = new SimpleApplicationLoader();
        loader.setPaths(new String[] { "applicationContext-"+action.name()+".xml" });

        SpringComponentManagerImpl componentManager = new SpringComponentManagerImpl();
        componentManager.setBeanFactory(loader.useBeanFactory(null));
        // The component manager must register and initialise before its bean factory is asked for
        // beans.
        componentManager.setRegister(true);
        componentManager.initialize();
        try {
            // Per Spring's getBeansOfType flags, prototype beans are left out and factory beans
            // are not initialised early just to check their type.
            Map<String, Action> beans = componentManager.getBeanFactory().getBeansOfType(Action.class, false, false);
            List<Action> actions = new ArrayList<Action>();
            actions.addAll(beans.values());
            // OrderComparator puts lower order values first and unordered beans last, so bean
            // ordering in the context file sets the run order.
            Collections.sort(actions, new OrderComparator());
            printMsg("execute-msg",action.name());
            // Every action gets the same Arguments object; if one throws, the later ones do not
            // run and success-msg is not printed.
            for (Action act : actions) {
                act.setArguments(arguments);
                act.execute();
            }
            printMsg("success-msg",action.name());
        } finally {
            // Closes the context whether the actions succeed or throw.
            componentManager.close();
        }
    }

    public void setAction(ValidAction validAction) throws MissingArgumentException {
        if (validAction == null) {
            throw new MissingArgumentException(format("no-action"));
        }
        action = validAction;
    }

    public static boolean isSet(final CmdLineParser parser, final CmdLineParser.Option opt) {
        // jargs returns the Boolean.FALSE default when the option is absent, so the unboxing never
        // meets null.
        final Boolean isSet = (Boolean)parser.getOptionValue(opt, Boolean.FALSE);
        return isSet;
    }

    /**
     * The warning goes to stderr only when not silent, but it is logged at WARN either way.
     */
    public static void printWarn(final String key, final Object... args) {
        final String msg = format(key, args);
        if (!isSilent()) {
            System.err.println(msg);
        }
        actionLog(Level.WARN, msg);
    }

    public static void printActionUsage(final ValidAction action, final CLUExitCodes exitCode) {
        // Always ends by throwing ExitException, so callers never continue past it.
        System.err.format(getString("Usage-" + action.name()));
        throw new ExitException(exitCode);
    }

    public static boolean isVerbose() {
        return TRACE_LOG.isEnabled(Level.VERBOSE);
    }

    public static void actionLog(final com.rsa.ims.logging.Level level, final String msg) {
        actionLog(level, msg, null);
    }

    public static String version() {
        return AMMigrateRadiusDataCLU.format("version", Version.VERSION, "");
    }

    public static String format(String key, Object... args) {
        // When the key is missing, the "!AMMigrateRadiusDataCLU.key!" marker from getString
        // becomes the format pattern and the args are ignored.
        return String.format(getString(key), args);
    }

    /**
     * Sets the silent mode for this AMMigrateRadiusDataCLU.
     *
     * @param value
     */
    public static void setSilent(final boolean value) {
        silent = value;
    }

    /**
     * Set the debug mode for this AMMigrateRadiusDataCLU.
     *
     * @param value
     */
    public static void setDebug(final boolean value, Level level) {
        debug = value;
        // Debug mode also changes the trace log level, which isVerbose reads.
        TRACE_LOG.setLevel(level);
    }

    public static void setInteractive(final boolean interactive) {
        AMMigrateRadiusDataCLU.interactive = interactive;
    }

    public void setArguments(CommandLineArguments arguments) {
        this.arguments = arguments;
    }

    public static String getString(final String key) {
        try {
            return RESOURCE_BUNDLE.getString("AMMigrateRadiusDataCLU." + key);
        } catch (MissingResourceException e) {
            // A missing key gives a visible marker instead of an exception; for key "x" it returns
            // "!AMMigrateRadiusDataCLU.x!".
            return '!' + AMMigrateRadiusDataCLU.class.getSimpleName() + '.' + key + '!';
        }
    }

    public static void actionLog(final Level level, final String msg, final Throwable error) {
        // The message is trimmed before logging.
        TRACE_LOG.log(level, msg.trim(), error);
    }

    public static boolean isSilent() {
        return silent;
    }

    public static void printMsg(final String key, final Object... args) {
        final String msg = format(key, args);
        // Normal output goes to stdout only when not silent, but it is logged at INFO either way.
        if (!isSilent()) {
            System.out.println(msg);
        }
        actionLog(Level.INFO, msg);
    }

    public static void printUsage(final String msg, final CLUExitCodes exitCode) {
        System.err.format(getString("Usage"));
        // Always throws ExitException, carrying the message and the exit code to main.
        throw new ExitException(msg, null, exitCode);
    }

    /**
     * Process command line arguments and build an AMMigrateRadiusDataCLU object.
     *
     * @param args
     *            The String array of arguments from the command line.
     * @return A AMMigrateRadiusDataCLU object containing the validated program
     *         arguments from the command line.
     * @throws IllegalArgumentException
     *             in the case one of the arguments contradict or there was some
     *             other illegal parsing of the command line.
     */
    public static final AMMigrateRadiusDataCLU setupArgs(final String[] args) throws IllegalArgumentException {
        AMMigrateRadiusDataCLU migrateSBRRadiusData;
        CommandLineArguments arguments = null;
        ValidAction action = null;
        final CmdLineParser parser = new CmdLineParser();
        // The action is read before parsing, because the option set the parser accepts depends on
        // which action was chosen.
        String actionStr = getAction(args);
        if (!StringUtils.isEmpty(actionStr)) {
            try {
                action = ValidAction.valueOf(actionStr);
            } catch (IllegalArgumentException e) {
                // printUsage throws, so the switch below is never reached with a null action.
                printUsage(AMMigrateRadiusDataCLU.format("invalid-action", actionStr), CLUExitCodes.INVALID_ARGUMENT_ERROR);
            }
            switch (action) {
                case migrate:
                    arguments = new MigrateArguments(parser);
                    break;
                case premigrate:
                    arguments = new PreMigrateArguments(parser);
                    break;
                // These four actions take the same options as migrate.
                case migratedictionary:
                case migratelogs:
                case migrateconfig:
                case migratecertificate:
                    arguments = new MigrateArguments(parser);
                    break;
                default:
                    printUsage(AMMigrateRadiusDataCLU.format("invalid-action", actionStr), CLUExitCodes.INVALID_ARGUMENT_ERROR);
            }
        }
        if (arguments != null) {
            // Action options must be added before processDefaultArguments parses; otherwise jargs
            // reports them as unknown options.
            arguments.addOptions();
        }

        // Runs even without an action, so -h and -v work on their own before the missing-action
        // usage error is raised.
        processDefaultArguments(action, parser, args);

        if (arguments == null) {
            printUsage(AMMigrateRadiusDataCLU.getString("no-action"), CLUExitCodes.REQUIRED_ARGUMENT_MISSING_ERROR);
        } else {
            // Runs only after the shared parser has parsed args in processDefaultArguments.
            arguments.parse();
        }

        String ocAdmin = arguments.getOCAdmin();
        if (StringUtils.isEmpty(ocAdmin)) {
        }

        migrateSBRRadiusData = new AMMigrateRadiusDataCLU();
        migrateSBRRadiusData.setAction(action);
        migrateSBRRadiusData.setArguments(arguments);
        return migrateSBRRadiusData;
    }

    /**
     * Returns the trimmed token that follows the first -a or --action. For ["-a","migrate","-s"]
     * it returns "migrate". It returns null if that flag is missing or is the last token. It also
     * returns null when the next token starts with "-", as in ["-a","-s"].
     */
    private static String getAction(String[] args) {
        if (args == null) {
            return null;
        }
        for (int i = 0; i < args.length; i++) {
            if ("-a".equals(args[i]) || "--action".equals(args[i])) {
                if (i < args.length - 1) {
                    String action = args[i + 1];
                    if (action.startsWith("-")) {
                        action = null;
                    } else {
                        action = action.trim();
                    }
                    return action;
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Registers the common flags, parses the whole command line once, and applies the flags. Help
     * is checked before version, and both exit before silent or debug is applied.
     */
    private static final void processDefaultArguments(final ValidAction action, final CmdLineParser parser, final String[] args) {
        final CmdLineParser.Option helpOpt = parser.addBooleanOption('h', "help");
        final CmdLineParser.Option versionOpt = parser.addBooleanOption('v', "version");
        final CmdLineParser.Option debugOpt = parser.addBooleanOption('X', "debug");
        final CmdLineParser.Option scriptOpt = parser.addBooleanOption('S', "script-mode");
        final CmdLineParser.Option silentOpt = parser.addBooleanOption('s', "silent");
        // Registered only so parse accepts -a; the value itself was already taken by getAction.
        parser.addStringOption('a', "action");

        try {
            parser.parse(args);
        } catch (CmdLineParser.IllegalOptionValueException e) {
            throw new IllegalArgumentException(e.getLocalizedMessage());
        } catch (CmdLineParser.UnknownOptionException e) {
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }

        String[] remainingArgs = parser.getRemainingArgs();
        if (remainingArgs != null && remainingArgs.length > 0) {
            // Any positional argument is rejected; "-a migrate extra", for example, fails with
            // extraneous-arguments.
            throw new IllegalArgumentException(format("extraneous-arguments", Arrays.asList(remainingArgs)));
        }

        if (isSet(parser, helpOpt)) {
            if (action == null) {
                printUsage("", CLUExitCodes.SUCCESSFUL_OPERATION);
            } else {
                // Once the action is known, help shows the usage text for that action instead of
                // the general one.
                printActionUsage(action, CLUExitCodes.SUCCESSFUL_OPERATION);
            }
        }

        if (isSet(parser, versionOpt)) {
            System.out.format(getString("version"), Version.VERSION, Global.getCopyright());
            throw new ExitException(CLUExitCodes.SUCCESSFUL_OPERATION);
        }

        if (isSet(parser, silentOpt)) {
            setSilent(true);
        }

        if (isSet(parser, debugOpt)) {
            setDebug(true, Level.INFO);
        }

        // Interactive is the default; -S switches it off.
        setInteractive(!isSet(parser, scriptOpt));

    }

    /**
     * Main execution.
     *
     * @param args
     *            Command line arguments
     */
    public static void main(final String[] args) {
        AMMigrateRadiusDataCLU migrateSBRRadiusData = null;

        // Exit codes follow the exception type: IllegalArgumentException gives
        // INVALID_ARGUMENT_ERROR and CLUException gives its own return code. Any other Exception
        // gives UNSPECIFIED_ERROR.
        try {
            migrateSBRRadiusData = setupArgs(args);
            migrateSBRRadiusData.arguments.validate();
            migrateSBRRadiusData.execute();
            System.exit(0);
        } catch (IllegalArgumentException e) {
            terminalExceptionHandler(e, CLUExitCodes.INVALID_ARGUMENT_ERROR.ordinal());
        } catch (CLUException e) {
            terminalExceptionHandler(e, e.getReturnCode());
        } catch (ExitException e) {
            // An ExitException with the success code, as after help or version, leaves main
            // quietly without printing an error.
            if (e.getExitCode() != CLUExitCodes.SUCCESSFUL_OPERATION.ordinal()) {
                terminalExceptionHandler(e, e.getExitCode());
            }
        } catch (Exception e) {
            terminalExceptionHandler(e, CLUExitCodes.UNSPECIFIED_ERROR.ordinal());
        }

    }

    private static void terminalExceptionHandler(final Exception ex, final int exitCode) {
        // An exception with no message is reported by its class name instead.
        String err = ex.getLocalizedMessage();
        if (StringUtils.isEmpty(err)) {
            err = ex.getClass().getName();
        }
        err = format("error-msg", err);

        // Errors go to stderr even in silent mode, and they are logged at FATAL with the exception
        // before the process exits.
        System.err.println(err);
        actionLog(Level.FATAL, err, ex);
        System.exit(exitCode);
        if (debug) {
            CLUException.showCauses(ex.getCause());
        }
    }

    public static boolean isInteractive() {
        return interactive;
    }
}
